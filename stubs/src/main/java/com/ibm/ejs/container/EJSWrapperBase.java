/*
 * Stand-in for the application server EJB container's base class of the generated EJB wrappers,
 * which no registry serves; the container hands the wrapper of a call to its pre-invoke hooks,
 * which only trace it, so here it is a type only.
 */
package com.ibm.ejs.container;

public class EJSWrapperBase {
}
