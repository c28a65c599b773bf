package com.welnomex.ve.method;

/**
 * The flow of a composite request's trace (SAM), which shows where the request went on to other
 * servers, with the page's links to the composite variants.
 */
public class AsyncSamFlowAction extends FlowAction {

	protected String variant() {
		return "asyncSam";
	}
}
