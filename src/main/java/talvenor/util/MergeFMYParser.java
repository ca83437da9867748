/*
 * Validates an uploaded fixed-width text file of 120-character records and returns a bean holding
 * error messages and the fields taken from it. parseFile drives the work. preProcessFile loads the
 * bytes with unZipFile for a zip or scanFile for a plain file, picks a charset with fileEncoding,
 * and splits a single-line file into 120-character lines. processFile then reads the records in
 * order (type 0, then 1, then 2, then any number of type 3), checks each field, and compares the
 * type 3 sums with the totals in record 2. The detected charset passes between these calls in a
 * one-element array, with an "S_" prefix marking a file that was split. The class has no fields,
 * so each call keeps its state in locals.
 */
package talvenor.util;

import talvenor.dtos.FMYParseBean;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Has no instance state; every method works only on its arguments and locals.
 */
public class MergeFMYParser{

	/**
	 * Validates an FMY file (plain or zipped) and returns the parse result.
	 * For unusable zip files a bean carrying only the error list is returned;
	 * on unexpected errors the result is null.
	 */
    public FMYParseBean  parseFile(int filetype,String afm,String filename,   String branch, String xrisi, String apptype,String doycode, String applicanttype,String[] formarray) throws Exception,IOException {

		/* Vars Used */
		String file_encoding = null;
		String [] file_encoding_array=null;
		String line1 = null;
		String line3 = null;
       
        try{
			
			// This one-element array is an out-parameter. preProcessFile writes the detected
			// charset into slot 0, so "NA" remains only if that method fails before reaching the
			// assignment.
			file_encoding_array = new String[1];
			file_encoding_array[0]="NA";
			
		/* Reads and pre-processes the uploaded file */

			byte[] preprocessed_file=null;
			try{
				// The zip helpers are called outside preProcessFile's own try block, so their
				// specific exceptions arrive here unwrapped and can be mapped to user-facing
				// messages below.
				preprocessed_file = preProcessFile(filetype,filename,file_encoding_array);				
			}
			catch(MultipleZipEntriesException e){
				Vector errorv = new Vector();
					errorv.addElement("ΤΟ ZIP ΑΡΧΕΙΟ ΠΟΥ ΥΠΟΒΑΛΑΤΕ ΠΕΡΙΕΧΕΙ ΠΕΡΙΣΣΟΤΕΡΑ ΑΠΟ ΕΝΑ ΑΡΧΕΙΑ");
					FMYParseBean FBean = new FMYParseBean();
					FBean.setErrorVec(errorv);
					return FBean;
			}
			catch(BadZipException ioe){
				Vector errorv = new Vector();
					errorv.addElement("ΤΟ ΑΡΧΕΙΟ ΠΟΥ ΥΠΟΒΑΛΑΤΕ ΔΕΝ ΕΙΝΑΙ ΕΓΚΥΡΟ ΑΡΧΕΙΟ ZIP Ή ΤΟ ΑΡΧΕΙΟ ΠΟΥ ΕΧΕΙ ΣΥΜΠΙΕΣΤΕΙ ΠΕΡΙΕΧΕΙ ΕΛΛΗΝΙΚΟΥΣ ΧΑΡΑΚΤΗΡΕΣ");
					FMYParseBean FBean = new FMYParseBean();
					FBean.setErrorVec(errorv);
					return FBean;
			}
			catch(IOException ioe){
				// The IOException is matched by its message text. Any other IOException is turned
				// into a plain Exception, which the outer catch converts into a null result.
				if(ioe.getMessage().indexOf("error in opening zip file")!=-1){
					Vector errorv = new Vector();
					errorv.addElement("ΤΟ ΑΡΧΕΙΟ ΠΟΥ ΥΠΟΒΑΛΑΤΕ ΔΕΝ ΕΙΝΑΙ ΕΓΚΥΡΟ ΑΡΧΕΙΟ ZIP Ή ΤΟ ΟΝΟΜΑ ΤΟΥ ΑΡΧΕΙΟΥ ΠΟΥ ΕΧΕΙ ΣΥΜΠΙΕΣΤΕΙ ΠΕΡΙΕΧΕΙ ΕΛΛΗΝΙΚΟΥΣ ΧΑΡΑΚΤΗΡΕΣ");
					FMYParseBean FBean = new FMYParseBean();
					FBean.setErrorVec(errorv);
					return FBean;
				}
				else{
					throw new Exception();
				}
			}
			// The slot may hold an "S_"-prefixed value. processFile strips the prefix before it
			// decodes the bytes.
			file_encoding=file_encoding_array[0];
			FMYParseBean FBean = processFile(preprocessed_file,filename, afm,branch, xrisi, apptype ,doycode,file_encoding,applicanttype,formarray);
						
			// processFile always adds exactly three entries to this list, so get(0) and get(1)
			// never run past its end.
			ArrayList FollowUpList = FBean.getFollowUpList();
			line1 = (String) FollowUpList.get(0); // record type 1
			line3 = (String) FollowUpList.get(1); // record type 2
		
			return  FBean;
		
        }
        catch(Exception e){
           
            // Any failure that reaches this point, including a rethrown plain Exception from the
            // helpers, makes parseFile return null instead of a bean. Callers must check for null.
            System.out.println("Exception Caught  :" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
	private FMYParseBean processFile(byte[] inbyte, String filename,
            String afm, String branch, 
            String xrisi, String apptype, String doycode,
            String file_encoding,String applicanttype,String[] formarray)
			throws Exception {
		
		System.out.println("Inside processfile ");
		
		// An "S_" prefix only marks input that preProcessFile split into lines. Removing it leaves
		// the Java charset name the reader below needs; fileEncoding only ever produces "8859_7"
		// or "Cp737".
		if (file_encoding.equals("S_Cp737"))
			file_encoding = "Cp737";

		if (file_encoding.equals("S_8859_7"))
			file_encoding = "8859_7";
		
		// errorv collects one message per failed check, numbered from 1 using gr + 1. result stays
		// true only if no check on any line fails.
		Vector errorv = new Vector();
		String textfile = "";
		ArrayList FollowUpList = new ArrayList();
		FMYParseBean FBean = new FMYParseBean();
		String filenameJL = "";

		// The resultXXX flags record whether one field on the current line passed. The loop resets
		// them to true before each line, so one bad line does not fail the checks of the lines
		// after it.
		boolean result = true, resultZIP = true, resultBRANCH = true;

		boolean resultINVNO = true, resultINV = true, resultYEAR = true;
		boolean resultSALES_FOTISTIKO = true, resultRECTYPE = true;
	
		int  rectype = 0, type0ind = 0, type1ind = 0, type3ind = 0, type2ind =0;
		boolean resultakathVAL = true, resultxartVAL = true, resultogaXartVAL = true;
		boolean resultkefVAL = true, resultkathVAL = true , resultfparVAL = true;
		boolean resultfanalVAL = true, resulthmerVAL = true , resulthmerVAL365 = true ;
		boolean resultogaFparVAL = true, resultogaFanalVAL = true , resultSpecialVAL = true;
		// The xxxVAL accumulators hold running sums of the type 3 amount columns. They are
		// compared with the record 2 totals after the loop.
		long akathVAL = 0, xartVAL = 0, ogaXartVAL = 0, kefVAL = 0, kathVAL = 0;
		long fparVAL = 0, fanalVAL = 0, hmerVAL = 0, ogaFparVAL = 0, ogaFanalVAL = 0, specialVAL = 0;

		long akathTOT = 0, xartTOT = 0, ogaXartTOT = 0, kefTOT = 0, kathTOT  = 0;
		long fparTOT = 0, fanalTOT = 0, hmerTOT = 0, ogaFparTOT = 0, ogaFanalTOT = 0, specialTOT = 0;
		String eidosApodoxonString = "";
		// setAfmEidApod holds keys made of the 9-character AFM plus the 2-character code, and is
		// used to reject duplicate pairs. mapAfmEidApod maps the same keys to their 1-based line
		// numbers, and both go into the bean.
		Set setAfmEidApod = new HashSet();
		HashMap mapAfmEidApod = new HashMap();
		Set setAfmUnique = new HashSet();
		long pubErrorCounter =0;

		/* Lines for Follow up */
		String line1 = "", line2 = "", line3 = "";
		// gr is the 0-based index of the line being read. Its final value, the number of lines
		// fully processed, is stored as the file's line count.
		int gr = 0;


		// tax office codes
		Hashtable efories = new Hashtable();

		// Lookup from four-digit code strings to office names, rebuilt on every call to
		// processFile.
		efories.put("1101", " ΑΘΗΝΩΝ Α'");
		efories.put("1104", " ΑΘΗΝΩΝ Δ'");
		efories.put("1105", " ΑΘΗΝΩΝ Ε'");
		efories.put("1106", " ΑΘΗΝΩΝ ΣΤ'");
		efories.put("1110", " ΑΘΗΝΩΝ Ι'");
		efories.put("1111", " ΑΘΗΝΩΝ ΙΑ'");
		efories.put("1112", " ΑΘΗΝΩΝ ΙΒ'");
		efories.put("1113", " ΑΘΗΝΩΝ ΙΓ'");
		efories.put("1114", " ΑΘΗΝΩΝ ΙΔ'");
		efories.put("1115", " ΑΘΗΝΩΝ ΙΕ'");
		efories.put("1116", " ΑΘΗΝΩΝ ΙΣΤ'");
		efories.put("1117", " ΑΘΗΝΩΝ ΙΖ' ");
		efories.put("1118", " ΑΘΗΝΩΝ ΦΑΒΕ");
		efories.put("1124", " ΑΘΗΝΩΝ ΙΗ' ");
		efories.put("1126", " ΑΘΗΝΩΝ ΙΘ' ");
		efories.put("1129", "  ΑΓ. ΔΗΜΗΤΡΙΟΥ ");
		efories.put("1130", " ΚΑΛΛΙΘΕΑΣ Α' ");
		efories.put("1131", " ΝΕΑΣ ΙΩΝΙΑΣ ");
		efories.put("1132", " ΝΕΑΣ ΣΜΥΡΝΗΣ ");
		efories.put("1133", " ΠΑΛΑΙΟΥ ΦΑΛΗΡΟΥ ");
		efories.put("1134", " ΧΑΛΑΝΔΡΙΟΥ ");
		efories.put("1135", " ΑΜΑΡΟΥΣΙΟΥ ");
		efories.put("1136", " ΑΓΙΩΝ ΑΝΑΡΓΥΡΩΝ ");
		efories.put("1137", " ΑΙΓΑΛΕΩ ");
		efories.put("1138", "  ΠΕΡΙΣΤΕΡΙΟΥ Α' ");
		efories.put("1139", "  ΓΛΥΦΑΔΑΣ ");
		efories.put("1140", " ΑΘΗΝΩΝ Κ' ");
		efories.put("1141", "  ΑΘΗΝΩΝ ΚΑ' ");
		efories.put("1142", " ΑΘΗΝΩΝ ΚΒ' ");
		efories.put("1143", " ΑΘΗΝΩΝ ΚΓ' ");
		efories.put("1144", " ΔΑΦΝΗΣ ");
		efories.put("1145", " ΗΡΑΚΛΕΙΟΥ ΑΤΤΙΚΗΣ ");
		efories.put("1151", " ΑΓΙΑΣ ΠΑΡΑΣΚΕΥΗΣ ");
		efories.put("1152", " ΒΥΡΩΝΑ ");
		efories.put("1153", " ΚΗΦΙΣΙΑΣ ");
		efories.put("1154", " Ν. ΛΙΟΣΙΩΝ ");
		efories.put("1155", " ΝΕΑΣ ΦΙΛΑΔΕΛΦΕΙΑΣ ");
		efories.put("1156", " ΧΑΙΔΑΡΙΟΥ ");
		efories.put("1157", " ΠΕΡΙΣΤΕΡΙΟΥ Β' ");
		efories.put("1159", " ΑΘΗΝΩΝ ΦΑΕΕ ");
		efories.put("1172", " ΖΩΓΡΑΦΟΥ ");
		efories.put("1173", " ΗΛΙΟΥΠΟΛΗΣ ");
		efories.put("1174", " ΚΑΛΛΙΘΕΑΣ Β' ");
		efories.put("1175", " ΨΥΧΙΚΟΥ ");
		efories.put("1176", " ΧΟΛΑΡΓΟΥ ");
		efories.put("1177", " ΑΡΓΥΡΟΥΠΟΛΗΣ ");
		efories.put("1178", " ΠΕΤΡΟΥΠΟΛΗΣ ");
		efories.put("1179", " ΓΑΛΑΤΣΙΟΥ ");
		efories.put("1180", " ΑΝΩ ΛΙΟΣΙΩΝ ");

		efories.put("1201", " ΠΕΙΡΑΙΑ Α' ");
		efories.put("1203", " ΠΕΙΡΑΙΑ Γ' ");
		efories.put("1204", " ΠΕΙΡΑΙΑ Δ' ");
		efories.put("1205", " ΠΕΙΡΑΙΑ Ε' ");
		efories.put("1206", "  ΠΕΙΡΑΙΑ ΦΑΕE ");
		efories.put("1207", " ΠΕΙΡΑΙΑ ΠΛΟΙΩΝ ");
		efories.put("1209", " ΠΕΙΡΑΙΑ ΣΤ' ");
		efories.put("1210", " ΚΟΡΥΔΑΛΛΟΥ ");
		efories.put("1211", " ΜΟΣΧΑΤΟΥ ");
		efories.put("1220", " ΝΙΚΑΙΑΣ ");

		efories.put("1301", " ΑΙΓΙΝΑΣ ");
		efories.put("1302", " ΑΧΑΡΝΩΝ ");
		efories.put("1303", " ΕΛΕΥΣΙΝΑΣ ");
		efories.put("1304", " ΚΟΡΩΠΙΟΥ ");
		efories.put("1305", " ΚΥΘΗΡΩΝ ");
		efories.put("1306", " ΛΑΥΡΙΟΥ ");
		efories.put("1307", " ΑΓΙΟΥ ΣΤΕΦΑΝΟΥ ");
		efories.put("1308", " ΜΕΓΑΡΩΝ ");
		efories.put("1309", " ΣΑΛΑΜΙΝΑΣ ");
		efories.put("1310", " ΠΟΡΟΥ ");
		efories.put("1311", " ΥΔΡΑΣ ");
		efories.put("1312", " ΠΑΛΛΗΝΗΣ ");

		efories.put("1411", " ΘΗΒΑΣ ");

		efories.put("1421", " ΛΕΙΒΑΔΙΑΣ ");

		efories.put("1511", " ΑΜΦΙΛΟΧΙΑΣ ");

		efories.put("1521", " ΑΣΤΑΚΟΥ ");
		efories.put("1522", " ΒΟΝΙΤΣΑΣ ");

		efories.put("1531", " ΜΕΣΟΛΟΓΓΙΟΥ ");

		efories.put("1541", " ΝΑΥΠΑΚΤΟΥ ");

		efories.put("1551", " ΘΕΡΜΟΥ ");
		efories.put("1552", " ΑΓΡΙΝΙΟΥ ");

		efories.put("1611", " ΚΑΡΠΕΝΗΣΙΟΥ ");

		efories.put("1711", " ΙΣΤΙΑΙΑΣ ");

		efories.put("1721", " ΚΑΡΥΣΤΟΥ ");
		efories.put("1722", " ΚΥΜΗΣ ");

		efories.put("1731", " ΛΙΜΝΗΣ ");
		efories.put("1732", " ΧΑΛΚΙΔΑΣ ");

		efories.put("1811", " ΔΟΜΟΚΟΥ ");

		efories.put("1821", " ΑΜΦΙΚΛΕΙΑΣ ");
		efories.put("1822", " ΑΤΑΛΑΝΤΗΣ ");

		efories.put("1831", " ΜΑΚΡΑΚΩΜΗΣ ");
		efories.put("1832", " ΛΑΜΙΑΣ ");
		efories.put("1833", " ΣΤΥΛΙΔΑΣ ");

		efories.put("1911", " ΛΙΔΟΡΙΚΙΟΥ ");
		efories.put("1912", " ΑΜΦΙΣΣΑΣ ");
		
		efories.put("2111", " ΑΡΓΟΥΣ ");

		efories.put("2121", " ΣΠΕΤΣΩΝ ");
		efories.put("2122", " ΚΡΑΝΙΔΙΟΥ ");

		efories.put("2131", " ΝΑΥΠΛΙΟΥ ");


		efories.put("2211", " ΔΗΜΗΤΣΑΝΑΣ ");
		efories.put("2213", " ΛΕΩΝΙΔΙΟΥ ");
		efories.put("2214", " ΤΡΟΠΑΙΩΝ ");

		efories.put("2221", " ΠΑΡΑΛΙΟΥ ΑΣΤΡΟΥΣ ");

		efories.put("2231", " ΤΡΙΠΟΛΕΩΣ ");
		efories.put("2232", " ΛΕΒΙΔΙΟΥ ");
		efories.put("2233", " ΛΑΓΚΑΔΙΩΝ ");

		efories.put("2241", " ΜΕΓΑΛΟΠΟΛΗΣ ");

		efories.put("2311", " ΑΙΓΙΟΥ ");
		efories.put("2312", " ΑΚΡΑΤΑΣ ");

		efories.put("2321", " ΚΑΛΑΒΡΥΤΩΝ ");
		efories.put("2322", " ΚΛΕΙΤΟΡΙΑΣ ");

		efories.put("2331", " ΠΑΤΡΩΝ Α'");
		efories.put("2332", " ΠΑΤΡΩΝ Β'");
		efories.put("2333", " ΚΑΤΩ ΑΧΑΙΑΣ ");
		efories.put("2334", " ΠΑΤΡΩΝ Γ'");

		efories.put("2411", " ΑΜΑΛΙΑΔΑΣ");
		efories.put("2412", " ΠΥΡΓΟΥ ");
		efories.put("2413", " ΓΑΣΤΟΥΝΗΣ ");
		efories.put("2414", " ΒΑΡΔΑ ");

		efories.put("2421", " ΚΡΕΣΤΕΝΩΝ ");
		efories.put("2422", " ΛΕΧΑΙΝΩΝ ");
		efories.put("2423", " ΑΝΔΡΙΤΣΑΙΝΑΣ ");
		efories.put("2424", " ΖΑΧΑΡΩΣ ");

		efories.put("2511", " ΔΕΡΒΕΝΙΟΥ ");
		efories.put("2512", " ΚΙΑΤΟΥ ");
		efories.put("2513", " ΚΟΡΙΝΘΟΥ ");
		efories.put("2514", " ΝΕΜΕΑΣ ");
		efories.put("2515", " ΞΥΛΟΚΑΣΤΡΟΥ ");

		efories.put("2611", " ΓΥΘΕΙΟΥ ");

		efories.put("2621", " ΜΟΛΑΩΝ ");
		efories.put("2622", " ΝΕΑΠΟΛΗΣ ΒΟΙΟΥ ");

		efories.put("2630", " ΣΚΑΛΑ ΛΑΚΩΝΙΑΣ ");
		efories.put("2631", " ΚΡΟΚΕΩΝ ");
		efories.put("2632", " ΣΠΑΡΤΗΣ ");

		efories.put("2641", " ΑΡΕΟΠΟΛΗΣ ");

		efories.put("2711", " ΚΑΛΑΜΑΤΑΣ ");

		efories.put("2721", " ΜΕΛΙΓΑΛΑ ");
		efories.put("2722", " ΜΕΣΣΗΝΗΣ ");

		efories.put("2731", " ΠΥΛΟΥ ");

		efories.put("2741", " ΓΑΡΓΑΛΙΑΝΩΝ ");
		efories.put("2742", " ΚΥΠΑΡΙΣΣΙΑΣ ");
		efories.put("2743", " ΦΙΛΙΑΤΡΩΝ ΜΕΣΣΗΝΙΑΣ ");

		efories.put("3111", " ΚΑΡΔΙΤΣΑΣ ");
		efories.put("3112", " ΜΟΥΖΑΚΙΟΥ ");
		efories.put("3113", " ΣΟΦΑΔΩΝ ");
		efories.put("3114", " ΠΑΛΑΜΑ ");

		efories.put("3211", " ΑΓΙΑΣ ");
		efories.put("3221", " ΕΛΑΣΣΟΝΑΣ ");
		efories.put("3222", " ΔΕΣΚΑΤΗΣ ");

		efories.put("3231", " ΛΑΡΙΣΑΣ Α' ");
		efories.put("3232", " ΛΑΡΙΣΑΣ Β' ");
		efories.put("3233", " ΛΑΡΙΣΑΣ Γ' ");

		efories.put("3241", " ΤΥΡΝΑΒΟΥ ");

		efories.put("3251", " ΦΑΡΣΑΛΩΝ ");

		efories.put("3311", " ΑΛΜΥΡΟΥ ");

		efories.put("3321", " ΒΟΛΟΥ Α' ");
		efories.put("3322", " ΒΟΛΟΥ Β' ");
		efories.put("3323", " ΙΩΝΙΑΣ ΜΑΓΝΗΣΙΑΣ ");

		efories.put("3331", " ΣΚΟΠΕΛΟΥ ");
		efories.put("3332", " ΣΚΙΑΘΟΥ ");

		efories.put("3411", " ΚΑΛΑΜΠΑΚΑΣ ");
		efories.put("3412", " ΤΡΙΚΑΛΩΝ ");
		efories.put("3413", " ΠΥΛΗΣ ΤΡΙΚΑΛΩΝ ");
		efories.put("3414", " ΦΑΡΚΑΔΟΝΑΣ ");

		efories.put("4111", " ΑΛΕΞΑΝΔΡΕΙΑΣ ");
		efories.put("4112", " ΒΕΡΟΙΑΣ ");

		efories.put("4121", " ΝΑΟΥΣΑΣ ");

		efories.put("4211", " ΘΕΣΣΑΛΟΝΙΚΗΣ Α' ");
		efories.put("4212", " ΘΕΣΣΑΛΟΝΙΚΗΣ Β' ");
		efories.put("4214", " ΘΕΣΣΑΛΟΝΙΚΗΣ Δ' ");
		efories.put("4215", " ΘΕΣΣΑΛΟΝΙΚΗΣ Ε' ");
		efories.put("4216", " ΘΕΣΣΑΛΟΝΙΚΗΣ ΣΤ' ");
		efories.put("4217", " ΘΕΣΣΑΛΟΝΙΚΗΣ Ζ' ");
		efories.put("4221", " ΖΑΓΚΛΙΒΕΡΙΟΥ ");
		efories.put("4222", " ΛΑΓΚΑΔΑ ");
		efories.put("4223", " ΣΩΧΟΥ ");
		efories.put("4224", " ΘΕΣΣΑΛΟΝΙΚΗΣ ΦΑΕΕ ");
		efories.put("4225", " ΝΕΑΠΟΛΗΣ ΘΕΣ/ΝΙΚΗΣ ");
		efories.put("4226", " ΤΟΥΜΠΑΣ ");
		efories.put("4227", " ΘΕΣΣΑΛΟΝΙΚΗΣ Ι' ");
		efories.put("4228", " ΘΕΣΣΑΛΟΝΙΚΗΣ Η' ");
		efories.put("4229", " ΘΕΣΣΑΛΟΝΙΚΗΣ Θ' ");
		efories.put("4231", " ΑΓΙΟΥ ΑΘΑΝΑΣΙΟΥ ");
		efories.put("4232", " ΚΑΛΑΜΑΡΙΑΣ ");
		efories.put("4233", " ΑΜΠΕΛΟΚΗΠΩΝ ");
		efories.put("4234", " Ν.ΙΩΝΙΑΣ ΘΕΣ/ΚΗΣ ");

		efories.put("4311", "ΚΑΣΤΟΡΙΑΣ");
		efories.put("4312", " ΝΕΣΤΟΡΙΟΥ");
		efories.put("4313", " ΑΡΓΟΥΣ ΟΡΕΣΤΙΚΟΥ");

		efories.put("4411", " ΚΙΛΚΙΣ ");

		efories.put("4421", " ΓΟΥΜΕΝΙΣΣΑΣ ");

		efories.put("4511", " ΝΕΑΠΟΛΗΣ ΒΟΙΟΥ ");
		efories.put("4521", " ΓΡΕΒΕΝΩΝ ");

		efories.put("4531", " ΠΤΟΛΕΜΑΙΔΑΣ ");

		efories.put("4541", " ΚΟΖΑΝΗ ");
		efories.put("4542", " ΣΕΡΒΙΩΝ ");
		efories.put("4543", " ΣΙΑΤΙΣΤΑΣ ");

		efories.put("4611", " ΑΡΙΔΑΙΑΣ ");

		efories.put("4621", " ΓΙΑΝΝΙΤΣΩΝ ");

		efories.put("4631", " ΕΔΕΣΣΑΣ ");

		efories.put("4641", " ΣΚΥΔΡΑΣ ");

		efories.put("4711", " ΚΑΤΕΡΙΝΗΣ Α' ");
		efories.put("4712", " ΚΑΤΕΡΙΝΗΣ Β' ");
		efories.put("4714", " ΑΙΓΙΝΙΟΥ ");

		efories.put("4811", " ΑΜΥΝΤΑΙΟΥ ");
		efories.put("4812", " ΦΛΩΡΙΝΑΣ ");

		efories.put("4911", " ΑΡΝΑΙΑΣ ");

		efories.put("4921", " ΚΑΣΣΑΝΔΡΑΣ ");
		efories.put("4922", " ΠΟΛΥΓΥΡΟΥ ");
		efories.put("4923", " ΝΕΩΝ ΜΟΥΔΑΝΙΩΝ ");

		efories.put("5111", " ΔΡΑΜΑΣ ");
		efories.put("5112", " ΝΕΥΡΟΚΟΠΙΟΥ ");

		efories.put("5211", " ΑΛΕΞΑΝΔΡΟΥΠΟΛΗΣ ");

		efories.put("5221", " ΔΙΔΥΜΟΤΕΙΧΟΥ ");

		efories.put("5231", " ΟΡΕΣΤΕΙΑΔΑΣ ");

		efories.put("5241", " ΣΟΥΦΛΙΟΥ ");

		efories.put("5311", " ΘΑΣΟΥ ");
		
		efories.put("5321", " ΚΑΒΑΛΑΣ Α' ");
		efories.put("5322", " ΚΑΒΑΛΑΣ Β' ");
		
		efories.put("5331", " ΧΡΥΣΟΥΠΟΛΗΣ ");
		
		efories.put("5341", " ΕΛΕΥΘΕΡΟΥΠΟΛΗΣ ");

		efories.put("5411", " ΞΑΝΘΗΣ Α' ");

		efories.put("5412", " ΞΑΝΘΗΣ Β' ");

		efories.put("5511", " ΚΟΜΟΤΗΝΗΣ ");

		efories.put("5521", " ΣΑΠΠΩΝ ");

		efories.put("5611", " ΝΙΓΡΙΤΑΣ ");

		efories.put("5621", " ΣΕΡΡΩΝ Α' ");
		efories.put("5622", " ΣΕΡΡΩΝ Β' ");

		efories.put("5631", " ΣΙΔΗΡΟΚΑΣΤΡΟΥ ");
		efories.put("5632", " ΗΡΑΚΛΕΙΑΣ ");

		efories.put("5641", " ΝΕΑΣ ΖΙΧΝΗΣ ");

		efories.put("6111", " ΑΡΤΑΣ ");
		efories.put("6112", " ΘΕΣΠΡΩΤΙΚΟΥ ");
		efories.put("6113", " ΦΙΛΙΠΠΙΑΔΑΣ ");

		efories.put("6211", " ΗΓΟΥΜΕΝΙΤΣΑΣ ");

		efories.put("6221", " ΠΑΡΓΑΣ ");
		efories.put("6222", " ΚΑΝΑΛΑΚΙΟΥ ");

		efories.put("6231", " ΠΑΡΑΜΥΘΙΑΣ ");

		efories.put("6241", " ΦΙΛΙΑΤΩΝ ");

		efories.put("6311", " ΙΩΑΝΝΙΝΩΝ Α' ");

		efories.put("6312", " ΙΩΑΝΝΙΝΩΝ Β' ");

		efories.put("6313", " ΔΕΛΒΙΝΑΚΙΟΥ ");

		efories.put("6314", " ΠΡΑΜΑΝΤΩΝ ");

		efories.put("6315", " ΜΕΤΣΟΒΟΥ ");

		efories.put("6321", " ΚΟΝΙΤΣΑΣ ");

		efories.put("6411", " ΠΡΕΒΕΖΑΣ ");

		efories.put("7111", " ΑΝΔΡΟΥ ");

		efories.put("7121", " ΘΗΡΑΣ ");

		efories.put("7131", " ΚΕΑΣ ");

		efories.put("7141", " ΜΗΛΟΥ ");

		efories.put("7151", " ΝΑΞΟΥ ");

		efories.put("7161", " ΠΑΡΟΥ ");

		efories.put("7171", " ΣΥΡΟΥ ");
		efories.put("7172", " ΜΥΚΟΝΟΥ ");

		efories.put("7181", " ΤΗΝΟΥ ");

		efories.put("7211", " ΛΗΜΝΟΥ ");

		efories.put("7221", " ΚΑΛΛΟΝΗΣ ");
		efories.put("7222", " ΜΗΘΥΜΝΑΣ ");

		efories.put("7231", " ΜΥΤΙΛΗΝΗΣ ");

		efories.put("7241", " ΠΛΩΜΑΡΙΟΥ ");

		efories.put("7311", " ΑΓ. ΚΗΡΥΚΟΥ ΙΚΑΡΙΑΣ");

		efories.put("7321", " ΚΑΡΛΟΒΑΣΙΟΥ ");
		efories.put("7322", " ΣΑΜΟΥ ");

		efories.put("7411", " ΧΙΟΥ ");

		efories.put("7511", " ΚΑΛΥΜΝΟΥ ");
		efories.put("7512", " ΛΕΡΟΥ ");

		efories.put("7521", " ΚΑΡΠΑΘΟΥ ");

		efories.put("7531", " ΚΩ ");

		efories.put("7542", " ΡΟΔΟΥ ");

		efories.put("8111", " ΗΡΑΚΛΕΙΟΥ Α' ");

		efories.put("8112", " ΜΟΙΡΩΝ ");

		efories.put("8113", " ΗΡΑΚΛΕΙΟΥ Β' ");

		efories.put("8114", " ΤΥΜΠΑΚΙΟΥ ");

		efories.put("8115", " ΛΙΜΕΝΑ ΧΕΡΣΟΝΗΣΟΥ ");

		efories.put("8121", " ΚΑΣΤΕΛΙΟΥ ΠΕΔΙΑΔΟΣ ");

		efories.put("8131", " ΑΡΚΑΛΟΧΩΡΙΟΥ ");

		efories.put("8211", " ΙΕΡΑΠΕΤΡΑΣ ");

		efories.put("8221", " ΑΓΙΟΥ ΝΙΚΟΛΑΟΥ ");

		efories.put("8231", " ΝΕΑΠΟΛΗΣ ΚΡΗΤΗΣ ");

		efories.put("8241", " ΣΗΤΕΙΑΣ ");

		efories.put("8341", " ΡΕΘΥΜΝΟΥ ");
		efories.put("8342", " ΠΕΡΑΜΑΤΟΣ ");

		efories.put("8421", " ΚΑΣΤΕΛΙΟΥ ΚΙΣΣΑΜΟΥ ");

		efories.put("8431", " ΧΑΝΙΩΝ Α' ");
		efories.put("8432", " ΒΑΜΟΥ ΧΑΝΙΩΝ ");
		efories.put("8433", " ΧΑΝΙΩΝ Β' ");

		efories.put("9111", " ΖΑΚΥΝΘΟΥ ");

		efories.put("9211", " ΚΕΡΚΥΡΑΣ Α' ");
		efories.put("9212", " ΚΕΡΚΥΡΑΣ Β' ");

		efories.put("9221", " ΠΑΞΩΝ ");

		efories.put("9311", " ΑΡΓΟΣΤΟΛΙΟΥ ");

		efories.put("9321", " ΛΗΞΟΥΡΙΟΥ ");

		efories.put("9411", " ΙΘΑΚΗΣ ");

		efories.put("9421", " ΛΕΥΚΑΔΑΣ ");
		
		// Valid two-character codes for positions 54-55 of a type 3 record. Only whether a key is
		// present is checked; the description text is never read.
		Hashtable eidapodox = new Hashtable();

eidapodox.put("08","8-Αναδρομικά αποδοχών που επιλέγονται να φορολογηθούν στο έτος είσπραξης");
eidapodox.put("09","9-Αναδρομικά αποδοχών που επιλέγονται να φορολογηθούν στο έτος που ανάγονται");
eidapodox.put("10","10-Τακτικές αποδοχές");
eidapodox.put("11","11-Πρόσθετες αποδοχές");
eidapodox.put("13","13-Λοιπά αποδοχών");
eidapodox.put("14","14-Αποδοχές για υπηρεσίες που παρέχονται στην αλλοδαπή από κάτοικο Ελλάδος");
eidapodox.put("15","15-Αποδοχές φορολογούμενες με ειδικό τρόπο ή αυτοτελώς");
eidapodox.put("16","16-Αποδοχές απαλλασσόμενες στο σύνολό τους");
eidapodox.put("17","17-Τα ποσά του εισοδήματος της περ. στ' του άρθρου 45 του ΚΦΕ");
eidapodox.put("18","18-Τα ποσά του εισοδήματος της περ. γ' του άρθρου 45 του ΚΦΕ");
eidapodox.put("19","19-Τα ποσά του τεκμαρτού ενοικίου άρθρου 23 του ΚΦΕ.");
eidapodox.put("20","20-Κύρια σύνταξη");
eidapodox.put("21","21-Επικουρική σύνταξη"); 
eidapodox.put("22","22-Μέρισμα από ασφαλιστικές εισφορές"); 
eidapodox.put("23","23-Βοήθημα από ασφαλιστικές εισφορές"); 
eidapodox.put("24","24-Αναδρομικά σύνταξης που επιλέγονται να φορολογηθούν στο έτος είσπραξης");
eidapodox.put("25","25-Αναδρομικά σύνταξης που επιλέγονται να φορολογηθούν στο έτος που ανάγονται");
eidapodox.put("26","26-Λοιπά σύνταξης"); 
eidapodox.put("27","27-Ανείσπρακτες αποδοχές (Αρθρ.4 §11 του Ν.4038/12)");
eidapodox.put("28","28-Καταβληθείσες ανείσπρακτες αποδοχές παρελθουσών χρήσεων (άρθρο 4 §11 του Ν.4038/12)");
eidapodox.put("30","30-ΕΚΑΣ");
eidapodox.put("31","31-Αμοιβές από παροχή εργασίας με εργόσημο"); 
eidapodox.put("32","32-Αμοιβές αθλητών"); 
eidapodox.put("33","33-Αποζημίωση απόλυσης");

		

		/* Reads text records to be checked */

		String stringRead = "";

		try {

			// readLine drops the line terminator, so the 120-character length check below counts
			// content characters only. This holds whether lines end in CRLF, in LF, or in the CRLF
			// inserted by preProcessFile.
			BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(inbyte),file_encoding));
			gr = 0;
			rectype = 0;

			while ((stringRead = br.readLine()) != null) {

				// Per-line flags are reset here. result is not reset, because it accumulates
				// failures across the whole file.
				resultZIP = true;
				resultINVNO = true;
				resultINV = true;
				resultYEAR = true;
				resultBRANCH = true;

				resultakathVAL = true;
				resultxartVAL = true;
				resultogaXartVAL = true;
				resultkefVAL = true;
				resultkathVAL = true;
				resultfparVAL = true;
				resultfanalVAL = true;

				resultSpecialVAL = true;
				resultogaFparVAL = true;
				resultogaFanalVAL = true;

				resulthmerVAL = true;
				resulthmerVAL365 = true;

				// ΛΑΘΟΣ ΓΡΑΜΜΗΣ :
				if (stringRead.length() == 0) {
					// An empty line stops reading entirely, so the remaining lines are never
					// checked. The end-of-file checks still run, and gr does not count the empty
					// line.
					errorv.addElement("Γραμμή " + (gr + 1) + ": ΔΕΝ ΕΠΙΤΡΕΠΟΝΤΑΙ ΚΕΝΕΣ ΓΡΑΜΜΕΣ ΣΤΟ ΑΡΧΕΙΟ " + "\n");
					result = false;
					break;
				}

				// character 26 (EOF marker) is treated as record type 6
				if (stringRead.startsWith("0") || stringRead.startsWith("1") || stringRead.startsWith("2") ||
						stringRead.startsWith("3") || stringRead.charAt(0) == 26) {

					// Character 26 is given type 6, the highest value, so any ordinary record that
					// appears after it fails the ordering check below.
					if (gr == 0 && stringRead.substring(0, 1).equals("0")) {
						rectype = stringRead.charAt(0) - 48;
					
					}
					if (stringRead.charAt(0) == 26) {
						rectype = 6;
					}

					// Record types must not decrease. For the order 0,1,3,2, the line starting
					// with 2 meets rectype 3 > 2 and is reported. rectype then keeps its earlier
					// value, so the counter checks that follow apply to that earlier type, not to
					// the out-of-order line's type.
					if (rectype > stringRead.charAt(0) - 48 &&
							stringRead.charAt(0) != 26) {
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΕΧΕΙ ΕΙΣΑΧΘΕΙ RECORD ΤΥΠΟΥ " +
								(stringRead.substring(0, 1)) + " ΜΕΤΑ ΑΠΟ RECORD ΤΥΠΟΥ " + rectype + "\n");
						resultRECTYPE = false;
						result = false;
					} else if (stringRead.charAt(0) != 26) {
						rectype = stringRead.charAt(0) - 48;
					} else if (stringRead.charAt(0) == 26) {
						rectype = 6;
					}

					// Types 0, 1 and 2 may each appear only once. Each counter is incremented as
					// it is tested, so the second occurrence and every later one are reported.
					if (rectype == 0) {
						if (++type0ind > 1) {
							errorv.addElement("Γραμμή " + (gr + 1) + ": RECORDS ΤΥΠΟΥ 0 ΠΡΕΠΕΙ ΝΑ ΕΜΦΑΝΙΖΟΝΤΑΙ " +
									"ΜΟΝΟ ΜΙΑ ΦΟΡΑ ΣΤΟ ΑΡΧΕΙΟ"  + "\n");
							result = false;
						}
					}

					if (rectype == 1) {
						if (++type1ind > 1) {
							errorv.addElement("Γραμμή " + (gr + 1) + ": RECORDS ΤΥΠΟΥ 1 ΠΡΕΠΕΙ ΝΑ ΕΜΦΑΝΙΖΟΝΤΑΙ " +
									"ΜΟΝΟ ΜΙΑ ΦΟΡΑ ΣΤΟ ΑΡΧΕΙΟ"  + "\n");
							result = false;
						}
					}

					if (rectype == 2) {
						if (++type2ind > 1) {
							errorv.addElement("Γραμμή " + (gr + 1) + ": RECORDS ΤΥΠΟΥ 2 ΠΡΕΠΕΙ ΝΑ ΕΜΦΑΝΙΖΟΝΤΑΙ " + 
							"ΜΟΝΟ ΜΙΑ ΦΟΡΑ ΣΤΟ ΑΡΧΕΙΟ" + "\n");
							result = false;
						}
					}
				} else {
					// A line whose first character is not 0-3 or 26 is reported, but rectype keeps
					// its previous value for the checks that follow.
					errorv.addElement("Γραμμή " + (gr + 1) + ": ΛΑΘΟΣ ΤΥΠΟΣ ΕΓΓΡΑΦΗΣ " + "");
					result = false;
				}

				// Type 3 lines are counted here so the end-of-file check can tell whether any
				// detail lines exist. A type 3 line that appears before any type 2 line is also
				// reported.
				if (rectype == 3) {
					++type3ind;
					if (type2ind == 0) {
						errorv.addElement("Γραμμή " + (gr + 1) +
								":ΕΧΕΤΕ ΕΙΣΑΓΕΙ RECORD ΤΥΠΟΥ 3 ΧΩΡΙΣ ΝΑ ΥΠΑΡΧΟΥΝ RECORDS ΤΥΠΟΥ 2" 
								+ "\n");
						result = false;
					}
				}

				// A line of the wrong length skips every field check below, because this is the
				// head of an else-if chain. This gate keeps the fixed-position substrings up to
				// index 120 from running past the end of a shorter line.
				if (stringRead.length() != 120 && rectype != 6) {
					errorv.addElement("Γραμμή " + (gr + 1) + ": ΤΟ ΜΗΚΟΣ ΤΗΣ ΓΡΑΜΜΗΣ ΔΕΝ  ΕΙΝΑΙ " +
							 "120 ΧΑΡΑΚΤΗΡΕΣ");
					result = false;
				}

				/* ΠΙΝΑΚΑΣ 0 */

				else if (stringRead.startsWith("0")) {
					// Positions 1-8, after trimming, must equal "JL10" in any letter case.
					filenameJL = stringRead.substring(1, 9).trim();
					if (! filenameJL.equalsIgnoreCase("JL10")) {
						result = false;
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΛΑΘΟΣ ΟΝΟΜΑ ΑΡΧΕΙΟΥ "   );
					}
					// Positions 9-16 hold a yyyyMMdd date. It is rearranged to dd/MM/yyyy and
					// parsed with a non-lenient French short format, so day or month values out of
					// range fail.
					String ds = stringRead.substring(9, 17);
					DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
					df.setLenient(false);
					try {
						df.parse(ds.substring(6, 8) + "/" + ds.substring(4, 6) + "/" + ds.substring(0, 4));
					} catch (ParseException e) {
						e.printStackTrace();
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΛΑΘΟΣ ΣΤΗΝ ΗΜΕΡΟΜΗΝΙΑ ΔΗΜΙΟΥΡΓΙΑΣ ΑΡΧΕΙΟΥ " + "\n");
						result = false;
					}
					// Everything from position 21 to the end of record 0 must be blank.
					if (stringRead.substring(21, 120).trim().length() > 0) {
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΟΙ ΘΕΣΕΙΣ 22-120 ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΔΙΑΣΤΗΜΑΤΑ "  + "\n");
						result = false;
					}
				}

				/* ΠΙΝΑΚΑΣ 1 */

				else if (stringRead.startsWith("1")) {

					// The year field at positions 1-4 is checked only when it is non-blank. Each
					// character must be a digit, and the trimmed value then replaces the xrisi
					// argument that is later stored in the bean.
					if (stringRead.substring(1, 5).trim().length() != 0) {
						for (int i = 0; i < stringRead.substring(1, 5).trim().length(); i++) {
							if (!Character.isDigit(stringRead.substring(1, 5).trim().charAt(i))) {
								result = false;
								resultYEAR = false;
							}
						}
						xrisi = stringRead.substring(1, 5).trim();
						if (!resultYEAR) {
							errorv.addElement("Γραμμή  " + (gr + 1) + ": ΛΑΘΟΣ ΣΤΟ ΕΤΟΣ " + "*" + "\n");
						}
					}

					// ENDEP
					boolean resultENDEP = true;
					// The indicator at position 35 selects which name check applies. "0" requires
					// positions 5-34 to be non-blank, "1" requires positions 5-22 to be non-blank,
					// and any other value is reported.
					if (stringRead.substring(35, 36).equals("0") ||
							stringRead.substring(35, 36).equals("1")) {
						if (stringRead.substring(35, 36).equals("0")) {
							if (stringRead.substring(5, 35).trim().length() == 0) {
								result = false;
								errorv.addElement("Γραμμή  " + (gr + 1) +
										": Η ΕΠΩΝΥΜΙΑ ΔΕΝ ΜΠΟΡΕΙ ΝΑ ΕΙΝΑΙ ΚΕΝΗ " + "*" + "\n");
							}
						}
						if (stringRead.substring(35, 36).equals("1")) {
							if (stringRead.substring(5, 23).trim().length() == 0) {
								result = false;
								errorv.addElement("Γραμμή  " + (gr + 1) +
										": ΤΟ ΕΠΩΝΥΜΟ ΔΕΝ ΜΠΟΡΕΙ ΝΑ ΕΙΝΑΙ ΚΕΝΟ " +  "*" + "\n");
							}
						}
					} else {
						result = false;
						resultENDEP = true;
						errorv.addElement("Γραμμή  " + (gr + 1) +
								": ΛΑΘΟΣ ΣΤΗΝ ΕΝΔΕΙΞΗ ΕΠΩΝΥΜΙΑΣ / ΟΝΟΜΑΤΕΠΩΝΥΜΟΥ " +
								"*" + "\n");
					}

					// AFM TO DILOUNTOS
					if (!checkAFM(stringRead.substring(36, 45))) {
						// checkAFM receives the untrimmed 9-character slice, so any embedded or
						// padding space makes it fail.
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΛΑΘΟΣ ΑΦΜ ΔΗΛΟΥΝΤΟΣ: " + stringRead.substring(36, 45) + "\n");
						System.out.println("AFM IN " + stringRead.substring(36, 45) + " '" + afm + "'");
						result = false;
					}
					// The AFM from record 1 replaces the afm argument and is stored in the bean
					// even if it failed the check above.
					afm = stringRead.substring(36, 45).trim();

					// ANTIKIMENO DRASTIRIOTITAS
					if (stringRead.substring(45, 61).trim().length() == 0) {
						errorv.addElement("Γραμμή " + (gr + 1) +
								": ΤΟ ΑΝΤΙΚΕΙΜΕΝΟ ΔΡΑΣΤΗΡΙΟΤΗΤΑΣ ΕΠΙΧΕΙΡΗΣΗΣ ΔΕΝ ΜΠΟΡΕΙ ΝΑ ΕΙΝΑΙ ΚΕΝΟ\n");
						result = false;
					}

					// postal code
					
					if (stringRead.substring(92, 97).trim().length() != 0) {
						// The postal code at positions 92-96 is checked only when non-blank. Any
						// non-digit marks it wrong.
						for (int i = 0; i < stringRead.substring(92, 97).trim().length(); i++) {
							if (!Character.isDigit(stringRead.substring(92, 97).charAt(i))) {
								result = false;
								resultZIP = false;
							}
						}
						if (!resultZIP) {
							errorv.addElement("Γραμμή" + (gr + 1) + ": ΛΑΘΟΣ Τ.Κ. ΔΗΛΟΥΝΤΟΣ"  + "\n");
						}
					}
					
					// Positions 97-119 of record 1 must be blank.
					if (stringRead.substring(97, 120).trim().length() > 0) {
						errorv.addElement("Γραμμή " + (gr + 1) +
								":ΟΙ ΘΕΣΕΙΣ 98-120 ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΔΙΑΣΤΗΜΑΤΑ"  + "\n");
						result = false;
					}

					// Keeps the raw record 1 for the follow-up list. Only lines that passed the
					// length gate reach this assignment.
					line1 = stringRead;
				}
				/* ΠΙΝΑΚΑΣ 2 */
				else if (stringRead.startsWith("2")) {

					// Record 2 carries the column totals. Only positions 88-119 are checked here;
					// the totals are compared after the loop.
					if (stringRead.substring(88, 120).trim().length() > 0) {
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΟΙ ΘΕΣΕΙΣ 89-120 ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΔΙΑΣΤΗΜΑΤΑ"
								+ "\n");
						result = false;
					}
					// line2 keeps its empty initial value unless a 120-character type 2 line is
					// read. The totals comparison after the loop depends on this.
					line2 = stringRead;
				}
				/* ΠΙΝΑΚΑΣ 3 */
				else if (stringRead.startsWith("3")) {

					// AFM MISTHOTOU/SINTAXIOUXOU
					if (applicanttype.equals("PUB") ||  applicanttype.equals("NPD") ) {
						// For applicant type "PUB" or "NPD", the AFM at positions 1-9 only needs
						// to be non-blank. A failed check digit is counted in pubErrorCounter
						// instead of being reported.
						if (stringRead.substring(1, 10).trim().length() == 0) {
							errorv.addElement("Γραμμή " + (gr + 1) + ": O ΑΦΜ  ΜΙΣΘΩΤΟΥ /"
									+ " ΣΥΝΤΑΞΙΟΥΧΟΥ ΔΕΝ ΜΠΟΡΕΙ ΝΑ ΕΙΝΑΙ ΚΕΝΟΣ:   "
									+ stringRead.substring(1, 10) + "\n");
							result = false;
						}
						else{
							setAfmUnique.add(stringRead.substring(1, 10));
						}	
						if (! checkAFM(stringRead.substring(1, 10))) {
							pubErrorCounter++;
						}
					} else {
						// For all other applicant types, a failed checkAFM is reported, and only
						// AFMs that pass are added to setAfmUnique.
						if (!checkAFM(stringRead.substring(1, 10))) {
							errorv.addElement("Γραμμή " + (gr + 1) + ": ΛΑΘΟΣ ΑΦΜ" +
									"  ΜΙΣΘΩΤΟΥ / ΣΥΝΤΑΞΙΟΥΧΟΥ:   "
									+ stringRead.substring(1, 10) + "\n");
							result = false;
						}
						else{
							setAfmUnique.add(stringRead.substring(1, 10));
						}
					}

					// position 11 must be blank
					if (!stringRead.substring(10, 11).equals(" ")) {
						// Position 10 separates the AFM from the following fields and must be a
						// single space.
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΣΤΗ ΘΕΣΗ 11 ΤΩΝ RECORDS ΤΥΠΟΥ 3 " +
								"ΠΡΕΠΕΙ ΝΑ ΥΠΑΡΧΕΙ ΔΙΑΣΤΗΜΑ" + "\n");
						result = false;
					}

					// KOD EIDOUS APODOXON
					if (eidapodox.get(stringRead.substring(54, 56)) == null) {
						// Positions 54-55 must be one of the keys in eidapodox.
						errorv.addElement("Γραμμή " + (gr + 1) + ": Ο ΚΩΔΙΚΟΣ ΕΙΔΟΥΣ ΑΠΟΔΟΧΩΝ ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟΣ " + "\n");
						result = false;
					}
					eidosApodoxonString = stringRead.substring(54, 56);
					// Set.add returns false for a key already present. For example, AFM 123456789
					// with code 10 gives the key "12345678910", and a second line with the same
					// key is reported.
					if (!setAfmEidApod.add(stringRead.substring(1, 10)+ stringRead.substring(54, 56))){
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΥΠΑΡΧΟΥΝ ΠΕΡΙΣΣΟΤΕΡΕΣ ΑΠΟ ΜΙΑ ΓΡΑΜΜΕΣ ΜΕ ΤΟΝ ΙΔΙΟ ΑΦΜ ΚΑΙ ΕΙΔΟΣ ΑΠΟΔΟΧΩΝ ΣΤΟ ΑΡΧΕΙΟ" + "\n");
						result = false;
					}
					// For a duplicate key, the later line number overwrites the earlier one, so
					// the map keeps the last occurrence.
					mapAfmEidApod.put(stringRead.substring(1, 10)+ stringRead.substring(54, 56), "" + (gr + 1));

					// AKATHARISTES APODOXES
					if (stringRead.substring(56, 66).trim().length() != 0) {
						// The gross amount at positions 56-65 must be non-blank and all digits.
						// The comparisons in the later fields run only when this field passed.
						for (int i = 0; i < stringRead.substring(56, 66).trim().length(); i++) {
							if (!Character.isDigit(stringRead.substring(56, 66).trim().charAt(i))) {
								result = false;
								resultakathVAL = false;
							}
						}
						if (!resultakathVAL) {
							result = false;
							errorv.addElement("Γραμμή " + (gr + 1) +
									": ΟΙ ΑΚΑΘΑΡΙΣΤΕΣ ΑΠΟΔΟΧΕΣ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  "  + "*" + "\n");
						} else if (!eidosApodoxonString.equals("15") && !eidosApodoxonString.equals("33") && !eidosApodoxonString.equals("16")
								&& !eidosApodoxonString.equals("17") && !eidosApodoxonString.equals("19") && !eidosApodoxonString.equals("27")) {
							// Lines with codes 15, 33, 16, 17, 19 or 27 are checked but left out
							// of this sum and every other column sum. The record 2 totals must
							// therefore exclude them too.
							akathVAL = akathVAL + Long.parseLong(stringRead.substring(56, 66).trim());
						}
					} else {
						// A blank gross amount fails, and its flag stays false. This disables the
						// later comparisons against the gross amount for this line.
						result = false;
						resultakathVAL = false;
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΔΕΝ ΕΧΟΥΝ ΣΥΜΠΛΗΡΩΘΕΙ ΟΙ ΑΚΑΘΑΡΙΣΤΕΣ ΑΠΟΔΟΧΕΣ  "  + "*" + "\n");
					}

					// KEF APODOXON
					if (stringRead.substring(66, 75).trim().length() != 0) {
						for (int i = 0; i < stringRead.substring(66, 75).trim().length(); i++) {
							if (!Character.isDigit(stringRead.substring(66, 75).trim().charAt(i))) {
								result = false;
								resultkefVAL = false;
							}
						}
						if (!resultkefVAL) {
							result = false;
							errorv.addElement("Γραμμή " + (gr + 1) + ": ΤΟ ΠΕΔΙΟ ΚΡΑΤΗΣΕΙΣ ΕΚΤΟΣ ΦΟΡΟΥ " +
									"ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  "  + "*" + "\n");
						} else {
						
							// The deductions at positions 66-74 may not exceed the gross amount.
							// For example, a gross amount of 1000 with deductions of 1200 is
							// reported.
							if (resultakathVAL && Long.parseLong(stringRead.substring(56, 66).trim()) < Long.parseLong(stringRead.substring(66, 75).trim())) {
								result = false;
								errorv.addElement("Γραμμή " + (gr + 1) + ": ΤΟ ΠΟΣΟ ΚΡΑΤΗΣΕΙΩΝ ΕΚΤΟΣ ΦΟΡΟΥ ΔΕΝ ΠΡΕΠΕΙ " +
										"ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ  " + "*" + "\n");
							}
						
							if (! eidosApodoxonString.equals("15") && ! eidosApodoxonString.equals("33")
							&& ! eidosApodoxonString.equals("16") && ! eidosApodoxonString.equals("17")
							&& ! eidosApodoxonString.equals("19") && ! eidosApodoxonString.equals("27")) {
								kefVAL += Long.parseLong(stringRead.substring(66, 75).trim());
							}
						}
					} else {
						result = false;
						resultkefVAL = false;
						errorv.addElement("Γραμμή " + (gr + 1) +": ΔΕΝ ΕΧΕΙ ΣΥΜΠΛΗΡΩΘΕΙ ΤΟ ΠΕΔΙΟ ΚΡΑΤΗΣΕΙΣ ΕΚΤΟΣ ΦΟΡΟΥ  " +
						"*" + "\n");
					}

					// KATHARES APODOXES
					if (stringRead.substring(75, 85).trim().length() != 0) {
						for (int i = 0; i < stringRead.substring(75, 85).trim().length(); i++) {
							if (!Character.isDigit(stringRead.substring(75, 85).trim().charAt(i))) {
								result = false;
								resultkathVAL = false;
							}
						}
						if (!resultkathVAL) {
							result = false;
							errorv.addElement("Γραμμή " + (gr + 1) + ": ΤΟ ΠΕΔΙΟ ΚΑΘΑΡΕΣ ΑΠΟΔΟΧΕΣ " +
									"ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  "  + "*" + "\n");
						} else {

							// The net amount at positions 75-84 must equal gross minus deductions.
							// With a gross amount of 1000 and deductions of 150, only 850 passes.
							if (resultakathVAL && resultkefVAL && Long.parseLong(stringRead.substring(75, 85).trim()) != (Long.parseLong(stringRead.substring(56, 66).trim()) - Long.parseLong(stringRead.substring(66, 75).trim()))) {
								result = false;
								errorv.addElement("Γραμμή " + (gr + 1) + ": ΟΙ ΚΑΘΑΡΕΣ ΑΠΟΔΟΧΕΣ ΠΡΕΠΕΙ ΝΑ ΙΣΟΥΝΤΑΙ ΜΕ ΤΙΣ " +
										"ΑΚΑΘΑΡΙΣΤΕΣ ΑΠΟΔΟΧΕΣ ΜΕΙΟΝ ΤΙΣ ΚΡΑΤΗΣΕΙΣ ΕΚΤΟΣ ΦΟΡΟΥ" + "*" + "\n");
							}
						
							// The net amount may not exceed the gross amount. This matters when
							// deductions failed their own check, because the equality test above
							// is then skipped.
							if (resultakathVAL && Long.parseLong(stringRead.substring(56, 66).trim()) < Long.parseLong(stringRead.substring(75, 85).trim())) {
								result = false;
								errorv.addElement("Γραμμή " + (gr + 1) + ": ΤΟ ΠΟΣΟ ΚΑΘΑΡΩΝ ΑΠΟΔΟΧΩΝ ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ "+ "ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ  " + "*" + "\n");
							}
						
							if (! eidosApodoxonString.equals("15") &&  ! eidosApodoxonString.equals("33")
							&& ! eidosApodoxonString.equals("16") &&  ! eidosApodoxonString.equals("17")
							&& ! eidosApodoxonString.equals("19") && ! eidosApodoxonString.equals("27")) {
								kathVAL = kathVAL +  Long.parseLong(stringRead.substring(75, 85).trim());
							}
						}
					} else {
						result = false;
						errorv.addElement("Γραμμή " + (gr + 1) +": ΔΕΝ ΕΧΕΙ ΣΥΜΠΛΗΡΩΘΕΙ ΤΟ ΠΕΔΙΟ ΚΑΘΑΡΕΣ ΑΠΟΔΟΧΕΣ  " +
							 "*" + "\n");
					}
					// PARAKRATITHEIS FOROS
					if (stringRead.substring(94, 103).trim().length() != 0) {
						for (int i = 0; i < stringRead.substring(94, 103).trim().length(); i++) {
							if (!Character.isDigit(stringRead.substring(94, 103).trim().charAt(i))) {
								result = false;
								resultfparVAL = false;
							}
						}
						if (!resultfparVAL) {
							result = false;
							errorv.addElement("Γραμμή " + (gr + 1) + ": Ο ΦΟΡΟΣ ΠΟΥ ΠΑΡΑΚΡΑΤΗΘΗΚΕ"
									+"  ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  " + "*" +"\n");
						} else {
						
							// The withheld tax at positions 94-102 may not exceed the gross
							// amount. This field is checked before the tax-due field, although it
							// comes later in the record.
							if (resultakathVAL && Long.parseLong(stringRead.substring(56, 66).trim()) < Long.parseLong(stringRead.substring(94, 103).trim())) {
								result = false;
								errorv.addElement("Γραμμή " + (gr + 1) + ": ΤΟ ΠΟΣΟ ΦΟΡΟΥ ΠΟΥ ΠΑΡΑΚΡΑΤΗΘΗΚΕ " +
								"ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ  " +"*" + "\n");
							}
						
							if (! eidosApodoxonString.equals("15") && ! eidosApodoxonString.equals("33")
							&& ! eidosApodoxonString.equals("16") && ! eidosApodoxonString.equals("17")
							&& ! eidosApodoxonString.equals("19") && ! eidosApodoxonString.equals("27")) {
								fparVAL = fparVAL +  Long.parseLong(stringRead.substring(94, 103).trim());
							}
						}
					} else {
						result = false;
						errorv.addElement("Γραμμή " + (gr + 1) +": ΔΕΝ ΕΧΕΙ " +
						"ΣΥΜΠΛΗΡΩΘΕΙ Ο ΦΟΡΟΣ ΠΟΥ ΠΑΡΑΚΡΑΤΗΘΗΚΕ  "+"*" + "\n");
					}
					// ANALOGOUN FOROS
					if (stringRead.substring(85, 94).trim().length() != 0) {
						for (int i = 0; i < stringRead.substring(85, 94).trim().length(); i++) {
							if (!Character.isDigit(stringRead.substring(85, 94).trim().charAt(i))) {
								result = false;
								resultfanalVAL = false;
							}
						}
						if (!resultfanalVAL) {
							// Unlike the other amount fields, this branch adds a message without
							// setting result itself; the digit loop above has already set result
							// to false.
							errorv.addElement("Γραμμή " + (gr + 1) + ": Ο ΦΟΡΟΣ ΠΟΥ ΑΝΑΛΟΓΕΙ" + "  ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  " + "*" + "\n");
						} else {
						
							// The tax-due amount at positions 85-93 may not exceed the gross
							// amount.
							if (resultakathVAL && Long.parseLong(stringRead.substring(56, 66).trim()) < Long.parseLong(stringRead.substring(85, 94).trim())) {
								result = false;
								errorv.addElement("Γραμμή " + (gr + 1) + ": ΤΟ ΠΟΣΟ ΦΟΡΟΥ ΠΟΥ ΑΝΑΛΟΓΕΙ ΔΕΝ ΠΡΕΠΕΙ " +
								"ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΤΩΝ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ  " + "*" + "\n");
							}
						
							if (! eidosApodoxonString.equals("15") && ! eidosApodoxonString.equals("33")
							&& ! eidosApodoxonString.equals("16") && ! eidosApodoxonString.equals("17")
							&& ! eidosApodoxonString.equals("19") && ! eidosApodoxonString.equals("27")) {
								fanalVAL = fanalVAL +  Long.parseLong(stringRead.substring(85, 94).trim());
							}
						}

					} else {
						result = false;
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΔΕΝ ΕΧΕΙ ΣΥΜΠΛΗΡΩΘΕΙ Ο ΦΟΡΟΣ ΠΟΥ ΑΝΑΛΟΓΕΙ  " + "*" + "\n");
					}
					// EKTAKTI EISFORA
					if (stringRead.substring(103, 112).trim().length() != 0) {
						for (int i = 0; i < stringRead.substring(103, 112).trim().length(); i++) {
							if (!Character.isDigit(stringRead.substring(103, 112).trim().charAt(i))) {
								result = false;
								resultSpecialVAL = false;
							}
						}
						if (!resultSpecialVAL) {
							result = false;
							errorv.addElement("Γραμμή " + (gr + 1) + ": Η ΕΚΤΑΚΤΗ ΕΙΣΦΟΡΑ " + "ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΑΡΙΘΜΟΣ  " + "*" + "\n");
						} else if (!eidosApodoxonString.equals("15") && !eidosApodoxonString.equals("33") && 
						! eidosApodoxonString.equals("16") && !eidosApodoxonString.equals("17")
						&& !eidosApodoxonString.equals("19") && !eidosApodoxonString.equals("27")) {
							// The amount at positions 103-111 is summed under the same code
							// exclusions. No comparison with the gross amount is made for it.
							specialVAL = specialVAL + Long.parseLong(stringRead.substring(103, 112).trim());
						}
					} else {
						result = false;
						errorv.addElement("Γραμμή " + (gr + 1) + ": ΔΕΝ ΕΧΕΙ ΣΥΜΠΛΗΡΩΘΕΙ Η ΕΚΤΑΚΤΗ ΕΙΣΦΟΡΑ  " + "*" + "\n");
					}

					// Positions 112-119 of a type 3 record must be blank.
					if (stringRead.substring(112, 120).trim().length() > 0) {
						result = false;
						errorv.addElement("Γραμμή " + (gr + 1) +
								": ΟΙ ΘΕΣΕΙΣ 112-120 ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΔΙΑΣΤΗΜΑΤΑ  "  + "\n");
					}

					// All type 3 lines are concatenated without separators. Three detail lines
					// give a 360-character string whose 120-character slices are the original
					// records.
					line3 = line3 + stringRead;
				}
				// gr advances only after a line is fully checked. If a NumberFormatException
				// interrupts a line, gr still points at that line, and the message in the catch
				// below names it.
				gr++;
			}
			// EOF

			
			if (type3ind == 0) {
				// These checks run after reading stops, whether the file ended normally or an
				// empty line stopped it. They report any record type that is required but was
				// never seen.
				result = false;
				errorv.addElement("ΔΕΝ ΥΠΑΡΧΟΥΝ ΑΝΑΛΥΤΙΚΕΣ ΓΡΑΜΜΕΣ" + "\n");
			}
			if (type2ind == 0) {
				result = false;
				errorv.addElement("ΔΕΝ ΥΠΑΡΧΕΙ ΓΡΑΜΜΗ ΣΥΝΟΛΩΝ " + " (ΕΓΓΡΑΦΗ ΤΥΠΟΥ 2)" + "\n");
			}
			if (type0ind == 0) {
				result = false;
				errorv.addElement("ΔΕΝ ΥΠΑΡΧΕΙ RECORD ΤΥΠΟΥ 0 ΣΤΟ ΑΡΧΕΙΟ" + "\n");
			}
			if (type1ind == 0) {
				result = false;
				errorv.addElement("ΔΕΝ ΥΠΑΡΧΕΙ RECORD ΤΥΠΟΥ 1 ΣΤΟ ΑΡΧΕΙΟ" + "\n");
			}

