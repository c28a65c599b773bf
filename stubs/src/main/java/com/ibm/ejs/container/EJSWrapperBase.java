/*
 * Stand-in for the application server EJB container's base class of the generated EJB wrappers,
 * which no registry serves. A wrapper is bound to its container (EJSContainer.createWrapper) and
 * calls through it either instances of a stateless bean class or one bean instance (a home bean).
 * The container also hands the wrapper of a call to its pre-invoke hooks, which only trace it.
 */
package com.ibm.ejs.container;

import java.util.LinkedList;

public class EJSWrapperBase {
    /** The container the generated methods call preInvoke and postInvoke on. */
    public EJSContainer container;
    /** The stateless bean class whose instances serve the calls, or null when bean does. */
    Class beanClass;
    /** The one instance that serves every call (a home bean), or null. */
    Object bean;
    /** Instances of beanClass that serve no call now. */
    final LinkedList pool = new LinkedList();
}
