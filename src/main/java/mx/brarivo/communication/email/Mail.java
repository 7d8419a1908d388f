/*
 * Builds an HTML MIME message from a MailData and ServerData pair and either sends it on the
 * calling thread or hands it to a new thread, reporting the outcome in a ProcessDataResult.
 * sendEmail first validates the To, Cc and Bcc lists, collecting any problems in emailsMalformed.
 * Only when none were found does it call loadConfig to fill props and authenticator, then builds
 * the session and message from them. The validation text, connection settings and result objects
 * are instance fields shared by these steps.
 */
package mx.brarivo.communication.email;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import mx.brarivo.communication.ProcessDataResult;
import mx.brarivo.communication.email.impl.Authentication;
import mx.brarivo.communication.email.impl.MailData;
import mx.brarivo.communication.email.impl.ServerData;
import mx.brarivo.error.Errors;
import mx.brarivo.util.GeneralUtils;

public class Mail {
	/* Parametros y Constantes */
	private static final String MAIL_HOST = "mail.smtp.host";
	private static final String MAIL_PORT = "mail.smtp.port";
	private static final String MAIL_TRANSPORT = "mail.transport.protocol";
	private static final String MAIL_AUTH = "mail.smtp.auth";
	/**
	 * STARTTLS property; loadConfig sets it only when the server data asks for TLS.
	 */
	private static final String MAIL_TLS = "mail.smtp.starttls.enable";
	private static final String MAIL_TRANSPORT_SMTP = "smtp";
	private static final String MAIL_TRUE = "true";
	private static final String MAIL_CONTENT_TYPE = "Content-Type";
	/**
	 * Used both as the message header and as the body part's content type, so the body is sent as
	 * UTF-8 HTML.
	 */
	private static final String MAIL_CONTENT_TYPE_TEXT_HTML = "text/html; charset=utf-8";

	/** Mail data to send */
	private MailData mailData = null;
	/** Server data to send email */
	private ServerData serverData = null;
	/** Is launch a thread to send email */
	private boolean isThread = true;
	/** Result email send process */
	private ProcessDataResult pdr = new ProcessDataResult();
	/** Errors */
	private Errors error = new Errors();
	/** Emails list with error of validation */
	private String emailsMalformed = null;

	/** Propertys from config */
	private Properties props = null;
	/** User and password to send email */
	private Authenticator authenticator = null;

	/**
	 * Constructor
	 * 
	 * @param mailData Data email to send
	 * @param serverData Server data to send the email
	 * @param isThread Send email with a thread
	 */
	public Mail(MailData mailData, ServerData serverData, boolean isThread) {
		super();
		this.mailData = mailData;
		this.serverData = serverData;
		this.isThread = isThread;

		this.pdr = new ProcessDataResult();
		this.error = new Errors();
	}

