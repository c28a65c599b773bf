package com.welnomex.ve.mod;

/**
 * The monitoring level of a z/OS server's regions: its servant regions are the clones of one data
 * collector configuration, that of its controller (controllerID), so the page and its saving are
 * those of a server (ServerAction), whose page lists the regions.
 */
public class RegionAction extends ServerAction {
}
