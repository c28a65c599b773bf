/*
 * Gives callers monitoring data for a probe without their handling the command agent themselves.
 * Every public getter except getInstance and getCommandAgent first calls getCommandAgent, which
 * looks the agent up through CommandAgentProxyFactory by probe id, then makes one matching call on
 * that agent and returns its result unchanged. Any exception from the lookup or from the agent
 * call is caught, logged and turned into a null return. Callers therefore see null both for
 * failures and for an agent that itself returned null. One shared instance is created lazily by
 * getInstance, and because the instance keeps no fields, each getter call asks the proxy factory
 * again.
 */
package com.welnomex.pmi;

import com.welnomex.command.cai;
import com.welnomex.command.monitoring.ClusterRuntime;
import com.welnomex.command.monitoring.JMSRuntime;
import com.welnomex.command.monitoring.JTARuntime;
import com.welnomex.command.monitoring.ORBData;
import com.welnomex.command.monitoring.PerfSnapshot;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.command.monitoring.ServerRuntime;
import com.welnomex.common.log.Log;

import java.util.Set;

/**
* Description: 
* convenience API for externals, don't have to deal w/ CommandAgent
* This is pass-through routing to the CommandAgent of a probe.
* The factory is a Singleton.
*/
public class PmiAgentFactory 
{
    
    private static final String copyright =
        "(c) 2002 Acme Software Inc.\n"
            + "All Rights Reserved\n";

    // cached class literal used for the logger
    static Class pmiAgentFactoryClass;

    /**
     * The logger is built during class initialization, when pmiAgentFactoryClass is still null. So
     * class$ loads the class by name, and the ternary stores the result in that field as a side
     * effect before passing it to Log.
     */
    private static Log _log =
        new Log(pmiAgentFactoryClass == null
                ? pmiAgentFactoryClass = class$("com.welnomex.pmi.PmiAgentFactory")
                : pmiAgentFactoryClass);

    // the singleton instance
    private static PmiAgentFactory instance = null;


	/**
	 * Description: create the one and only instance of the factory class
	 */
	static synchronized private void createInstance() {

		// Rechecking for null inside the synchronized method matters when two threads both pass
		// the unlocked check in getInstance: only the first to take the class lock constructs the
		// instance, and the second finds it already set.
		if (instance == null) instance = new PmiAgentFactory();

	} // end method


	public static PmiAgentFactory getInstance() {

		// The unlocked null test lets every call after the first skip the synchronized
		// createInstance; only while instance is still null does a caller go through the lock.
		if (instance == null) createInstance();
		return instance;

	} // end method


