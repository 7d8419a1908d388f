package mx.brarivo.fs.exceptions;

/**
 * This class wraps any exception thrown by the VwAksUsersData DAO
 */
public class VwAksUsersDataDaoException extends DaoException {
	public VwAksUsersDataDaoException(String message) {
		super(message);
	}

	public VwAksUsersDataDaoException(String message, Throwable cause) {
		super(message, cause);
	}

}
