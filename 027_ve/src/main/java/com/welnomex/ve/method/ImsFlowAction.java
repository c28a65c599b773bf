package com.welnomex.ve.method;

/**
 * The flow of an IMS trace, whose records are events, with the page's links to the event variants.
 */
public class ImsFlowAction extends FlowAction {

	protected String variant() {
		return "ims";
	}
}
