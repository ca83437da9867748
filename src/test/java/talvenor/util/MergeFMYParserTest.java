/*
 * Writes FMY files to a temporary folder and parses them through MergeFMYParser.parseFile. The
 * tests check the declarant, year, line keys and line count it returns. They also check its error
 * texts for wrong AFMs by applicant type, wrong net amounts and totals, record order, line length
 * and repeated AFM + income code keys.
 */
package talvenor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvenor.FmyFiles.afm;
import static talvenor.FmyFiles.line;
import static talvenor.FmyFiles.records;
import static talvenor.FmyFiles.write;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talvenor.dtos.FMYParseBean;

public class MergeFMYParserTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	static final String DECLARANT = afm("09090909");
	static final String EMPLOYEE = afm("12345678");
	/** The employee's AFM with a wrong check digit. */
	static final String WRONG = EMPLOYEE.substring(0, 8) + (EMPLOYEE.charAt(8) == '9' ? '0' : '9');

	private FMYParseBean parse(List<String> records, String applicantType) throws Exception {
		String file = write(dir.newFile(), records).getPath();
		// Only the file and the applicant type vary from test to test; the other arguments are
		// fixed.
		return new MergeFMYParser().parseFile(0, "X", file, "X", "X", "X", "X", applicantType, null);
	}

	private String errors(List<String> records, String applicantType) throws Exception {
		// The errors are joined with no separator, because each one ends in its own newline, as
		// the totals check shows.
		return String.join("", parse(records, applicantType).getErrorVec());
	}

	private static String employee(String afm, String code) {
		return line(afm, "ΠΑΠΑΔΟΠΟΥΛΟΣ ΓΕΩΡΓΙΟΣ", code, 1000000, 150000, 120000, 110000, 5000);
	}

	@Test
	public void takesDeclarantYearAndLineKeysFromAValidFile() throws Exception {
		FMYParseBean bean = parse(records("2025", DECLARANT, employee(EMPLOYEE, "10"),
				employee(EMPLOYEE, "11")), "COM");
		assertTrue(bean.getErrorVec().isEmpty());
		assertEquals(DECLARANT, bean.getAfm());
		assertEquals("2025", bean.getXrisi());
		assertEquals("5", bean.getMapAfmEidapod().get(EMPLOYEE + "11"));
		assertEquals(5, bean.getFileLinesNumber());
	}

	@Test
	public void checksAfmsByDeclarationType() throws Exception {
		assertTrue(errors(records("2025", WRONG, employee(EMPLOYEE, "10")), "COM")
				.contains("ΛΑΘΟΣ ΑΦΜ ΔΗΛΟΥΝΤΟΣ: " + WRONG));
		List<String> wrongEmployee = records("2025", DECLARANT, employee(WRONG, "10"));
		assertTrue(errors(wrongEmployee, "COM").contains("ΛΑΘΟΣ ΑΦΜ  ΜΙΣΘΩΤΟΥ / ΣΥΝΤΑΞΙΟΥΧΟΥ:   " + WRONG));
		assertTrue(errors(wrongEmployee, "IND").contains("ΛΑΘΟΣ ΑΦΜ  ΜΙΣΘΩΤΟΥ / ΣΥΝΤΑΞΙΟΥΧΟΥ:   " + WRONG));
		// For PUB, the wrong employee AFM produces no error at all.
		assertEquals("", errors(wrongEmployee, "PUB"));
		// A blank employee AFM is rejected for NPD.
		assertTrue(errors(records("2025", DECLARANT, employee("         ", "10")), "NPD")
				.contains("ΔΕΝ ΜΠΟΡΕΙ ΝΑ ΕΙΝΑΙ ΚΕΝΟΣ"));
	}

	@Test
	public void checksAmountsAndTotals() throws Exception {
		String wrongNet = employee(EMPLOYEE, "10").substring(0, 75) + "0000000001"
				+ employee(EMPLOYEE, "10").substring(85);
		assertTrue(errors(records("2025", DECLARANT, wrongNet), "COM")
				.contains("Γραμμή 4: ΟΙ ΚΑΘΑΡΕΣ ΑΠΟΔΟΧΕΣ ΠΡΕΠΕΙ ΝΑ ΙΣΟΥΝΤΑΙ ΜΕ ΤΙΣ ΑΚΑΘΑΡΙΣΤΕΣ"));

		// lines of income codes 15, 16, 17, 19, 27 and 33 stay out of the totals
		String afm = EMPLOYEE;
		List<String> uncounted = records("2025", DECLARANT, employee(afm, "10"), employee(afm, "15"),
				employee(afm, "16"), employee(afm, "17"), employee(afm, "19"), employee(afm, "27"),
				employee(afm, "33"));
		assertEquals("", errors(uncounted, "COM"));
		// Record 2's gross total becomes 1000001. Only the code-10 line counts, at 1000000, so
		// exactly one total error results.
		uncounted.set(2, "2" + String.format("%015d", 1000001) + uncounted.get(2).substring(16));
		assertEquals("ΛΑΘΟΣ ΣΤΟ ΣΥΝΟΛΟ ΑΚΑΘΑΡΙΣΤΩΝ ΑΠΟΔΟΧΩΝ\n", errors(uncounted, "COM"));
	}

	@Test
	public void checksRecordOrderLengthAndRepeatedLines() throws Exception {
		List<String> outOfOrder = records("2025", DECLARANT, employee(EMPLOYEE, "10"));
		outOfOrder.add(outOfOrder.remove(2));
		assertTrue(errors(outOfOrder, "COM").contains("Γραμμή 4: ΕΧΕΙ ΕΙΣΑΧΘΕΙ RECORD ΤΥΠΟΥ 2 ΜΕΤΑ ΑΠΟ RECORD ΤΥΠΟΥ 3"));

		String shortLine = employee(EMPLOYEE, "10").substring(0, 119);
		assertTrue(errors(records("2025", DECLARANT, employee(DECLARANT, "10"), shortLine), "COM")
				.contains("Γραμμή 5: ΤΟ ΜΗΚΟΣ ΤΗΣ ΓΡΑΜΜΗΣ"));

		assertTrue(errors(records("2025", DECLARANT, employee(EMPLOYEE, "10"), employee(EMPLOYEE, "10")), "COM")
				.contains("Γραμμή 5: ΥΠΑΡΧΟΥΝ ΠΕΡΙΣΣΟΤΕΡΕΣ ΑΠΟ ΜΙΑ ΓΡΑΜΜΕΣ ΜΕ ΤΟΝ ΙΔΙΟ ΑΦΜ ΚΑΙ ΕΙΔΟΣ ΑΠΟΔΟΧΩΝ"));
	}
}