			// compare the summed amounts with the totals of record type 2
			akathTOT = akathVAL;
			// The totals are copied from the running sums. The comparisons below therefore match
			// each record 2 field against the sum of the non-excluded type 3 lines.
			xartTOT = xartVAL;
			ogaXartTOT = ogaXartVAL;
			kefTOT = kefVAL;
			kathTOT = kathVAL;
			fparTOT = fparVAL;
			fanalTOT = fanalVAL;
			ogaFparTOT = ogaFparVAL;
			ogaFanalTOT = ogaFanalVAL;
			specialTOT = specialVAL;

		
			// True only when a valid-length type 2 line was read. Without one, the totals are not
			// compared, and the missing record has already been reported above.
			if (line2 != null && (line2.length() == 120)) {
				// Record 2 total columns: gross at 1-15, deductions at 16-30, net at 31-45, tax
				// due at 46-59, withheld tax at 60-73 and the special amount at 74-87. A blank or
				// non-numeric field fails checkNum and is reported the same way as a mismatch.
				if (checkNum(line2.substring(1, 16).trim())) {
					if (akathTOT != Long.parseLong(line2.substring(1, 16).trim())) {
						errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ" + "\n");
						result = false;
					}
				} else {
					errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ" + "\n");
					result = false;
				}
				if (checkNum(line2.substring(16, 31).trim())) {
					if (kefTOT != Long.parseLong(line2.substring(16, 31).trim())) {
						errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΚΡΑΤΗΣΕΩΝ" + "\n");
						result = false;
					}
				} else {
					errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΚΡΑΤΗΣΕΩΝ" + "\n");
					result = false;
				}
				if (checkNum(line2.substring(31, 46).trim())) {
					if (kathTOT != Long.parseLong(line2.substring(31, 46).trim())) {
						errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΚΑΘΑΡΩΝ ΑΠΟΔΟΧΩΝ" + "\n");
						result = false;
					}
				} else {
					errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΚΑΘΑΡΩΝ ΑΠΟΔΟΧΩΝ" + "\n");
					result = false;
				}
				if (checkNum(line2.substring(60, 74).trim())) {
					if (fparTOT != Long.parseLong(line2.substring(60, 74).trim())) {
						errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΠΑΡΑΚΡΑΤΗΘΕΝΤΟΣ ΦΟΡΟΥ" + "\n");
						result = false;
					}
				} else {
					errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΠΑΡΑΚΡΑΤΗΘΕΝΤΟΣ ΦΟΡΟΥ" + "\n");
					result = false;
				}
				if (checkNum(line2.substring(46, 60).trim())) {
					if (fanalTOT != Long.parseLong(line2.substring(46, 60).trim())) {
						errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΦΟΡΟΥ ΠΟΥ ΑΝΑΛΟΓΕΙ" + "\n");
						result = false;
					}
				} else {
					errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΦΟΡΟΥ ΠΟΥ ΑΝΑΛΟΓΕΙ" +  "\n");
					result = false;
				}
				if (checkNum(line2.substring(74, 88).trim())) {
					if (specialTOT != Long.parseLong(line2.substring(74, 88).trim())) {
						errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΕΚΤΑΚΤΗΣ ΕΙΣΦΟΡΑΣ" + "\n");
						result = false;
					}
				} else {
					errorv.addElement("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΕΚΤΑΚΤΗΣ ΕΙΣΦΟΡΑΣ" + "\n");
					result = false;
				}
			}
			// The reader is closed only on this normal path.
			br.close();
			
		} catch (FileNotFoundException e) {
			System.out.println("File not found");
			e.printStackTrace();
			throw new Exception();
		}

		catch (IOException f) {
			System.out.println("IOException while reading file");

			f.printStackTrace();
			// A read failure becomes a plain Exception, which parseFile turns into a null result.
			throw new Exception();
		} catch (NumberFormatException nfe) {
			// A parse failure ends the loop, so the lines after it are not checked. It is reported
			// as an error on the current line instead of failing the whole call.
			nfe.printStackTrace();
			errorv.addElement("Γραμμή  " + (gr + 1) +
					": ΣΤΗ ΘΕΣΗ ΑΥΤΗ ΠΡΕΠΕΙ ΝΑ ΒΡΙΣΚΕΤΑΙ ΑΡΙΘΜΟΣ = " + "\n");
			result = false;
		}

		// A file whose first line is empty, or that has no lines, never counts as valid, even if
		// no other message was added.
		if (gr == 0) {
			result = false;
		}

		if (result) {
			// The bean's text field acts as a pass/fail marker: "error" when any check failed,
			// otherwise the empty textfile string.
			FBean.setTextfile(textfile);
		} else {
			FBean.setTextfile("error");
		}

		// For Cp737 input, the kept lines pass through convCharset737to928 before they are stored.
		// Entry 0 is record 1, entry 1 is record 2, and entry 2 is all type 3 lines joined.
		if (file_encoding.equals("Cp737")) {
			FollowUpList.add(convCharset737to928(line1));
			FollowUpList.add(convCharset737to928(line2));
			FollowUpList.add(convCharset737to928(line3));

		} else {
			FollowUpList.add(line1);
			FollowUpList.add(line2);
			FollowUpList.add(line3);
		}

		// The stored encoding never carries the "S_" prefix, because it was stripped at the start
		// of this method.
		FBean.setEncoding(file_encoding);
		FBean.setErrorVec(errorv);
		FBean.setFollowUpList(FollowUpList);
		FBean.setApptype(apptype);
		FBean.setDoycode(doycode);
		FBean.setXrisi(xrisi);
		FBean.setAfm(afm);
		FBean.setSetAfmEidapod(setAfmEidApod);
		FBean.setMapAfmEidapod(mapAfmEidApod);
		// This is the number of lines fully processed, so a trailing EOF-marker line is included
		// and an empty line that stopped reading is not.
		FBean.setFileLinesNumber(gr);
		return FBean;
	}

	// AFM check digit: first 8 digits weighted by powers of 2, sum mod 11 (10 means 0) must equal the 9th digit
	private boolean checkAFM(String afm) throws IOException {

		// Any null input fails at once; no further checks are run.
		if (afm == null){
			return false;
		}
		int afmdigits[] = new int[9];
		boolean afmchk = true;
		boolean afmchkletter = true;
		boolean afmchkdigit = true;
		int ypol, sum = 0;
		// A single non-digit character fails the whole check; an empty string passes this loop and
		// then fails the length test below.
		for (int i = 0; i < afm.length(); i++) {
			if (!Character.isDigit(afm.charAt(i))) {
				afmchkletter = false;
			}
		}
		if (afmchkletter) {
			// Only exactly 9 digits reach the check-digit test.
			if (afm.length() == 9 && !afm.equals("")) {
				for (int i = 0; i < 8; i++) {
					afmdigits[i] = Integer.valueOf(afm.substring(i, i + 1));
					// The first eight digits are weighted 256, 128, 64, 32, 16, 8, 4 and 2. For
					// 100000003 the sum is 1 × 256 = 256, and 256 mod 11 = 3, which matches the
					// ninth digit, so it passes.
					sum += (afmdigits[i] * (int) Math.pow(2, 8 - i));
				}
				afmdigits[8] = Integer.valueOf(afm.substring(8, 9));
				// A remainder of 10 requires a check digit of 0. Any smaller remainder must equal
				// the check digit exactly.
				ypol = sum % 11;
				if ((ypol == 10 && afmdigits[8] != 0) || (ypol < 10 && ypol != afmdigits[8]))

				{
					afmchk = false;
				}

			}

			else {
				afmchk = false;
				afmchkdigit = false;

			}
		}

		boolean result = (afmchk && afmchkletter && afmchkdigit);
		return result;

	}

	/**
	 * Returns true only if every character of the trimmed string is a digit and the untrimmed
	 * string is not empty. Callers pass already-trimmed fields, so a blank field returns false.
	 */
	private boolean checkNum(String instr) {

		boolean result = true;

		for (int i = 0; i < instr.trim().length(); i++) {
			if (!Character.isDigit(instr.trim().charAt(i))) {
				result = false;

			}
		}
		if (instr.length() == 0) {
			result = false;
		}

		return result;
	}

	/**
	 * Decodes the bytes as ISO-8859-7 and looks at the first three lines. If any character falls
	 * outside Unicode's GREEK or BASIC_LATIN blocks, it returns "Cp737"; otherwise it returns
	 * "8859_7".
	 */
	private String fileEncoding(byte[] inbyte) throws Exception {

		String encoding = "8859_7";
		String enc = "";
		char har = 'a';
		String lineread = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(inbyte),encoding));
			// A missing second or third line is appended as the text "null". Those letters are
			// Basic Latin, so a short file is judged on the lines it actually has.
			if ((lineread = br.readLine()) != null) {
				lineread = lineread + br.readLine();
				lineread = lineread + br.readLine();
				for (int i = 0; i < lineread.length(); i++) {
					har = lineread.charAt(i);
					enc = "" + Character.UnicodeBlock.of(har);
					// The first character outside both blocks decides the result, and the scan
					// stops there.
					if (!enc.equals("GREEK") && !enc.equals("BASIC_LATIN")) {
						encoding = "Cp737";
						break;
					}

				}
			}
			br.close();
			return encoding;
		} catch (Exception e) {
			System.out.println("EXCEPTION IN FILE ENCODING");
			throw new Exception();
		}

	}

	/**
	 * Loads the file bytes, records the detected charset in slot 0 of the array, and returns the
	 * bytes to validate. A file consisting of a single line is returned re-cut into 120-character
	 * lines, and its charset is marked with "S_".
	 */
	private byte[] preProcessFile(int filetype,String infilename,String [] file_encoding_array) throws MultipleZipEntriesException,BadZipException,ZipException,Exception {

		String file_encoding;
		String stringOut=null;
		BufferedReader br = null;
		byte[] inbyte = null;
			
		
			// These calls sit outside the try block below, so their zip exceptions reach parseFile
			// with their own types instead of being rewrapped as a plain Exception.
			if (filetype == 1)		//ZIP
				inbyte = unZipFile(infilename);
			else 					//NOT ZIP
				inbyte = scanFile(infilename);
				
			
			// The charset is chosen before any line is read, and the same charset is used to write
			// the re-cut text back to bytes. This keeps the later decode consistent with it.
			file_encoding = fileEncoding(inbyte);
			
			file_encoding_array[0]=file_encoding;
			byte[] bs=null;

			int i=0;
			int j=0;
	
		
		try{
			if (inbyte !=null )
			{
				br = new BufferedReader(new InputStreamReader (new ByteArrayInputStream(inbyte), file_encoding));
				// With empty input there is no first line, and building the buffer from null
				// throws. The catch below rethrows that as a plain Exception, so parseFile returns
				// null.
				StringBuffer sb = new StringBuffer(br.readLine());
		
		
			
				// No second line means the whole file is one line. Only then is it re-cut and
				// marked with the "S_" prefix.
				if ((br.readLine() == null) && (sb != null)){
				// produce SINGLE LINE ENTRY
					inbyte = null;
					file_encoding_array[0]="S_"+file_encoding;

					ByteArrayOutputStream fos = new ByteArrayOutputStream();
					if (sb.length() >= 120)
					{
						j = sb.length()/120;
						for (i=1;i<=j;i++)
						{
							// Each insert adds two characters, so the break points are spaced 122
							// apart. For a 360-character line, j is 3 and the inserts fall at 120,
							// 242 and 364, which leaves a terminator after every record, including
							// the last one.
							sb = sb.insert( (122*i)-2, "\r\n");  // line terminator after every 120 characters
						}

					}
					stringOut = sb.toString();
					// A line shorter than 120 characters is written back unchanged, and
					// processFile later reports its length.
					bs = stringOut.getBytes(file_encoding);
					fos.write(bs);
					fos.close();
					inbyte =fos.toByteArray();
				}
			}
			if (br != null)
				br.close();
			return inbyte;

		}
		catch (Exception e){

			System.out.println("ERROR WHILE PRE-PROCESSING FILE");
			e.printStackTrace();
			throw new Exception();

		}
		
		
	}

	/* scans file and return a byte array*/

	private byte[] scanFile(String inifilename) throws IOException{

		// Reads the whole file into memory in 50000-byte chunks. It returns null if the file
		// cannot be opened or if reading fails.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[]  binOut =null;
		FileInputStream fin = null;
		
		try {
			
			File fl = new File(inifilename);
			
			fin = new FileInputStream(fl);
			byte b[] = new byte[50000];
			int byte_count=0;
			
			while ((byte_count = fin.read(b)) != -1) {
				try{
					out.write(b, 0, byte_count);
					
				}	
				catch(RuntimeException e){
					System.out.println("Exception Caught  :" + e.getMessage());
					try {
						throw new Exception();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				}
			out.flush();
			out.close();
			fin.close();
			binOut =out.toByteArray();
		
		return binOut;
	}
	catch (FileNotFoundException e) {
		// A missing file yields null, which makes the encoding step fail, so parseFile returns
		// null.
		e.printStackTrace();
	}
	catch (IOException ioe) {
		System.out.println("AN IO EXCEPTION OCCURED!! ");	
		// On a read error, the stream is closed and the source file is deleted before null is
		// returned.
		if (fin != null) fin.close();
		File ff = new File(inifilename);
		ff.delete();
	}	
	return binOut;
}

	/**
	 * Returns the bytes of the only entry in the zip. It throws MultipleZipEntriesException if
	 * there is more than one entry, and BadZipException if the archive cannot be read as a zip. An
	 * archive with no entries gives null.
	 */
	private byte[] unZipFile(String inifilename) throws BadZipException, ZipException,IOException,MultipleZipEntriesException {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[]  binOut =null;
		ZipFile zf = null;
		
		try {

			zf = new ZipFile(inifilename);
			// Directory entries are listed too, so a zip holding a folder and a file counts as two
			// entries.
			Enumeration enumer = zf.entries();
			
			while (enumer.hasMoreElements()) {
				ZipEntry target = (ZipEntry) enumer.nextElement();
				InputStream in = zf.getInputStream(target);
				// If ZipFile returns no stream for an entry, the zip is closed and the whole
				// archive is rejected as invalid.
				if (in == null) {
					zf.close();
						
					throw new BadZipException();
					
					
				}
				byte b[] = new byte[50000];
				int byte_count=0;
				
				while ((byte_count = in.read(b)) != -1) {
					try{
						out.write(b, 0, byte_count);
					}	
					catch(RuntimeException e){
						System.out.println("Exception Caught1  :" + e.getMessage());
					}
					
					}
				
				// only a single entry is accepted
				if (enumer.hasMoreElements()) {
					zf.close();			/* close zip file */
					// This check runs after the first entry has been read. A second entry of any
					// kind rejects the archive, and the bytes read so far are discarded.
					throw new MultipleZipEntriesException();
				}
				out.flush();
				out.close();
				in.close();			/* close input stream */
				binOut =out.toByteArray();
			}
		
			zf.close();			/* close zip file */
			return binOut;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (ZipException ioe) {
			// A zip format error closes the archive, deletes the uploaded file and is reported to
			// parseFile as BadZipException.
			System.out.println("AN ZIP IO EXCEPTION OCCURED!!!");
			ioe.printStackTrace();
			if (zf != null) zf.close();
			File ff = new File(inifilename);
			
			ff.delete();
			throw new BadZipException();
			
		}
		catch (IOException ioe) {
			// Any other I/O error also deletes the file but returns null. The null then makes the
			// encoding step fail, so parseFile returns null.
			System.out.println("AN  IO EXCEPTION OCCURED IN ZIP METHOD!!!");	
			ioe.printStackTrace();
			if (zf != null) zf.close();
			File ff = new File(inifilename);
			ff.delete();
		}
		return binOut;
	}
	
	
	
	/**
	 * Prints the number of messages and then each message on its own line to standard output.
	 */
	private void outputErrorList(Vector errorv) throws IOException {
		System.out.println("ERROR LIST SIZE " + errorv.size());
		for (int i = 0; i < errorv.size(); i++)
			System.out.println(errorv.elementAt(i));

		

	}

	/**
	 * Encodes the string as windows-1253 bytes and decodes those bytes as ISO-8859-7. A character
	 * whose byte has a different meaning in the second set comes out changed. The method returns
	 * null if either step throws.
	 */
	private String convCharset737to928(String instring) {

		byte[] bs = null;
		String outstring = null;
		try {
			bs = instring.getBytes("Cp1253");
			outstring = new String(bs, "8859_7");
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return outstring;
	}

	/**
	 * Applies the same block test as fileEncoding to a single string. It returns "Cp737" when any
	 * character falls outside the GREEK and BASIC_LATIN blocks, otherwise "8859_7".
	 */
	private String checkEnc(String stringRead) {
		String encoding = "8859_7";
		String enc = "";
		char har = 'a';
		for (int i = 0; i < stringRead.length(); i++) {
			har = stringRead.charAt(i);
			enc = "" + Character.UnicodeBlock.of(har);
			if (!enc.equals("GREEK") && !enc.equals("BASIC_LATIN")) {
				encoding = "Cp737";
				break;
			}
		}

		return encoding;
	}

}
