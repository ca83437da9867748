package talvenor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Builds FMY files for the tests: 120-character records of types 0, 1, 2 and 3 in order. */
public class FmyFiles {

	private static final List<String> UNCOUNTED = Arrays.asList("15", "16", "17", "19", "27", "33");
	private static final int[] AMOUNTS = {56, 66, 75, 85, 94, 103, 112};

	/** The eight digits followed by their AFM check digit. */
	public static String afm(String eight) {
		int sum = 0;
		for (int i = 0; i < 8; i++) {
			sum += (eight.charAt(i) - '0') << (8 - i);
		}
		return eight + sum % 11 % 10;
	}

	/** A type-3 line; the net amount is gross less deductions. */
	public static String line(String afm, String name, String code, long gross, long deductions,
			long taxDue, long taxWithheld, long contribution) {
		return String.format("3%s %-43s%s%010d%09d%010d%09d%09d%09d%8s", afm, name, code, gross,
				deductions, gross - deductions, taxDue, taxWithheld, contribution, "");
	}

	/** Records 0, 1 and 2, the totals summing the lines whose income code counts, then the lines. */
	public static List<String> records(String year, String declarant, String... lines) {
		long[] totals = new long[6];
		for (String line : lines) {
			if (!UNCOUNTED.contains(line.substring(54, 56))) {
				for (int k = 0; k < 6; k++) {
					totals[k] += Long.parseLong(line.substring(AMOUNTS[k], AMOUNTS[k + 1]));
				}
			}
		}
		List<String> records = new ArrayList<>();
		records.add(String.format("%-120s", "0JL10    20250131"));
		records.add(String.format("%-120s", String.format("1%s%-30s0%s%-16s%-31s10431", year,
				"ΑΛΦΑ ΕΠΕ", declarant, "ΕΜΠΟΡΙΟ", "ΟΔΟΣ ΠΑΤΗΣΙΩΝ 1")));
		records.add(String.format("%-120s", String.format("2%015d%015d%015d%014d%014d%014d",
				totals[0], totals[1], totals[2], totals[3], totals[4], totals[5])));
		records.addAll(Arrays.asList(lines));
		return records;
	}

	/** Writes the records with the separator after each one ("" gives a single-line file). */
	public static File write(File file, List<String> records, String separator, String charset)
			throws Exception {
		StringBuilder text = new StringBuilder();
		for (String record : records) {
			text.append(record).append(separator);
		}
		Files.write(file.toPath(), text.toString().getBytes(charset));
		return file;
	}

	public static File write(File file, List<String> records) throws Exception {
		return write(file, records, "\r\n", "ISO-8859-7");
	}
}
