package com.welnomex.pmi;

import com.welnomex.command.SMFIntf;

import java.util.ArrayList;

/**
 * The SMF records (com.welnomex.command.SMFRecord) of one interval of a z/OS server, with the
 * server's name and the interval.
 */
public class SRCollection extends ArrayList {

	private final String serverName;
	private final long intervalStart;
	private final long intervalEnd;

	public SRCollection(SMFIntf smf) {
		super(smf.getRecords());
		serverName = smf.getServerName();
		intervalStart = smf.getIntervalStart();
		intervalEnd = smf.getIntervalEnd();
	}

	public String getServerName() {
		return serverName;
	}

	/** In milliseconds since 1970. */
	public long getIntervalStart() {
		return intervalStart;
	}

	public long getIntervalEnd() {
		return intervalEnd;
	}
}
