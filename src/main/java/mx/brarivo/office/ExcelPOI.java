/*
 * Reads and writes workbooks through Apache POI. Each cell method first calls getCell, which
 * stores the addressed row and cell in fields, and then works on that field, so all calls share
 * this state and depend on the selected sheet. open loads an existing file and selects sheet 0.
 * create starts an empty xlsx workbook with no sheet, so newSheet or sheet must run before cells
 * are set. write saves to the path given to open or create.
 */
package mx.brarivo.office;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import mx.brarivo.util.GeneralUtils;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Class that wraps the use of the Apache POI library to read and write Excel files.
 *
 */
public class ExcelPOI extends ExcelAbstract implements ExcelInterface {
	
	private Workbook workbook = null;
	private Sheet sheet = null;
	/**
	 * Row and cell last found by getCell; each cell method reads them right after calling it.
	 */
	private Row row = null;
	private Cell cell = null;
	
	/**
	 * Built on the first date write and reused for every later one.
	 */
	private CellStyle dateStyle = null;
	private CreationHelper createHelper = null;
	
	/**
	 * In Excel format codes, mm between dd and yyyy means month.
	 */
	private static final String DEFAULT_DATE_FORMAT = "dd/mm/yyyy";
	
	
	@Override
	public void open(String filename) throws OfficeException {
		
		this.filename = filename;
		
		try {
			calculateFileSize();
			
			// Files over the limit are opened from a File, which lets POI read the package from
			// disk instead of buffering the whole stream.
			if (fileSize <= MAX_MEM_FILE_SIZE_BYTES) {
				// Use an InputStream for files up to 5MB, otherwise open from the File
				try (InputStream inputStream = new FileInputStream(filename)) {
					workbook = WorkbookFactory.create(inputStream);
				}
			} else {
				workbook = WorkbookFactory.create(new File(filename));
			}

			// Needed later by createCellDateStyle.
			createHelper = workbook.getCreationHelper();

			// A workbook with no sheets makes this throw, which is reported as OfficeException.
			sheet(0);		
		} catch (FileNotFoundException fnfe) {			
			throw new OfficeException("File not found in " + filename + " " + fnfe.getMessage());
		} catch (Exception e) {
			throw new OfficeException("File cannot be opened " + e.getMessage());
		}
	}

	/**
	 * No sheet is created or selected here; on a fresh object, call newSheet first, or getCell
	 * finds no sheet and setCellValue throws NullPointerException.
	 */
	@Override
	public void create(String filename) throws OfficeException {
		this.filename = filename;		
		// Create a Workbook
		workbook = new XSSFWorkbook();
		/*
		CreationHelper helps us create instances of various things like DataFormat,
		Hyperlink, RichTextString etc.
		*/
		createHelper = workbook.getCreationHelper();		
		
	}

	@Override
	public int getLastRowNum() {
		// POI's zero-based index of the last row, not a count as in ExcelIS; -1 when no sheet is
		// selected.
		return ((sheet == null) ? -1 : sheet.getLastRowNum());		
	}

