/*
 * Stand-in for the application server's EJB container, which no registry serves: it binds the
 * generated wrappers (EJS*) to their beans and runs each call between preInvoke and postInvoke.
 * A stateless bean's instances are made on demand (setSessionContext with no context, then
 * ejbCreate) and kept for later calls; one that ended in an unchecked exception is dropped. There
 * are no transactions, security or remote transport: callers use the wrappers in their own JVM.
 */
package com.ibm.ejs.container;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.SessionBean;

public class EJSContainer {

    /** A wrapper of the generated class whose calls are served by instances of beanClass. */
    public EJSWrapper createWrapper(Class wrapperClass, Class beanClass) throws RemoteException {
        EJSWrapper wrapper = (EJSWrapper) newInstance(wrapperClass);
        wrapper.container = this;
        wrapper.beanClass = beanClass;
        return wrapper;
    }

    /**
     * The home wrapper of a bean: its calls are served by the home bean, whose create() makes
     * wrappers of wrapperClass served by instances of beanClass.
     */
    public EJSWrapper createHomeWrapper(Class homeWrapperClass, EJSHome home, Class wrapperClass, Class beanClass)
            throws RemoteException {
        EJSWrapper homeWrapper = (EJSWrapper) newInstance(homeWrapperClass);
        homeWrapper.container = this;
        homeWrapper.bean = home;
        home.container = this;
        home.homeWrapper = (EJBHome) homeWrapper;
        home.wrapperClass = wrapperClass;
        home.beanClass = beanClass;
        return homeWrapper;
    }

    public EJSDeployedSupport getEJSDeployedSupport(EJSWrapperBase wrapper) {
        return new EJSDeployedSupport();
    }

    public void putEJSDeployedSupport(EJSDeployedSupport support) {
    }

    /** The bean instance that serves the call. */
    public Object preInvoke(EJSWrapperBase wrapper, int methodId, EJSDeployedSupport support) throws RemoteException {
        Object bean = wrapper.bean;
        if (bean == null) {
            synchronized (wrapper.pool) {
                bean = wrapper.pool.poll();
            }
            if (bean == null) {
                bean = newInstance(wrapper.beanClass);
                try {
                    ((SessionBean) bean).setSessionContext(null);
                    bean.getClass().getMethod("ejbCreate").invoke(bean);
                } catch (InvocationTargetException e) {
                    throw new RemoteException("bean could not be created", e.getCause());
                } catch (Exception e) {
                    throw new RemoteException("bean could not be created", e);
                }
            }
        }
        support.bean = bean;
        return bean;
    }

    public void postInvoke(EJSWrapperBase wrapper, int methodId, EJSDeployedSupport support) throws RemoteException {
        if (wrapper.bean == null && support.bean != null && support.uncheckedException == null) {
            synchronized (wrapper.pool) {
                wrapper.pool.add(support.bean);
            }
        }
    }

    private static Object newInstance(Class type) throws RemoteException {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new RemoteException("no instance of " + type.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RemoteException("no instance of " + type.getName(), e);
        }
    }
}
