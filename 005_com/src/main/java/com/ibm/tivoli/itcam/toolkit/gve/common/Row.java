package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
 * A row of string data values.
 * A row is contained in a RowList.
 */
public class Row extends ObjectList implements Serializable{
	public final static String COPYRIGHT = 	"Licensed Materials - Property of Acme Systems \n" +
	"5724-L62 \n\n" +
	"\n(C) Copyright Acme Systems 2006 All Rights Reserved." +
	"\n\nUS Government Users Restricted Rights - Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems." +
	"\n\n@(#)11   1.1   itcam.toolkit/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/Row.java, itcam.toolkit-gve, itcam_wr_7102, 201102241319 4/4/06 14:51:13";
	/**
	 * @return next value of this row
	 * @see ObjectList
	 */
	public String next() {
		// The cast relies on this class adding values only through add(String); behaviour at the
		// end of the row comes from doNext.
		return (String) doNext();
	}

	/**
	 * Add a new data value to this row
	 * @param obj1
	 * @see ObjectList
	 */
	public void add(String obj1) {
		// Accepting only String here is what lets next and get cast safely.
		doAdd(obj1);
	}

	/**
	 * @param i
	 * @return the value at the index in this row
	 * @see ObjectList
	 */
	public String get(int i) {
		// Index range handling comes from doGet; this method only casts.
		return (String) doGet(i);
	}
}
