package com.welnomex.model;

import java.io.Serializable;

/**
 * A <code>VolumeStatRecord</code> contains the volume data record for a specified probe
 * at a specific point in time.
 *
 */
public class VolumeStatRecord implements Serializable {

	/**
	 * Create a volume stat record with default values.
	 */
	public VolumeStatRecord(){
	}
	/**
	 * Gets the id of the probe that this volume stat record applies to.
	 * @return the probe id for this instance.
	 */
	public String getProbeId(){
		return _probeId;
	}
	/**
	 * Sets the id of the probe that this volume stat record applies to.
	 */
	public void setProbeId(String value){
		_probeId = value;
	}

	/**
	 * Gets the point in time (in milliseconds) for this volume stat record instance. This 
	 * is the start of the period that this volume stat record applies to.
	 * @return the point in time for this volume stat record.
	 */
	public long getTimeInMillis(){
		return _timeInMillis;
	}
	/**
	 * Sets the point in time (in milliseconds) for this volume stat record instance. This 
	 * is the start of the period that this volume stat record applies to.
	 */	
	public void setTimeInMillis(long timeInMillis){
		// Stored as given, with no unit conversion. The caller must pass milliseconds marking the
		// start of the period.
		_timeInMillis = timeInMillis;
	}
	
	/**
	 * Gets the number of requests that the probe recorded during the volume period.
	 *
	 * @return the number of requests.
	 */
	public int getRequestCount(){
		return _requestCount;
	}
	
	/**
	 * Sets the number of requests that the probe recorded during the volume period.
	 */
	public void setRequestCount(int value){
		// An int count accepts negative values unchecked and wraps if a caller sums past
		// Integer.MAX_VALUE.
		_requestCount = value;
	}
	
	
	/**
	 * A record left unset reports zero requests at time 0, which is indistinguishable from a
	 * genuinely empty period at that time.
	 */
	private String _probeId = "";
	private long _timeInMillis = 0;
	private int _requestCount = 0;
}
