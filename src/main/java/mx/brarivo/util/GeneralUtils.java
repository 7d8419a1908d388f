/*
 * Static helpers for URL page names, LIKE patterns, list casting, date and amount formatting,
 * readable durations, OS detection, e-mail checks and SQL parameter lists. Formatters live in
 * ThreadLocal fields, so each thread lazily builds and reuses its own instance. parseDuration
 * calls itself from the largest requested unit down to milliseconds, using the millisecond spans
 * in Constants.
 */
package mx.brarivo.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import mx.brarivo.util.Constants.TimeUnit;

public class GeneralUtils {
	// One format per thread: the date and decimal formats cannot be shared between threads
	private final static ThreadLocal<SimpleDateFormat> dateTimeFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat(Constants.DATETIME_FORMAT));
	private final static ThreadLocal<SimpleDateFormat> dateMxFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat(Constants.DATE_FORMAT_MX));
	private final static ThreadLocal<SimpleDateFormat> dateIntFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat(Constants.DATE_FORMAT_INT));
	private final static ThreadLocal<SimpleDateFormat> timeFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat(Constants.TIME_FORMAT));
	private final static ThreadLocal<DecimalFormat> decimal2Format = ThreadLocal.withInitial(() -> new DecimalFormat(Constants.AMOUNT_DEC2));
	private final static ThreadLocal<DecimalFormat> decimal4Format = ThreadLocal.withInitial(() -> new DecimalFormat(Constants.AMOUNT_DEC4));
	private final static ThreadLocal<DecimalFormat> integerFormat = ThreadLocal.withInitial(() -> new DecimalFormat(Constants.AMOUNT_INT));
	
	private static String OS_NAME = null;
	
	public static String getPageFromUrl(String url) {
		// Keeps the text after the last slash, e.g. "/app/pages/login.jsp" gives "login.jsp"; with
		// no slash lastIndexOf is -1, so the whole string is returned.
		return url.substring(url.lastIndexOf(Constants.URL_SEPARATOR) + 1);
	}
	
	public static String getPageFromUrlWithoutExt(String url) {
		String results = getPageFromUrl(url);
		// Cuts at the first dot, so "login.jsp" gives "login" and "a.b.jsp" gives "a"; the page
		// name must contain a dot, since with none indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		results = results.substring(0, results.indexOf(Constants.EXT_SEPARATOR));
		
		return results;
	}
	
	public static String addLikeFormat(String phrase) {
		// Wraps the term for a contains match, e.g. "ana" becomes "%ana%"; a null phrase is
		// appended as the text "null".
		return new StringBuilder(Constants.LIKE_CHR).append(phrase).append(Constants.LIKE_CHR).toString();
	}
	
	public static <T> List<T> castList(Class<? extends T> clazz, Collection<?> c) {	    
		// Casts each element in iteration order, letting null elements pass; the first element not
		// of clazz throws ClassCastException.
		List<T> r = new ArrayList<T>(c.size());
	    for(Object o: c) {
	      r.add(clazz.cast(o));
	    }
	    
	    return r;
	}	
	
	public static Date parseStringToDateTime(String date) {
		try {
			// Returns null instead of throwing when the text does not match the pattern, so
			// callers must check for null.
			return dateTimeFormat.get().parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
	
	public static Date parseStringToDateMx(String date) {
		try {
			return dateMxFormat.get().parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
	
	public static Date parseStringToDateInt(String date) {
		try {
			return dateIntFormat.get().parse(date);
		} catch (ParseException e) {
			return null;
		}
	}	
	
	public static String parseDateToDateTimeString(Date date) {		
		return dateTimeFormat.get().format(date); 
	}
	
	public static String parseDateToMxString(Date date) {		
		return dateMxFormat.get().format(date); 
	}
	
	public static String parseDateToTimeString(Date date) {		
		return timeFormat.get().format(date);
	}
	
	public static String parseAmount2Dec(double amount) { 
		return decimal2Format.get().format(amount);
	}
	
	public static String parseAmount4Dec(double amount) {
		return decimal4Format.get().format(amount);
	}
	
	public static String parseAmountInt(long amount) {
		return integerFormat.get().format(amount);
	}		
	
	/**
	 * Breaks a millisecond count into units from level downward; each step appends its whole count
	 * and recurses on the remainder with the next smaller unit and stopLevel false. With stopLevel
	 * true, a level whose count is zero is skipped, so only leading zero units are dropped.
	 */
	public static String parseDuration(long time, Constants.TimeUnit level, boolean stopLevel) {		
		String result = null;	
		
		long upperUnit = 0; //This is the available amount for this level
		long remmanent = 0; //Remmanent amount to convert to lower unit level
		
		switch(level) {		
		case MILLISECOND:			
			result = new StringBuilder(parseAmountInt(time)).append(Constants.SPACE)
					.append("ms").toString();
			break;
		case SECOND:
			upperUnit = time / Constants.MILLISECONDS_PER_SECOND;
			remmanent = time - (upperUnit * Constants.MILLISECONDS_PER_SECOND);
			
			// Recursing with the same time at the lower unit keeps the full value; remmanent is
			// only used once this unit is printed.
			if(upperUnit == 0 && stopLevel) {
				return parseDuration(time, TimeUnit.MILLISECOND, true);
			}
			
			result = new StringBuilder(parseAmountInt(upperUnit)).append(Constants.SPACE)
					.append("s ")
					.append(parseDuration(remmanent, TimeUnit.MILLISECOND)).toString();
			break;
		case MINUTE:
			upperUnit = time / Constants.MILLISECONDS_PER_MINUTE;
			remmanent = time - (upperUnit * Constants.MILLISECONDS_PER_MINUTE);			
			
			if(upperUnit == 0 && stopLevel) {
				return parseDuration(time, TimeUnit.SECOND, true);
			}
			
			result = new StringBuilder(parseAmountInt(upperUnit)).append(Constants.SPACE)
					.append("m ")
					.append(parseDuration(remmanent, TimeUnit.SECOND)).toString();
			break;
		case HOUR:
			upperUnit = time / Constants.MILLISECONDS_PER_HOUR;
			remmanent = time - (upperUnit * Constants.MILLISECONDS_PER_HOUR);			
			
			if(upperUnit == 0 && stopLevel) {
				return parseDuration(time, TimeUnit.MINUTE, true);
			}
			
			result = new StringBuilder(parseAmountInt(upperUnit)).append(Constants.SPACE)
					.append("h ")
					.append(parseDuration(remmanent, TimeUnit.MINUTE)).toString();
			break;
		// Example: 90,061,000 ms from YEAR with stopLevel true skips year and week, then yields "1
		// d 1 h 1 m 1 s 0 ms"; once a unit is printed, every lower unit appears even when zero.
		case DAY:
			upperUnit = time / Constants.MILLISECONDS_PER_DAY;
			remmanent = time - (upperUnit * Constants.MILLISECONDS_PER_DAY);			
			
			if(upperUnit == 0 && stopLevel) {
				return parseDuration(time, TimeUnit.HOUR, true);
			}
			
			result = new StringBuilder(parseAmountInt(upperUnit)).append(Constants.SPACE)
					.append("d ")
					.append(parseDuration(remmanent, TimeUnit.HOUR)).toString();
			break;
		case WEEK:
			upperUnit = time / Constants.MILLISECONDS_PER_WEEK;
			remmanent = time - (upperUnit * Constants.MILLISECONDS_PER_WEEK);			
			
			if(upperUnit == 0 && stopLevel) {
				return parseDuration(time, TimeUnit.DAY, true);
			}
			
			result = new StringBuilder(parseAmountInt(upperUnit)).append(Constants.SPACE)
					.append("w ")
					.append(parseDuration(remmanent, TimeUnit.DAY)).toString();
			break;
		case YEAR:
			upperUnit = time / Constants.MILLISECONDS_PER_YEAR;
			remmanent = time - (upperUnit * Constants.MILLISECONDS_PER_YEAR);			
			
			if(upperUnit == 0 && stopLevel) {
				return parseDuration(time, TimeUnit.WEEK, true);
			}
			
			result = new StringBuilder(parseAmountInt(upperUnit)).append(Constants.SPACE)
					.append("y ")
					.append(parseDuration(remmanent, TimeUnit.WEEK)).toString();
			break;
		default:
			// NANOSECOND and MICROSECOND land here; the time is shown as milliseconds with the
			// unit name noted, e.g. "5 ms (no unit defined: NANOSECOND)".
			result = new StringBuilder(parseDuration(time, TimeUnit.MILLISECOND))
					.append(" (no unit defined: ").append(level).append(")").toString();
			break;
		}
		
		return result;
	}	
	
	public static String parseDuration(long time) {
		// Starting at YEAR with stopLevel true shows the largest nonzero unit first, e.g. 1,500 ms
		// gives "1 s 500 ms".
		return parseDuration(time, TimeUnit.YEAR, true);
	}
	
	public static String parseDuration(long time, Constants.TimeUnit level) {
		// stopLevel false keeps a zero leading unit, e.g. parseDuration(500, SECOND) gives "0 s
		// 500 ms".
		return parseDuration(time, level, false);
	}	
	
	public static String getOsName() {
		// Reads the system property once and reuses it on later calls.
		if(OS_NAME == null) {
			OS_NAME = System.getProperty("os.name");			
		}
		
		return OS_NAME;
	}
	
	public static boolean isOsWindows() {
		return getOsName().startsWith(Constants.OS_NAME_BASE_WINDOWS);
	}
	
	public static boolean isOsLinux() {
		return getOsName().startsWith(Constants.OS_NAME_BASE_LINUX);
	}
	
	public static boolean isEmailValid(String email) {
		try {
			// Both parsing in the constructor and the strict check in validate throw
			// AddressException for a bad address, which is reported as false.
			InternetAddress emailAddr = new InternetAddress(email);
			emailAddr.validate();
		} catch (AddressException ex) {			
			return false;
		}
		
		return true;
	}
	
	public static void addSqlParams(ArrayList<Object> sqlParams, Object e, int times) {
		// Adds the same object times times, matching one value to repeated placeholders such as
		// the five LIKE terms in browse; zero or negative times adds nothing.
		for(int i = 0; i < times; i++) {
			addSqlParams(sqlParams, e);
		}
	}
	
	public static void addSqlParams(ArrayList<Object> sqlParams, Object e) {
		sqlParams.add(e);
	}
}
