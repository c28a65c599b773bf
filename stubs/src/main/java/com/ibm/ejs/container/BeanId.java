/*
 * Stand-in for the application server EJB container's identity of a bean (its home and primary
 * key), which no registry serves. A stateless session bean's key is null and its home makes its
 * wrappers, so the stand-in keeps nothing.
 */
package com.ibm.ejs.container;

public class BeanId {

    public BeanId(EJSHome home, Object key) {
    }
}
