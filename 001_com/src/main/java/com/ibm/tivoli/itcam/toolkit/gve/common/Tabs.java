package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
 * Page element held by the gve beans; they only store and hand it on.
 */
public class Tabs implements Serializable {
}
