package driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/* runs the program itself once over the shipped data/ and reads what it wrote to output/ */
public class DataDriverTest {
	private static final File STALE = new File("output/stale.txt");
	private static String console;
	private static List<String> lines;

	@BeforeClass
	public static void runJob() throws Exception {
		STALE.getParentFile().mkdirs();
		// A file the job never writes; if it is gone afterwards, the run cleared output/ before
		// writing, which the rerun test checks.
		Files.write(STALE.toPath(), "left by an earlier run".getBytes());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush so everything main prints is in the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			DataDriver.main(new String[0]);
		} finally {
			// Restored in finally so a throwing main does not leave later tests printing into the
			// buffer.
			System.setOut(out);
		}
		console = printed.toString();
		lines = Files.readAllLines(Paths.get("output/part-r-00000"));
	}

	@Test
	public void ordersInsideContinuousTradingPassAndOthersAreDropped() {
		assertTrue(lines.contains("20190102093000000\t10.60\t300\t2\t2\t104\tnull\t2"));
		assertTrue(lines.contains("20190102144000000\t10.50\t100\t1\t2\t205\tnull\t2"));
		for (String line : lines) {
			// 101 is placed at 09:25:00, 206 at 14:57:00
			assertFalse(line, line.contains("\t101\t") || line.contains("\t206\t"));
		}
	}

	@Test
	public void cancelsCarryTheSideAndIdOfTheNonZeroSide() {
		assertTrue(lines.contains("20190102094500000\tnull\t200\t1\tnull\t106\tnull\t1"));
		assertTrue(lines.contains("20190102133000000\tnull\t200\t2\tnull\t204\tnull\t1"));
	}

	@Test
	public void eachMarketOrderHasItsLineWithAllDistinctTradePrices() {
		// 102 traded at 10.60 and 10.70; 203 traded twice at 10.55, and its own record is read
		// before its trades
		assertTrue(lines.contains("20190102093500000\tnull\t600\t1\t1\t102\t2\t2"));
		// Two trades at one price count as one distinct price, so the seventh field is 1.
		assertTrue(lines.contains("20190102143000000\tnull\t500\t2\t1\t203\t1\t2"));
	}

	@Test
	public void rerunReplacesEarlierOutputAndSaysHowItEnded() {
		assertFalse(STALE.exists());
		assertTrue(console.contains("Select and Separate Job completed successfully"));
		// JobControl reports the job that ran, not a second run of it
		assertTrue(console.contains("job state:\tSUCCESS"));
	}
}
