/*
 * Stand-in for the application server EJB container's holder of a bean instance, which no
 * registry serves; the generated home beans name the type only.
 */
package com.ibm.ejs.container;

public class BeanO {
}
