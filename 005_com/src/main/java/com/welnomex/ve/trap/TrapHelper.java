package com.welnomex.ve.trap;

import com.welnomex.octigate.trap.TrapHistoryData;
import com.welnomex.ve.common.SessionInfo;

/** Texts of the trap screens. */
public class TrapHelper {

	/** The words (msg trap.action.<name>) for the action a fired trap took, e.g. THREADDUMP. */
	public static String getActionDisplayName(TrapHistoryData thd, SessionInfo sessionInfo) {
		return sessionInfo.getMessage("trap.action." + thd.getActionName());
	}
}
