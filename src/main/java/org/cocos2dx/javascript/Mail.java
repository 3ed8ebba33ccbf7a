/*
 * Every send reads mail.properties from the classpath again, builds a JavaMail session from those
 * settings and sends one message with the fixed subject "Error report". The recipient is fixed
 * when the object is built. The settings' from address is the sender.
 */
package org.cocos2dx.javascript;

import java.io.InputStream;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text mail through the SMTP server that mail.properties names (mail.smtp.host,
 * mail.smtp.port and the sender mail.from).
 */
public class Mail {
    private final String to;
    
    public Mail(String to) {
        this.to = to;
    }
    
    /**
     * Any failure, from loading the properties to the SMTP send, reaches the caller as an
     * exception; nothing is retried.
     */
    public void sendTextEmail(String text) throws Exception {
        Properties settings = new Properties();
        // try-with-resources closes the stream as soon as the settings are loaded.
        try (InputStream in = Mail.class.getResourceAsStream("/mail.properties")) {
            settings.load(in);
        }
        MimeMessage message = new MimeMessage(Session.getInstance(settings));
        message.setFrom(settings.getProperty("mail.from"));
        message.setRecipients(Message.RecipientType.TO, to);
        message.setSubject("Error report");
        message.setText(text);
        // Transport.send connects and waits for the server, so it blocks the calling thread.
        Transport.send(message);
    }
}
