package com.welnomex.ve.sra;

/** The data collector of a server cannot be reached (not registered with the kernel, or not answering). */
public class ServerUnavailableException extends Exception {

	public ServerUnavailableException(String probeId) {
		super(probeId);
	}
}
