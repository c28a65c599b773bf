/*
 * Stand-in for the instrumentation toolkit's base class of aspects (hooks), which no registry
 * serves: an aspect registered with the aspect manager is switched on or off through enable.
 */
package com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager;

public abstract class AspectBase {
    public abstract void enable(boolean enabled);
}
