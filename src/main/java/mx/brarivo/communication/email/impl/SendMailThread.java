/*
 * Sends one prepared MIME message on its own thread and logs the outcome. The constructor only
 * stores the message and its data; run() builds a log line from the sender in ServerData and the
 * recipient lists in MailData, then hands the message to the JavaMail transport.
 */
package mx.brarivo.communication.email.impl;

import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import mx.brarivo.log.log4j.AksLogger;

import org.apache.log4j.Logger;

public class SendMailThread implements Runnable {
	
	private MimeMessage message = null;
	private MailData mailData = null;
	private ServerData serverData = null;
	private Logger logger = null;
	
	public SendMailThread(MimeMessage message, MailData mailData, ServerData serverData){
		logger = AksLogger.getLoggerWeb(SendMailThread.class);
		this.message = message;
		this.mailData = mailData;
		this.serverData = serverData;
	}

	@Override
	public void run() {
		String emailSendResult = "desde ["+serverData.getSender()+"]["
				+(serverData.getSenderName()==null?"":serverData.getSenderName())+"] ";
		// Each recipient section is added only when its list is non-empty, one section per line.
		String mailsSent = "";
		if(mailData.getTo().length>0)
			mailsSent += "\nPara: "+mailData.listToEmails();
		if(mailData.getCc().length>0)
			mailsSent += "\nCC: "+mailData.listCcEmails();
		if(mailData.getBcc().length>0)
			mailsSent += "\nCCO: "+mailData.listBccEmails();
		try{
			Transport.send(message);
			emailSendResult = "Correo enviado "+emailSendResult+mailsSent;
			if(logger.isInfoEnabled())				
				logger.info(emailSendResult);
		}catch(MessagingException e){
			emailSendResult = "Error al enviar correo "+emailSendResult+mailsSent;
			// The failure is also echoed to standard output when debug logging is on.
			if(logger.isDebugEnabled())
				System.out.println(emailSendResult);
			logger.error(emailSendResult);
			logger.error(e.getMessage());
			e.printStackTrace();			
		}		
	}

}
