/*
 * Remote wrapper for RuntimeManager. Each business method borrows an EJSDeployedSupport and has
 * the container's preInvoke resolve the RuntimeManagerBean for the method's index. It forwards the
 * arguments, classifies exceptions, then calls postInvoke and returns the support object.
 * KernelException and ProbeException are recorded as checked and rethrown unchanged, and any
 * throwable caught by the last catch becomes a RemoteException. Indexes run from 0 to 5 in
 * declaration order, and the two getRemoteFile overloads, like the two getServerRuntimeInfo
 * overloads, each take a different index.
 */
package com.welnomex.octigate.runtime;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessRuntimeManager_15fa2a44
    extends EJSWrapper
    implements RuntimeManager {

    public EJSRemoteStatelessRuntimeManager_15fa2a44()
        throws java.rmi.RemoteException
    {
        super();
    }

    /**
     * Unlike the home wrapper, the business methods here borrow and return support objects through
     * these two methods rather than calling the container directly.
     */
    public EJSDeployedSupport getDeployedSupport ()
    {
        return this.container.getEJSDeployedSupport (this);
    }

    public void putDeployedSupport (EJSDeployedSupport support)
    {
        this.container.putEJSDeployedSupport (support);
    }

    




  
/**
 * Fetches a file through the bean on index 0; the result travels as a MarshalledObject, which
 * holds its content in serialized form for the remote caller.
 */
public java.rmi.MarshalledObject
getRemoteFile(
java.lang.String path,
RemoteFileBean remoteBean,
int remoteBeanType, boolean binary) throws com.welnomex.kernel.common.KernelException, ProbeException, java.rmi.RemoteException
    {
       EJSDeployedSupport s = this.getDeployedSupport();
       java.rmi.MarshalledObject se = null;
       try {
          // If preInvoke returns something that is not a RuntimeManagerBean, the
          // ClassCastException is caught by the Throwable handler and reaches the client as a
          // RemoteException.
          se = ((RuntimeManagerBean)this.container.preInvoke(this, 0, s)).getRemoteFile(path, remoteBean, remoteBeanType,binary);
       } catch (com.welnomex.kernel.common.KernelException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (ProbeException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (java.rmi.RemoteException ex) {
          s.setUncheckedException(ex);
       } catch (Throwable ex) {
          s.setUncheckedException(ex);
          throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
       } finally {
          // postInvoke runs after every preInvoke, even after an exception, and the inner finally
          // returns the support object even when postInvoke throws.
          try {
              this.container.postInvoke(this, 0, s);
          } finally {
              this.putDeployedSupport(s);
          }
       }
       return se;
    }

    
 
/**
 * Second getRemoteFile overload, by process and file name, on index 1; binaryLog is passed to the
 * bean unchanged.
 */
public java.rmi.MarshalledObject
getRemoteFile(
java.lang.String processName,
java.lang.String filename,
int binaryLog) throws com.welnomex.kernel.common.KernelException, ProbeException, java.rmi.RemoteException
    {
       EJSDeployedSupport s = this.getDeployedSupport();
       java.rmi.MarshalledObject se = null;
       try {
          se = ((RuntimeManagerBean)this.container.preInvoke(this, 1, s)).getRemoteFile(processName, filename, binaryLog);
       } catch (com.welnomex.kernel.common.KernelException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (ProbeException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (java.rmi.RemoteException ex) {
          s.setUncheckedException(ex);
       } catch (Throwable ex) {
          s.setUncheckedException(ex);
          throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
       } finally {
          try {
              this.container.postInvoke(this, 1, s);
          } finally {
              this.putDeployedSupport(s);
          }
       }
       return se;
    }


    


    /**
     * Index 2; path and option go to the bean unchanged.
     */
    public java.rmi.MarshalledObject
    getRootBinaries(
java.lang.String path, int option) throws com.welnomex.kernel.common.KernelException, ProbeException, java.rmi.RemoteException 
    { 
       EJSDeployedSupport s = this.getDeployedSupport();
       java.rmi.MarshalledObject se = null;
       try {
          se = ((RuntimeManagerBean)this.container.preInvoke(this, 2, s)).getRootBinaries(path,option);
       } catch (com.welnomex.kernel.common.KernelException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (ProbeException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (java.rmi.RemoteException ex) {
          s.setUncheckedException(ex);
       } catch (Throwable ex) {
          s.setUncheckedException(ex);
          throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
       } finally {
          try {
              this.container.postInvoke(this, 2, s);
          } finally {
              this.putDeployedSupport(s);
          }
       }
       return se;
    }


    /**
     * Index 3 takes one ServerClone and returns a MarshalledObject; the ArrayList overload below
     * uses index 4 and returns a Hashtable directly.
     */
    public java.rmi.MarshalledObject
    getServerRuntimeInfo(com.welnomex.octigate.server.ServerClone server) throws com.welnomex.kernel.common.KernelException, ProbeException, java.rmi.RemoteException 
    { 
       EJSDeployedSupport s = this.getDeployedSupport();
       java.rmi.MarshalledObject se = null;
       try {
          se = ((RuntimeManagerBean)this.container.preInvoke(this, 3, s)).getServerRuntimeInfo(server);
       } catch (com.welnomex.kernel.common.KernelException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (ProbeException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (java.rmi.RemoteException ex) {
          s.setUncheckedException(ex);
       } catch (Throwable ex) {
          s.setUncheckedException(ex);
          throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
       } finally {
          try {
              this.container.postInvoke(this, 3, s);
          } finally {      
            this.putDeployedSupport(s);
           
          }
       }
       return se;
    }

  
public java.util.Hashtable
getServerRuntimeInfo(java.util.ArrayList  toggleInfo) throws com.welnomex.kernel.common.KernelException, ProbeException, java.rmi.RemoteException 
{ 
   EJSDeployedSupport s = this.getDeployedSupport();
   java.util.Hashtable se = null;
   try 
   {
      se = ((RuntimeManagerBean)this.container.preInvoke(this, 4, s)).getServerRuntimeInfo(toggleInfo);
   } catch (com.welnomex.kernel.common.KernelException ex) {
      s.setCheckedException(ex);
      throw ex;
   } catch (ProbeException ex) {
      s.setCheckedException(ex);
      throw ex;
   } catch (java.rmi.RemoteException ex) {
      s.setUncheckedException(ex);
   } 
   catch (Throwable ex) 
   {
      s.setUncheckedException(ex);
      throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
   }
   finally 
   {
      try {   
          this.container.postInvoke(this, 4, s);
      } 
      finally 
      {
        this.putDeployedSupport(s);
       
      }
   }
   return se;
}
    
  
    /**
     * Returns nothing, so apart from index 5 it differs from the other methods only in having no
     * result to hand back.
     */
    public void
    setMonitoringLevel(
java.lang.String monitorMode,
int monitorValue) throws com.welnomex.kernel.common.KernelException, ProbeException, java.rmi.RemoteException
    {
       EJSDeployedSupport s = this.getDeployedSupport();
       try {
          ((RuntimeManagerBean)this.container.preInvoke(this, 5, s)).setMonitoringLevel(monitorMode, monitorValue);
       } catch (com.welnomex.kernel.common.KernelException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (ProbeException ex) {
          s.setCheckedException(ex);
          throw ex;
       } catch (java.rmi.RemoteException ex) {
          s.setUncheckedException(ex);
       } catch (Throwable ex) {
          s.setUncheckedException(ex);
          throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
       } finally {
          try {
              this.container.postInvoke(this, 5, s);
          } finally {
              this.putDeployedSupport(s);
          }
       }
    }
}
