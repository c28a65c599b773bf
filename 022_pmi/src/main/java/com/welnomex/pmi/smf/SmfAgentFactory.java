/*
 * A lazily created singleton that turns a probe id into a command agent through
 * CommandAgentProxyFactory and then reads SMF records, performance summaries or region information
 * from that agent. The public data methods share one path: look up the agent, log and give up if
 * the lookup throws or returns null, then make the agent call, casting to ZOScai for the
 * z/OS-specific ones. Every failure is logged and becomes a null result, except in resetData,
 * which rethrows an agent failure. The generic-id path asks the kernel LookupAgent for all clone
 * probe ids and gathers region info per clone into a map.
 */
package com.welnomex.pmi.smf;

import com.welnomex.command.RegionInfoIntf;
import com.welnomex.command.SMFIntf;
import com.welnomex.command.ZOScai;
import com.welnomex.command.cai;
import com.welnomex.command.monitoring.PerfSummary;
import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.pmi.CommandAgentProxyFactory;
import com.welnomex.pmi.SRCollection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Factory Class for SRCollection objects.
 */
public class SmfAgentFactory
{
  /**
   * Copyright.
   */
  private static  final          String                  copyright               = "(c) 2002-2003 Sample Vendor Ltd.\n"
                                                                         + "All Rights Reserved\n";

  private static final Log _log = new Log (SmfAgentFactory.class);

  /**
   * Stays null until the first getInstance call creates it.
   */
  private static SmfAgentFactory instance = null;

  private SmfAgentFactory()
  {
  }

  /**
   * Synchronized and re-checks for null so that two threads that both saw null on the fast path
   * still create only one instance.
   */
  private static synchronized void createInstance()
  {
		if (instance == null)
		  instance = new SmfAgentFactory();
  }

  /**
   * @return the shared instance of SmfAgentFactory
   */
  public static SmfAgentFactory getInstance()
  {
		// The unlocked check avoids taking the lock once the instance exists; createInstance
		// repeats the check under the lock.
		if (instance == null)
		  createInstance();
		return instance;
  }

  /**
	* @return the command agent for the given probe
	*/
   public cai getCommandAgent(String probeId)
   	throws KernelException
   {
   		// Unlike the other methods here, a KernelException from the lookup reaches the caller
   		// unhandled.
   		return CommandAgentProxyFactory.getInstance().getCommandAgent(probeId);
   }

