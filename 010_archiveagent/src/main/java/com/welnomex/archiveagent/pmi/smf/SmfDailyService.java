package com.welnomex.archiveagent.pmi.smf;

/**
 * The archive agent's daily service over the SMF records of z/OS data collectors.
 */
public interface SmfDailyService {
}
