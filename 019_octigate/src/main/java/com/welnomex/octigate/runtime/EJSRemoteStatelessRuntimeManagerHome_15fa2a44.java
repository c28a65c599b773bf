/*
 * Remote wrapper for the RuntimeManager home. Each home method borrows an EJSDeployedSupport from
 * the container and calls preInvoke with the method's index to get the
 * EJSStatelessRuntimeManagerHomeBean_15fa2a44 instance. It then forwards the call and records any
 * exception on the support object. postInvoke runs with the same index afterwards, and the support
 * object is then handed back to the container. Indexes 0 to 4 cover create, getEJBMetaData,
 * getHomeHandle and the two remove overloads.
 */
package com.welnomex.octigate.runtime;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessRuntimeManagerHome_15fa2a44
    extends EJSWrapper
    implements RuntimeManagerHome {

    public EJSRemoteStatelessRuntimeManagerHome_15fa2a44 ()
        throws java.rmi.RemoteException
    {
        super();
    }

    /**
     * Borrows a support object from the container; each one taken should come back through
     * putDeployedSupport.
     */
    public EJSDeployedSupport getDeployedSupport ()
    {
        return this.container.getEJSDeployedSupport (this);
    }

    public void putDeployedSupport (EJSDeployedSupport support)
    {
        this.container.putEJSDeployedSupport (support);
    }

  
    


    // Home interface methods
    public RuntimeManager create()
        throws javax.ejb.CreateException, java.rmi.RemoteException
    {
       // Index 0 identifies create; the same value is passed to preInvoke and postInvoke.
       EJSDeployedSupport s = this.container.getEJSDeployedSupport(this);
       RuntimeManager se = null;
       try {
          se = ((EJSStatelessRuntimeManagerHomeBean_15fa2a44)this.container.preInvoke(this, 0, s)).create();
       } catch (javax.ejb.CreateException ex) {
          // CreateException is declared by create, so it is recorded as checked and rethrown
          // unchanged to the client.
          s.setCheckedException(ex);
          throw ex;
       } catch (java.rmi.RemoteException ex) {
          s.setUncheckedException(ex);
       } catch (Throwable ex) {
          // Any other throwable, such as a RuntimeException in the bean, is recorded as unchecked
          // and reaches the client wrapped in a RemoteException with the cause attached.
          s.setUncheckedException(ex);
          throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
       } finally {
          // The nested finally returns the support object to the container even when postInvoke
          // itself throws.
          try {
              this.container.postInvoke(this, 0, s);
          } finally {
              this.container.putEJSDeployedSupport(s);
          }
       }
       return se;
    }

    public javax.ejb.EJBMetaData getEJBMetaData()
        throws java.rmi.RemoteException
    {
       EJSDeployedSupport s = this.container.getEJSDeployedSupport(this);
       javax.ejb.EJBMetaData se = null;
       try {
          se = ((EJSStatelessRuntimeManagerHomeBean_15fa2a44)this.container.preInvoke(this, 1, s)).getEJBMetaData();
       } catch (java.rmi.RemoteException ex) {
          s.setUncheckedException(ex);
       } catch (Throwable ex) {
          s.setUncheckedException(ex);
          throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
       } finally {
          try {
              this.container.postInvoke(this, 1, s);
          } finally {
              this.container.putEJSDeployedSupport(s);
          }
       }
       return se;
    }

    public javax.ejb.HomeHandle getHomeHandle()
        throws java.rmi.RemoteException
    {
       EJSDeployedSupport s = this.container.getEJSDeployedSupport(this);
       javax.ejb.HomeHandle se = null;
       try {
          se = ((EJSStatelessRuntimeManagerHomeBean_15fa2a44)this.container.preInvoke(this, 2, s)).getHomeHandle();
       } catch (java.rmi.RemoteException ex) {
          s.setUncheckedException(ex);
       } catch (Throwable ex) {
          s.setUncheckedException(ex);
          throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
       } finally {
          try {
              this.container.postInvoke(this, 2, s);
          } finally {
              this.container.putEJSDeployedSupport(s);
          }
       }
       return se;
    }

    public void remove(Object arg0)
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
       // Remove by primary key uses index 3 and remove by Handle uses index 4; both record
       // RemoveException as checked and rethrow it.
       EJSDeployedSupport s = this.container.getEJSDeployedSupport(this);
       try {
          ((EJSStatelessRuntimeManagerHomeBean_15fa2a44)this.container.preInvoke(this, 3, s)).remove((Object)arg0);
       } catch (java.rmi.RemoteException ex) {
          s.setUncheckedException(ex);
       } catch (javax.ejb.RemoveException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (Throwable ex) {
          s.setUncheckedException(ex);
          throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
       } finally {
          try {
              this.container.postInvoke(this, 3, s);
          } finally {
              this.container.putEJSDeployedSupport(s);
          }
       }
    }

    public void remove(javax.ejb.Handle arg0)
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
       EJSDeployedSupport s = this.container.getEJSDeployedSupport(this);
       try {
          ((EJSStatelessRuntimeManagerHomeBean_15fa2a44)this.container.preInvoke(this, 4, s)).remove((javax.ejb.Handle)arg0);
       } catch (java.rmi.RemoteException ex) {
          s.setUncheckedException(ex);
       } catch (javax.ejb.RemoveException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (Throwable ex) {
          s.setUncheckedException(ex);
          throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
       } finally {
          try {
              this.container.postInvoke(this, 4, s);
          } finally {
              this.container.putEJSDeployedSupport(s);
          }
       }
    }
}
