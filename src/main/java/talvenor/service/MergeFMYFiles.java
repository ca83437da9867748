package talvenor.service;

import talvenor.dtos.FMYParseBean;
import talvenor.dtos.FmyMergeMessagesBean;
import talvenor.util.MergeFMYParser;
import talvenor.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MergeFMYFiles {

  /**
   * Συγχωνεύει δύο αρχεία FMY σε ένα νέο αρχείο.
   * Τα σύνολα της γραμμής 2 αθροίζονται. Οι γραμμές που έχουν το ίδιο κλειδί
   * (ΑΦΜ / είδος αποδοχών) και στα δύο αρχεία ενώνονται σε μία με άθροιση των ποσών,
   * ενώ οι υπόλοιπες γραμμές τύπου 3 προστίθενται ως έχουν.
   * Αν κάποιο από τα δύο αρχεία έχει λάθη, η συγχώνευση δεν γίνεται.
   * @param filea το πρώτο αρχείο
   * @param fileb το δεύτερο αρχείο
   * @param newfile το αρχείο που θα δημιουργηθεί
   * @param submittertype ο τύπος του υποβάλλοντος
   * @return τα μηνύματα και τα λάθη της συγχώνευσης
   * @throws Exception
   */
  public FmyMergeMessagesBean mergeFiles(String filea, String fileb, String newfile, String submittertype) throws Exception {
    System.out.println("FIRST FILESTRING 0");
    FmyMergeMessagesBean messagesBean = new FmyMergeMessagesBean();
    System.out.println("FIRST FILESTRING 01");
    Hashtable eidapodox = new Hashtable();
    System.out.println("FIRST FILESTRING 02");
    eidapodox.put("08", "8-Αναδρομικά αποδοχών που επιλέγονται να φορολογηθούν στο έτος είσπραξης");
    eidapodox.put("09", "9-Αναδρομικά αποδοχών που επιλέγονται να φορολογηθούν στο έτος που ανάγονται");
    eidapodox.put("10", "10-Τακτικές αποδοχές");
    eidapodox.put("11", "11-Πρόσθετες αποδοχές");
    eidapodox.put("13", "13-Λοιπά αποδοχών");
    eidapodox.put("14", "14-Αποδοχές για υπηρεσίες που παρέχονται στην αλλοδαπή από κάτοικο Ελλάδος");
    eidapodox.put("15", "15-Αποδοχές φορολογούμενες με ειδικό τρόπο ή αυτοτελώς");
    eidapodox.put("16", "16-Αποδοχές απαλλασσόμενες στο σύνολό τους");
    eidapodox.put("17", "17-Τα ποσά του εισοδήματος της περ. στ' του άρθρου 45 του ΚΦΕ");
    eidapodox.put("18", "18-Τα ποσά του εισοδήματος της περ. γ' του άρθρου 45 του ΚΦΕ");
    eidapodox.put("19", "19-Τα ποσά του τεκμαρτού ενοικίου άρθρου 23 του ΚΦΕ.");
    eidapodox.put("20", "20-Κύρια σύνταξη");
    eidapodox.put("21", "21-Επικουρική σύνταξη");
    eidapodox.put("22", "22-Μέρισμα από ασφαλιστικές εισφορές");
    eidapodox.put("23", "23-Βοήθημα από ασφαλιστικές εισφορές");
    eidapodox.put("24", "24-Αναδρομικά σύνταξης που επιλέγονται να φορολογηθούν στο έτος είσπραξης");
    eidapodox.put("25", "25-Αναδρομικά σύνταξης που επιλέγονται να φορολογηθούν στο έτος που ανάγονται");
    eidapodox.put("26", "26-Λοιπά σύνταξης");
    eidapodox.put("27", "27-Ανείσπρακτες αποδοχές (Αρθρ.4 §11 του Ν.4038/12)");
    eidapodox.put("28", "28-Καταβληθείσες ανείσπρακτες αποδοχές παρελθουσών χρήσεων (άρθρο 4 §11 του Ν.4038/12)");
    eidapodox.put("30", "30-ΕΚΑΣ");
    eidapodox.put("31", "31-Αμοιβές από παροχή εργασίας με εργόσημο");
    eidapodox.put("32", "32-Αμοιβές αθλητών");
    eidapodox.put("33", "33-Αποζημίωση απόλυσης");
    // Λίστα που θα κρατήσει τα μηνύματα προς τον χρήστη
    List messList = new LinkedList();
    boolean mergeDone = false;
    Utils lib = new Utils();
    // Βοηθητικά αρχεία που διαγράφονται στο τέλος
    String filea2 = lib.makeFmyMultipleLines(filea);
    String fileb2 = lib.makeFmyMultipleLines(fileb);
    System.out.println("FIRST FILESTRING ");
    MergeFMYParser myparser = new MergeFMYParser();
    FMYParseBean aparseBean = null;
    FMYParseBean bparseBean = null;
    System.out.println("FIRST FILESTRING 2");
    //Ελέγχει ότι τα αρχεία είναι σωστά να συνενωθούν
    //Καλεί την parseFile ώστε να επιστρέψει το FMYParseBean
    //...για να πάρει τα στοιχεία ενδεικτικού και ΑΦΜ κλπ και να κάνει τον έλεγχο
    try {
      aparseBean = myparser.parseFile(0,"X",filea, "X","X","X","X", submittertype, null);
      System.out.println("FIRST FILESTRING 3");
      bparseBean = myparser.parseFile(0,"X",fileb, "X","X","X","X", submittertype, null);
      System.out.println("FIRST FILESTRING 4");
    }
    catch (java.io.IOException ioexp) {
      ioexp.printStackTrace();
    } catch(Exception auexp) {
      auexp.printStackTrace();
    }
    // parseFile returns null for a file it cannot read (an empty one, say): the helper files go
    // and the caller gets the error. "X" is makeFmyMultipleLines' name for no helper file.
    if (aparseBean == null || bparseBean == null) {
      if (!filea2.equals("X")) new File(filea2).delete();
      if (!fileb2.equals("X")) new File(fileb2).delete();
      throw new Exception("ΤΟ ΑΡΧΕΙΟ " + (aparseBean == null ? filea : fileb) + " ΔΕΝ ΔΙΑΒΑΣΤΗΚΕ");
    }
    // Οι Vectors errorVec περιέχουν πληροφορίες για τυχόν λάθη στα αρχεία
    if (aparseBean.getErrorVec().size() > 0) {
      // Προετοιμασία του μηνύματος λάθους προς τον χρήστη
      messList.add("ΤΟ ΑΡΧΕΙΟ " + filea +
                   " ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟ. ΕΛΕΓΞΤΕ ΤΟ ΜΕ ΤΟ ΠΡΟΓΡΑΜΜΑ ΕΛΕΓΧΟΥ, ΔΙΟΡΘΩΣΤΕ ΤΟ ΚΑΙ ΞΑΝΑΔΟΚΙΜΑΣΤΕ ΤΗΝ ΣΥΓΧΩΝΕΥΣΗ");
      // Τα λάθη επιστρέφονται μαζί με τα μηνύματα
      messagesBean.setMessagesList(messList);
      messagesBean.setFirstErrorsVector(aparseBean.getErrorVec());
    }
    if (bparseBean.getErrorVec().size() > 0) {
      // Προετοιμασία του μηνύματος λάθους προς τον χρήστη
      messList.add("ΤΟ ΑΡΧΕΙΟ " + fileb +
                   " ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟ. ΕΛΕΓΞΤΕ ΤΟ ΜΕ ΤΟ ΠΡΟΓΡΑΜΜΑ ΕΛΕΓΧΟΥ, ΔΙΟΡΘΩΣΤΕ ΤΟ ΚΑΙ ΞΑΝΑΔΟΚΙΜΑΣΤΕ ΤΗΝ ΣΥΓΧΩΝΕΥΣΗ");
       // Τα λάθη επιστρέφονται μαζί με τα μηνύματα
      messagesBean.setMessagesList(messList);
      messagesBean.setSecondErrorsVector(bparseBean.getErrorVec());
    }
    // Αν υπάρχει λάθος σε κάποιο από τα δύο αρχεία, η συγχώνευση δεν γίνεται
    if ((bparseBean.getErrorVec().size() > 0) || (aparseBean.getErrorVec().size() > 0)) {
      new File(filea2).delete();
      new File(fileb2).delete();
    } else { // Κανένα λάθος: γίνεται ο έλεγχος και η συγχώνευση
      String AFMa = "", AFMb = "";
      String XRISIa = "", XRISIb = "";
      AFMa = aparseBean.getAfm();
      AFMb = bparseBean.getAfm();
      XRISIa = aparseBean.getXrisi();
      XRISIb = bparseBean.getXrisi();
      // Έλεγχοι ότι οι τιμές ΑΦΜ-ΧΡΗΣΗΣ είναι ίδιες στα δύο αρχεία
      if (!AFMa.equals(AFMb))
        messList.add("Οι Α.Φ.Μ. Δηλούντος στα αρχεία πρός συγχώνευση διαφέρουν");
      if (!XRISIa.equals(XRISIb))
        messList.add("Τα έτη μισθοδοσίας (χρήσεις) στα αρχεία πρός συγχώνευση διαφέρουν");
      Set setAfmeidApodSecond = bparseBean.getSetAfmEidapod();
      HashMap mapAfmeidapodFirst = aparseBean.getMapAfmEidapod();
      HashMap mapAfmeidapodSecond = bparseBean.getMapAfmEidapod();
      long firstFileLinesNo = aparseBean.getFileLinesNumber();
      long secondFileLinesNo = bparseBean.getFileLinesNumber();
      BufferedReader fmya = new BufferedReader(new InputStreamReader(new FileInputStream(filea2), "8859_7"));
      BufferedReader fmyb = new BufferedReader(new InputStreamReader(new FileInputStream(fileb2), "8859_7"));
      String resultingFileHeader = "";
      // Lines 1 and 2 of the first file become the header of the merged file.
      for (int i = 1; i <= 2; i++) {
        resultingFileHeader = resultingFileHeader + fmya.readLine() + "\r\n";
      }
      String filea_totals = fmya.readLine() + "\r\n";
      // The second file's two header lines are read and dropped, so the next readLine returns its
      // totals line.
      fmyb.readLine();
      fmyb.readLine();
      String fileb_totals = fmyb.readLine() + "\r\n";
      String resultingFileTotals = "";
      long akath_totT = 0;
      long kef_totT = 0;
      long kath_totT = 0;
      long fpar_totT = 0;
      long fanal_totT = 0;
      long eisfora_totT = 0;
      String akath_totT_st = "";
      String kef_totT_st = "";
      String kath_totT_st = "";
      String fpar_totT_st = "";
      String fanal_totT_st = "";
      String eisfora_totT_st = "";
      // Totals line layout: '2' at index 0, then akath 1-16, kef 16-31 and kath 31-46 (15 digits
      // each), then fanal 46-60, fpar 60-74 and eisfora 74-88 (14 digits each).
      akath_totT = Long.parseLong(filea_totals.substring(1, 16).trim()) +
                   Long.parseLong(fileb_totals.substring(1, 16).trim());
      // makeZeros pads to the field width, so a sum of 12345 gets 10 zeros to fill 15 digits.
      akath_totT_st = makeZeros(15 - (akath_totT + "").length()) + akath_totT;
      kef_totT = Long.parseLong(filea_totals.substring(16, 31).trim()) +
                 Long.parseLong(fileb_totals.substring(16, 31).trim());
      kef_totT_st = makeZeros(15 - (kef_totT + "").length()) + kef_totT;
      kath_totT = Long.parseLong(filea_totals.substring(31, 46).trim()) +
                  Long.parseLong(fileb_totals.substring(31, 46).trim());
      kath_totT_st = makeZeros(15 - (kath_totT + "").length()) + kath_totT;
      fpar_totT = Long.parseLong(filea_totals.substring(60, 74).trim()) +
                  Long.parseLong(fileb_totals.substring(60, 74).trim());
      fpar_totT_st = makeZeros(14 - (fpar_totT + "").length()) + fpar_totT;
      fanal_totT = Long.parseLong(filea_totals.substring(46, 60).trim()) +
                   Long.parseLong(fileb_totals.substring(46, 60).trim());
      fanal_totT_st = makeZeros(14 - (fanal_totT + "").length()) + fanal_totT;
      eisfora_totT = Long.parseLong(filea_totals.substring(74, 88).trim()) +
                     Long.parseLong(fileb_totals.substring(74, 88).trim());
      eisfora_totT_st = makeZeros(14 - (eisfora_totT + "").length()) + eisfora_totT;
      // Fields go out in column order, fanal before fpar, and 88 characters plus 32 spaces make a
      // 120-character record.
      resultingFileTotals = "2" + akath_totT_st + kef_totT_st + kath_totT_st +
                            fanal_totT_st + fpar_totT_st +
                            eisfora_totT_st + makeSpaces(32) +
                            "\r\n";
      OutputStreamWriter newFmyOut = new OutputStreamWriter(new FileOutputStream(
          newfile), "8859_7");
      newFmyOut.write(resultingFileHeader + resultingFileTotals);
      // Flushed because appendNonDuplicateRowsToFile opens the same file through a second writer
      // in append mode, and text still buffered here would end up after the appended rows.
      newFmyOut.flush();
      // Τώρα ξεκινάει το merge
      Iterator it = setAfmeidApodSecond.iterator(); // Κατασκευάζει ένα iterator
      // πάνω στο b set
      String keySecond = "", mergerString = "";
      long mergeCounter = 0;
      int valueSecond;
      int valueFirst;
      // αποθηκεύουμε τις διπλοεγγραφές ώστε να μπορούμε να δημιουργήσουμε
      // ένα νέο fmy αρχείο μόνο με μη διπλοεγγραφές.
      Set firstDuplicatesSet = new HashSet();
      Set secondDuplicatesSet = new HashSet();
      while (it.hasNext()) {
        keySecond = (String) it.next();
        // Only keys found in both files are merged. The map values are line numbers in the helper
        // files, stored as strings.
        if (mapAfmeidapodFirst.containsKey(keySecond)) {
          ++mergeCounter;
          valueSecond = Integer.parseInt( (String) mapAfmeidapodSecond.get(
              keySecond));
          valueFirst = Integer.parseInt( (String) mapAfmeidapodFirst.get(
              keySecond));
          // Line numbers are kept as decimal strings because appendNonDuplicateRowsToFile looks
          // them up as i + ""; both sides must use the same form.
          firstDuplicatesSet.add("" + valueFirst);
          secondDuplicatesSet.add("" + valueSecond);
          mergerString = mergeFmyLines(filea2, fileb2, valueFirst, valueSecond) +
                         "\r\n";
          newFmyOut.write(mergerString); // Merge και γράψιμο στο νέο αρχείο
          newFmyOut.flush();
        }
      }
      appendNonDuplicateRowsToFile(filea2, fileb2, newfile,
                                   firstDuplicatesSet, secondDuplicatesSet,
                                   firstFileLinesNo, secondFileLinesNo);
      newFmyOut.flush();
      newFmyOut.close();
      fmya.close();
      fmyb.close();
      new File(filea2).delete();
      new File(fileb2).delete();
      messagesBean.setMessagesList(messList);
      return messagesBean;
    }
    return messagesBean;
  }

  /**
   * Ενώνει τη γραμμή aValue του πρώτου αρχείου με τη γραμμή bValue του δεύτερου
   * (εγγραφές των 122 bytes). Τα ποσά, μαζί και η εισφορά, αθροίζονται πάνω στη γραμμή
   * του δεύτερου αρχείου.
   * @param filea το πρώτο βοηθητικό αρχείο
   * @param fileb το δεύτερο βοηθητικό αρχείο
   * @param aValue ο αριθμός γραμμής στο πρώτο αρχείο
   * @param bValue ο αριθμός γραμμής στο δεύτερο αρχείο
   * @return η ενωμένη γραμμή
   */
  private String mergeFmyLines(String filea, String fileb, int aValue, int bValue) {
    Utils lib = new Utils();
    String resultString = "";
    String afmdata_a = "";
    String afmdata_b = "";
    RandomAccessFile file_A = null;
    RandomAccessFile file_B = null;
    try {
      file_A = new RandomAccessFile(filea, "rw");
      file_B = new RandomAccessFile(fileb, "rw");
      // Records sit 122 bytes apart, so 1-based line n starts at byte (n - 1) * 122; line 3 starts
      // at byte 244.
      file_A.seek( (aValue - 1) * 122);
      // RandomAccessFile.readLine turns each byte into one char without charset decoding, which is
      // why each line passes through convCharset8859_1to928 before its fields are read.
      afmdata_a = file_A.readLine();
      afmdata_a = lib.convCharset8859_1to928(afmdata_a);
      file_B.seek( (bValue - 1) * 122);
      afmdata_b = file_B.readLine();
      afmdata_b = lib.convCharset8859_1to928(afmdata_b);
      // Line fields by index: akath 56-66 (10 digits), kef 66-75 (9), kath 75-85 (10), fanal 85-94
      // (9), fpar 94-103 (9), eisfora 103-112 (9).
      long akath_A_l = Long.parseLong(afmdata_a.substring(56, 66).trim());
      long kef_A_l = Long.parseLong(afmdata_a.substring(66, 75).trim());
      long kath_A_l = Long.parseLong(afmdata_a.substring(75, 85).trim());
      long fpar_A_l = Long.parseLong(afmdata_a.substring(94, 103).trim());
      long fanal_A_l = Long.parseLong(afmdata_a.substring(85, 94).trim());
      long eisf_A_l = Long.parseLong(afmdata_a.substring(103, 112).trim());
      long akath_B_l = Long.parseLong(afmdata_b.substring(56, 66).trim());
      long kef_B_l = Long.parseLong(afmdata_b.substring(66, 75).trim());
      long kath_B_l = Long.parseLong(afmdata_b.substring(75, 85).trim());
      long fpar_B_l = Long.parseLong(afmdata_b.substring(94, 103).trim());
      long fanal_B_l = Long.parseLong(afmdata_b.substring(85, 94).trim());
      long eisf_B_l = Long.parseLong(afmdata_b.substring(103, 112).trim());
      akath_B_l += akath_A_l;
      kef_B_l += kef_A_l;
      kath_B_l += kath_A_l;
      fpar_B_l += fpar_A_l;
      fanal_B_l += fanal_A_l;
      eisf_B_l += eisf_A_l;
      // Each amount is left-padded with zeros to its field width, so 1234 in the 10-wide akath
      // field becomes "0000001234".
      String akath_B_st = makeZeros(10 - (akath_B_l + "").length()) + akath_B_l;
      String kef_B_st = makeZeros(9 - (kef_B_l + "").length()) + kef_B_l;
      String kath_B_st = makeZeros(10 - (kath_B_l + "").length()) + kath_B_l;
      String fpar_B_st = makeZeros(9 - (fpar_B_l + "").length()) + fpar_B_l;
      String fanal_B_st = makeZeros(9 - (fanal_B_l + "").length()) + fanal_B_l;
      String eisf_B_st = makeZeros(9 - (eisf_B_l + "").length()) + eisf_B_l;
      // The merged line is built on the second file's line, so every field outside the amounts
      // comes from file b. Each splice keeps only the first 120 characters.
      resultString = afmdata_b;
      // A field is rewritten only when its result is nonzero; a zero result leaves the second
      // line's text for that field unchanged.
      if (akath_B_l != 0) {
        resultString = resultString.substring(0, 56) + akath_B_st +
            resultString.substring(66, 120);
      }
      if (kef_B_l != 0) {
        resultString = resultString.substring(0, 66) + kef_B_st +
            resultString.substring(75, 120);
      }
      if (kath_B_l != 0) {
        resultString = resultString.substring(0, 75) + kath_B_st +
            resultString.substring(85, 120);
      }
      if (fpar_B_l != 0) {
        resultString = resultString.substring(0, 94) + fpar_B_st +
            resultString.substring(103, 120);
      }
      if (fanal_B_l != 0) {
        resultString = resultString.substring(0, 85) + fanal_B_st +
            resultString.substring(94, 120);
      }
      if (eisf_B_l != 0) {
        resultString = resultString.substring(0, 103) + eisf_B_st +
            resultString.substring(112, 120);
      }
      file_A.close();
      file_B.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return resultString;
  }

  /**
   * Appends to destinationFile every type-3 line of each helper file whose 1-based line number is
   * not in that file's duplicate set, first for file a and then for file b. Lines 1 to aLinesNo
   * and 1 to bLinesNo are read at 122-byte offsets.
   */
  protected void appendNonDuplicateRowsToFile(String filea, String fileb,
                                              String destinationFile,
                                              Set af_dupl_set, Set bf_dupl_set,
                                              long aLinesNo, long bLinesNo) {
    Utils lib = new Utils();
    RandomAccessFile reader = null;
    try {
      BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destinationFile, true), "8859_7"));
      String fileAux = filea;
      long fileLinesNo = aLinesNo;
      Set duplSet = af_dupl_set;
      reader = new RandomAccessFile(fileAux, "rw");
      for (long i = 1; i <= fileLinesNo; i++) {
        if (!duplSet.contains(i + "")) {
          String fileLine;
          reader.seek( (i - 1) * 122);
          fileLine = reader.readLine();
          fileLine = lib.convCharset8859_1to928(fileLine);
          // Only lines starting with "3" are copied, so header and totals lines are left out.
          if (fileLine != null && fileLine.startsWith("3"))
            out.write(fileLine + "\r\n");
        }
      }
      fileAux = fileb;
      fileLinesNo = bLinesNo;
      duplSet = bf_dupl_set;
      reader.close();
      reader = new RandomAccessFile(fileAux, "rw");
      for (long i = 1; i <= fileLinesNo; i++) {
        if (!duplSet.contains(i + "")) {
          String fileLine;
          reader.seek( (i - 1) * 122);
          fileLine = reader.readLine();
          fileLine = lib.convCharset8859_1to928(fileLine);
          if (fileLine != null && fileLine.startsWith("3"))
            out.write(fileLine + "\r\n");
        }
      }
      out.close();
      reader.close();
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns zeronum zeros. Zero or a negative count gives an empty string.
   */
  protected String makeZeros(int zeronum) {
    String zeros = "";
    for (int i = 1; i <= zeronum; i++)
      zeros += "0";
    return zeros;
  }

  /**
   * Returns spacenum spaces. Zero or a negative count gives an empty string.
   */
  protected String makeSpaces(int spacenum) {
    String spaces = "";
    for (int i = 1; i <= spacenum; i++)
      spaces += " ";
    return spaces;
  }

  public MergeFMYFiles() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
  }
}
