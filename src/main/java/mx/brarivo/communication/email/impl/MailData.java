package mx.brarivo.communication.email.impl;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mx.brarivo.communication.email.dto.Email;

/**
 * Represents all necessary information to send emails
 * by encapsulating all data needed, using the methods
 * provided as interface.
 * 
 * BCC, CC and To posses the same relationship with names
 * related to those mail address, although usually only
 * the mail is needed.
 * 
 * The lists can add as many mail addresses as needed, as well
 * as the respective name who corresponds to each email request in an array
 * form or individually by using the add methods
 */
public class MailData {

	/**
	 * Each address list and its name list are parallel by index: entry i of toName belongs to
	 * entry i of to. The same holds for cc/ccName and bcc/bccName.
	 */
	private List<String> to 		= new ArrayList<String>();
	private List<String> toName 	= new ArrayList<String>();
	private List<String> cc 		= new ArrayList<String>();
	private List<String> ccName 	= new ArrayList<String>();
	private List<String> bcc 		= new ArrayList<String>();
	private List<String> bccName 	= new ArrayList<String>();
	private String subject 			= null;
	private String msg 				= null;

	/**
	 * Adds an email address and its name to the to list
	 * @param email Email object, to be added to the to list
	 */
	public void addTo(Email email){
		to.add(email.getEmail());
		toName.add(email.getName());
	}
	
	/**
	 * Adds an email address and its name to the cc list
	 * @param email Email object, to be added to the cc list
	 */
	public void addCc(Email email){
		cc.add(email.getEmail());
		ccName.add(email.getName());
	}
	
	/**
	 * Adds an email address and its name to the bcc list
	 * @param email Email object, to be added to the bcc list
	 */
	public void addBcc(Email email){
		bcc.add(email.getEmail());
		bccName.add(email.getName());
	}
	
	/**
	 * Gets an array of strings containing the addresses of all recipients to send mails
	 * @return array of strings containing the addresses of all recipients to send mails
	 */
	public String[] getTo() {
		return toArray(to);
	}
	
	/**
	 * Sets an array of strings containing the addresses of all recipients to send mails
	 * @param to array of strings containing the addresses of all recipients to send mails
	 */
	public void setTo(String[] to) {
		// Replaces only the address list. Callers must also set a name list of the same length,
		// because listToEmails reads one name for each address by index.
		this.to = castList(String.class, Arrays.asList(to));
	}
	
	/**
	 * Gets an array of strings containing the recipient names to send mails,
	 * corresponding to the addresses of those recipients
	 * @return array of strings containing the recipient names to send mails,
	 * corresponding to the addresses of those recipients
	 */
	public String[] getToName() {
		return toArray(toName);
	}
	
	/**
	 * Sets an array of strings containing the recipient names to send mails,
	 * corresponding to the addresses of those recipients
	 * @param toName array of strings containing the recipient names to send mails,
	 * corresponding to the addresses of those recipients
	 */
	public void setToName(String[] toName) {
		this.toName = castList(String.class, Arrays.asList(toName));
	}
	
	/**
	 * Gets an array of strings containing the addresses of all recipients to receive
	 * a copy of the email
	 * @return array of strings containing the addresses of all recipients to receive
	 * a copy of the email
	 */
	public String[] getCc() {
		return toArray(cc);
	}
	
	/**
	 * Sets an array of strings containing the addresses of all recipients to receive
	 * a copy of the email
	 * @param cc array of strings containing the addresses of all recipients to receive
	 * a copy of the email
	 */
	public void setCc(String[] cc) {
		this.cc = castList(String.class, Arrays.asList(cc));
	}
	
	/**
	 * Gets an array of strings containing the names of all recipients to receive
	 * a copy of the email, corresponding to the addresses of those recipients
	 * @return array of strings containing the names of all recipients to receive
	 * a copy of the email, corresponding to the addresses of those recipients
	 */
	public String[] getCcName() {
		return toArray(ccName);
	}
	
	/**
	 * Sets an array of strings containing the names of all recipients to receive
	 * a copy of the email, corresponding to the addresses of those recipients
	 * @param ccName array of strings containing the names of all recipients to receive
	 * a copy of the email, corresponding to the addresses of those recipients
	 */
	public void setCcName(String[] ccName) {
		this.ccName = castList(String.class, Arrays.asList(ccName));
	}
	
