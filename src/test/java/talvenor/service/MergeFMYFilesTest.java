/*
 * Merges two FMY files built by FmyFiles and checks the result file, the errors and messages in
 * the returned bean, and that no helper file stays behind. first and second share the declarant,
 * the year and one AFM + income code key. The shared key's amounts are summed, the other lines are
 * appended, and the header comes from the first file. Separate cases cover a malformed file, an
 * unreadable file, and different declarants or years.
 */
package talvenor.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static talvenor.FmyFiles.afm;
import static talvenor.FmyFiles.line;
import static talvenor.FmyFiles.records;
import static talvenor.FmyFiles.write;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talvenor.dtos.FmyMergeMessagesBean;
import talvenor.util.MergeFMYParser;

public class MergeFMYFilesTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * afm adds a valid check digit, so none of these AFMs trips the parser's AFM check.
	 */
	static final String DECLARANT = afm("09090909");
	static final String SHARED = afm("12345678");
	static final String FIRST_ONLY = afm("23456789");
	static final String SECOND_ONLY = afm("34567890");

	public static List<String> first() {
		return records("2025", DECLARANT,
				line(SHARED, "ΠΑΠΑΔΟΠΟΥΛΟΣ ΓΕΩΡΓΙΟΣ", "10", 1000000, 150000, 120000, 110000, 5000),
				line(FIRST_ONLY, "ΝΙΚΟΛΑΟΥ ΜΑΡΙΑ", "10", 800000, 100000, 90000, 90000, 3000));
	}

	public static List<String> second() {
		List<String> second = records("2025", DECLARANT,
				line(SHARED, "ΠΑΠΑΔΟΠΟΥΛΟΣ ΓΕΩΡΓΙΟΣ", "10", 500000, 50000, 60000, 60000, 2000),
				line(SECOND_ONLY, "ΙΩΑΝΝΟΥ ΕΛΕΝΗ", "11", 300000, 30000, 20000, 20000, 1000));
		// The name in the second file's record 1 is changed, so the expected result proves that
		// record 1 comes from the first file.
		second.set(1, second.get(1).replace("ΑΛΦΑ", "ΒΗΤΑ"));
		return second;
	}

	@Test
	public void mergesSharedLinesAndAppendsTheRest() throws Exception {
		List<String> first = first();
		List<String> second = second();
		// The shared line sums both files: gross 1000000 + 500000 = 1500000, deductions 150000 +
		// 50000 = 200000, tax due 180000, withheld 170000 and contribution 7000. Index 4 is each
		// file's second type-3 line, and records recomputes record 2 from these lines.
		List<String> expected = records("2025", DECLARANT,
				line(SHARED, "ΠΑΠΑΔΟΠΟΥΛΟΣ ΓΕΩΡΓΙΟΣ", "10", 1500000, 200000, 180000, 170000, 7000),
				first.get(4), second.get(4));
		// Records 0 and 1 of the result are those of the first file.
		expected.set(0, first.get(0));
		expected.set(1, first.get(1));
		// the second file as lines, as one single line, and in Cp737
		String[][] forms = {{"\r\n", "ISO-8859-7"}, {"", "ISO-8859-7"}, {"\r\n", "Cp737"}};
		// Each form gets its own folder, so the listing check sees only that run's files.
		for (String[] form : forms) {
			File folder = dir.newFolder();
			File a = write(new File(folder, "a.txt"), first);
			// Only the second file changes form; the first stays CRLF in ISO-8859-7, and the
			// result is always read back in ISO-8859-7.
			File b = write(new File(folder, "b.txt"), second, form[0], form[1]);
			File result = new File(folder, "result.txt");

			FmyMergeMessagesBean bean = new MergeFMYFiles().mergeFiles(a.getPath(), b.getPath(),
					result.getPath(), "COM");

			assertNull(bean.getFirstErrorsVector());
			assertNull(bean.getSecondErrorsVector());
			assertTrue(bean.getMessagesList().isEmpty());
			assertEquals(expected, Files.readAllLines(result.toPath(), Charset.forName("ISO-8859-7")));
			// Parsing the result again must find no errors, so its record 2 totals agree with its
			// merged lines.
			assertTrue(new MergeFMYParser().parseFile(0, "X", result.getPath(), "X", "X", "X", "X", "COM", null)
					.getErrorVec().isEmpty());
			// The TreeSet sorts the names so the array comparison does not depend on listing
			// order.
			assertArrayEquals("no helper file is left", new String[] {"a.txt", "b.txt", "result.txt"},
					new TreeSet<>(List.of(folder.list())).toArray());
		}
	}

	@Test
	public void refusesWhenEitherFileHasErrors() throws Exception {
		List<String> bad = first();
		// Removing one letter from the name makes record 3 only 119 characters, which gives a
		// line-length error.
		bad.set(3, bad.get(3).replace("ΠΑΠΑΔΟΠΟΥΛΟΣ", "ΠΑΠΑΔΟΠΟΥΛΟ"));
		File good = write(dir.newFile("good.txt"), second());
		File wrong = write(dir.newFile("bad.txt"), bad);
		File result = new File(dir.getRoot(), "result.txt");
		String refusal = "ΤΟ ΑΡΧΕΙΟ " + wrong.getPath() + " ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟ";

		// The bad file is tried first here and second below. Its errors land in the matching
		// vector, the other vector stays null, and the first message refuses the bad file.
		FmyMergeMessagesBean firstBad = new MergeFMYFiles().mergeFiles(wrong.getPath(), good.getPath(),
				result.getPath(), "COM");
		assertTrue(firstBad.getFirstErrorsVector().get(0).toString().contains("ΤΟ ΜΗΚΟΣ ΤΗΣ ΓΡΑΜΜΗΣ"));
		assertNull(firstBad.getSecondErrorsVector());
		assertTrue(firstBad.getMessagesList().get(0).toString().startsWith(refusal));

		FmyMergeMessagesBean secondBad = new MergeFMYFiles().mergeFiles(good.getPath(), wrong.getPath(),
				result.getPath(), "COM");
		assertNull(secondBad.getFirstErrorsVector());
		assertTrue(secondBad.getSecondErrorsVector().get(0).toString().contains("ΤΟ ΜΗΚΟΣ ΤΗΣ ΓΡΑΜΜΗΣ"));
		assertTrue(secondBad.getMessagesList().get(0).toString().startsWith(refusal));
		// No result file is written when a source file has errors.
		assertFalse(result.exists());

		// a file the parser cannot read at all: an error, and no helper file is left
		File empty = dir.newFile("empty.txt");
		// An empty file makes mergeFiles throw with a message naming that file, and the good
		// file's _aux companion must not remain.
		Exception unread = assertThrows(Exception.class, () -> new MergeFMYFiles().mergeFiles(
				empty.getPath(), good.getPath(), result.getPath(), "COM"));
		assertEquals("ΤΟ ΑΡΧΕΙΟ " + empty.getPath() + " ΔΕΝ ΔΙΑΒΑΣΤΗΚΕ", unread.getMessage());
		assertFalse(new File(good.getPath() + "_aux").exists());
	}

	@Test
	public void warnsOnDifferentDeclarantsAndYears() throws Exception {
		File a = write(dir.newFile("a.txt"), first());
		File otherDeclarant = write(dir.newFile("c.txt"), records("2025", afm("80808080"),
				line(SECOND_ONLY, "ΙΩΑΝΝΟΥ ΕΛΕΝΗ", "11", 300000, 30000, 20000, 20000, 1000)));
		File otherYear = write(dir.newFile("d.txt"), records("2024", DECLARANT,
				line(SECOND_ONLY, "ΙΩΑΝΝΟΥ ΕΛΕΝΗ", "11", 300000, 30000, 20000, 20000, 1000)));

		// Each case gives exactly one warning: c.txt differs only in declarant and d.txt only in
		// year.
		assertEquals(List.of("Οι Α.Φ.Μ. Δηλούντος στα αρχεία πρός συγχώνευση διαφέρουν"),
				new MergeFMYFiles().mergeFiles(a.getPath(), otherDeclarant.getPath(),
						new File(dir.getRoot(), "r1.txt").getPath(), "COM").getMessagesList());
		assertEquals(List.of("Τα έτη μισθοδοσίας (χρήσεις) στα αρχεία πρός συγχώνευση διαφέρουν"),
				new MergeFMYFiles().mergeFiles(a.getPath(), otherYear.getPath(),
						new File(dir.getRoot(), "r2.txt").getPath(), "COM").getMessagesList());
	}
}