	/**
	 * Description: Get a reference to a CommandAgent interface
	 * @param probeId
	 * @return
	 */
	public cai getCommandAgent(String probeId) {

		// Stays null unless the proxy factory call completes; the getters below treat null as
		// having no agent and stop there.
		cai command = null;
		try {

			// Every getter below funnels through this lookup, so a probe id that makes the proxy
			// factory throw reaches them as a null agent rather than as an exception.
			command = CommandAgentProxyFactory.getInstance().getCommandAgent(probeId);

		} catch (Exception e) {
			// Logging is wrapped so that a failure while writing the error cannot escape; the
			// method still reaches the null return below.
			try {
				_log.error("ERROR", "Error while trying to get CommandAgent for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			// Example: if the lookup throws for probe "p1", this method writes two error entries
			// and returns null. The calling getter then writes its own "got null" entry and
			// returns null, so one failed request leaves three log calls.
			return null;
		}

		return command;

	} // end method


	/**
	 * Description: get the perf data (client visible view)
	 * @param probeId
	 * @param getActivityData
	 * @return
	 */
	public PerfSummary getPerfSummary(String probeId, boolean getActivityData) {
		
		// getActivityData is only forwarded to the agent's getPerfSummary; nothing in this class
		// reads it.
		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			// Reached both when the lookup threw and when the proxy factory itself returned null,
			// so this entry appears for either cause.
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		PerfSummary perf = null;
		try {

			perf = command.getPerfSummary(getActivityData);

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get PerfSummary for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			// A failed agent call and an agent that returns null both reach the caller as null;
			// the error log is the only way to tell them apart.
			return null;
		}

		return perf;

	} // end method

	/**
	 * Description: get the perf snapshot (client visible view)
	 * @param probeId
	 * @return
	 */
	public PerfSnapshot getPerfSnapshot(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		PerfSnapshot perf = null;
		try {

			// Follows the same lookup, null check and catch-and-log steps as getPerfSummary, with
			// no argument passed to the agent.
			perf = command.getPerfSnapshot();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get PerfSnapshot for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return perf;

	} // end method


	/**
	 * Returns the agent's ClusterRuntime as is, or null when the agent cannot be obtained or its
	 * call throws.
	 */
	public ClusterRuntime getClusterRuntime(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		ClusterRuntime rc = null;;
		try {

			rc = command.getClusterRuntime();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get ClusterRuntime for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * A null result here can mean a lookup failure, an agent failure or a null from the agent
	 * itself.
	 */
	public ServerRuntime getServerRuntime(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}


		ServerRuntime rc = null;;
		try {

			rc = command.getServerRuntime();

		} catch (Exception e) {
			try {
				_log.error("ERROR", "Error while trying to get ServerRuntime for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * The raw Set comes straight from the agent and is returned without any copy or check of its
	 * elements, so callers cast the elements themselves.
	 */
	public java.util.Set getEJBComponents(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		java.util.Set rc = null;
		try {

			rc = command.getEJBComponents();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get EJBComponents for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * Same funnel as the other Set getters; any failure yields null rather than an empty Set.
	 */
	public java.util.Set getServletSessions(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		java.util.Set rc = null;
		try {

			rc = command.getServletSessions();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get ServletSessions for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * Returns the agent's web application Set unchanged, or null after logging a lookup or call
	 * failure.
	 */
	public java.util.Set getWebAppComponents(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		java.util.Set rc = null;
		try {

			rc = command.getWebAppComponents();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get WebAppComponents for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method



	/**
	 * Each call does its own agent lookup, so fetching several of these Sets in a row repeats the
	 * lookup once per call.
	 */
	public java.util.Set getApplications(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		java.util.Set rc = null;
		try {

			rc = command.getApplications();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get Applications for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * The pools and the connections below are separate agent calls, each with its own lookup and
	 * its own null-on-failure result.
	 */
	public java.util.Set getConnectorConnectionPools(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		java.util.Set rc = null;
		try {

			rc = command.getConnectorConnectionPools();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get ConnectorConnectionPools for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * Returns the agent's connection Set unchanged, or null after logging when the lookup or the
	 * call fails.
	 */
	public java.util.Set getConnectorConnections(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		java.util.Set rc = null;
		try {

			rc = command.getConnectorConnections();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get ConnectorConnections for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * Returns the agent's execute queue Set as is; an exception from the agent is logged and
	 * becomes null.
	 */
	public java.util.Set getExecuteQueues(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		java.util.Set rc = null;
		try {

			rc = command.getExecuteQueues();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get ExecuteQueues for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * Same pattern for JDBC connection pools; null covers both failure and a null Set from the
	 * agent.
	 */
	public java.util.Set getJDBCConnectionPools(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		java.util.Set rc = null;
		try {

			rc = command.getJDBCConnectionPools();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get JDBCConnectionPools for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method

	/**
	 * The plural form returns the agent's Set of runtimes, while getJTARuntime below returns a
	 * single JTARuntime from a separate agent call.
	 */
	public java.util.Set getJTARuntimes(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		java.util.Set rc = null;
		try {

			rc = command.getJTARuntimes();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get JTARuntimes for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * Returns the agent's JMSRuntime unchanged, or null after logging when it cannot be fetched.
	 */
	public JMSRuntime getJMSRuntime(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		JMSRuntime rc = null;;
		try {

			rc = command.getJMSRuntime();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get JMSRuntime for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method

	/**
	 * A single JTARuntime from the agent, obtained through the same lookup-then-call steps as the
	 * Set form above.
	 */
	public JTARuntime getJTARuntime(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}


		JTARuntime rc = null;;
		try {

			rc = command.getJTARuntime();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get JTARuntime for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method

	/**
	 * Returns the agent's ORBData as is; failures are logged and come back as null.
	 */
	public ORBData getORBData(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		ORBData rc = null;;
		try {

			rc = command.getORBData();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get ORBData for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * Returns the agent's Object array untouched, so its length and element types are whatever the
	 * agent supplies; null comes back on any lookup or call failure.
	 */
	public Object[] getDataSource(String probeId) {

		cai command = getCommandAgent(probeId);

		// check
		if (command == null) {
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId );
			return null;
		}

		Object[] rc = null;;
		try {

			rc = command.getDataSource();

		} catch (Exception e) {

			try {
				_log.error("ERROR", "Error while trying to get DataSource for probe " + probeId );
				_log.error("ERROR", e);
			} catch (Throwable t) {
				// ignore logging errors
			}
			return null;
		}

		return rc;
	} // end method


	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError because this is called
	 * from a static field initializer, which may not throw checked exceptions.
	 */
	static Class class$(String className) {
	    try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	        // Only the message of the original exception is kept; the exception itself is not
	        // attached as the cause.
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}
} // end class
