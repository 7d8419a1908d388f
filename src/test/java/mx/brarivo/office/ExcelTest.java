package mx.brarivo.office;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;

import mx.brarivo.util.GeneralUtils;

import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Date date = GeneralUtils.parseStringToDateTime("2024-03-15 14:30:05");

	private String writeWithExcelPOI() throws Exception {
		String filename = new File(tmp.getRoot(), "report.xlsx").getPath();
		ExcelPOI excel = new ExcelPOI();
		excel.create(filename);
		excel.newSheet("Datos");
		excel.setCellValue(0, 0, "Nombre");
		excel.setCellValue(1, 0, date);
		excel.setCellValue(2, 0, Double.valueOf(2.5));
		excel.setCellValue(3, 0, 7);
		excel.setCellValue(0, 3, "Fin");
		excel.write();
		excel.close();
		return filename;
	}

	@Test
	public void excelPOIReadsBackWhatItWrote() throws Exception {
		String filename = writeWithExcelPOI();
		ExcelPOI excel = new ExcelPOI();
		excel.open(filename);

		assertEquals("Nombre", excel.getCellValueString(0, 0));
		assertTrue(excel.isCellString(0, 0));
		assertTrue(excel.isCellNumeric(1, 0));
		assertTrue(excel.isCellDate(1, 0));
		assertFalse(excel.isCellDate(0, 0));
		assertEquals(date, excel.getCellValueDate(1, 0));
		assertEquals("14:30:05", excel.getCellValueTime(1, 0));
		assertEquals(date, excel.getCellValueDatetime(1, 0));
		assertEquals(2.5, excel.getCellValueNumeric(2, 0), 0);
		assertEquals("7.0", excel.getCellValueRaw(3, 0));
		assertNull(excel.getCellValueRaw(5, 0));
		assertNull(excel.getCellValueRaw(0, 1));
		assertFalse(excel.isCellBlank(5, 0));
		assertEquals(3, excel.getLastRowNum());
		// a blank cell is no date
		excel.getCell(4, 0, true);
		assertTrue(excel.isCellBlank(4, 0));
		assertFalse(excel.isCellDate(4, 0));

		// an opened workbook takes dates too
		excel.setCellValue(1, 2, date);
		excel.write();
		excel.close();
		excel.open(filename);
		assertEquals(date, excel.getCellValueDate(1, 2));

		excel.sheet("Otra");
		assertEquals(-1, excel.getLastRowNum());
		excel.close();
	}

	@Test
	public void excelPOIBigWritesALargeSheet() throws Exception {
		String filename = new File(tmp.getRoot(), "big.xlsx").getPath();
		ExcelPOIBig big = new ExcelPOIBig();
		big.create(filename);
		big.newSheet("Grande");
		for (int row = 0; row < 5000; row++) {
			big.setCellValue(0, row, "fila " + row);
			big.setCellValue(1, row, row);
		}
		big.setCellValue(2, 4999, date);
		// only the newest rows stay in memory
		assertNull(big.getCellValueRaw(0, 0));
		assertEquals("fila 4999", big.getCellValueRaw(0, 4999));
		big.write();
		big.close();

		ExcelPOI excel = new ExcelPOI();
		excel.open(filename);
		assertEquals(4999, excel.getLastRowNum());
		assertEquals("fila 0", excel.getCellValueString(0, 0));
		assertEquals(4321, excel.getCellValueNumeric(1, 4321), 0);
		assertEquals(date, excel.getCellValueDate(2, 4999));
		excel.close();
	}

	@Test
	public void excelISReadsTheStoredValues() throws Exception {
		String filename = writeWithExcelPOI();
		// booleans and errors are written with POI itself: ExcelPOI writes neither
		XSSFWorkbook workbook = new XSSFWorkbook(Files.newInputStream(new File(filename).toPath()));
		Row row = workbook.getSheetAt(0).createRow(1);
		row.createCell(0).setCellValue(true);
		row.createCell(1).setCellValue(false);
		row.createCell(2).setCellErrorValue(FormulaError.DIV0.getCode());
		row.createCell(3);
		try (FileOutputStream out = new FileOutputStream(filename)) {
			workbook.write(out);
		}
		workbook.close();

		ExcelIS excel = new ExcelIS();
		excel.open(filename);
		assertEquals("Nombre", excel.getCellValueString(0, 0));
		assertEquals("Nombre", excel.getCellValueRaw(0, 0));
		assertEquals(GeneralUtils.parseStringToDateInt("2024-03-15"), excel.getCellValueDate(1, 0));
		assertEquals("14:30:05", excel.getCellValueTime(1, 0));
		assertEquals(date, excel.getCellValueDatetime(1, 0));
		assertTrue(excel.isCellDate(1, 0));
		assertEquals(2.5, excel.getCellValueNumeric(2, 0), 0);
		assertEquals("7.0", excel.getCellValueRaw(3, 0));
		assertTrue(excel.isCellNumeric(3, 0));
		assertFalse(excel.isCellNumeric(0, 0));

		assertTrue(excel.isCellBoolean(0, 1));
		assertTrue(excel.getCellValueBoolean(0, 1));
		assertFalse(excel.getCellValueBoolean(1, 1));
		assertTrue(excel.isCellError(2, 1));
		assertEquals("#DIV/0!", excel.getCellValueRaw(2, 1));
		assertTrue(excel.isCellBlank(3, 1));
		assertNull(excel.getCellValueRaw(0, 2));
		// a missing cell is neither a date nor a number
		assertFalse(excel.isCellDate(0, 2));
		assertFalse(excel.isCellNumeric(0, 2));
		assertEquals(4, excel.getLastRowNum());
		excel.close();
	}

	@Test
	public void missingOrBrokenFilesCannotBeOpened() throws Exception {
		File broken = tmp.newFile("broken.xlsx");
		Files.write(broken.toPath(), "no es un libro".getBytes());
		String missing = new File(tmp.getRoot(), "missing.xlsx").getPath();
		for (ExcelInterface excel : new ExcelInterface[] { new ExcelPOI(), new ExcelIS() }) {
			for (String filename : new String[] { missing, broken.getPath() }) {
				try {
					excel.open(filename);
					fail(excel.getClass().getSimpleName() + " opened " + filename);
				} catch (OfficeException expected) {
				}
			}
		}
		// the broken file is not left open
		long open = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalFile().equals(broken.getCanonicalFile()))
				open++;
		}
		assertEquals(0, open);
		try {
			new ExcelIS().write();
			fail();
		} catch (OfficeException expected) {
		}
	}

	@Test
	public void cellNamesConvertBothWays() {
		assertEquals("A1", ExcelUtils.excelStyleCellName(0, 0));
		assertEquals("Z5", ExcelUtils.excelStyleCellName(25, 4));
		assertEquals("AA1", ExcelUtils.excelStyleCellName(26, 0));
		assertEquals("AB12", ExcelUtils.excelStyleCellName(27, 11));
		assertArrayEquals(new int[] { 27, 11 }, ExcelUtils.numericStyleCellName("AB12"));
		assertArrayEquals(new int[] { 0, 0 }, ExcelUtils.numericStyleCellName("A1"));
		assertEquals(701, ExcelUtils.colToNumber("ZZ"));
		assertEquals("ZZ", ExcelUtils.colToName(701));
	}
}
