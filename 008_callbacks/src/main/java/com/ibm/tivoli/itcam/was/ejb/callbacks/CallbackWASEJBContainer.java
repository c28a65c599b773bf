/*
 * Records the bean class and method name of each WebSphere EJB invocation into a per-thread
 * context store, and removes that entry when the invocation ends. The static probes
 * beforePreInvokeActivate and afterPostInvoke forward to a singleton built in the static
 * initializer. The constructor fetches the aspect manager and thread context store, then registers
 * itself under its aspect family. A shared volatile enabled flag, set through enable, gates both
 * the push and the pop, so the two probes must be called in pairs around one invocation. Every
 * failure is caught and reported so that none propagates into the container.
 */
package com.ibm.tivoli.itcam.was.ejb.callbacks;

import com.ibm.tivoli.itcam.toolkit.ai.bcm.bootstrap.BcmBootstrap;
import com.ibm.tivoli.itcam.toolkit.ai.bcm.bootstrap.logging.ITraceLogger;
import com.ibm.tivoli.itcam.toolkit.ai.bcm.bootstrap.logging.LogLevel;
import com.ibm.tivoli.itcam.toolkit.ai.bcm.bootstrap.logging.ProxyLogger;
import com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager.AspectBase;
import com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager.AspectManagerBoot;
import com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager.IAspectConstants;
import com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager.IAspectManagerBoot;
import com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager.IPerThreadContext;
import com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager.IThreadContextStore;

/**
 * Implements the WebSphere-specific calls for providing 
 * EJB context information into the thread context store.
 * All implementation details are delegated to the thread context store
 * (com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager.IThreadContextStore)
 * and the AspectManagerBoot (IAspectManagerBoot).  
 */
public class CallbackWASEJBContainer extends AspectBase implements IAspectConstants { 
	public static final String COPYRIGHT = 
	"Licensed Materials - Property of IBM\n\n" +
	"5724-L62\n\n" +
	"(C) Copyright IBM Corp. 2004, 2006 All Rights Reserved.\n\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"; 

	public static final String ID = "@(#)13 1.1 ppe.probe_ws/src/java/com/ibm/tivoli/itcam/was/ejb/callbacks/CallbackWASEJBContainer.java, am_ppe.probe_ws, itcam61_refresh, 20071216230000 11/5/07 16:03:22"; 

	public static final String MAINT = "@(#) 179605,180028";

	//---------------------------------------------------------------
	// Trace support
	//---------------------------------------------------------------
	public static final String TRACE_LOGGER = "CYN.trc.was.ejb.callbacks.CallbackWASEJBContainer"; 

	private static ITraceLogger traceLogger; 
	private static boolean traceEnabled;

	//----------------------------------------------------
	// Enabled flag
	//----------------------------------------------------
	private static volatile boolean enabled = false; 

	static {
		//---------------------------------------------------------------
		// Trace initialization
		//---------------------------------------------------------------
		try {
			// The logger is fetched first so the catch block below can use it; if this line
			// throws, traceLogger stays null and the inner catch absorbs the resulting failure.
			traceLogger = ProxyLogger.getTraceLogger(TRACE_LOGGER);
			// Checked once at class load, so entry tracing in the probes follows this cached value
			// even if the logger level later changes.
			traceEnabled = traceLogger.isLogging(LogLevel.DEBUG_MAX); 
			BcmBootstrap.registerProductClass(CallbackWASEJBContainer.class);
			// Running the constructor here also assigns instance and registers the aspect; the
			// static probe methods dereference this field.
			instance = new CallbackWASEJBContainer();
		} catch (Throwable e) {
			// The nested try keeps a failure during reporting from escaping class initialization.
			try {
				String METHOD = "static initializer"; //$NON-NLS-1$
				BcmBootstrap.exceptionOccurred(CallbackWASEJBContainer.class, METHOD, e); 
				if (traceLogger.isLogging(LogLevel.ERROR))
					traceLogger.exception(LogLevel.ERROR, CallbackWASEJBContainer.class, METHOD, e); 
			} catch (Throwable e2) {
				// do nothing
			}
		}
	}

	public void enable(boolean enabled) {
		// Writes the static volatile field, so the change is visible to all threads and affects
		// every probe call, not just this object.
		CallbackWASEJBContainer.enabled = enabled; 
	}

	//----------------------------------------------------
	// Instance info
	//----------------------------------------------------
	private static CallbackWASEJBContainer instance;
	private IAspectManagerBoot mgr; 
	private IThreadContextStore tcs;
	private String familyName;

