package mx.brarivo.office;

public class ExcelUtils {
	protected static final char A = 'A';
	
	/**
	 * Get the name of specific cell using A1 system
	 * @param colnum Column number
	 * @param rownum Row number
	 * @return the cell name, i.e. A1
	 */
	public static String excelStyleCellName(int colnum, int rownum) {		
		// Rows are 0-based, so (3, 4) gives "D5".
		return colToName(colnum) + (rownum+1);
	}

	/**
	 * Get the 0 based row and col number
	 * @param cellname Cell name in A1 style
	 * @return array with the column number at index 0 and the row number at index 1
	 */
	public static int[] numericStyleCellName(String cellname) {
		int[] result = new int[2];
		int index = 0;
		String colname = "";
		
		// Leading letters are the column and the rest must be the row digits, e.g. "AB12" gives
		// {27, 11}.
		while (Character.isLetter(cellname.charAt(index))) {
			colname = colname + cellname.charAt(index);
			index++;
		}
		result[0] = colToNumber(colname);
		result[1] = Integer.parseInt(cellname.substring(index)) - 1;
		
		return result;
	}
	

	/**
	 * Convert a 0 based column number to its column letters.
	 * @param colnum Column number
	 * @return column letter
	 */
	public static String colToName(int colnum) {
		StringBuilder sb = new StringBuilder();
	    colnum++;
	
	    // Bijective base 26: 0 gives "A", 25 gives "Z", 26 gives "AA", 27 gives "AB".
	    while (colnum-- > 0) {
	        sb.append((char)(A + colnum % 26));
	        colnum /= 26;
	    }
	    
	    return sb.reverse().toString();
	}
	
	/**
	 * Convert column letters to a 0 based column number.
	 * @param colname Column letters
	 * @return column number
	 */
	public static int colToNumber(String colname) {
		int number = 0;
		
		for (int i=0; i<colname.length(); i++) {
	        // Upper-case letters only, with 'A' counting as 1: "AB" is 1*26+2 = 28, minus 1 gives
	        // 27.
	        number = number * 26 + (colname.charAt(i) - 64);
		}
	    
	    return number-1;
	}
}