	/**
	 * Gets an array of strings containing the addresses of all recipients to receive
	 * a hidden copy of the email
	 * @return array of strings containing the addresses of all recipients to receive
	 * a hidden copy of the email
	 */
	public String[] getBcc() {
		return toArray(bcc);
	}
	
	/**
	 * Sets an array of strings containing the addresses of all recipients to receive
	 * a hidden copy of the email
	 * @param bcc array of strings containing the addresses of all recipients to receive
	 * a hidden copy of the email
	 */
	public void setBcc(String[] bcc) {
		this.bcc = castList(String.class, Arrays.asList(bcc));
	}
	
	/**
	 * Gets an array of strings containing the names of all recipients to receive
	 * a hidden copy of the email, corresponding to the addresses of those recipients
	 * @return array of strings containing the names of all recipients to receive
	 * a hidden copy of the email, corresponding to the addresses of those recipients
	 */
	public String[] getBccName() {
		return toArray(bccName);
	}
	
	/**
	 * Sets an array of strings containing the names of all recipients to receive
	 * a hidden copy of the email, corresponding to the addresses of those recipients
	 * @param bccName array of strings containing the names of all recipients to receive
	 * a hidden copy of the email, corresponding to the addresses of those recipients
	 */
	public void setBccName(String[] bccName) {
		this.bccName = castList(String.class, Arrays.asList(bccName));
	}
	
	/**
	 * Gets a string representing the subject field of the mail
	 * @return a string representing the subject field of the mail
	 */
	public String getSubject() {
		return subject;
	}
	
	/**
	 * Sets a string representing the subject field of the mail
	 * @param subject a string representing the subject field of the mail
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	/**
	 * Gets a string representing the body section of the mail
	 * @return a string representing the body section of the mail
	 */
	public String getMsg() {
		return msg;
	}
	
	/**
	 * Sets a string representing the body section of the mail
	 * @param msg a string representing the body section of the mail
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * Copies into a new ArrayList, so later add calls work on a list this class owns. Each element
	 * is cast, and a non-String element throws ClassCastException.
	 */
	private <T> List<T> castList(Class<? extends T> clazz, Collection<?> c) {
	    List<T> r = new ArrayList<T>(c.size());
	    for(Object o: c)
	      r.add(clazz.cast(o));
	    return r;
	}
	
	/**
	 * Returns a new array on every call, so changing it does not change the stored list.
	 */
	private String[] toArray(Collection<?> c){
		String[] r = new String[c.size()];
		Object[] o = c.toArray();
		for(int i=0; i<o.length; i++)
			r[i] = (String)o[i];
		return r;
	}
	
	/**
	 * Obtains a list of all the to emails with names
	 * @return a string with the to mails and their names
	 */
	public String listToEmails(){
		return listEmails(to, toName);
	}
	
	/**
	 * Obtains a list of all the cc emails with names
	 * @return a string with the cc mails and their names
	 */
	public String listCcEmails(){
		return listEmails(cc, ccName);
	}
	
	/**
	 * Obtains a list of all the bcc emails with names
	 * @return a string with the bcc mails and their names
	 */
	public String listBccEmails(){		
		return listEmails(bcc, bccName);
	}
	
	/**
	 * Builds "name <address>" for each entry, or "<address>" when the name is null, separated by
	 * "; ". The final two characters are then trimmed. With names ["Team", null] and addresses
	 * ["a", "b"] the result is "Team <a>; <b>". An empty list gives "". The name list must be at
	 * least as long as the address list.
	 */
	private String listEmails(List<String>emails, List<String> emailsNames){
		String result = null;
		if(emails!=null)
			result = "";
		for(int i=0; i<emails.size(); i++)
			if(emailsNames.get(i)!=null)
				result += emailsNames.get(i)+" <"+emails.get(i)+">; ";
			else
				result += "<"+emails.get(i)+">; ";
		// Strips the trailing "; " (2 chars) left by the last entry. The length check keeps an
		// empty list at "".
		if(result.length()>0)
			result = result.substring(0, result.length()-2);
		return result;
	}
	
}
