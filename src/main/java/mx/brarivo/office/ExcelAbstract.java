/*
 * Holds the path given to open or create and its size in bytes, which calculateFileSize fills in
 * from filename.
 */
package mx.brarivo.office;

import mx.brarivo.file.FileUtils;
import mx.brarivo.util.Constants;

public abstract class ExcelAbstract {
	
	protected String filename = null;
	protected long fileSize = 0;
	
	public void calculateFileSize() {
		this.fileSize = FileUtils.length(filename, Constants.BYTE);
	}
	
}
