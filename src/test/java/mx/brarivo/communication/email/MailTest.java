/*
 * Tests e-mail sending through Mail, the deprecated SendMail and SendMailThread, and the
 * ServerData read from settings, against a GreenMail SMTP server on port 3025. Each test registers
 * the account brarivo/brarivo and sends a MailData with one To, one Cc and one Bcc address. It
 * then checks the ProcessDataResult's result or error code and counts the copies GreenMail
 * received, one per recipient.
 */
package mx.brarivo.communication.email;

import static org.junit.Assert.*;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import mx.brarivo.communication.ProcessDataResult;
import mx.brarivo.communication.email.dto.Email;
import mx.brarivo.communication.email.impl.MailData;
import mx.brarivo.communication.email.impl.ServerData;
import mx.brarivo.error.Errors;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * GreenMail is the SMTP server, on the port and with the user of settings.properties.
 */
public class MailTest {
	/**
	 * The rule starts a new GreenMail server for each test, so received-message counts start at
	 * zero in every test.
	 */
	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	/**
	 * The messages received once there are count of them, or after 10 s.
	 */
	private MimeMessage[] received(int count) throws InterruptedException {
		// Polls at most 100 times, 100 ms apart, about 10 s in all, and stops early once count
		// messages have arrived. It returns whatever has arrived, so a caller indexing the array
		// fails if fewer messages came.
		for (int i = 0; i < 100 && greenMail.getReceivedMessages().length < count; i++) {
			Thread.sleep(100);
		}
		return greenMail.getReceivedMessages();
	}

	private MailData mailData(String to) {
		MailData data = new MailData();
		// Three recipients, including the Bcc, make GreenMail store three copies of each message
		// sent.
		data.addTo(new Email(to, "Ana"));
		data.addCc(new Email("beto@example.com"));
		data.addBcc(new Email("carla@example.com", "Carla"));
		data.setSubject("Reporte");
		data.setMsg("<b>Hola</b>");
		return data;
	}

	/**
	 * Only the password varies, so wrongPasswordIsAnError can log in with a bad one. Host, port,
	 * sender and user match the account each test registers.
	 */
	private ServerData serverData(String passwd) {
		return new ServerData("localhost", false, 3025, "brarivo@localhost", "Brarivo", "brarivo", passwd);
	}