   /**
   * @return an instance of SRCollection
   */
  public SRCollection 	getCollection(String probeId)
  	throws Exception
  {
		// A lookup failure is logged and turned into a null return instead of being thrown to the
		// caller.
		cai CommandAgent = null;
		try
		{
			CommandAgent = getCommandAgent(probeId);
		}
		catch (Exception e)
		{
			try
			{
				_log.error("ERROR", "Error while trying to get CommandAgent for probe " + probeId);
				_log.error("ERROR", e);
			}
			catch (Throwable t) { }
			return null;
		}
		SMFIntf	smfInfo = null;
		if(CommandAgent == null)
		{
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId);
			return null;
		}
		try
		{
			// An agent that is not a ZOScai raises ClassCastException here, which the catch below
			// logs and turns into null.
			smfInfo = ((ZOScai)CommandAgent).getSMFRecords();
			SRCollection collection = null;
			// No SMF records gives a null collection, not an empty one.
			if(smfInfo != null)
			{
				collection = new SRCollection(smfInfo);
			}
			return collection;
		}
		catch (Exception e)
		{
			try
			{
				_log.error("ERROR", "Error while trying to get SMFRecords for probe " + probeId);
				_log.error("ERROR", e);
			}
			catch (Throwable t) { }
			return null;
		}
  }

	/**
	* @return an instance of SRCollection
	*/
  public SRCollection 	getDailyCollection(String probeId)
  throws Exception
  {
		cai CommandAgent = null;
		try
		{
			CommandAgent = getCommandAgent(probeId);
		}
		catch (Exception e)
		{
			try
			{
				_log.error("ERROR", "Error while trying to get CommandAgent for probe " + probeId);
				_log.error("ERROR", e);
			}
			catch (Throwable t) { }
			return null;
		}
		SMFIntf smfInfo = null;
		if(CommandAgent == null)
		{
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId);
			return null;
		}
		try
		{
			// Makes the same getSMFRecords call as getCollection, so both methods build their
			// collection from the same source.
			smfInfo = ((ZOScai)CommandAgent).getSMFRecords();
			SRCollection collection = null;
			if(smfInfo != null)
			{
				collection = new SRCollection(smfInfo);
			}
			return collection;
		}
		catch (Exception e)
		{
			try
			{
				_log.error("ERROR", "Error while trying to get SMFRecords for probe " + probeId);
				_log.error("ERROR", e);
			}
			catch (Throwable t) { }
			return null;
		}
  }

  /**
  * reset SMF information
  */
  public void 	resetData(String probeId)
  	throws Exception {
		cai CommandAgent = null;
		try
		{
			CommandAgent = getCommandAgent(probeId);
		}
		catch (Exception e)
		{
			try
			{
				_log.error("ERROR", "resetData: Error while trying to get CommandAgent for probe " + probeId);
				_log.error("ERROR", e);
			}
			catch (Throwable t) { }
			return;
		}
		// A missing agent only logs and returns, so the caller cannot tell that no reset happened.
		if(CommandAgent == null)
		{
			_log.error("ERROR", "resetData: got null for CommandAgent for probe " + probeId);
			return;
		}
		try
		{
			((ZOScai)CommandAgent).resetSMFData();
		}
		catch (Exception e)
		{
			try
			{
				_log.error("ERROR", "resetData: Error for probe " + probeId);
				_log.error("ERROR", e);
			}
			catch (Throwable t) { }
			// A failed reset is logged and passed on to the caller.
			throw e;
		}
  }

  /**
  * Get the performance summary for a given probe.
  */
  public PerfSummary getPerfSummary(String probeId, boolean getActivityData)
  {
		cai CommandAgent = null;
		try
		  {
		    CommandAgent = getCommandAgent(probeId);
		  }
		catch (Exception e)
		{
			try
			{
				_log.error("ERROR", "getPerfSummary: Error while trying to get CommandAgent for probe " + probeId);
				_log.error("ERROR", e);
			}
			catch (Throwable t) { }
			return null;
		}
		if(CommandAgent == null)
		{
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId);
			return null;
		}
		PerfSummary perfSummary = null;
		try
		{
			// Called through the cai interface with no ZOScai cast, so it works with any agent
			// type; the flag is passed through unchanged.
			perfSummary = CommandAgent.getPerfSummary(getActivityData);
		}
		catch (Exception e)
		{
			try
			{
				_log.error("ERROR", "Error while trying to get PerfSummary for probe " + probeId);
				_log.error("ERROR", e);
			}
			catch (Throwable t) { }
			return null;
		}
		return perfSummary;
  }

	/**
	* Get the RegionSummary of all clones of the same kind
	*/
	public HashMap getRegionSummaryForGenericID(String genericId)
	throws Exception
	{
		// A failed clone lookup yields an empty list, so the result is then an empty map.
		ArrayList probeIDList = getProbeIdListByGenericID(genericId);
		HashMap regionInfoList = new HashMap();
		int size=probeIDList.size();
		String currentProbeID = null;
		for(int i=0;i<size;i++)
		{
			currentProbeID = (String)(probeIDList.get(i));
			// Null ids are skipped, but a clone whose region lookup fails still gets a key with a
			// null value; for clones A and B where B fails, the map is {A: info, B: null}.
			if(currentProbeID != null)
			{
				// A repeated id overwrites its earlier entry, so the map holds one entry per
				// distinct id.
				regionInfoList.put(currentProbeID, getRegionInfo(currentProbeID));
			}
		}
		return regionInfoList;
	}

	/**
	* Get the RegionSummary for a given Probe.
	*/
	public RegionInfoIntf getRegionSummary(String probeId)
		throws Exception
	{
		return getRegionInfo(probeId);
	}

	/**
	 * Declares no checked exceptions; every failure is logged and returned as null.
	 */
	private RegionInfoIntf getRegionInfo(String probeId)
	{
		cai CommandAgent = null;
		try
		{
			CommandAgent = getCommandAgent(probeId);
		}
		catch (Exception e)
		{
			try
			{
				_log.error("ERROR", "Error while trying to get CommandAgent for probe " + probeId);
				_log.error("ERROR", e);
			}
			catch (Throwable t) { }
			return null;
		}
		RegionInfoIntf	regionInfo = null;
		if(CommandAgent == null)
		{
			_log.error("ERROR", "got null for CommandAgent for probe " + probeId);
			return null;
		}
		try
		{
			regionInfo = ((ZOScai)CommandAgent).getRegionInfo();
		}
		catch (Exception e)
		{
			try
			{
				_log.error("ERROR", "Error while trying to get RegionInfoIntf for probe " + probeId);
				_log.error("ERROR", e);
			}
			catch (Throwable t) { }
			return null;
		}
		return regionInfo;
	}

	private ArrayList getProbeIdListByGenericID(String genericId)
	{
		ArrayList pidList = null;
		try
		{
	    LookupAgent lookupAgent = LookupAgentFactory
	                                                .getInstance().getLookupAgent();
			pidList = lookupAgent.getAllClonesID(genericId);
	    }
	    catch (KernelException e)
	    {
	    	try
	    	{
	    		_log.error("ERROR", "findServerCloneListByServer: exception occured while trying  to get probedIds"
						+ " from kernel for generic probe id " + genericId);
	    		_log.error("ERROR", e);
			}
			catch (Throwable t) { }
	    	// Substitutes an empty list so the caller's loop runs zero times.
	    	pidList = new ArrayList();
		}
		return pidList;
	}

}
