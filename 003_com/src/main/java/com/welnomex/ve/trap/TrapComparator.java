package com.welnomex.ve.trap;

import com.welnomex.octigate.trap.TrapDefinition;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * TrapComparator class is used as a comparator for TrapDefinitions
 * for use when sorting trap lists.</p>
 *
 * <h3>Description</h3>
 * TrapComparator class is used as a comparator for TrapDefinitions
 * for use when sorting trap lists.
 *
 */
public class TrapComparator implements Comparator {
	private Locale thisLocale = null;
	public static final short TRAP_NAME_FIELD = 0;
	public static final short TRAP_DESCRIPTION_FIELD = 6;
	public static final short TRAP_LEVEL_FIELD = 7;
	public static final short TRAP_CREATED_BY_FIELD = 8;	//sorts by trap name
	
	private short sort_field = TRAP_NAME_FIELD;

	/**
	 * Sorting is descending until setIsDescending(false) is called.
	 */
	private boolean mIsDescending = true; // should it be descending?
	
	public short getSortField() {

		return sort_field;
	}

	public void setSortField(final short value) {
		sort_field = value;
	}

	public boolean isDescending() { 

		return mIsDescending;
	}

	public void setIsDescending(boolean value) {
		mIsDescending = value;
	}

	/**
	 * An implementation of the Comparator interface, to enable
	 * sorting of the list of trap definitions
	 */
	public int compare(Object o1, Object o2) {
		TrapDefinition td1 = (TrapDefinition) o1;
		TrapDefinition td2 = (TrapDefinition) o2;
		// The Collator is built on every comparison from the locale captured in the constructor.
		// Collator.compare throws NullPointerException if either value is null, so every compared
		// field must be non-null.
		Collator co = Collator.getInstance(thisLocale);

		switch (getSortField()) {
		case TRAP_NAME_FIELD:
			// Descending order swaps the two arguments rather than negating the result.
			return isDescending() ? co.compare(td2.getTrapName(), td1.getTrapName()) : co.compare(
				td1.getTrapName(), td2.getTrapName());
		case TRAP_DESCRIPTION_FIELD:
			return isDescending() ? co.compare(td2.getTrapDescription(), td1.getTrapDescription()) : co.compare(
					td1.getTrapDescription(), td2.getTrapDescription());
		case TRAP_LEVEL_FIELD:
			// Levels are compared as collated text, so "10" sorts before "9".
			return isDescending() ? co.compare(td2.getRequiredLevel(), td1.getRequiredLevel()) : co.compare(
					td1.getRequiredLevel(), td2.getRequiredLevel());
		case TRAP_CREATED_BY_FIELD:
			return isDescending() ? co.compare(td2.getTrapName(), td1.getTrapName()) : co.compare(
					td1.getTrapName(), td2.getTrapName());
		// Any unrecognised sort field falls back to ordering by trap name.
		default:
			return isDescending() ? co.compare(td2.getTrapName(), td1.getTrapName()) : co.compare(
					td1.getTrapName(), td2.getTrapName());
		}

	}

	/**
	 * @param request supplies the locale used for collation
	 */
	public TrapComparator(final HttpServletRequest request) {
		// The locale is fixed when the comparator is built, so an instance sorts only for the
		// request it was created from.
		thisLocale = request.getLocale();
	}
}