	@Test
	public void mailOnTheCallingThreadArrivesWithAllRecipients() throws Exception {
		greenMail.setUser("brarivo@localhost", "brarivo", "brarivo");
		// With false, the mail goes out on the calling thread, so the messages are already there
		// when sendEmail returns and no polling is needed.
		ProcessDataResult pdr = new Mail(mailData("ana@example.com"), serverData("brarivo"), false).sendEmail();
		assertNull(pdr.getError());
		assertTrue(((String) pdr.getResult()).startsWith("Correo enviado"));

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(3, received.length);
		MimeMessage message = received[0];
		assertEquals("Reporte", message.getSubject());
		assertTrue(GreenMailUtil.getBody(message).contains("<b>Hola</b>"));
		// The To address carries the personal name "Ana"; the Cc was built without a name, so it
		// prints as the bare address.
		assertEquals("Ana <ana@example.com>", message.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("beto@example.com", message.getRecipients(Message.RecipientType.CC)[0].toString());
		// the third copy went to the hidden Bcc
		assertNull(message.getRecipients(Message.RecipientType.BCC));
	}

	@Test
	public void mailOnANewThreadArrives() throws Exception {
		greenMail.setUser("brarivo@localhost", "brarivo", "brarivo");
		// With true, sendEmail returns once the thread is started and reports that, so delivery is
		// awaited through received(3).
		ProcessDataResult pdr = new Mail(mailData("ana@example.com"), serverData("brarivo"), true).sendEmail();
		assertTrue(((String) pdr.getResult()).startsWith("Proceso de correo creado"));
		assertEquals("Reporte", received(3)[0].getSubject());
	}

	@Test
	public void serverDataComesFromSettingsAndDelivers() throws Exception {
		// The no-argument constructor reads the test settings file, whose values must point at
		// this GreenMail server for the rest of the test to pass.
		ServerData settings = new ServerData();
		assertEquals("localhost", settings.getHost());
		assertEquals(3025, settings.getPort());
		assertFalse(settings.isTls());
		assertEquals("brarivo@localhost", settings.getSender());

		// The user is registered from the settings values, so authentication matches whatever the
		// file holds.
		greenMail.setUser(settings.getSender(), settings.getUsername(), settings.getPasswd());
		assertNull(new Mail(mailData("ana@example.com"), settings, false).sendEmail().getError());
		assertEquals(3, greenMail.getReceivedMessages().length);
	}

	@Test
	public void deprecatedSendMailDelivers() throws Exception {
		greenMail.setUser("brarivo@localhost", "brarivo", "brarivo");
		@SuppressWarnings("deprecation")
		SendMail sendMail = new SendMail("localhost", false, 3025, "brarivo@localhost", "Brarivo", "brarivo", "brarivo");
		// Only To and Cc are given, so two copies are expected. This sender reports success as
		// Boolean.TRUE rather than as text.
		ProcessDataResult pdr = sendMail.sendMail("ana@example.com", "Ana", "beto@example.com", null, null, null, "Aviso", "<p>Hola</p>");
		assertEquals(Boolean.TRUE, pdr.getResult());
		MimeMessage message = received(2)[0];
		assertEquals("Aviso", message.getSubject());
		assertEquals("beto@example.com", message.getRecipients(Message.RecipientType.CC)[0].toString());
	}

	@Test
	public void eachDeprecatedSenderKeepsItsOwnServer() throws Exception {
		greenMail.setUser("brarivo@localhost", "brarivo", "brarivo");
		@SuppressWarnings("deprecation")
		SendMailThread sender = new SendMailThread("localhost", false, 3025, "brarivo@localhost", "Brarivo", "brarivo", "brarivo");
		// a sender for another server, built before the first one runs
		new SendMailThread("localhost", true, 3026, "brarivo@localhost", "Brarivo", "brarivo", "brarivo");
		sender.loadData("ana@example.com", "Aviso", "<p>Hola</p>");
		// run() is called directly, so sending happens on this thread and the message can be read
		// without polling.
		sender.run();
		assertEquals("Aviso", greenMail.getReceivedMessages()[0].getSubject());
	}

	@Test
	public void malformedOrMissingAddressesSendNothing() {
		greenMail.setUser("brarivo@localhost", "brarivo", "brarivo");
		// "ana@" has no domain, so the send fails as EMAIL_MALFORMED and the message names the bad
		// address.
		ProcessDataResult pdr = new Mail(mailData("ana@"), serverData("brarivo"), false).sendEmail();
		assertEquals(Errors.Codes.EMAIL_MALFORMED.getCode(), pdr.getError().getCode());
		assertTrue(pdr.getError().getMessage().contains("ana@"));

		MailData noAddress = mailData("ana@example.com");
		// An empty Cc also fails the whole mail, even though To is valid.
		noAddress.addCc(new Email(""));
		assertEquals(Errors.Codes.EMAIL_MALFORMED.getCode(),
				new Mail(noAddress, serverData("brarivo"), false).sendEmail().getError().getCode());

		@SuppressWarnings("deprecation")
		ProcessDataResult old = new SendMail("localhost", false, 3025, "brarivo@localhost", null, "brarivo", "brarivo")
				.sendMail("ana@example.com", null, "beto@", null, null, null, "Aviso", "x");
		assertEquals(Errors.Codes.EMAIL_MALFORMED.getCode(), old.getError().getCode());
		assertNull(old.getResult());
		// Checks, across all three refused sends, that nothing reached the server.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void wrongPasswordIsAnError() {
		greenMail.setUser("brarivo@localhost", "brarivo", "brarivo");
		// A bad password gives the generic NOT_DEFINED code rather than an address error, and
		// nothing is delivered.
		ProcessDataResult pdr = new Mail(mailData("ana@example.com"), serverData("wrong"), false).sendEmail();
		assertEquals(Errors.Codes.NOT_DEFINED.getCode(), pdr.getError().getCode());
		assertTrue(pdr.getError().getMessage().startsWith("Error al enviar correo"));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