	/**
	 * Send mail
	 * 
	 * @return ProcessDataResults
	 */
	public ProcessDataResult sendEmail() {
		/* Validate Email List Address */
		validateEmailsAddress(mailData.getTo(), true);
		// Cc and Bcc are optional: the one-argument overload skips a null list without recording
		// anything, whereas the To check above reports a missing list.
		validateEmailsAddress(mailData.getCc());
		validateEmailsAddress(mailData.getBcc());

		// Any validation failure leaves emailsMalformed non-null and routes to the EMAIL_MALFORMED
		// branch, so no connection settings are loaded and nothing is sent.
		if (this.emailsMalformed == null) {
			String emailSendResult; // String Result after send email
			loadConfig(); // Load propertys mail
			// Prefix shared by every outcome message; for sender S with no name it is "desde [S][]
			// ".
			emailSendResult = new StringBuilder("desde [").append(serverData.getSender()).append("][")
					.append((serverData.getSenderName() == null)?"":serverData.getSenderName()).append("] ").toString();

			/* Start mail object */
			Session mailSession = Session.getDefaultInstance(props, null);
			// The session takes props and the authenticator built by loadConfig, so loadConfig
			// must run before this line.
			mailSession = Session.getInstance(props, authenticator);
			MimeMessage message = null;

			try {
				/* Gen message to send */
				message = new MimeMessage(mailSession);
				message.setHeader(MAIL_CONTENT_TYPE, MAIL_CONTENT_TYPE_TEXT_HTML);
				message.setFrom(new InternetAddress(serverData.getSender(), serverData.getSenderName()));
				int i = 0;
				// getTo() is non-null here because the forced validation records an error for a
				// null To list. getToName() is indexed with the same i, so it must have at least
				// as many entries as getTo(); a null name adds the address without a display name.
				for (i = 0; i < mailData.getTo().length; i++) {
					if (mailData.getToName()[i] != null) {
						message.addRecipient(Message.RecipientType.TO, new InternetAddress(mailData.getTo()[i], mailData.getToName()[i]));
					} else {
						message.addRecipient(Message.RecipientType.TO, new InternetAddress(mailData.getTo()[i]));
					}
				}
				/* Cc */
				if (mailData.getCc() != null) {
					for (i = 0; i < mailData.getCc().length; i++) {
						// Cc names follow the same parallel-array rule as To names.
						if (mailData.getCcName()[i] != null) {
							message.addRecipient(Message.RecipientType.CC, new InternetAddress(mailData.getCc()[i], mailData.getCcName()[i]));
						} else {
							message.addRecipient(Message.RecipientType.CC, new InternetAddress(mailData.getCc()[i]));
						}
					}
				}
				/* Cco */
				if (mailData.getBcc() != null) {
					// Bcc recipients are added by the same rule; a null Cc or Bcc list is skipped.
					for (i = 0; i < mailData.getBcc().length; i++) {
						if (mailData.getBccName()[i] != null) {
							message.addRecipient(Message.RecipientType.BCC, new InternetAddress(mailData.getBcc()[i], mailData.getBccName()[i]));
						} else {
							message.addRecipient(Message.RecipientType.BCC, new InternetAddress(mailData.getBcc()[i]));
						}
					}
				}
				message.setSubject(mailData.getSubject());

				// The HTML body goes into a single-part MimeMultipart that becomes the message
				// content.
				MimeBodyPart messageBodyPart = new MimeBodyPart();
				/* html content */
				messageBodyPart.setHeader(MAIL_CONTENT_TYPE, MAIL_CONTENT_TYPE_TEXT_HTML);
				messageBodyPart.setContent(mailData.getMsg(), MAIL_CONTENT_TYPE_TEXT_HTML);
				Multipart multipart = new MimeMultipart();
				multipart.addBodyPart(messageBodyPart);
				message.setContent(multipart);

				// With isThread false, sending happens here, so transport failures land in the
				// catch blocks below; with true, sending moves to a new thread and this method
				// returns right away.
				if (!this.isThread) {
					/* Send email */
					Transport.send(message);
					// Example: sender S, no name and one To address give "Correo enviado desde
					// [S][] \nPara: " followed by listToEmails().
					emailSendResult = new StringBuilder("Correo enviado ").append(emailSendResult).toString();
					if (mailData.getTo() != null) {
						emailSendResult = new StringBuilder(emailSendResult).append("\nPara: ").append(mailData.listToEmails()).toString();
					}
					if (mailData.getCc() != null) {
						emailSendResult = new StringBuilder(emailSendResult).append("\nCC: ").append(mailData.listCcEmails()).toString();
					}
					if (mailData.getBcc() != null) {
						emailSendResult = new StringBuilder(emailSendResult).append("\nCCO: ").append(mailData.listBccEmails()).toString();
					}
					pdr.setResult(emailSendResult);
				} else {
					/* Send email Thread */
					mx.brarivo.communication.email.impl.SendMailThread sendMail = new mx.brarivo.communication.email.impl.SendMailThread(message, mailData, serverData);
					Thread thread = new Thread(sendMail);
					thread.start();
					emailSendResult = new StringBuilder("Proceso de correo creado ").append(emailSendResult).toString();
					// Unlike the synchronous branch, empty To, Cc and Bcc arrays are left out of
					// this summary.
					if (mailData.getTo().length > 0) {
						emailSendResult = new StringBuilder(emailSendResult).append("\nPara: ").append(mailData.listToEmails()).toString();
					}
					if (mailData.getCc() != null && mailData.getCc().length > 0) {
						emailSendResult = new StringBuilder(emailSendResult).append("\nCC: ").append(mailData.listCcEmails()).toString();
					}
					if (mailData.getBcc() != null && mailData.getBcc().length > 0) {
						emailSendResult = new StringBuilder(emailSendResult).append("\nCCO: ").append(mailData.listBccEmails()).toString();
					}
					pdr.setResult(emailSendResult);
				}
			} catch (MessagingException e) {
				// Address parsing, header setup and, in synchronous mode, Transport.send failures
				// end here; the text becomes "Error al enviar correo desde [...] " and the
				// exception message is stored separately.
				emailSendResult = new StringBuilder("Error al enviar correo ").append(emailSendResult).toString();
				error.setCode(Errors.Codes.NOT_DEFINED.getCode());
				error.setWindowTitle(Errors.Codes.NOT_DEFINED.getWindowTitle());
				error.setMessage(emailSendResult);
				error.setExceptionMessage(e.getMessage());
				pdr.setError(error);
			} catch (UnsupportedEncodingException e) {
				// Raised when a display name cannot be encoded; handled the same way as a
				// messaging failure.
				emailSendResult = new StringBuilder("Error al enviar correo ").append(emailSendResult).toString();
				error.setCode(Errors.Codes.NOT_DEFINED.getCode());
				error.setWindowTitle(Errors.Codes.NOT_DEFINED.getWindowTitle());
				error.setMessage(emailSendResult);
				error.setExceptionMessage(e.getMessage());
				pdr.setError(error);
			}
		} else {

			// The error message is the accumulated validation text, listing every bad address
			// found.
			error.setCode(Errors.Codes.EMAIL_MALFORMED.getCode());
			error.setWindowTitle(Errors.Codes.EMAIL_MALFORMED.getWindowTitle());
			error.setMessage(this.emailsMalformed);
			pdr.setError(error);
		}

		// Each branch above sets only one of result or error on pdr.
		return pdr;
	}

