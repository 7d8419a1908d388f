package mx.brarivo.fs.exceptions;

/**
 * This class wraps any exception thrown by the VwAksUsers DAO
 */
public class VwAksUsersDaoException extends DaoException {
	public VwAksUsersDaoException(String message) {
		super(message);
	}

	public VwAksUsersDaoException(String message, Throwable cause) {
		super(message, cause);
	}

}