	@Override
	public void close() {
		// Clears the cursor fields so that later cell calls find no sheet; an IOException while
		// closing is dropped.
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

	/**
	 * Needs createHelper, which create and open set.
	 */
	public void createCellDateStyle(String format) {
		// Create cell style and format
		dateStyle = workbook.createCellStyle();
        // Registers the format string in the workbook's data format table and uses the returned
        // index.
        dateStyle.setDataFormat(createHelper.createDataFormat().getFormat(format));
	}
	
	@Override
	public String getCellValueRaw(int colnum, int rownum) {
		String result = null;
		
		// With create set to false, reading never adds rows or cells.
		getCell(colnum, rownum, false);
		
		if (cell == null) {
			return null;
		}
		
		// For example, a numeric 5 gives "5.0", a formula gives its formula text rather than its
		// result, and a blank cell gives "" as in ExcelIS.
		switch (cell.getCellTypeEnum()) {
			case _NONE:
				result = null;
				break;
			case BOOLEAN:
				result = Boolean.toString(cell.getBooleanCellValue());
				break;
			case ERROR:
				// Error cells give POI's numeric error code as text, so the "#N/A"-style strings
				// used by ExcelIS do not appear here.
				result = "" + cell.getErrorCellValue();
				break;
			case FORMULA:
				result = cell.getCellFormula();
				break;	    		
			case NUMERIC:
				result = Double.toString(cell.getNumericCellValue());
				break;
			case STRING:
				result = cell.getStringCellValue();
				break;
			case BLANK:
				result = "";
				break;
	    	default:
	    		result = null;
	    		break;
		}
		
		return result;		
	}
	
	@Override
	public boolean isCellBlank(int colnum, int rownum) {

		getCell(colnum, rownum, false);
		
		// A missing cell is not blank, matching ExcelIS.
		if (cell == null) {
			return false;
		}
		
		if (cell.getCellTypeEnum() == CellType.BLANK) { 
			return true;
		}
					
		return false;
	}
	
	@Override
	public boolean isCellBoolean(int colnum, int rownum) {

		getCell(colnum, rownum, false);
		
		if (cell == null) {
			return false;
		}
		
		if (cell.getCellTypeEnum() == CellType.BOOLEAN) { 
			return true;
		}
					
		return false;
	}
	
	@Override
	public boolean isCellDate(int colnum, int rownum) {
		
		getCell(colnum, rownum, false);
		
		// Any numeric cell passes, date-formatted or not. A missing cell throws and a blank one
		// gives no date, so both yield false.
		try {
			return cell.getDateCellValue() != null;
		} catch (Exception e) {
			return false;
		}
		
	}
	
	@Override
	public boolean isCellError(int colnum, int rownum) {

		getCell(colnum, rownum, false);
		
		if (cell == null) {
			return false;
		}
		
		if (cell.getCellTypeEnum() == CellType.ERROR) { 
			return true;
		}
					
		return false;
		
		
	}
	
	@Override
	public boolean isCellFormula(int colnum, int rownum) {

		getCell(colnum, rownum, false);
		
		if (cell == null) {
			return false;
		}
		
		if (cell.getCellTypeEnum() == CellType.FORMULA) { 
			return true;
		}
					
		return false;
	}
	
	@Override
	public boolean isCellNumeric(int colnum, int rownum) {

		getCell(colnum, rownum, false);
		
		if (cell == null) {
			return false;
		}
		
		if (cell.getCellTypeEnum() == CellType.NUMERIC) { 
			return true;
		}
					
		return false;
	}
	
	@Override
	public boolean isCellString(int colnum, int rownum) {

		getCell(colnum, rownum, false);
		
		if (cell == null) {
			return false;
		}
		
		if (cell.getCellTypeEnum() == CellType.STRING) { 
			return true;
		}
					
		return false;
	}
	
	@Override
	public boolean getCellValueBoolean(int colnum, int rownum) {

		getCell(colnum, rownum, false);
		// A missing cell makes these getters throw NullPointerException, and POI throws when the
		// cell holds a different type.
		return cell.getBooleanCellValue();
	}
	
	@Override
	public Date getCellValueDate(int colnum, int rownum) {

		getCell(colnum, rownum, false);
		// POI converts the numeric serial day using the workbook's date system; a blank cell gives
		// null.
		return cell.getDateCellValue();
	}
	
	@Override
	public String getCellValueTime(int colnum, int rownum) {

		// The clock time of the cell's date, as HH:mm:ss.
		return GeneralUtils.parseDateToTimeString(getCellValueDate(colnum, rownum));
	}
	
	@Override
	public Date getCellValueDatetime(int colnum, int rownum) {

		// The cell's date already carries its time.
		return getCellValueDate(colnum, rownum);
	}
	
	@Override
	public double getCellValueNumeric(int colnum, int rownum) {

		getCell(colnum, rownum, false);
		return cell.getNumericCellValue();
	}
	
	@Override
	public String getCellValueString(int colnum, int rownum) {

		getCell(colnum, rownum, false);
		return cell.getStringCellValue();
	}
	
	@Override
	public void setCellValue(int colnum, int rownum, String value) {

		getCell(colnum, rownum, true);
		cell.setCellValue(value);
	}
	
	/**
	 * Every date cell gets the shared style; to use a format other than DEFAULT_DATE_FORMAT, call
	 * createCellDateStyle before the first date write.
	 */
	public void setCellValue(int colnum, int rownum, Date value) {
		getCell(colnum, rownum, true);
		cell.setCellValue(value);

		if (dateStyle == null) {
			createCellDateStyle(DEFAULT_DATE_FORMAT);
		}
		
		cell.setCellStyle(dateStyle);
	}
	
	public void setCellValue(int colnum, int rownum, Double value) {

		getCell(colnum, rownum, true);
		cell.setCellValue(value.doubleValue());
	}
	
	public void setCellValue(int colnum, int rownum, int value) {
		// Stored as a numeric cell, so 7 reads back as 7.0.
		setCellValue(colnum, rownum, Double.valueOf(value));
	}
	
	@Override
	public void getCell(int colnum, int rownum, boolean create) {

		// Reset first, so a failed lookup never hands the previous cell to the caller.
		cell = null;
		
		if (sheet == null) {
			return;
		}
		
		row = sheet.getRow(rownum);
		
		// With create set to false, a missing row leaves cell null, and the calling method decides
		// whether that means false, null or an exception.
		if (row == null && create) {
			row = sheet.createRow(rownum);
		} else if (row == null && !create) {
			return;
		}
		
		// Indexes are zero-based: getCell(2, 5, true) on an empty sheet creates row 5 and column
		// 2, which Excel shows as C6.
		cell = row.getCell(colnum);
		
		if (cell == null && create) {
			cell = row.createCell(colnum);
		}		
	}
	
	@Override
	public void sheet(int num) {
		// POI throws IllegalArgumentException for an index outside the sheet range.
		sheet = workbook.getSheetAt(num);
	}

	@Override
	public void sheet(String name) throws OfficeException {
		// An unknown name makes getSheet return null, so later cell calls find no sheet and
		// getLastRowNum returns -1.
		sheet = workbook.getSheet(name);
	}
	
	@Override
	public void newSheet(String name) {
		// Unlike ExcelIS, the new sheet becomes the current one; POI rejects a name that already
		// exists.
		sheet = workbook.createSheet(name);
	}

	@Override
	public void write() throws OfficeException {
		// Write the output to a file
		try (FileOutputStream file = new FileOutputStream(filename)) {
            workbook.write(file);
		} catch (Exception e) {
			throw new OfficeException("File cannot be written " + e.getMessage());
		}
	}

}
