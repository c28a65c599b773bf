package com.welnomex.ve.trap;

/** A WebAction's failure; the message is shown on the error page. */
public class ActionException extends Exception {

	public ActionException(String message) {
		super(message);
	}
}
