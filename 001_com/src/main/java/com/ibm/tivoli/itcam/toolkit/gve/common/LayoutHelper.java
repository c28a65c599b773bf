package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.util.ArrayList;

/**
*   This class arranges layout elements into rows according to their column positions.
 */

public class LayoutHelper {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
    "5724-L62 \n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    "@(#)49   1.1   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/LayoutHelper.java, gve, camtoolkit 8/30/06 03:12:53";

    
	/**
	 * get the array of objects arranged according to the layout information
	 */
	public static ArrayList getArrangedList(ArrayList inObj,
			int columnsPerRow) {
	
	// The output is row-major, with columnsPerRow slots per row and gaps filled by Blank. Example:
	// 2 columns and positions A=0, B=0, C=1 give A, C, B, Blank.
	ArrayList outObj = new ArrayList();
		
	//verify the input object
	boolean objectsOK = true;
	// One invalid element disables arranging for the whole list; inObj must not be null.
	for (int idx=0; idx < inObj.size(); idx++) {
		Object obj = inObj.get(idx);
		if (!(obj instanceof Layout)) {
			objectsOK = false;
			break;
		}
			
		Layout layout = (Layout)obj;
		if (layout.getColumnPos()==null
			|| layout.getColumnPos().equals("")) {
			objectsOK = false;
			break;
		}
		else {
			try {
				int columnPos = Integer.parseInt(layout.getColumnPos());
				if (columnPos < 0 || columnPos >= columnsPerRow) {
					objectsOK = false;
					break;
				}
			}
			catch (Exception e) {
				objectsOK = false;
				break;
			}
		}
	}
	
	// A columnsPerRow of zero or less also falls back to copying the input as is.
	if (objectsOK && columnsPerRow > 0) {
			
		//need arrange the order of the tables
		int objOrdered = 0;
		int objTotal = inObj.size();
		int row = 0;
		while (objOrdered < objTotal) {
				
			for (int col=0; col < columnsPerRow; col++) {
					
				//get the specified object
				boolean objFound = false;
				int rowCount = 0;
				for (int idx=0; idx < objTotal; idx++) {
					Layout obj = (Layout)inObj.get(idx);
					int ColumnPos = Integer.parseInt(obj.getColumnPos());
					if (ColumnPos == col) {
						// Elements that share a column fill successive rows in their input order.
						if (row == rowCount) {
							outObj.add(obj);
							objOrdered ++;
							objFound = true;
							break;
						}
						else {
							rowCount ++;
						}
					}
				}
					
				if (!objFound) {
					//need to add an empty object
					Blank emptyObj = new Blank();
						
					outObj.add(emptyObj);
				}
			}
			row ++;
		}
	}
	else {
		//no layout available
		outObj.addAll(inObj);
		}
		
		return outObj;
	}
}
