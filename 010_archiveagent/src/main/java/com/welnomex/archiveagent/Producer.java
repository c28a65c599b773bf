package com.welnomex.archiveagent;

/**
 * Writes to one of the archive agent's queues (ArchiveAgentService.QUEUE_*).
 */
public interface Producer {
}
