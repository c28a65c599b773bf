/*
 * Stand-in for the instrumentation toolkit's aspect constants, which no registry serves; the
 * hooks of this tree implement it but use none of its constants.
 */
package com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager;

public interface IAspectConstants {
}
