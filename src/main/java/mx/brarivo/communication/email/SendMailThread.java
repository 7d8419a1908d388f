package mx.brarivo.communication.email;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import mx.brarivo.communication.email.impl.Authentication;
import mx.brarivo.log.log4j.AksLogger;

import org.apache.log4j.Logger;

/**
 * Send mail multitread
 * 
 * @deprecated DEPRECATED PUT OTHER SEND MAIL IMPLEMENTATION {@link Mail}
 */
@Deprecated
public class SendMailThread implements Runnable {
	/**
	 * Sends one message per instance. Configure the server with a constructor, fill the recipients
	 * with loadData, then run it on a thread.
	 */
	private String host = null;
	private boolean tls = false;
	private int port = 0;
	private String sender = null;
	private String senderName = null;
	private String username = null;
	private String passwd = null;
	private Properties props = null;
	private Authenticator authenticator = null;

	/* Parametros */
	private static final String MAIL_HOST = "mail.smtp.host";
	private static final String MAIL_PORT = "mail.smtp.port";
	private static final String MAIL_TRANSPORT = "mail.transport.protocol";
	private static final String MAIL_AUTH = "mail.smtp.auth";
	private static final String MAIL_TLS = "mail.smtp.starttls.enable";
	private static final String MAIL_TRANSPORT_SMTP = "smtp";
	private static final String MAIL_TRUE = "true";
	private static final String MAIL_CONTENT_TYPE = "Content-Type";
	private static final String MAIL_CONTENT_TYPE_TEXT_HTML = "text/html; charset=utf-8";

	private String to = null;
	private String toName = null;
	private String cc = null;
	private String ccName = null;
	private String bcc = null;
	private String bccName = null;
	private String subject = null;
	private String msg = null;

	private Logger logger = AksLogger.getLoggerWeb(SendMailThread.class);

	/**
	 * 
	 * @param host
	 * @param tls
	 * @param port
	 * @param sender
	 * @param senderName
	 *            Nombre de quien envia el correo
	 * @param username
	 * @param passwd
	 */
	public SendMailThread(String host, boolean tls, int port, String sender,
			String senderName, String username, String passwd) {
		super();
		this.host = host;
		this.tls = tls;
		this.port = port;
		this.sender = sender;
		this.senderName = senderName;
		this.username = username;
		this.passwd = passwd;

		// Server settings are copied into props and the authenticator once, here, so later changes
		// to these fields do not reach them.
		loadConfig();
	}

	/**
	 * CONSTRUCTOR, asigna el <b>host</b>, el <b>puerto</b> (por default 25),
	 * <b>remitente</b> y la <b>contrase&ntilde;a</b>
	 * 
	 * @param host
	 *            Servidor smtp
	 * @param sender
	 *            Correo del remitente
	 * @param passwd
	 *            Contrase&ntilde;a del remitente
	 */
	public SendMailThread(String host, String sender, String passwd) {
		// Uses port 25 with TLS off. username and senderName stay null, so the authenticator gets
		// a null username and the From address has no display name.
		super();
		this.host = host;
		this.tls = false;
		this.port = 25;
		this.sender = sender;
		this.passwd = passwd;

		loadConfig();
	}

	/*
	 * GENERA OBJETO PROPERTIES PARA Y AUTHENTICATOR PARA DATOS
	 */
	private void loadConfig() {
		// props is this sender's own copy, with the JVM-wide properties as defaults, so these
		// entries reach no other sender.
		this.props = new Properties(System.getProperties());
		/* Setting of the configuration server */
		this.props.put(MAIL_HOST, this.host);
		this.props.put(MAIL_PORT, this.port);
		this.props.put(MAIL_TRANSPORT, MAIL_TRANSPORT_SMTP);
		this.props.put(MAIL_AUTH, MAIL_TRUE);
		if(this.tls){
			this.props.put(MAIL_TLS, MAIL_TRUE);
		}
		this.authenticator = new Authentication(this.username, this.passwd);
	}

	public void loadData(String to, String toName, String subject, String msg) {
		loadData(to, toName, null, null, null, null, subject, msg);
	}

	public void loadData(String to, String subject, String msg) {
		loadData(to, null, null, null, null, null, subject, msg);
	}
	
