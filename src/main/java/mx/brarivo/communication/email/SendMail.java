/*
 * Validates one To address and optional single Cc and Bcc addresses, then sends the mail on a new
 * thread through a SendMailThread built from the server settings held in its fields. sendMail
 * returns a ProcessDataResult whose result is true once the thread is started, or whose error
 * describes a rejected address; delivery itself is not reported back, since the thread never
 * receives pdr.
 */
package mx.brarivo.communication.email;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import mx.brarivo.communication.ProcessDataResult;
import mx.brarivo.error.Errors;
import mx.brarivo.log.log4j.AksLogger;

import org.apache.log4j.Logger;

/**
 * Send mail in tread
 * 
 * @deprecated DEPRECATED PUT OTHER SEND MAIL IMPLEMENTATION
 */
@Deprecated
public class SendMail {
	private String host = null;
	private boolean tls = false;
	private int port = 0;
	private String sender = null;
	private String senderName = null;
	private String username = null;
	private String passwd = null;

	/**
	 * Replaced on each successful sendMail call; holds the most recently started sender.
	 */
	private SendMailThread mail = null;
	private Logger logger = AksLogger.getLoggerWeb(SendMail.class);

	public SendMail(String host, boolean tls, int port, String sender,
			String senderName, String username, String passwd) {
		super();
		this.host = host;
		this.tls = tls;
		this.port = port;
		this.sender = sender;
		this.senderName = senderName;
		this.username = username;
		this.passwd = passwd;
	}

	/**
	 * Short form with no display names, Cc or Bcc.
	 */
	public ProcessDataResult sendMail(String to, String subject, String msg) {
		return sendMail(to, null, null, null, null, null, subject, msg);
	}

	public ProcessDataResult sendMail(String to, String toName, String cc, String ccName, String bcc, String bccName, String subject, String msg) {
		// Starts true and is cleared by any failing check, so all given addresses are checked and
		// logged before deciding to send.
		boolean sendEmail = true;
		ProcessDataResult pdr = new ProcessDataResult();
		Errors error = new Errors();

		/* Check email */
		if (!isValidEmailAddress(to)) {
			this.logger.error(new StringBuilder("TO email [").append(to).append("] is not valid!").toString());
			sendEmail = false;

			// The same Errors object is reused by the Cc and Bcc checks, so when several addresses
			// fail, pdr ends up holding the message of the last failing one.
			error.setCode(Errors.Codes.EMAIL_MALFORMED.getCode());
			error.setWindowTitle(Errors.Codes.EMAIL_MALFORMED.getWindowTitle());
			error.setMessage(new StringBuilder("PARA email [").append(to).append("] ").append(Errors.Codes.EMAIL_MALFORMED.getMessage()).toString());
			pdr.setError(error);
		}
		// Cc and Bcc are validated only when given; null means none.
		if (cc != null)
			if (!isValidEmailAddress(cc)) {
				this.logger.error(new StringBuilder("CC email [").append(cc).append("] is not valid!").toString());
				sendEmail = false;

				error.setCode(Errors.Codes.EMAIL_MALFORMED.getCode());
				error.setWindowTitle(Errors.Codes.EMAIL_MALFORMED.getWindowTitle());
				error.setMessage(new StringBuilder("CC email [").append(cc).append("] ").append(Errors.Codes.EMAIL_MALFORMED.getMessage()).toString());
				pdr.setError(error);
			}
		if (bcc != null)
			if (!isValidEmailAddress(bcc)) {
				this.logger.error(new StringBuilder("BCC email [").append(bcc).append("] is not valid!").toString());
				sendEmail = false;

				error.setCode(Errors.Codes.EMAIL_MALFORMED.getCode());
				error.setWindowTitle(Errors.Codes.EMAIL_MALFORMED.getWindowTitle());
				error.setMessage(new StringBuilder("CCO email [").append(bcc).append("] ").append(Errors.Codes.EMAIL_MALFORMED.getMessage()).toString());
				pdr.setError(error);
			}

		/*
		 * Send Email
		 */
		if (sendEmail) {
			// A fresh SendMailThread per call, built from this instance's server settings and
			// loaded with the recipients before the thread starts, since run reads them.
			this.mail = new SendMailThread(this.host, this.tls, this.port,
					this.sender, this.senderName, this.username, this.passwd);
			this.mail.loadData(to, toName, cc, ccName, bcc, bccName, subject, msg);
			Thread thread = new Thread(this.mail);
			thread.start();

			// The result is the boolean true; when any check failed, no result is set and only the
			// error is filled.
			pdr.setResult(sendEmail);
		}

		return pdr;
	}

	/**
	 * Verify if mail address is well formed
	 * 
	 * @param email
	 *            Mail to verify
	 * @return TRUE: Mail OK, FALSE: Mail KO
	 */
	public static boolean isValidEmailAddress(String email) {
		// InternetAddress parses the address and validate checks its syntax; an AddressException
		// from either makes this return false.
		boolean result = true;
		try {
			InternetAddress emailAddr = new InternetAddress(email);
			emailAddr.validate();
		} catch (AddressException ex) {
			result = false;
		}
		return result;
	}
	
}
