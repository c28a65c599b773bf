package com.welnomex.ve.method;

import com.welnomex.octigate.method.MethodTraceBean;

/**
 * The hex dump of a composite request's trace record's context data, the data that went with the
 * request to the next server.
 */
public class CompositeHexPopAction extends EventDataPopAction {

	protected String data(MethodTraceBean bean) {
		return bean.getContextData();
	}
}
