/*
 * Stand-in for the application server EJB container's method descriptor, which no registry
 * serves: the container hands it to its pre-invoke hooks for each call; it names the bean class
 * and the method called.
 */
package com.ibm.ejs.container;

public class EJBMethodInfoImpl {
    private final String beanClassName;
    private final String methodName;

    public EJBMethodInfoImpl(String beanClassName, String methodName) {
        this.beanClassName = beanClassName;
        this.methodName = methodName;
    }

    public String getBeanClassName() {
        return beanClassName;
    }

    public String getMethodName() {
        return methodName;
    }
}
