package mx.brarivo.fs.exceptions;

/**
 * Base of the exceptions thrown by the DAOs
 */
public class DaoException extends Exception {
	public DaoException(String message) {
		super(message);
	}

	public DaoException(String message, Throwable cause) {
		super(message, cause);
	}

}
