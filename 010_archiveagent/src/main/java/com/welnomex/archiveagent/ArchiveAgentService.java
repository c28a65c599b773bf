/*
 * Declares the archive agent service contract. A caller picks a queue by one of the QUEUE_ strings
 * below and asks for a Consumer or Producer on it, or fetches the SMF daily service. The declared
 * exceptions keep a rejected queue name apart from a communication failure.
 */
package com.welnomex.archiveagent;

import com.welnomex.archiveagent.pmi.smf.SmfDailyService;
import com.welnomex.kernel.common.WelnomexServiceIntf;

public interface ArchiveAgentService extends WelnomexServiceIntf {

    static final String copyright = "(c) 2002 Example Software Ltd.\n" + "All Rights Reserved\n";

    //Queue Names
    public static final String QUEUE_AVAILABILITY = "availability";
    public static final String QUEUE_PMI = "pmi";
    /**
     * The constant's name says request, but its value is "method".
     */
    public static final String QUEUE_REQUEST = "method";
    public static final String QUEUE_MEMORY = "memory";
    public static final String QUEUE_TRAP_HISTORY = "trap_actionHistory";
    public static final String QUEUE_POLLING = "polling";

    // Accessor methods
    public abstract Consumer getConsumer(String name) throws ArchiveAgentExceptionInvalidQueueType, ArchiveAgentExceptionCommunication;
    public abstract Consumer getInProcessConsumer(String name) throws ArchiveAgentExceptionInvalidQueueType,
                                                                            ArchiveAgentExceptionCommunication;
    public abstract Producer getProducer(String name) throws ArchiveAgentExceptionInvalidQueueType, ArchiveAgentExceptionCommunication;

    // Mutator methods
    public void setComponentID(String id);

    /**
     * Takes no queue name, so only the communication exception is declared.
     */
    public SmfDailyService getSmfDailyService() throws ArchiveAgentExceptionCommunication;
}
