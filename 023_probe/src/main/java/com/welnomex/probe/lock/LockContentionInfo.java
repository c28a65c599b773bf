package com.welnomex.probe.lock;

import java.io.Serializable;

/** 
 * Lock contention information APIs 
 */
public interface LockContentionInfo
    extends Serializable
{

    /**
     * The request types here are int, while the heap interfaces return short for theirs. Mixing
     * the two needs a cast in one direction. Each owning getter has a waiting counterpart: the
     * owner holds the monitor and the waiter is blocked on it. The waiting side is described only
     * through getWaitingTime, which returns a long. Because this constant is static, it is not
     * part of the serialized state.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n@(#)75   1.1   ppe.probe-intf/src/java/com/welnomex/probe/lock/LockContentionInfo.java, am_ppe.probe-intf, itcam61_refresh, 20071216230000 12/3/04 18:25:41\n";

	/**
	 * Returns the name of the class of the object that a thread tried to lock.
	 * @return the name of the class of the locked object
	 */
	public String getLockedObjectClassName();

	/**
	 * Returns the request type of the request owning the lock.
	 * @return the owning request type
	 */
	public int getOwningRequestType();

	/**
	 * Returns the name of the request owning the lock.
	 * @return the owning request name
	 */
	public String getOwningRequestName();

	/**
	 * Returns the name of the application owning the lock.
	 * @return the owning application name 
	 */
	public String getOwningApplicationName();

	/**
	 * Returns the name of the class containing the method from which the request owning the lock entered a monitor.
	 * @return the name of the lock owner class
	 */
	public String getLockOwnerClassName();

	/**
	 * Returns the name of the method from which the thread entered the monitor
	 * @return the name of the lock owning method
	 */
	public String getLockOwnerMethodName();

	/**
	 * Returns the request type of the request waiting on the lock to be released.
	 * @return the waiting request type
	 */
	public int getWaitingRequestType();

	/**
	 * Returns the name of the request waiting on the lock.
	 * @return the waiting request name
	 */
	public String getWaitingRequestName();

	/**
	 * Returns the name of the application waiting on the lock.
	 * @return the waiting application name
	 */
	public String getWaitingApplicationName();

	/**
	 * Returns the name of the class containing the method from which the request waiting for the lock
	 * entered a monitor.
	 * @return the name of the lock waiting class
	 */
	public String getWaitingClassName();

	/**
	 * Returns the name of the method from which the thread waiting for the lock entered the monitor
	 * @return the name of the lock waiting method
	 */
	public String getWaitingMethodName();

	/**
	 * Gets the time spent waiting for the lock.
	 * @return the time spent waiting
	 */
	public long getWaitingTime();
}
