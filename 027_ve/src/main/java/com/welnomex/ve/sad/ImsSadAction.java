package com.welnomex.ve.sad;

/**
 * The IMS transactions in flight on a server: its thread list, with the page's links to the IMS variants.
 */
public class ImsSadAction extends SadAction
{
    protected String variant()
    {
        return "ims";
    }
}
