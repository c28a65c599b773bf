/*
 * Stand-in for the instrumentation toolkit's per-thread context, which no registry serves: numbered
 * slots of information about the call a thread is in.
 */
package com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager;

public interface IPerThreadContext {
    void setContextInfo(int slot, Object info);

    Object getContextInfo(int slot);
}