	/**
	 * Gen Properties to send mails
	 */
	private void loadConfig() {
		// props is this mail's own copy, with the JVM-wide properties as defaults, so these entries
		// reach no other mail.
		props = new Properties(System.getProperties());
		/* Setting of the configuration server */
		props.put(MAIL_HOST, serverData.getHost());
		// mail.smtp.auth is always true, so the session authenticates with the Authentication
		// built below from the server's username and password.
		props.put(MAIL_PORT, serverData.getPort());
		props.put(MAIL_TRANSPORT, MAIL_TRANSPORT_SMTP);
		props.put(MAIL_AUTH, MAIL_TRUE);
		if (serverData.isTls()) {
			props.put(MAIL_TLS, MAIL_TRUE);
		}
		authenticator = new Authentication(serverData.getUsername(), serverData.getPasswd());
	}

	/**
	 * Validate the correctness of the list of e-mail address
	 * 
	 * @param emails
	 *            the list of recipients of a mail
	 */
	private void validateEmailsAddress(String[] emails) {
		// Optional lists: forceExistance false means a null array is accepted silently.
		validateEmailsAddress(emails, false);
	}

	/**
	 * Validate the correctness of the list of e-mail address
	 * 
	 * @param emails
	 *            the list of recipients of a mail
	 * @param forceExistance
	 *            to force the existence of addresses
	 */
	private void validateEmailsAddress(String[] emails, boolean forceExistance) {
		// A null list is skipped only when not forced; a forced null list adds a missing-recipient
		// note instead of being iterated.
		if (!forceExistance && emails == null) {
			return;
		}
		if (emails == null) {
			// The heading is added once, on the first problem found, and each later problem is
			// appended to the same text.
			if (this.emailsMalformed == null)
				this.emailsMalformed = "Errores de correos: ";
			this.emailsMalformed += " no de proporci\u00f3 destinatario";
			return;
		}
		// Each entry is checked with GeneralUtils.isEmailValid and valid entries add nothing.
		// Example: invalid x and y give "Errores de correos: \nCorreo [x] " plus the
		// EMAIL_MALFORMED message, then the same for y.
		for (String email : emails) {
			if (!GeneralUtils.isEmailValid(email)) {
				if (this.emailsMalformed == null)
					this.emailsMalformed = "Errores de correos: ";
				this.emailsMalformed += "\nCorreo [" + email + "] " + Errors.Codes.EMAIL_MALFORMED.getMessage();
			}
		}
	}
}
