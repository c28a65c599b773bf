/*
 * Serializable pairing of a file name with its raw bytes, added to an EmailMessage through
 * addAttachment.
 */
package com.welnomex.trapdispatcher.emailengine;

import java.io.Serializable;

public class EmailAttachment implements Serializable
{
    private static final String copyright =
            "(c) 2002-2003 Acme Software Inc.\n" + "All Rights Reserved\n";

    String fileName;
    /**
     * The array reference is stored and returned as is, so changes to the array after
     * setFileContent show up in the attachment.
     */
    byte[] fileContent;

    public String getFileName()
    {
        return fileName;
    }

    public byte[] getFileContent()
    {
        return fileContent;
    }

    public void setFileName(String data)
    {
        fileName = data;
    }

    public void setFileContent(byte[] data)
    {
        fileContent = data;
    }
}
