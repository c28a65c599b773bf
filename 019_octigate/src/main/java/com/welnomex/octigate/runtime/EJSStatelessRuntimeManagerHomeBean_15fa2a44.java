/*
 * Home bean behind the remote home wrapper: create builds a BeanId with no primary key and asks
 * EJSHome for a wrapper, which it returns as a RuntimeManager.
 */
package com.welnomex.octigate.runtime;

import com.ibm.ejs.container.BeanId;
import com.ibm.ejs.container.BeanO;
import com.ibm.ejs.container.EJSHome;

public class EJSStatelessRuntimeManagerHomeBean_15fa2a44
    extends EJSHome
{
    public EJSStatelessRuntimeManagerHomeBean_15fa2a44()
        throws java.rmi.RemoteException
    {
        super();
    }



    public RuntimeManager create()
        throws javax.ejb.CreateException, java.rmi.RemoteException
    {
       BeanO beanO = null;
       // Any failure sets createFailed so the finally block reports it to EJSHome through
       // createFailure; on success the flag stays false and nothing is reported.
       boolean createFailed = false;
       try {
           BeanId beanId = new BeanId(this, null);
           return (RuntimeManager) super.createWrapper(beanId);
       } catch (javax.ejb.CreateException ex) {
           createFailed = true;
           throw ex;
       } catch (java.rmi.RemoteException ex) {
           createFailed = true;
           throw ex;
       } catch (Throwable ex) {
           createFailed = true;
           throw new com.ibm.ejs.container.CreateFailureException(ex);
       } finally {
           if (createFailed) {
               super.createFailure(beanO);
           }
       }
    }
}
