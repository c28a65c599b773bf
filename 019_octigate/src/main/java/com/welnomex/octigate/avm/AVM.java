package com.welnomex.octigate.avm;

import com.welnomex.kernel.common.AVMData;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** Remote interface of the AVM bean (AVMBean): availability of the servers by group. */
public interface AVM extends EJBObject {

	/** The server groups of the user, each with its servers and their availability. */
	AVMServerGroupList getAVMAvailabilityData(int userID) throws RemoteException;

	/** The availability of a data collector by its full probe ID; null when it is not registered. */
	AVMData getAVMDataByProbeComponentID(String probeID) throws RemoteException;
}
