/*
 * Reads a named template from the class path, replaces every params key, then splits the text at
 * its first blank line into header lines and body to fill an EmailMessage. send turns such a
 * message into a MIME message and hands it to JavaMail through the one Session built from the
 * settings. It builds a plain body when there are no attachments, and a multipart message
 * otherwise. numEmailSent counts only sends that did not fail, and dumpState reads it under the
 * same lock.
 */
package com.welnomex.trapdispatcher.emailengine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * The trap dispatcher's email engine: fills a template into a message and sends messages over
 * SMTP (JavaMail) to the server of the settings mail.smtp.host and mail.smtp.port.
 *
 * A template is the resource emailtemplates/&lt;name&gt; (UTF-8): header lines "Subject: ..." and
 * "Content-Type: ...", an empty line, then the body. Each key of the params (e.g. "@REPORTLINK@")
 * is replaced by its value in the subject and the body.
 */
public class EmailEngine implements EmailEngineIntf
{
    private final Session session;
    /**
     * Counts messages that Transport.send accepted without error, guarded by this.
     */
    private long numEmailSent;

    public EmailEngine(Properties settings)
    {
        session = Session.getInstance(settings);
    }

    /**
     * The fifth argument is the name of the template, which gives the subject; xmlFileList is not
     * used (every caller passes null).
     */
    public EmailMessage createEmailMessageFromTemplate(String from, String to, String cc, String bcc,
            String template, Properties params, ArrayList xmlFileList) throws RemoteException
    {
        String text;
        try (InputStream in = EmailEngine.class.getClassLoader().getResourceAsStream("emailtemplates/" + template)) {
            if (in == null)
                throw new RemoteException("No email template " + template);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            // CRLF becomes LF so that the "\n\n" search below also finds the header end in
            // templates saved with Windows line ends.
            text = bytes.toString(StandardCharsets.UTF_8).replace("\r\n", "\n");
        } catch (IOException e) {
            throw new RemoteException("Email template " + template + " not read", e);
        }
        if (params != null)
            for (Enumeration keys = params.propertyNames(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                // Replacement runs before the header split, so keys in the Subject and
                // Content-Type lines are replaced too; a value holding another key is replaced
                // again if that key comes later in the enumeration.
                text = text.replace(key, params.getProperty(key));
            }
        EmailMessage message = new EmailMessage();
        message.setFrom(from);
        message.setTo(to);
        message.setCC(cc);
        message.setBCC(bcc);
        // The default, kept unless the template has its own Content-Type header.
        message.setContentType("text/plain; charset=UTF-8");
        // A template with no blank line gives -1 here, and the substring below then throws
        // StringIndexOutOfBoundsException.
        int end = text.indexOf("\n\n");
        for (String header : text.substring(0, end).split("\n")) {
            // Takes the text after the first colon, trimmed: "Subject:  Alert" gives "Alert";
            // lines with other names are ignored.
            String value = header.substring(header.indexOf(':') + 1).trim();
            if (header.startsWith("Subject:"))
                message.setSubject(value);
            else if (header.startsWith("Content-Type:"))
                message.setContentType(value);
        }
        // For "Subject: Hi\n\nBody", end is 11, so the body starts at 13 and is "Body".
        message.setBody(text.substring(end + 2));
        return message;
    }

    /** Sends the message with its attachments; a malformed address is refused with an error. */
    public void send(EmailMessage message) throws RemoteException
    {
        try {
            MimeMessage mime = new MimeMessage(session);
            // A strict parse; a malformed sender raises an AddressException, which is a
            // MessagingException and is wrapped below.
            mime.setFrom(new InternetAddress(message.getFrom(), true));
            recipients(mime, Message.RecipientType.TO, message.getTo());
            recipients(mime, Message.RecipientType.CC, message.getCC());
            recipients(mime, Message.RecipientType.BCC, message.getBCC());
            mime.setSubject(message.getSubject(), "UTF-8");
            if (message.getAttachmentList().isEmpty()) {
                mime.setContent(message.getBody(), message.getContentType());
            } else {
                MimeMultipart parts = new MimeMultipart();
                MimeBodyPart body = new MimeBodyPart();
                body.setContent(message.getBody(), message.getContentType());
                parts.addBodyPart(body);
                for (Object item : message.getAttachmentList()) {
                    EmailAttachment attachment = (EmailAttachment) item;
                    // A file name whose extension the JDK does not know yields null, and the part
                    // is then sent as application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(attachment.getFileName());
                    MimeBodyPart part = new MimeBodyPart();
                    part.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment.getFileContent(),
                            type == null ? "application/octet-stream" : type)));
                    part.setFileName(attachment.getFileName());
                    parts.addBodyPart(part);
                }
                mime.setContent(parts);
            }
            Transport.send(mime);
        } catch (MessagingException e) {
            // On any failure the counter below is not reached.
            throw new RemoteException("Email to " + message.getTo() + " not sent: " + e.getMessage(), e);
        }
        // The lock is needed because RMI may run calls at the same time, and dumpState reads the
        // count under this same lock.
        synchronized (this) {
            numEmailSent++;
        }
    }

    private static void recipients(MimeMessage mime, Message.RecipientType type, String addresses)
            throws MessagingException
    {
        // A null list adds no recipients, so CC and BCC may be left unset.
        if (addresses == null)
            return;
        InternetAddress[] list = InternetAddress.parse(addresses, true);
        for (InternetAddress address : list)
            address.validate();
        mime.addRecipients(type, list);
    }

    public synchronized Object dumpState()
    {
        EmailEngineInfo info = new EmailEngineInfo();
        info.setEmailCount(numEmailSent);
        info.setSmtpHost(session.getProperty("mail.smtp.host"));
        return info;
    }
}