	/**
	 * Must be called before the thread starts, because run reads only these fields. A null cc or
	 * bcc means no such recipient, and null names mean bare addresses.
	 */
	public void loadData(String to, String toName, String cc, String ccName, String bcc, String bccName, String subject, String msg) {
		this.to = to;
		this.toName = toName;
		this.cc = cc;
		this.ccName = ccName;
		this.bcc = bcc;
		this.bccName = bccName;
		this.subject = subject;
		this.msg = msg;
	}
	
	@Override
	public void run() {
		// TO is parsed strictly before anything else. A malformed TO is only logged at debug
		// level; nothing is sent and nothing is thrown.
		InternetAddress iaTo = verifyAddress(this.to);
		/* Validamos al destinatario */
		if (iaTo == null) {
			this.logger.debug(new StringBuilder("Correo mal formado, no se manda nada a [").append(this.to).append("] ").append("nombre persona [").append((this.toName != null) ? this.toName : "").append("]").toString());
			return;
		}

		/* Iniciamos objeto de correo */
		Session mailSession = Session.getDefaultInstance(this.props, null);
		mailSession = Session.getInstance(props, this.authenticator);
		MimeMessage message = null;
		try {
			/* Generamos el mensaje a enviar */
			message = new MimeMessage(mailSession);
			/* contenido html */
			message.setHeader(MAIL_CONTENT_TYPE, MAIL_CONTENT_TYPE_TEXT_HTML);
			message.setFrom(new InternetAddress(this.sender, this.senderName));
			// When a name is given, the address is parsed again together with the display name
			// instead of reusing iaTo.
			if (this.toName != null) {
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(this.to, this.toName));
			} else {
				message.addRecipient(Message.RecipientType.TO, iaTo);
			}

			/* Cc */
			if (this.cc != null) {
				if (this.ccName != null) {
					message.addRecipient(Message.RecipientType.CC, new InternetAddress(this.cc, this.ccName));
				} else {
					message.addRecipient(Message.RecipientType.CC, new InternetAddress(this.cc));
				}
			}
			/* Bcc */
			if (this.bcc != null) {
				if (this.bccName != null) {
					message.addRecipient(Message.RecipientType.BCC, new InternetAddress(this.bcc, this.bccName));
				} else {
					message.addRecipient(Message.RecipientType.BCC, new InternetAddress(this.bcc));
				}
			}
			message.setSubject(this.subject);

			MimeBodyPart messageBodyPart = new MimeBodyPart();
			/* contenido html */
			messageBodyPart.setHeader(MAIL_CONTENT_TYPE, MAIL_CONTENT_TYPE_TEXT_HTML);
			messageBodyPart.setContent(this.msg, MAIL_CONTENT_TYPE_TEXT_HTML);
			Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);
			message.setContent(multipart);

			/* Enviamos el correo */
			Transport.send(message);
			// With debug enabled, the success line is also printed to standard output in addition
			// to the info log.
			if(this.logger.isDebugEnabled()){
				System.out.println(new StringBuilder("Correo enviado desde [").append(this.sender).append("][").append((this.senderName == null)?"":this.senderName).append("] ")
					.append("a [").append(this.to).append("][").append((this.toName == null)?"":this.toName).append("]").toString());
			}
			this.logger.info(new StringBuilder("Correo enviado desde [").append(this.sender).append("][").append((this.senderName == null)?"":this.senderName).append("] ")
					.append("a [").append(this.to).append("][").append((this.toName == null)?"":this.toName).append("]").toString());
		} catch (MessagingException e) {
			// Unlike the success line, a null toName appears here as "null".
			this.logger.error(new StringBuilder("Error al enviar correo a [").append(this.to).append("][").append(this.toName).append("]: ").append(e.getMessage()).toString());
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			this.logger.error(new StringBuilder("Error al enviar correo a [").append(this.to).append("][").append(this.toName).append("]: ").append(e.getMessage()).toString());
			e.printStackTrace();
		}
	}

	/**
	 * Verifica el correo y valida que sea un formato válido de correo
	 * 
	 * @param emailAddress
	 * @return <b>InternetAddress</b>-&gt;Correo válido,<b>null</b>-&gt;Correo
	 *         MALFORMADO
	 */
	public InternetAddress verifyAddress(String emailAddress) {
		// Returns null for any address that the strict parse rejects, so AddressException never
		// leaves this method.
		InternetAddress result = null;

		try {
			/*
			 * Objeto que se encarga de validar un format de correo y desintegrar
			 * datos del correo segun estandar
			 */
			result = new InternetAddress(emailAddress, true);
		} catch (AddressException e) {
		}

		return result;
	}
}
