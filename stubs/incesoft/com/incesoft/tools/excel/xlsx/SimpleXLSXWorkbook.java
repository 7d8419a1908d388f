/*
 * Stand-in for the SimpleXLSX reader (com.incesoft.tools.excel.xlsx), which no package registry
 * serves. It holds only the members that mx.brarivo.office.ExcelIS calls and hands the reading on
 * to Apache POI.
 */
package com.incesoft.tools.excel.xlsx;

import java.io.File;
import java.io.IOException;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SimpleXLSXWorkbook {

	private OPCPackage pkg = null;
	private XSSFWorkbook workbook = null;

	/**
	 * Opens the file read only: nothing is ever written back to it.
	 */
	public SimpleXLSXWorkbook(File file) throws IOException, InvalidFormatException {
		pkg = OPCPackage.open(file, PackageAccess.READ);
		try {
			workbook = new XSSFWorkbook(pkg);
		} catch (IOException | RuntimeException e) {
			pkg.revert();
			throw e;
		}
	}

	public Sheet getSheet(int i) {
		return new Sheet(workbook.getSheetAt(i));
	}

	/**
	 * The new sheet lives in memory only.
	 */
	public Sheet createSheet() {
		return new Sheet(workbook.createSheet());
	}

	public void close() {
		pkg.revert();
	}
}
