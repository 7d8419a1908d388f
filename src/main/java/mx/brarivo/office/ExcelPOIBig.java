/*
 * Builds spreadsheet files through POI's streaming SXSSF workbook, which keeps at most
 * onMemoryRowsLimit rows of a sheet in memory and flushes older rows to temporary files. create
 * must be called first, because it builds the workbook and the creation helper. newSheet or sheet
 * then picks the current sheet that every cell call works on. Cell access goes through getCell,
 * which leaves its result in the shared row and cell fields that the getters and setters then
 * read. write saves to the filename given to create and disposes of the temporary files.
 */
package mx.brarivo.office;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Work with MS Excel OOXML files through the streaming SXSSF workbook, keeping a limited number of rows in memory.
 */

public class ExcelPOIBig extends ExcelAbstract implements ExcelInterface {
	private SXSSFWorkbook workbook = null;
	private Sheet sheet = null;
	private Row row = null;
	private Cell cell = null;
	private CellStyle dateStyle = null;
	private CreationHelper createHelper = null;
	
	/**
	 * Row window passed to the workbook in create; rows pushed out of it are flushed to disk and
	 * can no longer be read back through getRow.
	 */
	private int onMemoryRowsLimit = 1000;
	/**
	 * Pattern used when a Date is written before any date style has been created.
	 */
	private static final String DEFAULT_DATE_FORMAT = "dd/mm/yyyy";

	@Override
	public void close() {
		// Clearing sheet, row and cell makes later cell calls find no sheet; the IOException from
		// closing is swallowed, so close never throws.
		try {
			cell = null;
			row = null;
			sheet = null;

			if (workbook != null) {
				workbook.close();
			}
		} catch (IOException e) {
		}
	}

	@Override
	public void create(String filename) throws OfficeException {
		this.filename = filename;
		this.workbook = new SXSSFWorkbook(onMemoryRowsLimit);
		// createCellDateStyle needs this helper, so dates can only be styled after create.
		createHelper = workbook.getCreationHelper();
	}

	/**
	 * Create a dateStyle with the given dataformat.
	 * @param format Date format to assign to the style (eg. mm/dd/yyyy).
	 *
	 */
	public void createCellDateStyle(String format){
		// Each call makes a new style and replaces dateStyle; cells styled earlier keep the old
		// style.
		dateStyle = workbook.createCellStyle(); 
		dateStyle.setDataFormat(createHelper.createDataFormat().getFormat(format));
	}

	@Override
	public void getCell(int colnum, int rownum, boolean create) {
		// Reset first so a failed lookup leaves null instead of the previous cell.
		cell = null;

		if (sheet == null) return;
		row = sheet.getRow(rownum);
		// With create false a missing row or cell leaves cell null; with create true, getCell(2,
		// 5, true) on an empty sheet makes row 5, then the cell in column 2.
		if (row == null && create) {
			row = sheet.createRow(rownum);
		} else if (row == null && create == false) return;
		
		cell = row.getCell(colnum);
		if (cell == null && create) {
			cell = row.createCell(colnum);
		}
	}

	@Override
	public boolean getCellValueBoolean(int colnum, int rownum) {
		getCell(colnum, rownum, false);
		return cell.getBooleanCellValue();
	}

	@Override
	public Date getCellValueDate(int colnum, int rownum) {
		getCell(colnum, rownum, false);
		return cell.getDateCellValue();
	}

	@Override
	public Date getCellValueDatetime(int colnum, int rownum) {
		return null;
	}

	@Override
	public double getCellValueNumeric(int colnum, int rownum) {
		getCell(colnum, rownum, false);
		return cell.getNumericCellValue();
	}

	@Override
	public String getCellValueRaw(int colnum, int rownum) {
		String result = null;
		
		getCell(colnum, rownum, false);
		if (cell == null) return null;

		// Numeric 3 gives "3.0", a formula gives its formula text rather than its result, blank
		// gives "" and an error gives its code as decimal text.
		switch (cell.getCellTypeEnum()) {
		case _NONE:
			result = null;
			break;
		case NUMERIC:
			result = Double.toString(cell.getNumericCellValue());
			break;
		case STRING:
			result = cell.getStringCellValue();
			break;
		case FORMULA:
			result = cell.getCellFormula();
			break;
		case BLANK:
			result = "";
			break;
		case BOOLEAN:
			result = Boolean.toString(cell.getBooleanCellValue());
			break;
		case ERROR:
			result = "" + cell.getErrorCellValue();
			break;
		default:
			result = null;
			break;
		}
		return result;
	}

	@Override
	public String getCellValueString(int colnum, int rownum) {
		getCell(colnum, rownum, false);
		return cell.getStringCellValue();
	}

	@Override
	public String getCellValueTime(int colnum, int rownum) {
		return null;
	}

	@Override
	public int getLastRowNum() {
		// -1 signals that no sheet is selected.
		return sheet == null ? -1 : sheet.getLastRowNum();
	}

	@Override
	public boolean isCellBlank(int colnum, int rownum) {
		return false;
	}

	@Override
	public boolean isCellBoolean(int colnum, int rownum) {
		return false;
	}

	@Override
	public boolean isCellDate(int colnum, int rownum) {
		return false;
	}

	@Override
	public boolean isCellError(int colnum, int rownum) {
		return false;
	}

	@Override
	public boolean isCellFormula(int colnum, int rownum) {
		return false;
	}

	@Override
	public boolean isCellNumeric(int colnum, int rownum) {
		return false;
	}

	@Override
	public boolean isCellString(int colnum, int rownum) {
		return false;
	}

	@Override
	public void newSheet(String name) {
		sheet = workbook.createSheet(name);
	}

	@Override
	public void open(String filename) throws OfficeException {
	}

	@Override
	public void setCellValue(int colnum, int rownum, String value) {
		getCell(colnum, rownum, true);
		cell.setCellValue(value);
	}

	public void setCellValue(int colnum, int rownum, Date value) {
		getCell(colnum, rownum, true);
		cell.setCellValue(value);
		// The default style is made lazily on the first Date write, and all later Date cells share
		// that one style object.
		if(dateStyle == null) createCellDateStyle(DEFAULT_DATE_FORMAT);
		cell.setCellStyle(dateStyle);
	}
	
	public void setCellValue(int colnum, int rownum, Double value) {
		getCell(colnum, rownum, true);
		cell.setCellValue(value.doubleValue());	
	}
	
	public void setCellValue(int colnum, int rownum, int value) {
		// The int goes through Double to reuse that overload, so 7 is stored as 7.0.
		setCellValue(colnum, rownum, Double.valueOf(value));
	}

	@Override
	public void sheet(int num) {
		sheet = workbook.getSheetAt(num);
	}

	@Override
	public void sheet(String name) throws OfficeException {
		// An unknown name makes getSheet return null, which leaves no current sheet.
		sheet = workbook.getSheet(name);
	}

	@Override
	public void write() throws OfficeException {
		// Any failure, including opening the file, is wrapped in OfficeException with the cause's
		// message; the stream is closed by try-with-resources.
		try (FileOutputStream file = new FileOutputStream(filename)) {
			workbook.write(file);
		} catch (Exception e) {
			throw new OfficeException("File cannot be written " + e.getMessage());
		} finally {
			// Deletes the temporary files that hold flushed rows, also when the write fails; the
			// workbook cannot be written again afterwards.
			workbook.dispose();
		}
	}
}
