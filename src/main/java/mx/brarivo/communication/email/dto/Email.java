package mx.brarivo.communication.email.dto;

/**
 * Value holder for one recipient. The name may be null, and then the listing in MailData shows
 * only the bracketed address.
 */
public class Email {
	
	protected String email 	= null;
	protected String name 	= null;
	
	/**
	 * Object constructor for email address list
	 * @param email 			Email address to add
	 * @param name				Name related to the email address
	 */
	public Email(String email, String name){
		this.email = email;
		this.name = name;
	}
	
	/**
	 * Object constructor for email address list
	 * @param email 			Email address to add
	 */
	public Email(String email){
		this.email = email;
		this.name = null;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	
	public String getName() {
		return name;
	}
	
}
