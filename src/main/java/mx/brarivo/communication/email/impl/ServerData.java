/*
 * Holds the mail server connection and sender settings, either copied from the shared
 * SettingsEmail instance or passed in directly; SendMailThread reads the sender and sender name
 * from it for its log line.
 */
package mx.brarivo.communication.email.impl;

import mx.brarivo.communication.email.SettingsEmail;

public class ServerData {

	private String host 		= null;
	private boolean tls			= false;
	private int port 			= 0;
	private String sender 		= null;
	private String senderName 	= null;
	private String username 	= null;	
	private String passwd		= null;
	
	/**
	 * Takes a snapshot of the current SettingsEmail values, so later changes to those settings do
	 * not reach an object already built.
	 */
	public ServerData(){
		SettingsEmail serverInfo = SettingsEmail.getInstance();
		host 			= serverInfo.getHOST();
		tls 			= serverInfo.isTLS();
		port 			= serverInfo.getPORT();
		sender 			= serverInfo.getSENDER();
		senderName 		= serverInfo.getSENDER_NAME();
		username 		= serverInfo.getUSERNAME();
		passwd 			= serverInfo.getPASSWD();
	}
	
	public ServerData(String host, boolean tls, int port, String sender, String senderName, String username,
			String passwd){		
		this.host 			= host;
		this.tls			= tls;
		this.port 			= port;
		this.sender 		= sender;
		this.senderName 	= senderName;
		this.username 		= username;	
		this.passwd			= passwd;
	}

	public String getHost() {
		return host;
	}

	public boolean isTls() {
		return tls;
	}
	
	public int getPort() {
		return port;
	}

	public String getSender() {
		return sender;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getUsername() {
		return username;
	}

	public String getPasswd() {
		return passwd;
	}
	
}