	/**
	 * Package-private and run from the static initializer; the store is taken from the manager
	 * before any probe can use it, and registration comes last, once familyName is settled.
	 */
	CallbackWASEJBContainer() {
		final String METHOD = "CallbackWASEJBContainer()"; 
		if (traceLogger.isLogging(LogLevel.DEBUG_MIN))
			traceLogger.entry(LogLevel.DEBUG_MIN, this, METHOD);
		instance = this;
		mgr = AspectManagerBoot.getInstance();
		tcs = mgr.getThreadContextStore();
		// Find which family we belong to.
		IAspectManagerBoot.IAspectFamilyInfo af = mgr.getAspectDefinitionForClass(getClass().getName());
		if (af != null) {
			familyName = af.getFamilyName();
		}
		// Falls back to "EJB" both when no aspect definition exists for this class and when the
		// definition carries no family name.
		if (familyName == null) {
			familyName = "EJB";
		}
		mgr.registerNewAspect(familyName, this);

		if (traceLogger.isLogging(LogLevel.DEBUG_MIN))
			traceLogger.exit(LogLevel.DEBUG_MIN, this, METHOD);
	}

	//------------------------------------------
	// Start of probe for method beforePreInvokeActivate
	//------------------------------------------
	public static void beforePreInvokeActivate
	(int consumerMask, 
			com.ibm.ejs.container.EJBMethodInfoImpl methodInfo, 
			com.ibm.ejs.container.EJSWrapperBase wrapperBase) {
		instance.beforePreInvokeActivateInstance(consumerMask, methodInfo, wrapperBase);
	}
	public static final String EJB_CONTEXT_KEY = "$WASEJBContext"; 
	private void beforePreInvokeActivateInstance
	(int p_consumerMask, 
			com.ibm.ejs.container.EJBMethodInfoImpl p_methodInfo, com.ibm.ejs.container.EJSWrapperBase p_wrapperBase) {
		final String METHOD = "beforePreInvokeActivateInstance"// Full name 
		+"(int consumerMask, " 
		+"EJBMethodInfoImpl methodInfo, " 
		+"EJSWrapperBase wrapperBase)"; //$NON-NLS-1$
		try {
			if (traceEnabled) {
				traceLogger.entry(LogLevel.DEBUG_MAX, this, METHOD, new Object[] {
					new Integer (p_consumerMask) 
					, p_methodInfo 
					, p_wrapperBase 
				}
				);
			}
			// When disabled nothing is pushed, which is why afterPostInvokeInstance checks the
			// same flag before popping.
			if (!enabled) {
				return;
			}
			// Adds a context level for the current thread and returns the object that receives the
			// three slots below; it is undone by the pop in afterPostInvokeInstance.
			IPerThreadContext th = tcs.pushReturningCurrentThread();
			String clsName = p_methodInfo.getBeanClassName();
			String methName = p_methodInfo.getMethodName();
			// Context slots: 0 = context key, 1 = bean class, 2 = method
			th.setContextInfo(0, EJB_CONTEXT_KEY);
			th.setContextInfo(1, clsName);
			th.setContextInfo(2, methName);
			
		} catch (Throwable e) {
			// Defensive programming -- should not escape under any
			// circumstances
			try {
				// Errors are reported to the bootstrap and, at ERROR level, traced, but never
				// rethrown, since this runs inside the container's invocation path.
				BcmBootstrap.exceptionOccurred(getClass(), METHOD, e);
				if (traceLogger.isLogging(LogLevel.ERROR))
					traceLogger.exception(LogLevel.ERROR, this, METHOD, e);
			} catch (Throwable e2) {
				// nothing
			}
		}
	}


	//-------------------------------------------
	// Start of probe for method afterPostInvoke
	//-------------------------------------------
	public static void afterPostInvoke() {
		instance.afterPostInvokeInstance();
	}
	private void afterPostInvokeInstance() {
		final String METHOD = "afterPostInvokeInstance"// Full name 
		+"()"; //$NON-NLS-1$
		try {
			if (traceEnabled) {
				traceLogger.entry(LogLevel.DEBUG_MAX, this, METHOD);
			}
			//-----------------------------------------------------
			// Clean up the thread context object
			//-----------------------------------------------------		

			if (enabled) {
				// Gated by the same flag as the push, so with the flag unchanged between the two
				// calls, this pop removes the level pushed for the same invocation.
				tcs.pop(true);
			}

			// Exit is traced only in this probe; the before probe traces entry alone.
			if (traceEnabled) {
				traceLogger.exit(LogLevel.DEBUG_MAX, this, METHOD);
			}
			
		} catch (Throwable e) {
			// Defensive programming -- should not escape under any
			// circumstances
			try {
				BcmBootstrap.exceptionOccurred(getClass(), METHOD, e);
				if (traceLogger.isLogging(LogLevel.ERROR))
					traceLogger.exception(LogLevel.ERROR, this, METHOD, e);
			} catch (Throwable e2) {
				// nothing
			}
		}
	}

}
