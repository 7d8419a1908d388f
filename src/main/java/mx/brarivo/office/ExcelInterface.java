/*
 * Contract shared by both Excel wrappers: open or create a workbook, pick a sheet, then test, read
 * or set cells addressed column first and row second, and write the workbook back. Implementations
 * keep the current sheet as state, so the last sheet or newSheet call decides which sheet later
 * cell calls reach.
 */
package mx.brarivo.office;

import java.util.Date;

import mx.brarivo.util.Constants;

public interface ExcelInterface {
	
	/**
	 * Raw text that ExcelIS treats as a true boolean cell.
	 */
	public static final String BOOLEAN_INT_VALUE = "1";
	/**
	 * ExcelPOI reads files up to this size through a stream.
	 */
	public static final long MAX_MEM_FILE_SIZE_BYTES = 5 * Constants.MB;
	
	public void open(String filename) throws OfficeException;
	public void create(String filename) throws OfficeException;
	public int getLastRowNum();
	public void close();
	/**
	 * The cell's contents as text, or null when the cell is missing.
	 */
	public String getCellValueRaw(int colnum, int rownum);
	
	public boolean isCellBlank(int colnum, int rownum);
	public boolean isCellBoolean(int colnum, int rownum);
	public boolean isCellDate(int colnum, int rownum);
	public boolean isCellError(int colnum, int rownum);
	public boolean isCellFormula(int colnum, int rownum);
	public boolean isCellNumeric(int colnum, int rownum);
	public boolean isCellString(int colnum, int rownum);
	
	public boolean getCellValueBoolean(int colnum, int rownum);
	public Date getCellValueDate(int colnum, int rownum);
	public String getCellValueTime(int colnum, int rownum);
	public Date getCellValueDatetime(int colnum, int rownum);
	public double getCellValueNumeric(int colnum, int rownum);
	public String getCellValueString(int colnum, int rownum);
	
	public void setCellValue(int colnum, int rownum, String value);
	
	/**
	 * Returns nothing; implementations keep the found cell internally. In ExcelPOI, create set to
	 * true adds a missing row and cell.
	 */
	public void getCell(int colnum, int rownum, boolean create);
	public void sheet(int pos); // zero based
	public void sheet(String name) throws OfficeException;
	public void newSheet(String name);
	public void write() throws OfficeException;
	
}
