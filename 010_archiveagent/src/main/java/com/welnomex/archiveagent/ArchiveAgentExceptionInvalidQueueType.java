package com.welnomex.archiveagent;

/**
 * The queue name is none of ArchiveAgentService.QUEUE_*.
 */
public class ArchiveAgentExceptionInvalidQueueType extends Exception {
}
