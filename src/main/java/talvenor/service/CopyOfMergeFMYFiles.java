/*
 * Merges two FMY files by adding up the numeric fields of records found in both files. mergeFiles
 * reads and parses each file with MergeFMYParser. Each parse bean gives a set of keys and a map
 * from key to a line number held as a string. For every key of the second file that is also in the
 * first, mergeFiles passes the two line numbers and both texts to mergeFmyLines. That method sums
 * ten fixed-column fields and writes the zero-padded totals into a copy of the second file's line.
 */
package talvenor.service;

import talvenor.dtos.FMYParseBean;
import talvenor.util.MergeFMYParser;
import talvenor.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class  CopyOfMergeFMYFiles {

public boolean mergeFiles(String firstFile, String secondFile,
		String resultingFile) {

	boolean mergeDone = false;
	Utils utils =new Utils();	
	// The encoding is detected separately for each path, so the two inputs may use different
	// character sets and each is read with its own.
	String firstEncoding = utils.fileEncoding(firstFile);	
	String secondEncoding = utils.fileEncoding(secondFile);
	String firstFileString =utils.readFile(firstFile,firstEncoding);
	String secondFileString =utils.readFile(secondFile,secondEncoding);	
	
	if(utils.fileEncoding(firstFile).equals("Cp737")){
		firstFileString =utils.convCharset737to928(firstFileString);
	}
	if(utils.fileEncoding(secondFile).equals("Cp737")){
		secondFileString = utils.convCharset737to928(secondFileString);
	}

	// Both strings now hold makeFmyMultipleLines output built from the paths. The line numbers
	// taken from the parse maps are used to index into this text in mergeFmyLines.
	firstFileString = utils.makeFmyMultipleLines(firstFile);
	secondFileString = utils.makeFmyMultipleLines(secondFile);

	MergeFMYParser parser = new MergeFMYParser();
	FMYParseBean firstParseBean = null;
	FMYParseBean secondParseBean = null;
		try {
			// Both files are parsed from their paths, not from the strings read above. If parsing
			// fails, the exception is printed and a bean stays null, and nothing is merged.
			firstParseBean = parser.parseFile(0, "X", firstFile, "X", "X", "X", "X", "PUB",null);
			secondParseBean = parser.parseFile(0, "X", secondFile, "X", "X", "X", "X", "PUB", null);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	// A bean stays null only when its parse threw, so this guard keeps the null beans from
	// reaching the getters below.
	if (firstParseBean == null || secondParseBean == null) return mergeDone;

	String firstAfm = "", secondAfm = "", firstXrisi = "", secondXrisi = "";
	firstAfm = firstParseBean.getAfm();
	secondAfm = secondParseBean.getAfm();
	firstXrisi = firstParseBean.getXrisi();
	secondXrisi = secondParseBean.getXrisi();
	Set setAfmEidapodFirst = firstParseBean.getSetAfmEidapod();
	Set setAfmeidApodSecond = secondParseBean.getSetAfmEidapod();
	HashMap mapAfmeidapodFirst = firstParseBean.getMapAfmEidapod();
	HashMap mapAfmeidapodSecond = secondParseBean.getMapAfmEidapod();

	Iterator it = setAfmeidApodSecond.iterator();
	String keySecond = "", mergerString = "";
	int mergeCounter =0;
		// Only keys from the second file drive the loop, so a key found only in the first file is
		// never visited. A key found in both files produces one call to mergeFmyLines.
		while (it.hasNext()) {
			keySecond = (String) it.next();
				
			if(mapAfmeidapodFirst.containsKey(keySecond))
			{
				mergeCounter ++;
				System.out.println(mergeCounter);
				// The map values are line numbers stored as strings, for example "12" becomes 12.
				// A non-numeric value throws NumberFormatException, which is not caught here.
				int valueSecond = Integer.parseInt((String)mapAfmeidapodSecond.get(keySecond));
				int valueFirst = Integer.parseInt((String)mapAfmeidapodFirst.get(keySecond));
				mergerString = mergeFmyLines(firstFileString,secondFileString,valueFirst,valueSecond);
			}			
		}	

	return mergeDone;
}


/**
 * Adds the numeric fields of the given line of the first file to those of the
 * given line of the second file and returns the second line with the sums.
 */
private String mergeFmyLines(String firstFileString,String secondFileString,int firstFileLineNo,int secondFileLineNo){
	
		Utils utils = new Utils();
		String resultString ="";
		StringReader sr = new StringReader(firstFileString);
		BufferedReader br = new BufferedReader(sr);
		String firstFileLine = "";
		String secondFileLine ="";
	
		try
		{
				// Line numbers count from 1, so for firstFileLineNo = 3 the loop reads three times
				// and keeps the third line. With 0 the line stays "", and with a number past the
				// end readLine gives null. Either case then fails at substring below, and that
				// exception is not caught.
				for(int i=1 ;i <= firstFileLineNo;i++)
				{
					firstFileLine = br.readLine();
				}
				sr = new StringReader(secondFileString);
				br = new BufferedReader(sr);
				
				for(int i=1 ;i <= secondFileLineNo;i++)
				{
					secondFileLine = br.readLine();
				}
				
			sr.close();
			br.close();
			
			// Each field is read from fixed character columns, so both lines must be at least 166
			// characters long. Columns 141 to 147 are not read. trim drops the padding, and a
			// blank or non-numeric field throws NumberFormatException.
			long 
					akathVAL_A = Long.parseLong(firstFileLine.substring(79,89).trim()),
					xartVAL_A = Long.parseLong(firstFileLine.substring(89,97).trim()),
					ogaXartVAL_A = Long.parseLong(firstFileLine.substring(97,104).trim()),
					kefVAL_A = Long.parseLong(firstFileLine.substring(104,113).trim()),
					kathVAL_A= Long.parseLong(firstFileLine.substring(113,123).trim()),
					fparVAL_A = Long.parseLong(firstFileLine.substring(123,132).trim()),
					fanalVAL_A  = Long.parseLong(firstFileLine.substring(132,141).trim()),
					hmerVAL_A = Long.parseLong(firstFileLine.substring(147,150).trim()),
					ogaFparVAL_A = Long.parseLong(firstFileLine.substring(150,158).trim()),
					ogaFanalVAL_A= Long.parseLong(firstFileLine.substring(158,166).trim());
			
			long
					akathVAL_B = Long.parseLong(secondFileLine.substring(79,89).trim()),
					xartVAL_B = Long.parseLong(secondFileLine.substring(89,97).trim()),
					ogaXartVAL_B = Long.parseLong(secondFileLine.substring(97,104).trim()),
					kefVAL_B = Long.parseLong(secondFileLine.substring(104,113).trim()),
					kathVAL_B= Long.parseLong(secondFileLine.substring(113,123).trim()),
					fparVAL_B = Long.parseLong(secondFileLine.substring(123,132).trim()),
					fanalVAL_B  = Long.parseLong(secondFileLine.substring(132,141).trim()),
					hmerVAL_B = Long.parseLong(secondFileLine.substring(147,150).trim()),
					ogaFparVAL_B = Long.parseLong(secondFileLine.substring(150,158).trim()),
					ogaFanalVAL_B= Long.parseLong(secondFileLine.substring(158,166).trim());
			
		 // Every first-file value is added into its second-file counterpart, so the second line's
		 // fields end up holding the totals.
		 akathVAL_B +=akathVAL_A;
		 xartVAL_B += xartVAL_A;
		 ogaXartVAL_B+= ogaXartVAL_A;
		 kefVAL_B+= kefVAL_A;
		 kathVAL_B+= kathVAL_A;
		 fparVAL_B+=fparVAL_A;
		 fanalVAL_B +=fanalVAL_A;
		 hmerVAL_B+=hmerVAL_A;
		 ogaFparVAL_B+=ogaFparVAL_A;
		 ogaFanalVAL_B+=ogaFanalVAL_A;
		 
		 // The zeros fill each sum out to its column width, which is the same width as the
		 // substring that was parsed. For example a sum of 1234 in a 10-wide field gives
		 // makeZeros(6) + "1234" = "0000001234". A sum wider than its field gets no zeros and
		 // keeps all its digits.
		 String	 akathVAL = (makeZeros(10-(""+akathVAL_B).length()))+akathVAL_B;
			String 	 xartVAL = (makeZeros(8-(""+xartVAL_B).length()))+xartVAL_B;
			String	 ogaXartVAL = (makeZeros(7-(""+ogaXartVAL_B).length()))+ogaXartVAL_B;
			String	 kefVAL = (makeZeros(9-(""+kefVAL_B).length()))+kefVAL_B;
			String	 kathVAL= (makeZeros(10-(""+kathVAL_B).length()))+kathVAL_B;
			String	 fparVAL = (makeZeros(9-(""+fparVAL_B).length()))+fparVAL_B;
			String	 fanalVAL  = (makeZeros(9-(""+fanalVAL_B).length()))+fanalVAL_B;
			String	 hmerVAL = (makeZeros(3-(""+hmerVAL_B).length()))+hmerVAL_B;
			String	 ogaFparVAL = (makeZeros(8-(""+ogaFparVAL_B).length()))+ogaFparVAL_B;
			String	 ogaFanalVAL= (makeZeros(8-(""+ogaFanalVAL_B).length()))+ogaFanalVAL_B;
			// Substitutions build on resultString one after another. A field is replaced only when
			// its sum is nonzero, so a zero total leaves the second line's original text in that
			// column.
			resultString=secondFileLine;
			if(akathVAL_B !=0) resultString = utils.substituteString(resultString,secondFileLine.substring(79,89), akathVAL);
			if(xartVAL_B !=0) resultString = utils.substituteString(resultString,secondFileLine.substring(89,97), xartVAL);
			if(ogaXartVAL_B !=0) resultString = utils.substituteString(resultString,secondFileLine.substring(97,104), ogaXartVAL);
			if(kefVAL_B!=0) resultString = utils.substituteString(resultString,secondFileLine.substring(104,113), kefVAL);
			if(kathVAL_B!=0) resultString = utils.substituteString(resultString,secondFileLine.substring(113,123), kathVAL);
			if(fparVAL_B!=0) resultString = utils.substituteString(resultString,secondFileLine.substring(123,132), fparVAL);
			if(fanalVAL_B!=0) resultString = utils.substituteString(resultString,secondFileLine.substring(132,141), fanalVAL);
			if(hmerVAL_B!=0) resultString = utils.substituteString(resultString,secondFileLine.substring(147,150), hmerVAL);
			if(ogaFparVAL_B!=0) resultString = utils.substituteString(resultString,secondFileLine.substring(150,158), ogaFparVAL);
			if(ogaFanalVAL_B!=0) resultString = utils.substituteString(resultString,secondFileLine.substring(158,166), ogaFanalVAL);
			return resultString;
		}
		catch (IOException e) {
				e.printStackTrace();
		}
	
		// This return is reached only after an IOException. resultString is still "" at that
		// point, because it is assigned only once both lines have been read.
		return resultString;
	}
	
	/**
	 * The loop runs zeronum times, so zero or a negative count yields "".
	 */
	protected String makeZeros(int zeronum){
		String zeros = "";
		for (int i=1;i<=zeronum;i++){
			zeros = zeros+"0";
		}
		return zeros;
	}
	protected String makeSpaces(int spacenum){
		String spaces = "";
		for (int i=1;i<=spacenum;i++){
			spaces = spaces+" ";
		}
		return spaces;
	}


}
