/*
 * Wraps javax.mail SMTP sending in one stateful object. The configuration fields become a
 * Properties set, that set builds a Session, and the session yields both the Transport and each
 * MimeMessage. Each init step runs the step before it when its input is still null, so a bare
 * transportSend builds the chain itself. Port and authentication are worked out from the raw
 * fields on every use rather than stored, so transportSend reads the current user even after
 * setters change it.
 */
package net.torrerex.util.jmail;

import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import net.torrerex.util.Param;

/**
 * SMTP sending through javax.mail. Order of use: the setters, initPropertiesConfig, initSession,
 * initTransport, then per mail initMessage, fill getMessage(), transportSend; transportClose at the
 * end. transportSend connects again when the transport was closed in between.
 */
public class Jmail {

	private String smtpServer;
	private String smtpServerPort;
	private String user;
	private String password;
	private boolean ssl;
	private boolean tls;
	/**
	 * Fixed to HTML in UTF-8; there is no setter for it.
	 */
	private String contentTypeCharset = "text/html; charset=UTF-8";

	private Properties properties;
	private Session session;
	private Transport transport;
	private MimeMessage message;

	/**
	 * Reads the fields once, so the setters must run before it. Later setter calls change nothing
	 * here until it runs again.
	 */
	public void initPropertiesConfig() {
		properties = new Properties();
		properties.put("mail.transport.protocol", "smtp");
		properties.put("mail.smtp.host", smtpServer != null ? smtpServer.trim() : "localhost");
		properties.put("mail.smtp.port", String.valueOf(getPort()));
		// Authentication is on only when a non-blank user is set.
		properties.put("mail.smtp.auth", String.valueOf(isAutenticar()));
		// Timeouts are in milliseconds: 30 s to connect and 60 s for each read.
		properties.put("mail.smtp.connectiontimeout", "30000");
		properties.put("mail.smtp.timeout", "60000");
		if (ssl) {
			properties.put("mail.smtp.ssl.enable", "true");
		}
		if (tls) {
			// With TLS, STARTTLS is both enabled and required, so a server without it makes the
			// connection fail rather than fall back to plain text.
			properties.put("mail.smtp.starttls.enable", "true");
			properties.put("mail.smtp.starttls.required", "true");
		}
	}

	public void initSession() {
		if (properties == null) {
			initPropertiesConfig();
		}
		// Session.getInstance builds a new Session from these properties rather than the shared
		// default one.
		session = Session.getInstance(properties);
	}

	public void initTransport() throws MessagingException {
		if (session == null) {
			initSession();
		}
		transport = session.getTransport("smtp");
	}

	public void initMessage() {
		if (session == null) {
			initSession();
		}
		message = new MimeMessage(session);
	}

	public void transportSend() throws MessagingException {
		if (transport == null) {
			initTransport();
		}
		// Connects lazily, which also reconnects after a transportClose between sends.
		if (!transport.isConnected()) {
			if (isAutenticar()) {
				transport.connect(properties.getProperty("mail.smtp.host"), getPort(), user, password);
			} else {
				transport.connect();
			}
		}
		transport.sendMessage(message, message.getAllRecipients());
	}

	// Closes the connection; a failure while closing is only printed.
	public void transportClose() {
		if (transport != null && transport.isConnected()) {
			try {
				transport.close();
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isAutenticar() {
		return user != null && user.trim().length() > 0;
	}

	/**
	 * A port text that yields zero or less falls back by mode. With ssl and tls both true the
	 * result is 465, because ssl is checked first.
	 */
	private int getPort() {
		int porta = smtpServerPort != null ? Param.getNumeroInt(smtpServerPort.trim()) : 0;
		if (porta > 0) {
			return porta;
		}
		return ssl ? 465 : (tls ? 587 : 25);
	}

	public MimeMessage getMessage() {
		return message;
	}

	public Transport getTransport() {
		return transport;
	}

	public String getContentTypeCharset() {
		return contentTypeCharset;
	}

	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}

	public void setSmtpServerPort(String smtpServerPort) {
		this.smtpServerPort = smtpServerPort;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	public void setTls(boolean tls) {
		this.tls = tls;
	}
}
