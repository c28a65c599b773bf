/*
 * Stand-in for the instrumentation toolkit's thread context store, which no registry serves: each
 * thread has a stack of contexts, which the hooks push around the calls they watch.
 */
package com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager;

public interface IThreadContextStore {
    /** Pushes a new, empty context on the current thread's stack and returns it. */
    IPerThreadContext pushReturningCurrentThread();

    /** Removes the current thread's top context; with clear, its slots are emptied too. */
    void pop(boolean clear);

    /** The current thread's top context, or null when its stack is empty. */
    IPerThreadContext peek();
}
