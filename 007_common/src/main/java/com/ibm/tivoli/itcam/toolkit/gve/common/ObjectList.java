/*
 * Keeps objects in an ArrayList and walks them with one shared cursor: first() rewinds it,
 * hasNext() checks it against the size, and doNext() returns the element at the cursor and
 * advances it. doAdd() appends and doGet() reads by index without moving the cursor.
 */
package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectList implements Serializable
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft \n5724-L62 \n\n\n(C) Copyright Examplesoft Corp. 2006 " + "All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n@(#)10   1.1   itcam.toolkit/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/ObjectList.java, itcam.toolkit-gve, itcam_wr_7102, 20110908_FP2IF6 4/4/06 14:51:13";

    
    private ArrayList _objectList = new ArrayList();
    /**
     * Position of the next element doNext() returns; the constructor sets it to 0.
     */
    private int _index;

    public ObjectList()
    {
        first();
    }

    public boolean hasNext()
    {
        return _index < _objectList.size();
    }

    public void first()
    {
        _index = 0;
    }

    public int size()
    {
        return _objectList.size();
    }

    /**
     * Call hasNext() first: once the cursor reaches size(), ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public Object doNext()
    {
        Object object = _objectList.get(_index);
        _index++;
        return object;
    }

    public void doAdd(Object object)
    {
        _objectList.add(object);
    }

    public Object doGet(int index)
    {
        return _objectList.get(index);
    }

    public ArrayList getObjectList()
	{
		return _objectList;
	}

    /**
     * Swaps the backing list without resetting the cursor, so call first() afterwards to iterate
     * from the start.
     */
    public void setObjectList(ArrayList _objectList)
	{
		this._objectList = _objectList;
	}

}
