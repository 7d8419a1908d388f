/*
 * Reads xlsx workbooks through SimpleXLSXWorkbook, which returns every cell as a string; the typed
 * getters and isCell checks parse that string. open must run first: it records the path, measures
 * the file and selects sheet 0, and every later read uses that sheet. Dates and times come from
 * Excel serial day numbers, whose integer part counts days and whose fraction is the time of day.
 * Creating a file, selecting a sheet by name and writing all throw OfficeException.
 */
package mx.brarivo.office;

import com.incesoft.tools.excel.xlsx.Sheet;
import com.incesoft.tools.excel.xlsx.SimpleXLSXWorkbook;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import mx.brarivo.util.Constants;

/**
 * This currently only works for xlsx files
 */
public class ExcelIS extends ExcelAbstract implements ExcelInterface {
	
	private SimpleXLSXWorkbook workbook;
	private Sheet sheet;
	/**
	 * One per thread, since a SimpleDateFormat cannot be shared between threads. valueToTime formats
	 * in UTC, so a day fraction prints as clock time.
	 */
	private static final ThreadLocal<SimpleDateFormat> excelTimeFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat(Constants.TIME_FORMAT));
	private static final String UTC = "UTC";
	
	/**
	 * Texts that isCellError matches exactly and case-sensitively against the raw cell text;
	 * repeated entries don't change the result.
	 */
	private static final String[] ERRORS_LIST = new String[] {
		"#DIV/0!", "#N/A", "#NAME?", "#VALUE!", "#REF!", "#NULL!", "#NUM!",
		"#DIV/0!", "#N/A", "#NAME?", "#VALUE!", "#REF!",
	};
	
	
	
	public ExcelIS() {
		
	}
	
	/**
	 * Any failure is rethrown as OfficeException with the same "not found" message, including a
	 * failing size lookup or a missing first sheet.
	 */
	@Override
	public void open(String filename) throws OfficeException {
		this.filename = filename;
		
		try {
			calculateFileSize();
			
			workbook = new SimpleXLSXWorkbook(new File(filename));
			
			if (workbook == null) {
				throw new OfficeException("File cannot be opened");
			}
			
			// Selects the first sheet, so cell reads work straight after open.
			sheet(0);
			
		} catch (NullPointerException npe) {
			throw new OfficeException("File not found in " + filename);
		} catch (RuntimeException re) {
			throw new OfficeException("File not found in " + filename);
		} catch (Exception e) {
			throw new OfficeException("File not found in " + filename);
		}
	}

	/**
	 * This operation is not available for this implementation.
	 */
	@Override
	public void create(String filename) throws OfficeException {
		throw new OfficeException("This operation is not available for this implementation");
		
	}

	@Override
	public int getLastRowNum() {
		// Gives the count reported by SimpleXLSXWorkbook, or -1 while no sheet is selected.
		return ((sheet == null) ? -1 : sheet.getRowCount());
	}

	@Override
	public void close() {
		workbook.close();
		workbook = null;
	}

	@Override
	public String getCellValueRaw(int colnum, int rownum) {
		// The interface takes the column first, but Sheet.getCellValue takes the row first, so the
		// arguments are swapped here.
		return sheet.getCellValue(rownum, colnum);
	}
	
	@Override
	public boolean isCellBlank(int colnum, int rownum) {
		String cell = getCellValueRaw(colnum, rownum);
		// A missing cell (null) is not blank; only an empty string is.
		if (cell == null) return false;
		if (cell.length() == 0) return true;
		return false;
	}

	@Override
	public boolean isCellBoolean(int colnum, int rownum) {
		String cell = getCellValueRaw(colnum, rownum);
		if (cell == null) return false;
		// Only the exact text "1" counts, so a numeric cell holding 1 also reads as boolean, while
		// "1.0" or "0" do not.
		if (cell.equals(BOOLEAN_INT_VALUE)) return true;
		return false;
	}

	@Override
	public boolean isCellDate(int colnum, int rownum) {
		String cell = getCellValueRaw(colnum, rownum);
		// Any text that parses as a double passes; for example "3.5" counts as a date.
		if (valueToDate(cell) != null) return true;
		return false;
	}

	@Override
	public boolean isCellError(int colnum, int rownum) {
		String cell = getCellValueRaw(colnum, rownum);
		if (cell == null) return false;
		
		for (int i = 0; i < ERRORS_LIST.length; i++) {
			if (cell.equals(ERRORS_LIST[i])) return true;
		}
		
		return false;
	}

	@Override
	public boolean isCellFormula(int colnum, int rownum) {
		// TODO how to determine if cell is formula
		return false;
	}

	@Override
	public boolean isCellNumeric(int colnum, int rownum) {
		String cell = getCellValueRaw(colnum, rownum);
		// Null, unparsable text and the literal text "NaN" all give NaN, so all of them count as
		// not numeric.
		if (Double.isNaN(valueToDouble(cell))) return false;
		return true;
	}

	@Override
	public boolean isCellString(int colnum, int rownum) {
		// TODO how to determine if cell is string type
		return false;
	}

	@Override
	public boolean getCellValueBoolean(int colnum, int rownum) {
		return valueToBoolean(getCellValueRaw(colnum, rownum));
	}

	@Override
	public Date getCellValueDate(int colnum, int rownum) {
		return valueToDate(getCellValueRaw(colnum, rownum));
	}

	@Override
	public String getCellValueTime(int colnum, int rownum) {
		return valueToTime(getCellValueRaw(colnum, rownum));
	}

	@Override
	public Date getCellValueDatetime(int colnum, int rownum) {
		return valueToDatetime(getCellValueRaw(colnum, rownum));
	}

	@Override
	public double getCellValueNumeric(int colnum, int rownum) {
		return valueToDouble(getCellValueRaw(colnum, rownum));
	}

	@Override
	public String getCellValueString(int colnum, int rownum) {
		return getCellValueRaw(colnum, rownum);
	}

	/**
	 * Converts a serial day count. The fraction (the time) is dropped and the result is local
	 * midnight. A missing cell (null) gives null.
	 */
	private static Date valueToDate(String value) {
		try {
			excelTimeFormat.get().setTimeZone(TimeZone.getTimeZone(UTC));
			double datetime = Double.parseDouble(value);
			
			int day = (int) Math.floor(datetime);
			// Counts days from the calendar start: serial 2.75 floors to 2, becomes 0 and gives
			// the start day itself. The extra day offsets Excel's count of a 29 February 1900.
			day -= 2;
			GregorianCalendar gc = new GregorianCalendar(1900, Calendar.JANUARY, 1);
			gc.add(GregorianCalendar.DAY_OF_MONTH, day);
			return gc.getTime();
		} catch (NumberFormatException | NullPointerException nfe) {
			return null;
		}
	}
	
	/**
	 * Keeps only the fraction of the serial day and turns it into milliseconds after the epoch.
	 * Formatting that value in UTC reads it as clock time; for example 1.75 gives three quarters
	 * of MILLISECONDS_PER_DAY.
	 */
	private static String valueToTime(String value) {
		try {
			// The formatter is per thread but keeps its zone, so UTC is set again before each use.
			excelTimeFormat.get().setTimeZone(TimeZone.getTimeZone(UTC));
			double frac = Double.parseDouble(value);
			// Math.floor keeps the fraction non-negative: -0.25 gives day -1 and fraction 0.75.
			long day = (long) Math.floor(frac);
			frac -= day;
			Date date = new Date(Math.round(Constants.MILLISECONDS_PER_DAY * frac));
			return excelTimeFormat.get().format(date);
		} catch (NumberFormatException | NullPointerException nfe) {
			return null;
		}
	}
	
	/**
	 * Adds the time fraction in milliseconds to the local midnight from valueToDate; for example
	 * 2.5 gives the start day plus half of MILLISECONDS_PER_DAY.
	 */
	private static Date valueToDatetime(String value) {
		try {
			double frac = Double.parseDouble(value);
			long day = (long) Math.floor(frac);
			frac -= day;
			// This cannot be null here, because the same string has already parsed above.
			Date datePart = valueToDate(value);
			Date timePart = new Date(Math.round(Constants.MILLISECONDS_PER_DAY * frac));
			return new Date(datePart.getTime() + timePart.getTime());
		} catch (NumberFormatException | NullPointerException nfe) {
			return null;
		}
	}
	
	/**
	 * Only integer text equal to 1 gives true; "1.0", "true" and null all give false, since
	 * Integer.parseInt throws NumberFormatException for each of them.
	 */
	private static boolean valueToBoolean(String value) {
		try {
			if (1 != Integer.parseInt(value)) return false;
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}
	
	private static double valueToDouble(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException | NullPointerException nfe) {
			return Double.NaN;
		}
	}
	
	/**
	 * NOT NEEDED FOR NOW
	 */
	@Override
	public void getCell(int colnum, int rownum, boolean create) {
		
		
	}
	
	@Override
	public void sheet(int num) {
		sheet = workbook.getSheet(num);
	}

	/**
	 * This operation is not available for this implementation.
	 */
	@Override
	public void sheet(String name) throws OfficeException {
		throw new OfficeException("This operation is not available for this implementation");
		
	}

	/**
	 * Adds a new sheet to the workbook; the name is not used.
	 */
	@Override
	public void newSheet(String name) {
		// The current sheet stays selected.
		workbook.createSheet();
	}

	/**
	 * This operation is not available for this implementation.
	 */
	@Override
	public void setCellValue(int colnum, int rownum, String value) {
		
	}
		
	/**
	 * This operation is not available for this implementation.
	 */
	@Override
	public void write() throws OfficeException {
		throw new OfficeException("This operation is not available for this implementation");
		
	}

}
