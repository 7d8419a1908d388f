/*
 * Stand-in for the SimpleXLSX reader's sheet (com.incesoft.tools.excel.xlsx), which no package
 * registry serves. It gives each cell's text as the file stores it, read through Apache POI.
 */
package com.incesoft.tools.excel.xlsx;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class Sheet {

	private XSSFSheet sheet = null;

	Sheet(XSSFSheet sheet) {
		this.sheet = sheet;
	}

	/**
	 * Rows up to the last one used, empty rows between them included.
	 */
	public int getRowCount() {
		return sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
	}

	/**
	 * Numbers and dates come as their stored number, booleans as 1 or 0, errors as their text
	 * (#DIV/0!), a blank cell as "" and a missing one as null. Both indexes are zero based.
	 */
	public String getCellValue(int rownum, int colnum) {
		XSSFRow row = sheet.getRow(rownum);
		XSSFCell cell = (row == null) ? null : row.getCell(colnum);
		if (cell == null) {
			return null;
		}
		if (cell.getCellTypeEnum() == CellType.STRING) {
			return cell.getStringCellValue();
		}
		String raw = cell.getRawValue();
		return (raw == null) ? "" : raw;
	}
}
