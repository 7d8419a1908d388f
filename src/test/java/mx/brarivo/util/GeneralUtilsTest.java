package mx.brarivo.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mx.brarivo.util.Constants.TimeUnit;

import org.junit.Test;

public class GeneralUtilsTest {

	@Test
	public void parseDurationSplitsFromTheLevelDown() {
		assertEquals("1 d 1 h 1 m 1 s 1 ms", GeneralUtils.parseDuration(90061001L, TimeUnit.DAY));
		// without stopLevel the zero units above are printed too
		assertEquals("0 h 0 m 5 s 0 ms", GeneralUtils.parseDuration(5000L, TimeUnit.HOUR));
		// from YEAR down, the leading zero units are skipped
		assertEquals("5 ms", GeneralUtils.parseDuration(5L));
		assertEquals("1 h 0 m 0 s 0 ms", GeneralUtils.parseDuration(Constants.MILLISECONDS_PER_HOUR));
		assertEquals("1 y 0 w 1 d 0 h 0 m 0 s 0 ms",
				GeneralUtils.parseDuration(Constants.MILLISECONDS_PER_YEAR + Constants.MILLISECONDS_PER_DAY));
		assertEquals("1,500 ms (no unit defined: NANOSECOND)", GeneralUtils.parseDuration(1500L, TimeUnit.NANOSECOND));
	}

	@Test
	public void datesParseAndFormatInEachPattern() {
		Date date = GeneralUtils.parseStringToDateTime("2024-03-15 14:30:05");
		assertEquals("2024-03-15 14:30:05", GeneralUtils.parseDateToDateTimeString(date));
		assertEquals("15/03/2024", GeneralUtils.parseDateToMxString(date));
		assertEquals("14:30:05", GeneralUtils.parseDateToTimeString(date));
		assertEquals("15/03/2024", GeneralUtils.parseDateToMxString(GeneralUtils.parseStringToDateMx("15/03/2024")));
		assertEquals("15/03/2024", GeneralUtils.parseDateToMxString(GeneralUtils.parseStringToDateInt("2024-03-15")));
		assertNull(GeneralUtils.parseStringToDateTime("15/03/2024"));
		assertNull(GeneralUtils.parseStringToDateMx("yesterday"));
	}

	@Test
	public void datesParseAndFormatOnSeveralThreadsAtOnce() throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int t = 0; t < 4; t++) {
			String text = "2024-0" + (t + 1) + "-1" + t + " 1" + t + ":30:05";
			results.add(threads.submit(() -> {
				for (int i = 0; i < 2000; i++) {
					if (!text.equals(GeneralUtils.parseDateToDateTimeString(GeneralUtils.parseStringToDateTime(text))))
						return false;
				}
				return true;
			}));
		}
		for (Future<Boolean> result : results)
			assertTrue(result.get());
		threads.shutdown();
	}

	@Test
	public void amountsAreGrouped() {
		assertEquals("1,234.50", GeneralUtils.parseAmount2Dec(1234.5));
		assertEquals("1,234.5000", GeneralUtils.parseAmount4Dec(1234.5));
		assertEquals("1,234,567", GeneralUtils.parseAmountInt(1234567L));
	}

	@Test
	public void emailsPagesLikeAndSqlParams() {
		assertTrue(GeneralUtils.isEmailValid("ana.lopez@example.com"));
		assertFalse(GeneralUtils.isEmailValid("ana lopez@example"));
		assertFalse(GeneralUtils.isEmailValid("ana@"));

		assertEquals("page.min.js", GeneralUtils.getPageFromUrl("http://host/app/page.min.js"));
		assertEquals("page", GeneralUtils.getPageFromUrlWithoutExt("app/page.min.js"));
		assertEquals("", GeneralUtils.getPageFromUrl("app/"));
		assertEquals("%ana%", GeneralUtils.addLikeFormat("ana"));

		ArrayList<Object> params = new ArrayList<Object>();
		GeneralUtils.addSqlParams(params, "a", 3);
		GeneralUtils.addSqlParams(params, 1, 0);
		assertEquals(Arrays.asList("a", "a", "a"), params);

		assertEquals(System.getProperty("os.name").startsWith("Linux"), GeneralUtils.isOsLinux());
		assertFalse(GeneralUtils.isOsLinux() && GeneralUtils.isOsWindows());
	}
}
