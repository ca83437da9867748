/*
 * String and file helpers for Greek text held in ISO-8859-7 ("8859_7") or the DOS Greek code page
 * Cp737. fileEncoding guesses a file's charset by reading its first lines as ISO-8859-7 and
 * picking Cp737 when a character falls outside the Greek and Basic Latin blocks.
 * makeFmyMultipleLines uses that guess to read a file, splits a single long line into
 * 120-character records, and writes the result in ISO-8859-7 to a new "_aux" file whose name it
 * returns. The class has no fields, so calls share no state.
 */
package talvenor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

public class Utils {
	
	
	public Utils(){	
	}
	

//	-----------------------------------------------------------------------
//	---------------------------------- substituteString
//	-----------------------------------------------------------------------
	public String substituteString(String inString, String repl_by, String with_what) {
		// replace every occurrence of repl_by in inString with with_what

		int pos =0;
		int from =0;
		String left ="",right ="";

		// An empty repl_by must be rejected, since indexOf("", from) always matches and the loop
		// would never end.
		if (repl_by.equals(with_what) || repl_by.length() == 0) return inString;

		// Example: replacing "a" with "ab" in "aa" gives "aba" with from at 2, then "abab" with
		// from at 4, where no match is left.
		while (inString.indexOf(repl_by, from) != -1) {
			pos = inString.indexOf(repl_by, from);
			left = inString.substring(0,pos);
			// left.length() equals pos, so right starts just past the matched text.
			right = inString.substring(left.length()+repl_by.length(),inString.length());

			inString = left+with_what+right;
			// continue after the inserted text so it is not replaced again
			from = pos + with_what.length();
		}

		return inString;
	}

//	-----------------------------------------------------------------------
//	---------------------------------- readFile
//	-----------------------------------------------------------------------

	public String readFile(String name,String encoding) {
		RandomAccessFile raFile = null;
		String data = null;

		byte [] buffer = null;

		try{
			// A file that cannot be opened yields null.
			raFile = new RandomAccessFile(name, "r");
		}
		catch(java.io.IOException e) { return null; }
		try {
			long lfileLen = raFile.length();
			// The whole file goes into one buffer sized from its length. If reading or decoding
			// throws, data stays null and null is returned.
			buffer = new byte[(int)lfileLen];

			raFile.readFully(buffer);

			data = new String(buffer,encoding);

			raFile.close();
		}
		catch(java.io.IOException e) {
			try { raFile.close(); } catch(java.io.IOException e2) {}
		}

		return data;
	}

	//-----------------------------------------------------------------------
	//---------------------------------- makeFmyMultipleLines
	//-----------------------------------------------------------------------

	public String makeFmyMultipleLines(String fname) {

		int i = 0, kin = 0;
		String filenameOUT = "X";
		String auxS = "Y";
		String sourceString = null, targetString = null;
		BufferedReader input = null;


		try {
			String sourceENC = fileEncoding(fname);

			input = new BufferedReader( new InputStreamReader(
					new FileInputStream(fname), sourceENC )) ;


			String aux1 = input.readLine();
			StringBuffer theStringBuffer = new StringBuffer(aux1);
			aux1 = input.readLine();  

			// A null second line means the file holds exactly one line.
			if (aux1 == null && theStringBuffer!=null) // only one line
			{

				// Breaks a single long line after every 120-character record, as the parser does.
				// Each earlier insert adds two characters, hence 122*i-2: for a 360-character
				// line, kin is 3 and breaks go in at 120, 242 and 364.
				if ( theStringBuffer.length() >= 120 ) // multiple lines

				{
					kin = theStringBuffer.length()/120;

					for (i=1; i<=kin; i++)
					{
						theStringBuffer = theStringBuffer.insert((122*i)-2,"\r\n");
					}

				}

				sourceString = theStringBuffer.toString();


			} else { // already split into lines => keep the content as is

				// A file that already has several lines is read again whole, so its content is
				// kept unchanged.
				sourceString = this.readFile(fname, fileEncoding(fname));

			}

			// Check if outfile name exists
			filenameOUT = fname + "_aux";
			auxS = filenameOUT; //for next operation

			// A "0" is appended until the name is unused: "f_aux", then "f_aux0", and so on.
			// Existing files are never overwritten.
			while ( ( new File(auxS)).exists()) {

				auxS = auxS+"0";

			}

			filenameOUT = auxS;
			// -------------------------------------

			input.close(); 

			//Write out the multiple lines file


			OutputStreamWriter output = new OutputStreamWriter(
					new FileOutputStream(filenameOUT), "8859_7");

			targetString = sourceString;

			// The output is always written in ISO-8859-7, so a Cp737 source is re-encoded here.
			output.write(targetString); 
			output.flush(); 
			output.close(); 



		}
		catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (java.io.FileNotFoundException e) {
			e.printStackTrace();
		}  
		catch (java.io.IOException e) {
			e.printStackTrace();
		}
		catch (Exception e)  {
			e.printStackTrace();
		}
		finally {
			try { if (input != null) input.close(); } catch (java.io.IOException e) {}
		}

		// If an exception occurs before the name is chosen, the placeholder "X" is returned.
		return filenameOUT;
	}


	/************************************************************************
	 * 
	 *  
	/**************** GET ENCODING CHARSET FROM THE INPUT FMY FILE ************/

	public String fileEncoding(String infilename) {
		String myEncoding = "8859_7";
		String s    = "" ;
		String theString = null ;
		char testChar = 'a';

		try {

			BufferedReader input = new BufferedReader( new InputStreamReader(
					new FileInputStream(infilename), "8859_7" )) ;


			theString = input.readLine();  
			int i = 0;


			if ( theString != null  ) {


				// A missing line comes back as null and is appended as the text "null". Those
				// letters are Basic Latin, so they never change the result.
				theString = theString + input.readLine() + input.readLine();


				while(i < theString.length()){
					testChar = theString .charAt(i);
					// The block's name, such as "GREEK", is compared as a string.
					s = "" + Character.UnicodeBlock.of(testChar);

					if (!( s.equals ("GREEK")  ||   s.equals("BASIC_LATIN")))
					{
						myEncoding = "Cp737" ;
						break;
					}

					i++;

				} //end of while
			}

			input.close();
		} catch (Exception e)  {
			// Any exception leaves the ISO-8859-7 default in place.
			System.out.println("EXCEPTION IN FILE ENCODING");
		}


		return myEncoding;
	}


	/**
	 * The text is turned into Cp737 bytes and those bytes are read back as ISO-8859-7. Each byte
	 * value is kept, so the characters are reinterpreted. Null is returned if the conversion
	 * throws.
	 */
	public String convCharset737to928(String inString) {

		byte[] outbytes = null;
		String outString = null;


		try {

			outbytes = inString.getBytes("Cp737");
			outString = new String(outbytes, "8859_7");  

		} catch (Exception e)  {
			System.out.println(e.getMessage());
		}

		return outString;
	}

	/**
	 * Works the same way with Latin-1 bytes, so each character below 256 is read as the ISO-8859-7
	 * character with the same byte value.
	 */
	public String convCharset8859_1to928(String inString) {

		byte[] outbytes = null;
		String outString = null;


		try {

			outbytes = inString.getBytes("8859_1");
			outString = new String(outbytes, "8859_7");  

		} catch (Exception e)  {
			System.out.println(e.getMessage());
		}

		return outString;
	}

}
