/*
 * Wraps an ArrayList with one forward cursor, so callers can walk the items with first, hasNext
 * and doNext, or read any item by position with doGet. The cursor is shared by every caller of one
 * instance.
 */
package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Helper class to handle the object list
 */
public class ObjectList implements Serializable{

	public static final String COPYRIGHT =
	   "Licensed Materials - Property of Example Corp. \n" +
	   "5724-L62 \n\n" +
	   "\n(C) Copyright Example Corp. 2006 All Rights Reserved.\n" +
	   "\nUS Government Users Restricted Rights - Use, duplication or \n" +
	   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
	   "\n@(#)10   1.1   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/ObjectList.java, gve, camtoolkit61fp5, 20090423_FP5 4/4/06 14:51:13";

	private ArrayList _objectList = new ArrayList();

	private int _index;

	public ObjectList() {
		first();
	}

	public boolean hasNext() {
		return (_index < _objectList.size());
	}

	public void first() {
		_index = 0;
	}

	public int size() {
		return _objectList.size();
	}

	/**
	 * Reads the item, then advances the cursor. Past the end, ArrayList.get throws
	 * IndexOutOfBoundsException, so check hasNext first.
	 */
	public Object doNext() {
		Object obj = _objectList.get(_index);
		_index++;
		return obj;
	}

	public void doAdd(Object obj) {
		_objectList.add(obj);
	}

	public Object doGet(int index) {
		return _objectList.get(index);
	}

	/**
	 * @return Returns the objectList.
	 */
	public ArrayList getObjectList() {
		return _objectList;
	}

	/**
	 * @param objectList
	 *            The objectList to set.
	 */
	public void setObjectList(ArrayList objectList) {
		// Replaces the list without resetting the cursor; call first() before iterating the new
		// list.
		_objectList = objectList;
	}
}
