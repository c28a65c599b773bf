package com.welnomex.archiveagent;

/**
 * Reads from one of the archive agent's queues (ArchiveAgentService.QUEUE_*).
 */
public interface Consumer {
}
