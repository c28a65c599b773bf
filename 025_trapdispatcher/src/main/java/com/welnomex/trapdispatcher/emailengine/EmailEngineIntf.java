/*
 * Remote contract of the email engine, which builds messages from templates, sends them and
 * reports its state.
 */
package com.welnomex.trapdispatcher.emailengine;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Properties;

public interface EmailEngineIntf extends Remote, Serializable
{
    public EmailMessage createEmailMessageFromTemplate(String from,
            String to, String cc, String bcc,
            String subject, Properties params,
            ArrayList xmlFileList) throws RemoteException;

    /**
     * The EmailMessage is passed by value across the remote call, so it and its attachments must
     * stay Serializable.
     */
    public void send(EmailMessage message) throws RemoteException;
    
    public Object dumpState() throws RemoteException;
}
