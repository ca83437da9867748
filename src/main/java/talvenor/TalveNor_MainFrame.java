/*
 * A Swing window that asks for two input files, an output file and a declaration type, then calls
 * MergeFMYFiles.mergeFiles and shows the outcome as HTML. The upper editor pane lists the chosen
 * paths and the lower pane shows the merge messages, which the print button sends to
 * PrintableEditorPane.doPrintActions. lastSelectedDir is carried from one file chooser to the next
 * so each dialog opens where the previous pick was made. Package-level adapter classes at the end
 * forward each button and menu event to the matching handler method on the frame.
 */
package talvenor;

import talvenor.dtos.FmyMergeMessagesBean;
import talvenor.service.MergeFMYFiles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TalveNor_MainFrame extends JFrame {

	/**
	 * Start folder for every file chooser, updated after each approved pick so later dialogs open
	 * in the last used folder.
	 */
	private String lastSelectedDir = "./";
	private String SaveDir = "./";
    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
	JLabel statusBar = new JLabel();
	JPanel jPanelNorth = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JButton jButtonOpen = new JButton();
	JPanel jPanel1 = new JPanel();
	JButton jButtonPrint = new JButton();
	JScrollPane jScrollPaneCenter = new JScrollPane();
	JScrollPane jScrollPane1 = new JScrollPane();
	JScrollPane jScrollPaneSouth = new JScrollPane();
	PrintableEditorPane jEditorPane1 = new PrintableEditorPane();
	PrintableEditorPane jEditorPane2 = new PrintableEditorPane();
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenu1 = new JMenu();
	JMenuItem jMenuItem1 = new JMenuItem();
	JMenu jMenu2 = new JMenu();
	JMenuItem jMenuItem2 = new JMenuItem();
	JMenuItem jMenuItem3 = new JMenuItem();
	/**
	 * One help window is created with the frame and reused on every Help menu click instead of
	 * being rebuilt.
	 */
	UserManual dlg2=new UserManual();
	/** Main method **/
	public static void main(String[] args) {
		new TalveNor_MainFrame().setVisible(true);
	}
	//Construct the frame
	public TalveNor_MainFrame() {
		try {
			setDefaultCloseOperation(EXIT_ON_CLOSE);
			// Any exception from layout setup is only printed, so the frame can still appear with
			// part of its setup missing.
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	//Component initialization
	private void jbInit() throws Exception  {
		contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setSize(new Dimension(800, 600));
		this.setTitle("Συνένωση αρχείων ΦΜΥ");
		statusBar.setText(" ");
		jPanelNorth.setBackground(Color.lightGray);
		jPanelNorth.setMinimumSize(new Dimension(100, 80));
		jPanelNorth.setPreferredSize(new Dimension(100, 80));
		jPanelNorth.setLayout(gridLayout1);
		// Three columns hold the open button, an empty spacer panel and the print button, in the
		// order they are added below.
		gridLayout1.setColumns(3);
		jButtonOpen.setText("Επιλογή Αρχείων");
		jButtonOpen.addActionListener(new talvenor.TalveNor_MainFrame_jButtonOpen_actionAdapter(this));
		jPanel1.setBackground(Color.lightGray);
		jButtonPrint.setText("Εκτύπωση Αποτελεσμάτων");
		jButtonPrint.addActionListener(new talvenor.TalveNor_MainFrame_jButtonPrint_actionAdapter(this));
		jScrollPaneSouth.getViewport().setBackground(Color.lightGray);
		jScrollPaneSouth.setMinimumSize(new Dimension(200, 200));
		jScrollPaneSouth.setPreferredSize(new Dimension(300, 300));
		jScrollPane1.setMinimumSize(new Dimension(80, 80));
		jScrollPane1.setPreferredSize(new Dimension(100, 100));
		jEditorPane1.setText("jEditorPane1");
		jEditorPane2.setText("jEditorPane2");
		// The content type must be HTML because every later setText call passes markup with BR and
		// b tags.
		jEditorPane1.setContentType("text/html");
		jEditorPane2.setBackground(Color.lightGray);
		jEditorPane2.setContentType("text/html");
		jMenu1.setText("Αρχείο");
		jMenuItem1.setText("Έξοδος");
		jMenuItem1.addActionListener(new talvenor.TalveNor_MainFrame_jMenuItem1_actionAdapter(this));
		jMenuItem2.setText("Οδηγίες Χρήσης");
		jMenuItem2.addActionListener(new talvenor.TalveNor_MainFrame_jMenuItem2_actionAdapter(this));
		jMenuItem3.setText("Σχετικά");
		jMenuItem3.addActionListener(new talvenor.TalveNor_MainFrame_jMenuItem3_actionAdapter(this));
		jMenu2.setText("Βοήθεια");
		jPanelNorth.add(jButtonOpen);
		jPanelNorth.add(jPanel1);
		jPanelNorth.add(jButtonPrint);
		contentPane.add(jScrollPaneCenter, BorderLayout.WEST);

        contentPane.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jEditorPane1);
        contentPane.add(jScrollPaneSouth, BorderLayout.SOUTH);
		jScrollPaneSouth.getViewport().add(jEditorPane2);
        contentPane.add(jPanelNorth, BorderLayout.NORTH);
		contentPane.add(statusBar, BorderLayout.EAST);
		jMenuBar1.add(jMenu1);
		jMenuBar1.add(jMenu2);
		jMenu1.add(jMenuItem1);
		jMenu2.add(jMenuItem2);
		jMenu2.addSeparator();
		jMenu2.add(jMenuItem3);
		this.setJMenuBar(jMenuBar1);
		// Replaces the placeholder texts set above with the empty headings of both panes.
		initialize();
	}
	//Picks the two input files and the output file, then merges them
	public void jButtonOpen_actionPerformed(ActionEvent e) {
		// επιλέγει ένα αρχείο -> Αρχείο 1
		JFileChooser chooser = new JFileChooser(lastSelectedDir);
		chooser.setDialogTitle("Επιλογή 1ου Αρχείου για συνένωση:");
		chooser.setApproveButtonText("Άνοιγμα");
		int returnVal;
		returnVal = chooser.showOpenDialog(this);
		// Each of the three dialogs is nested in the approval of the one before it, so cancelling
		// any of them stops the flow and no merge runs, leaving the upper pane showing only the
		// paths picked so far.
		if (returnVal ==JFileChooser.APPROVE_OPTION) {
			File fileToBeRead = new File(chooser.getSelectedFile().getAbsolutePath());
			if (fileToBeRead.getParent() != null) lastSelectedDir = fileToBeRead.getParent();
			// Clears the results of any previous run only once a new first file has been accepted.
			this.initialize();
			String firstfilepath=fileToBeRead.getAbsolutePath();
				jEditorPane1.setText("<html><B>Αρχεία για συνένωση:</b><BR>"+firstfilepath+"</html>");
			//επιλέγει το δεύτερο αρχείο ->Αρχείο 2
				chooser = new JFileChooser(lastSelectedDir);
				chooser.setDialogTitle("Επιλογή 2ου Αρχείου για συνένωση:");
				chooser.setApproveButtonText("Άνοιγμα");
				returnVal = chooser.showOpenDialog(this);
				if (returnVal ==JFileChooser.APPROVE_OPTION) {
					File fileToBeRead2 = new File(chooser.getSelectedFile().getAbsolutePath());
					if (fileToBeRead2.getParent() != null) lastSelectedDir = fileToBeRead2.getParent();
					String secondfilepath=fileToBeRead2.getAbsolutePath();
					jEditorPane1.setText("<html><b>Αρχεία για συνένωση:</b><BR>"+firstfilepath+"<BR>"+secondfilepath+"</html>");
	//επιλέγει το αποτέλεσμα της συνένωσης (αοθήκευση)=Αρχείο 3
					chooser= new JFileChooser(lastSelectedDir);
					chooser.setDialogTitle("Όνομα αρχείου που θα προκύψει από τη συγχώνευση:");
					chooser.setApproveButtonText("Αποθήκευση");
					// Uses an open dialog with a save label, so the output file is picked through
					// the same kind of dialog as the inputs.
					returnVal=chooser.showOpenDialog(this);
					if (returnVal ==JFileChooser.APPROVE_OPTION) {
					  File fileToBeSaved = new File(chooser.getSelectedFile().getAbsolutePath());
					  if (fileToBeSaved.getParent() != null) lastSelectedDir = fileToBeSaved.getParent();
					  String filetobesavedpath=fileToBeSaved.getAbsolutePath();
					  jEditorPane1.setText("<html><b>Αρχεία για συνένωση:</b><BR>"+firstfilepath+"<BR>"+secondfilepath+"<BR>"+
						"<b>Όνομα αρχείου που θα προκύψει από τη συγχώνευση:</b><BR>"+filetobesavedpath+"</html>");
					List messagesList=new LinkedList();
					FmyMergeMessagesBean messagesBean=new FmyMergeMessagesBean();
					//επιλέγεται ο τύπος δήλωσης
					Object[] options = {"Επιχείρησης", "Ιδιώτη","Δημοσίου","ΝΠΔΔ-Ταμείου"};
					// n is the index of the chosen option, for example 2 for the third button, or
					// -1 when the dialog is closed without a choice.
					int n=javax.swing.JOptionPane.showOptionDialog(this,
							"<html>Τα αρχεία αφορούν δήλωση:</html> ",
							"Επιλέξτε",
							javax.swing.JOptionPane.YES_NO_OPTION,
							javax.swing.JOptionPane.QUESTION_MESSAGE,
							null, options, options[0]);
					// Defaults to "COM" so a closed dialog (n == -1) still merges as the first
					// type; otherwise n maps in order, e.g. n = 2 gives "PUB".
					String TypeOfDhlosi="COM";
					if (n==0) TypeOfDhlosi="COM";
					if (n==1) TypeOfDhlosi="IND";
					if (n==2) TypeOfDhlosi="PUB";
					if (n==3) TypeOfDhlosi="NPD";
					System.out.println(TypeOfDhlosi);
					String resultText="";
					try {
						MergeFMYFiles mfmyf=new MergeFMYFiles();
						System.out.println("1");
						messagesBean = mfmyf.mergeFiles(firstfilepath,secondfilepath,filetobesavedpath,TypeOfDhlosi);
						System.out.println(2);
						Vector firstFileErrors = messagesBean.getFirstErrorsVector();
						Vector secondFileErrors = messagesBean.getSecondErrorsVector();
						System.out.println(3);
					  messagesList= messagesBean.getMessagesList();
						// A null vector means that file had no errors; success is reported only
						// when both are null.
						if ((secondFileErrors == null)&&(firstFileErrors == null)) {
						  resultText=resultText+ "Τα αρχεία συγχωνεύθηκαν επιτυχώς στο αρχείο "
									   +filetobesavedpath
									   +"<BR>";
							resultText=resultText + "η επικεφαλιδα του αρχείου αυτού (Record τύπου 1) με τα στοιχεία δηλούντος, είναι αυτή του αρχείου "
									   +firstfilepath
									   +"<BR>";

						}
						 else resultText=resultText+"Η συγχώνευση των αρχείων δεν έγινε διότι υπάρχουν λάθη στα αρχεία:<BR>";
									if (firstFileErrors!=null){
									   resultText=resultText + "Το αρχείο " + firstfilepath+" έχει τα παρακάτω λάθη"+ "<BR>";
									   for (int i=0; i<firstFileErrors.size(); i++) {resultText = resultText+firstFileErrors.elementAt(i)+ "<BR>"; }
									}
									if (secondFileErrors!=null){
									   resultText=resultText + "Το αρχείο " + secondfilepath+" έχει τα παρακάτω λάθη"+ "<BR>";
									   for (int i=0; i<secondFileErrors.size(); i++) {resultText = resultText + secondFileErrors.elementAt(i)+ "<BR>"; }
									}
								// The separator and the general messages from the bean are
								// appended whether the merge succeeded or not.
								resultText=resultText + "--------------------------------<BR>";
						Iterator itr=messagesList.iterator();
						while (itr.hasNext()){
							resultText+= itr.next() + "<BR>";
						}
					} catch(Exception e1) {
						resultText=resultText+"Παρουσιάστηκε κάποιο σφάλμα κατά τη διαδικασία:<BR>Ελέγξτε αν τα αρχεία προς συγχώνευση είναι έγκυρα αρχεία ΦΜΥ";
						e1.printStackTrace();
					}
					jEditorPane2.setText("<html><B>Μηνύματα διαδικασίας συνένωσης:</b><BR>"+resultText+"</html>");
					}

				}
			}
		}
	/**
	 * Resets both panes to their headings only, clearing file paths and messages from a previous
	 * run.
	 */
	public void initialize(){
		jEditorPane1.setText("<html><B>Αρχεία για συνένωση:<b></html>");
		jEditorPane2.setText("<html><B>Μηνύματα διαδικασίας συνένωσης:<b></html>");
	}

	public void jButtonPrint_actionPerformed(ActionEvent e) {
		// Prints only the lower message pane, not the list of chosen files.
		jEditorPane2.doPrintActions();
	}

	/**
	 * Ends the whole JVM, the same effect as closing the frame with EXIT_ON_CLOSE.
	 */
	public void jMenuItem1_actionPerformed(ActionEvent e) {System.exit(0);}

	public void jMenuItem2_actionPerformed(ActionEvent e) {
		// Size is forced back to 800x600 on every open because the same window instance is reused.
		dlg2.setSize(800,600);
		Dimension dlgSize = dlg2.getSize();
		Dimension frmSize = this.getSize();
		Point loc = this.getLocation();
		
		// Centres the help window on this frame: for a frame of 1000x700 at (100, 50), the offsets
		// are (200/2 + 100, 100/2 + 50) = (200, 100); a larger dialog gets a negative offset and
		// extends past the frame's top-left corner.
		dlg2.setLocation((frmSize.width-dlgSize.width)/2 + loc.x,
									(frmSize.height-dlgSize.height)/2 + loc.y);
		
		dlg2.setVisible(true); 
        // Restores the window if it was minimised on an earlier use, since setVisible alone does
        // not de-iconify it.
        dlg2.setState(java.awt.Frame.NORMAL);
		dlg2.repaint();

	}

	public void jMenuItem3_actionPerformed(ActionEvent e) {
		// A new about box is built on every click, unlike the reused help window.
		TalveNor_MainFrame_AboutBox dlg =new TalveNor_MainFrame_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = this.getSize();
        Point loc = this.getLocation();
        // Position is computed from the preferred size before pack, using the same centring
        // formula as the help window.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        // Modal, so show() blocks input to this frame until the about box is closed.
        dlg.setModal(true);
        dlg.pack();
        dlg.show();

	}
}

/**
 * Forwards the open-button click to the frame's handler; all five adapters below follow the same
 * pattern, each holding the frame passed in at construction.
 */
class TalveNor_MainFrame_jButtonOpen_actionAdapter implements java.awt.event.ActionListener {
	TalveNor_MainFrame adaptee;

	TalveNor_MainFrame_jButtonOpen_actionAdapter(TalveNor_MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonOpen_actionPerformed(e);
	}
}

class TalveNor_MainFrame_jButtonPrint_actionAdapter implements java.awt.event.ActionListener {
	TalveNor_MainFrame adaptee;

	TalveNor_MainFrame_jButtonPrint_actionAdapter(TalveNor_MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPrint_actionPerformed(e);
	}
}

class TalveNor_MainFrame_jMenuItem1_actionAdapter implements java.awt.event.ActionListener {
	TalveNor_MainFrame adaptee;

	TalveNor_MainFrame_jMenuItem1_actionAdapter(TalveNor_MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem1_actionPerformed(e);
	}
}

class TalveNor_MainFrame_jMenuItem2_actionAdapter implements java.awt.event.ActionListener {
	TalveNor_MainFrame adaptee;

	TalveNor_MainFrame_jMenuItem2_actionAdapter(TalveNor_MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem2_actionPerformed(e);
	}
}

class TalveNor_MainFrame_jMenuItem3_actionAdapter implements java.awt.event.ActionListener {
	TalveNor_MainFrame adaptee;

	TalveNor_MainFrame_jMenuItem3_actionAdapter(TalveNor_MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuItem3_actionPerformed(e);
	}
}
