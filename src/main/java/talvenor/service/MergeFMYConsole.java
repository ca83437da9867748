/*
 * Command-line runner that hands its four arguments to MergeFMYFiles.mergeFiles. It then prints,
 * on the console, the error vectors of each file and the message list from the returned bean.
 */
package talvenor.service;

import talvenor.dtos.FmyMergeMessagesBean;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class MergeFMYConsole {

	
	/**
	 * Η main συμπεριφέρετε ως client. Προσπελάνει την συνάρτηση mergeFiles
	 * και στην συνέχεια εκτυπώνει μέσα από την console τα μηνύματα που επεστράφησαν
	 * μέσα από την συνάρτηση mergeFiles στο messagesBean.
	 *  
	 * @param args
	 */
	public static void main(String[] args) {
			
		List messagesList = new LinkedList();

		FmyMergeMessagesBean messagesBean = new FmyMergeMessagesBean();
		try {
			MergeFMYFiles mfmyf = new MergeFMYFiles ();
			// With fewer than four arguments, args indexing throws here. The exception is caught
			// and printed at the end of main.
			messagesBean =  mfmyf.mergeFiles(args[0], args[1], args[2], args[3]);
			
			Vector firstFileErrors = messagesBean.getFirstErrorsVector();
			Vector secondFileErrors = messagesBean.getSecondErrorsVector();
			messagesList = messagesBean.getMessagesList();


	// Success is reported only when both error vectors are null. A non-null vector counts as
	// errors even when it is empty.
	if(secondFileErrors == null && firstFileErrors== null )
	{
		System.out.println("Τα αρχεία συγχωνεύθηκαν επιτυχώς στο αρχείο "+args[2]);
		System.out.println("η επικεφαλιδα του αρχείου αυτού (Record τύπου 1) με τα στοιχεία δηλούντος, είναι αυτή του αρχείου "+args[0]);		
	}
	else
	{
		System.out.println("Η συγχώνευση των αρχείων δεν έγινε διότι υπάρχουν λάθη στα αρχεία:");
	}

	if(firstFileErrors != null)
	{
			System.out.println("Το αρχείο " +args[0]+" έχει τα παρακάτω λάθη");
		for(int i= 0;i<firstFileErrors.size();i++)
		{
			System.out.println(firstFileErrors.elementAt(i));
		}
	}	
	
	if(secondFileErrors !=null)
	{
			System.out.println("Το αρχείο "+args[1]+" έχει τα παρακάτω λάθη");
			// The number of errors in the second file is printed before they are listed.
			System.out.println(secondFileErrors.size());
		for(int i=0;i<secondFileErrors.size();i++)
		{
			System.out.println(secondFileErrors.elementAt(i));
		}
	}
	
	System.out.println("--------------------------------");
	// The messages list is printed in every case, after the separator, whether or not the merge
	// succeeded.
	Iterator itr=	messagesList.iterator();
	while(itr.hasNext())
	{
		System.out.println(itr.next());
	}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
