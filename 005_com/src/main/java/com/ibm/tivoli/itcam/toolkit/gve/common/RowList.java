package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
 * A list of rows.
 */
public class RowList extends ObjectList implements Serializable{
	public final static String COPYRIGHT = 	"Licensed Materials - Property of Acme Systems \n" +
	"5724-L62 \n\n" +
	"\n(C) Copyright Acme Systems 2006 All Rights Reserved." +
	"\n\nUS Government Users Restricted Rights - Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems." +
	"\n\n@(#)12   1.1   itcam.toolkit/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/RowList.java, itcam.toolkit-gve, itcam_wr_7102, 201102241319 4/4/06 14:51:14";
	/**
	 * @return next row of rowlist
	 * @see ObjectList
	 */
	public Row next() {
		// The cast relies on this class adding only Row objects; behaviour at the end of the list
		// comes from doNext.
		return (Row) doNext();
	}
	
	/**
	 * Add a new row to a row list
	 * @param obj1
	 * @see ObjectList
	 */
	public void add(Row obj1) {
		// Accepting only Row keeps the casts in next and get valid.
		doAdd(obj1);
	}
	
	/**
	 * @param i
	 * @return the row of the index number
	 * @see ObjectList
	 */
	public Row get(int i) {
		// Out-of-range index handling comes from doGet.
		return (Row) doGet(i);
	}
}
