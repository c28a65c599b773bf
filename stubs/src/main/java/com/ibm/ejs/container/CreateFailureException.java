/*
 * Stand-in for the application server EJB container's exception for a create that failed with an
 * unexpected throwable, which no registry serves.
 */
package com.ibm.ejs.container;

import java.rmi.RemoteException;

public class CreateFailureException extends RemoteException {

    public CreateFailureException(Throwable cause) {
        super("create failed", cause);
    }
}
