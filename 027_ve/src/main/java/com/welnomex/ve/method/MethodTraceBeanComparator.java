package com.welnomex.ve.method;

import com.welnomex.octigate.method.MethodTraceBean;

import java.text.Collator;
import java.util.Comparator;

import javax.servlet.http.HttpServletRequest;

/**
 * Orders method trace entries by a field of the search page: 1 delta clock, 2 delta CPU, 3 elapsed
 * clock, 4 elapsed CPU, 5 method type, 6 method name (texts in the collation of the request's
 * locale), any other by sequence; order 0 ascending, any other descending.
 */
public class MethodTraceBeanComparator implements Comparator {

	private final int _field;
	private final int _order;
	private final Collator _collator;

	public MethodTraceBeanComparator(int field, int order, HttpServletRequest req) {
		_field = field;
		_order = order;
		_collator = Collator.getInstance(req.getLocale());
	}

	public int compare(Object o1, Object o2) {
		MethodTraceBean a = (MethodTraceBean) o1;
		MethodTraceBean b = (MethodTraceBean) o2;
		int c;
		switch (_field) {
			case 1: c = Long.compare(a.getDeltaClock(), b.getDeltaClock()); break;
			case 2: c = Double.compare(a.getDeltaCpu(), b.getDeltaCpu()); break;
			case 3: c = Long.compare(a.getElapsedClock(), b.getElapsedClock()); break;
			case 4: c = Double.compare(a.getElapsedCpu(), b.getElapsedCpu()); break;
			case 5: c = _collator.compare(a.getMethodType(), b.getMethodType()); break;
			case 6: c = _collator.compare(a.getMethodName(), b.getMethodName()); break;
			default: c = a.compareTo(b);
		}
		return _order == 0 ? c : -c;
	}
}
