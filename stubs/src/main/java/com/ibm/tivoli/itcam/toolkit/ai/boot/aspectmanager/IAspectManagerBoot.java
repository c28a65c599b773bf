/*
 * Stand-in for the instrumentation toolkit's aspect manager interface on the boot class path,
 * which no registry serves: the members the hooks call.
 */
package com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager;

public interface IAspectManagerBoot {
    IThreadContextStore getThreadContextStore();

    /** The family the aspect of that class is registered in, or null. */
    IAspectFamilyInfo getAspectDefinitionForClass(String className);

    void registerNewAspect(String familyName, AspectBase aspect);

    interface IAspectFamilyInfo {
        String getFamilyName();
    }
}
