/*
 * Runs MergeFMYConsole.main with System.out sent to a buffer and checks what it prints. One run is
 * a good merge; the other uses a source file cut down to its header records.
 */
package talvenor.service;

import static org.junit.Assert.assertTrue;
import static talvenor.FmyFiles.write;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MergeFMYConsoleTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private String run(String... args) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The capture and the read-back both use UTF-8, so the Greek messages compare intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			MergeFMYConsole.main(args);
		} finally {
			// The real console is restored even when main throws.
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void mergesTwoFilesAndReportsABadOne() throws Exception {
		String a = write(dir.newFile("a.txt"), MergeFMYFilesTest.first()).getPath();
		String b = write(dir.newFile("b.txt"), MergeFMYFilesTest.second()).getPath();
		File result = new File(dir.getRoot(), "result.txt");

		// The arguments are the first file, the second file, the result path and the applicant
		// type.
		String printed = run(a, b, result.getPath(), "COM");
		assertTrue(printed.contains("Τα αρχεία συγχωνεύθηκαν επιτυχώς στο αρχείο " + result.getPath()));
		assertTrue(printed.contains("είναι αυτή του αρχείου " + a));
		assertTrue(result.exists());

		// subList(0, 3) keeps only records 0, 1 and 2, so the file has no type-3 lines.
		String bad = write(dir.newFile("bad.txt"), MergeFMYFilesTest.first().subList(0, 3)).getPath();
		printed = run(bad, b, new File(dir.getRoot(), "other.txt").getPath(), "COM");
		assertTrue(printed.contains("Το αρχείο " + bad + " έχει τα παρακάτω λάθη\nΔΕΝ ΥΠΑΡΧΟΥΝ ΑΝΑΛΥΤΙΚΕΣ ΓΡΑΜΜΕΣ"));
		assertTrue(printed.contains("ΤΟ ΑΡΧΕΙΟ " + bad + " ΔΕΝ ΕΙΝΑΙ ΣΩΣΤΟ"));
	}
}
