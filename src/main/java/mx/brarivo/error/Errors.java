/*
 * Carries one process error as a numeric code, a window title, a message and an exception message.
 * The nested Codes enum lists the known codes, each with its default title and message. A new
 * Errors starts with the code of NOT_DEFINED (0) and with null title, message and exception
 * message; nothing here copies a Codes constant's texts into it, so each value must be set on its
 * own.
 */
package mx.brarivo.error;

/**
 * Error of a process, shown to the user as a window title and a message.
 */
public class Errors {
	
	/**
	 * Codigos de error conocidos, con su titulo de ventana y su mensaje.
	 */
	public static enum Codes {
		/**
		 * The codes are distinct (0, 100 and 200), so an int read back from Errors.getCode can be
		 * compared with getCode of a constant, as MailTest does.
		 */
		NOT_DEFINED(0, "Error", "Error no definido"),
		DB_DAO(100, "Error de base de datos", "Error al consultar la base de datos"),
		EMAIL_MALFORMED(200, "Error de correo", "no es un correo v\u00e1lido");
		
		private int code;
		private String windowTitle;
		private String message;
		
		private Codes(int code, String windowTitle, String message) {
			this.code = code;
			this.windowTitle = windowTitle;
			this.message = message;
		}
		
		public int getCode() {
			return code;
		}
		
		public String getWindowTitle() {
			return windowTitle;
		}
		
		public String getMessage() {
			return message;
		}
	}
	
	/**
	 * Starts at 0, the NOT_DEFINED code, so an error that is never given a code reads as undefined
	 * rather than as some real failure.
	 */
	private int code = Codes.NOT_DEFINED.getCode();
	private String windowTitle = null;
	private String message = null;
	private String exceptionMessage = null;
	
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public String getWindowTitle() {
		return windowTitle;
	}
	
	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getExceptionMessage() {
		return exceptionMessage;
	}
	
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
}
