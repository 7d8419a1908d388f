package mx.brarivo.office;

/**
 * Thrown when a spreadsheet cannot be opened, written or worked in the way asked.
 */
public class OfficeException extends Exception {
	public OfficeException(String message) {
		super(message);
	}
}
