/*
 * Stand-in for the application server EJB container's record of one call through a generated
 * wrapper, which no registry serves: the bean instance serving it and the exception it ended with.
 */
package com.ibm.ejs.container;

import java.rmi.RemoteException;

public class EJSDeployedSupport {
    Object bean;
    Throwable uncheckedException;
    Exception checkedException;

    /** A declared exception of the method: the wrapper throws it on to the caller. */
    public void setCheckedException(Exception ex) {
        checkedException = ex;
    }

    /**
     * Any other failure: the container raises it to the caller, a RemoteException as it is and
     * anything else inside one.
     */
    public void setUncheckedException(Throwable ex) throws RemoteException {
        uncheckedException = ex;
        if (ex instanceof RemoteException)
            throw (RemoteException) ex;
        throw new RemoteException("bean method raised unchecked exception", ex);
    }
}
