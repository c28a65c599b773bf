/*
 * Stand-in for the application server EJB container's base class of the generated remote wrappers
 * (EJS*), which no registry serves: the EJBObject members of a stateless session object.
 */
package com.ibm.ejs.container;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

public class EJSWrapper extends EJSWrapperBase implements EJBObject, Remote {
    /** The home wrapper that created this one (EJSHome.createWrapper), or null. */
    EJBHome home;

    public EJSWrapper() throws RemoteException {
    }

    public EJBHome getEJBHome() {
        return home;
    }

    public Handle getHandle() {
        return () -> this;
    }

    public Object getPrimaryKey() throws RemoteException {
        throw new RemoteException("A session object has no primary key");
    }

    /** All session objects of one bean in one container are identical: they are stateless. */
    public boolean isIdentical(EJBObject other) {
        return other != null && other.getClass() == getClass() && ((EJSWrapper) other).container == container;
    }

    /** A stateless session object holds nothing to remove. */
    public void remove() throws RemoveException {
    }
}
