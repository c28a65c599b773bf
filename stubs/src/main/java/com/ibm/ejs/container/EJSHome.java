/*
 * Stand-in for the application server EJB container's base class of the generated home beans
 * (EJSStateless*HomeBean), which no registry serves: the home of a stateless session bean, bound
 * to its container by EJSContainer.createHomeWrapper. Its home wrapper calls the EJBHome members
 * below on it.
 */
package com.ibm.ejs.container;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

public class EJSHome {
    EJSContainer container;
    EJBHome homeWrapper;
    Class wrapperClass;
    Class beanClass;

    public EJSHome() throws RemoteException {
    }

    /** A new session object: a wrapper bound to the container, served by instances of the bean. */
    public EJSWrapper createWrapper(BeanId id) throws CreateException, RemoteException {
        EJSWrapper wrapper = container.createWrapper(wrapperClass, beanClass);
        wrapper.home = homeWrapper;
        return wrapper;
    }

    /** A stateless create holds no bean instance, so a failed one leaves nothing to discard. */
    public void createFailure(BeanO beanO) {
    }

    public EJBMetaData getEJBMetaData() {
        final Class home = homeWrapper.getClass().getInterfaces()[0];
        final Class remote = wrapperClass.getInterfaces()[0];
        return new EJBMetaData() {
            public EJBHome getEJBHome() { return homeWrapper; }
            public Class getHomeInterfaceClass() { return home; }
            public Class getRemoteInterfaceClass() { return remote; }
            public Class getPrimaryKeyClass() { throw new IllegalStateException("A session bean has no primary key"); }
            public boolean isSession() { return true; }
            public boolean isStatelessSession() { return true; }
        };
    }

    public HomeHandle getHomeHandle() {
        return () -> homeWrapper;
    }

    public void remove(Object primaryKey) throws RemoveException {
        throw new RemoveException("A session bean has no primary key");
    }

    /** A stateless session object holds nothing to remove. */
    public void remove(Handle handle) throws RemoveException {
    }
}
