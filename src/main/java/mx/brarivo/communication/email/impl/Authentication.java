package mx.brarivo.communication.email.impl;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Gives the mail server the username and password it was created with.
 */
public class Authentication extends Authenticator {
	
	private PasswordAuthentication authentication = null;
	
	public Authentication(String username, String passwd) {
		authentication = new PasswordAuthentication(username, passwd);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return authentication;
	}
}
