/*
 * Serializable mail message that callers fill in field by field before handing it to
 * EmailEngineIntf.send. It carries the sender, the to, cc and bcc recipients, subject, body,
 * content type and a list of attachments. Setters store values unchecked, and any field left unset
 * stays null.
 */
package com.welnomex.trapdispatcher.emailengine;

import java.io.Serializable;
import java.util.ArrayList;

public class EmailMessage implements Serializable
{
    private static final String copyright =
            "(c) 2002-2003 Acme Software Inc.\n" + "All Rights Reserved\n";

    String from;
    String to;
    String cc;
    String bcc;
    String subject;
    String body;
    String contentType;

    /**
     * Created at construction, so getAttachmentList never returns null for a new message; as a raw
     * ArrayList, it accepts any object added through the returned list.
     */
    ArrayList attachmentList = new ArrayList();

    public String getFrom()
    {
        return from;
    }

    public String getTo()
    {
        return to;
    }

    public String getCC()
    {
        return cc;
    }

    public String getBCC()
    {
        return bcc;
    }

    public String getSubject()
    {
        return subject;
    }

    public String getBody()
    {
        return body;
    }

    public String getContentType()
    {
        return contentType;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing through it changes this
     * message.
     */
    public ArrayList getAttachmentList()
    {
        return attachmentList;
    }

    public void setFrom(String data)
    {
        from = data;
    }

    public void setTo(String data)
    {
        to = data;
    }

    public void setCC(String data)
    {
        cc = data;
    }

    public void setBCC(String data)
    {
        bcc = data;
    }

    public void setSubject(String data)
    {
        subject = data;
    }

    public void setBody(String data)
    {
        body = data;
    }

    public void setContentType(String data)
    {
        contentType = data;
    }

    /**
     * Appends in call order and accepts duplicates and null, as ArrayList allows both.
     */
    public void addAttachment(EmailAttachment data)
    {
        attachmentList.add(data);
    }
}
