/*
 * Holds one menu set's data as a serializable bean: a title, an array of Menu entries, a prefix,
 * and three query-related strings. Each of these is stored and returned unchanged by a getter and
 * setter pair. Because the fields are also public, code can read or assign them without going
 * through the accessors.
 */
package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
 * Class to handle menus.
 */

public class Menus implements Serializable{

	public static final String COPYRIGHT =
	   "Licensed Materials - Property of Example Corp. \n" +
	   "5724-L62 \n\n" +
	   "\n(C) Copyright Example Corp. 2006 All Rights Reserved.\n" +
	   "\nUS Government Users Restricted Rights - Use, duplication or \n" +
	   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
	   "\n@(#)09   1.2   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/Menus.java, gve, camtoolkit61fp5, 20090423_FP5 4/19/06 19:53:25";

	public String title;

	/**
	 * The array reference is shared, not copied: setMenu stores the caller's array and getMenu
	 * returns that same array, so edits to its elements are seen by every holder.
	 */
	public Menu[] menu;

	public String menuPrefix;

	public String queryFrom;

	public String queryCategory;

	public String returnKeys;

	/**
	 * No setter here checks its argument, so null or empty strings are kept exactly as given.
	 */
	public void setQueryFrom(String queryFrom) {
		this.queryFrom = queryFrom;
	}

	public String getQueryFrom() {
		return queryFrom;
	}

	public void setQueryCategory(String queryCategory) {
		this.queryCategory = queryCategory;
	}

	public String getQueryCategory() {
		return queryCategory;
	}

	public void setReturnKeys(String returnKeys) {
		this.returnKeys = returnKeys;
	}

	public String getReturnKeys() {
		return returnKeys;
	}

	/**
	 * @param menuPrefix
	 *            The menuPrefix to set.
	 */
	public void setMenuPrefix(String menuPrefix) {
		this.menuPrefix = menuPrefix;
	}

	/**
	 * @return Returns the menuPrefix.
	 */
	public String getMenuPrefix() {
		return menuPrefix;
	}

	/**
	 * @param title
	 *            The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param menus
	 *            The menu to set.
	 */
	public void setMenu(Menu[] menus) {
		this.menu = menus;
	}

	/**
	 * @return Returns the menu.
	 */
	public Menu[] getMenu() {
		return menu;
	}

}
