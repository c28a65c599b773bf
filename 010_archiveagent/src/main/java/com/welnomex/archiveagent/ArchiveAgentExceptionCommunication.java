package com.welnomex.archiveagent;

/**
 * The archive agent could not be reached.
 */
public class ArchiveAgentExceptionCommunication extends Exception {
}
