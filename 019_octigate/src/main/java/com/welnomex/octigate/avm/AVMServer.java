package com.welnomex.octigate.avm;

/**
 * A configured server of a server group, with the availability of its data collector (see
 * AdhocServer) and its controller's component ID.
 */
public class AVMServer extends AdhocServer {

	private String controllerComponentID;

	public String getControllerComponentID() { return controllerComponentID; }
	public void setControllerComponentID(String controllerComponentID) { this.controllerComponentID = controllerComponentID; }
}
