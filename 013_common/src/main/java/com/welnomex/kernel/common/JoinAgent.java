/*
 * Registers a service with a kernel and later removes it, by loading a JoinManager class through
 * HTTPClassLoader from the codebase named in system properties and calling it by reflection. join
 * first blocks in checkIfKernelIsUp, which repeats initialize with a growing sleep until a
 * JoinManager instance exists. initialize fills joinMgrClass and joinMgr, the shared state that
 * join and leave then use, so leave acts only after a successful join on the same agent. Failures
 * in reflection and exceptions thrown inside the loaded code reach callers as KernelException.
 */
package com.welnomex.kernel.common;

import com.welnomex.kernel.common.log.KernelCommonLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

public class JoinAgent {

  public static final String COPYRIGHT =
    "Licensed Materials - Property of Example Corp\n\n" +
    "5724-K79\n\n" +
    "(C) Copyright Example Corp. 2004, 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  public static final String ID = "@(#)75   1.1.2.2   kernel.common/src/java/com/welnomex/kernel/common/JoinAgent.java, am_kernel.common, claret, 20060202134500 10/13/05 21:17:21";
  public static final String MAINT = "@(#) PK11230";

         /**
          * join and leave look the target methods up by these names on every call rather than
          * keeping the Method objects.
          */
         private final String JOINMANAGER_JOIN_METHOD_NAME = "join";
 private final String JOINMANAGER_LEAVE_METHOD_NAME = "leave";
 private final String JOINMANAGER_CLASS_NAME = "com.welnomex.kernel.util.JoinManager";

 /**
  * Held only while initialize runs and cleared once the class is loaded; the loaded Class keeps
  * its own link to its loader.
  */
 HTTPClassLoader  httpClassLoader;

 /**
  * Set by initialize and never cleared in this class; join and leave treat a null class as not yet
  * connected, and a null joinMgr keeps the retry loop running.
  */
 Class            joinMgrClass;
 Object           joinMgr;
 /**
  * Raw property values kept only for the diagnostic message in checkIfKernelIsUp; they stay null
  * when the property is unset.
  */
 String           kernelCB;
 String           kernelRFS;

 public JoinAgent() {
   kernelCB = null;
          kernelRFS = null;
  }
 /**
  * Builds one instance by calling the loaded class's public one-String constructor with the RFS
  * address. A missing property raises IllegalArgumentException, which the last catch turns into a
  * KernelException like any other failure.
  */
 private void initialize()throws KernelException {

   try {
				 String kernelCodebase = System.getProperty("kernel.codebase");
            kernelCB = kernelCodebase;

            String kernelRFSAddr = System.getProperty("kernel.rfs.address");
            kernelRFS = kernelRFSAddr;

            if (kernelCodebase == null)
              throw new IllegalArgumentException(
              "System property kernel.codebase not set.");
            if (kernelRFSAddr == null)
              throw new IllegalArgumentException(
              "System property kernel.rfs.address not set.");

           // The JoinManager class is loaded from the kernel's codebase at runtime
           httpClassLoader = new HTTPClassLoader(
           kernelCodebase,
           Thread.currentThread().getContextClassLoader());


            joinMgrClass =
              httpClassLoader.getClass("com.welnomex.kernel.util.JoinManager");
            httpClassLoader = null;

          Class theStrClass[] = { classForName("java.lang.String") };
             // getConstructor needs the exact parameter types; if no public constructor takes a
             // single String, NoSuchMethodException ends in the generic catch.
             Constructor joinMgrCtr = joinMgrClass.getConstructor(theStrClass);

             Object[] theCtrArgs = {
           kernelRFSAddr
            };
            joinMgr = joinMgrCtr.newInstance(theCtrArgs);

   } catch (InvocationTargetException ite) {
      // Uses the exception thrown by the constructor itself, so the message names the real failure
      // rather than the reflection wrapper.
      throw new KernelException(ite.getTargetException().toString());
      } catch (ClassNotFoundException cnfe) {
            throw new KernelException(cnfe.toString());
          }catch (Exception e) {
            throw new KernelException(e.toString());
          }
 }

 /**
  * Blocks the caller until initialize succeeds, with no limit on attempts. A missing or unparsable
  * tuning property silently keeps its default.
  */
 private void checkIfKernelIsUp()
   {
  // kernel.retry.initial and kernel.retry.maxsleep are given in seconds and turned into
  // milliseconds; for example 20 gives 20000 ms.
  int retrySleepTime = 15000; // 15 seconds = 15000 ms
                String s = System.getProperty("kernel.retry.initial", null);
          try {
           if (s != null)
           retrySleepTime= (int)(Integer.parseInt(s.trim())*1000);
          } catch(Throwable _t) { /* ignore */ }

   // Number of failed attempts made at one sleep length before the sleep is multiplied.
   int retryiter = 3;
          s = System.getProperty("kernel.retry.iter", null);
         try {
           if (s != null)
            retryiter = Integer.parseInt(s.trim());
          } catch(Throwable _t) { /* ignore */ }

         long maxsleep = 600 * 1000; // 10 minutes
                s = System.getProperty("kernel.retry.maxsleep", null);
   try {
           if (s != null)
           maxsleep = (long)(Long.parseLong(s.trim())*1000);
          } catch(Throwable _t) { /* ignore */ }

   double retrymultipy = 2;
          s = System.getProperty("kernel.retry.multiplyFactor", null);
        try {
           if (s != null)
           retrymultipy = Double.parseDouble(s.trim());
           // Clamped so the wait never shrinks, and a factor of 1 keeps it fixed; the clamp sits
           // inside the try, so a parse failure leaves the default 2.
           if ( retrymultipy < 1 )
            retrymultipy = 1;
         } catch(Throwable _t) { /* ignore */ }

   // With the defaults the waits are 15, 15, 30, 30, 30, 60, 60, 60, 120 seconds and so on, capped
   // at 600. The loop stops once the class is loaded and an instance has been built.
   int iter = 0;
   long sleep = retrySleepTime;
   // Skipped when an instance already exists, so a second join on the same agent does not load the
   // class again.
   while(joinMgr == null) {
   try {
    initialize();
                        if (joinMgr != null)
             return;
       } catch(Throwable _t) {
         // iter is 0 on the first attempt and again after each multiply step, so these diagnostics
         // repeat once every retryiter failures rather than on every failure.
         if (iter == 0) {
           KernelCommonLogger.getInstance().logstderr(
           "Check if IP address of Kernel in property file is correct " +
           "OR if kernal is up & running ");
           KernelCommonLogger.getInstance().logstderr(
           "Unable to load classes from Kernel " + _t);
           KernelCommonLogger.getInstance().logstderr(
           "kernel props used : kernel.codebase="+ kernelCB
           +", kernel.rfs.address=" + kernelRFS);
           KernelCommonLogger.getInstance().logstderr(
           "Please re-check the above properties and make sure " +
          "that kernel is running and the kernel's machine can be reached by the above properties");
         }
      }

     iter++;
    // With retryiter 3, failures 1 and 2 keep the current sleep and failure 3 resets iter and
    // multiplies it, e.g. 15000 ms becomes 30000 ms, never above maxsleep.
    if ( iter >= retryiter ) {
      iter = 0;
       sleep = (long)(sleep * retrymultipy);
        if ( sleep > maxsleep ) {
          sleep = maxsleep;
         }
      }

      try {
       Thread.sleep(sleep);
      } catch (InterruptedException ie) {
          // An interrupt is only logged; the loop keeps retrying.
          KernelCommonLogger.getInstance().logstderr(
          "Kernel join thread interrupted");
        } catch (Throwable _t) { /* ignore */ }

      } // end while

   }

 /**
  * Joins without a lease extension, exactly like the three-argument form given null.
  */
 public String join(Object proxy, ServiceAttribute attr)throws KernelException {
    return join(proxy, attr, null);
  }

 /**
  * Waits for the kernel, then calls join(Object, ServiceAttribute, Object) on the loaded instance
  * and discards its return value. The result is attr's service ID read after that call, so it
  * shows whatever the call left in attr.
  */
 public String join(Object proxy, ServiceAttribute attr,
  Object leaseExt)throws KernelException {

    String joinResult = null;

        try {
      checkIfKernelIsUp();
             if (joinMgrClass != null) {

              // getMethod matches parameter Class objects exactly, so the ServiceAttribute
              // resolved here must be the same Class the loaded join method declares, or
              // NoSuchMethodException follows.
              Class argTypes[] =
             {
                 classForName("java.lang.Object"),
                  classForName("com.welnomex.kernel.common.ServiceAttribute"),
                  classForName("java.lang.Object")};
               Method leaseID = joinMgrClass.getMethod(JOINMANAGER_JOIN_METHOD_NAME, argTypes);
                Object args[] = { proxy, attr, leaseExt };
                if (args[2] != null) {
                 leaseID.invoke(joinMgr, args);
               } else {
                 Object argsXX[] = { proxy, attr, null };
                  leaseID.invoke(joinMgr, argsXX);
                  }
  joinResult = attr.getServiceID();

             } else
                 joinResult = null;

         } catch (InvocationTargetException ite) {
           // Rethrows with the text of the exception raised inside the loaded join method.
           throw new KernelException(ite.getTargetException().toString());
         } catch (Exception e) {
           throw new KernelException(e.toString());
         }
         return(joinResult);
 }

 /**
  * Removes a service by calling leave(String) on the loaded instance, tracing each step through
  * the logger. With no loaded class or a null serviceID it does nothing beyond the entry and exit
  * traces.
  */
 public void leave(String serviceID)throws KernelException {
    Method leaveMethod = null;
    String className = this.getClass().getName();
    String methodName = "leave";

    KernelCommonLogger.getInstance().logstderr(
    "[Trace] " + className + "." + methodName + " entered");
    try {
     if ((joinMgrClass != null) && (serviceID != null) )  {
         Class argTypes[] = { classForName("java.lang.String") };
	          leaveMethod = joinMgrClass.getMethod(JOINMANAGER_LEAVE_METHOD_NAME,
	          argTypes);
                Object args[] = { serviceID };

                KernelCommonLogger.getInstance().logstderr(
                "[Trace] " + className + "." + methodName
	          + " invoking " + leaveMethod.getName());
           leaveMethod.invoke(joinMgr, args);
           KernelCommonLogger.getInstance().logstderr(
           "[Trace] " + className + "." + methodName
	+ " successfully invoked " + leaveMethod.getName());
	        } //if

	    }  catch (InvocationTargetException ite) {
      // The real failure is the exception thrown by the loaded leave method; it is logged, dumped
      // in detail when it is a RemoteException, and its text becomes the KernelException.
      Throwable cause = ite.getCause();
      KernelCommonLogger.getInstance().logstderr(
      "[Trace] " + className + "." + methodName + " caught "
	+ ite.getClass().getName());
	    KernelCommonLogger.getInstance().logstderr(
	    "[Trace] " + ite.getClass().getName()
	+ " cause " + cause.getClass().getName());

    KernelCommonLogger.getInstance().logstderr(
    "[Trace] " + ite.getClass().getName() + " message "
	+ ite.getMessage());
	    KernelCommonLogger.getInstance().logstderr(
	    "[Trace] " + cause.getClass().getName() + " message "
	+ cause.getMessage());

       if(cause instanceof RemoteException) {
	         RemoteException rex = (RemoteException)cause;
	          displayRemoteException(rex, joinMgrClass.getName(),
	            leaveMethod.getName());
	        }
      KernelCommonLogger.getInstance().logstderr(
      "[Trace] " + className + "." + methodName
	+ " Abnormal termination");
                 throw new KernelException(cause.toString());
	    } catch (Exception e) {
	    KernelCommonLogger.getInstance().logstderr(
	    "[Trace] " + className + "." + methodName + " caught "
	+ e.getClass().getName());
	    KernelCommonLogger.getInstance().logstderr(
	    "[Trace] " + e.getClass().getName() + " message "
	+ e.getMessage());

    if(e instanceof RemoteException) {
	   RemoteException rex = (RemoteException)e;
	        displayRemoteException(rex, joinMgrClass.getName(),
	            leaveMethod.getName());
           }
	   KernelCommonLogger.getInstance().logstderr(
	   "[Trace] " + className + "." + methodName
	+ " Abnormal termination");
                throw new KernelException(e.toString());
          }
	    // Reached only on the normal path, since both catch blocks rethrow.
	    KernelCommonLogger.getInstance().logstderr(
	    "[Trace] " + className + "." + methodName + " exit");

	  }

	  /**
	   * printStackTrace writes straight to System.err, not through the logger.
	   */
	  private void displayRemoteException(RemoteException cex,
    String className, String methodName) {
	    KernelCommonLogger.getInstance().logstderr(
	    "[Trace] Error occured while attempting to leave kernel");
    KernelCommonLogger.getInstance().logstderr(
    "[Trace] " + className + "." + methodName +
	 " Exception: " +cex.getMessage());
        KernelCommonLogger.getInstance().logstderr(
        "[Trace] Printing stack trace:");
        cex.printStackTrace();
	  }

 /**
  * A missing class becomes NoClassDefFoundError, an Error, so it escapes the catch (Exception)
  * blocks in join and leave instead of being wrapped in KernelException.
  */
 static Class classForName(String className) {
      try {   return Class.forName(className);
            } catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  }
    }
}
