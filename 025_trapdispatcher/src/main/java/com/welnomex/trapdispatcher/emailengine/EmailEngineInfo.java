/*
 * Serializable record of email engine figures: a count of emails sent and the SMTP host name.
 */
package com.welnomex.trapdispatcher.emailengine;

import java.io.Serializable;

public class EmailEngineInfo implements Serializable
{
    private static final String copyright =
            "(c) 2002-2003 Acme Software Inc.\n" + "All Rights Reserved\n";

    /**
     * Exposed as getEmailCount and setEmailCount rather than under the field name; it reads 0
     * until set.
     */
    long numEmailSent;
    String smtpHost;

    public long getEmailCount()
    {
        return numEmailSent;
    }

    public void setEmailCount(long data)
    {
        numEmailSent = data;
    }

    public String getSmtpHost()
    {
        return smtpHost;
    }

    public void setSmtpHost(String data)
    {
        smtpHost = data;
    }
}
