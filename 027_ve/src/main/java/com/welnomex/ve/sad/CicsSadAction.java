package com.welnomex.ve.sad;

/**
 * The CICS transactions in flight on a server: its thread list, with the page's links to the CICS variants.
 */
public class CicsSadAction extends SadAction
{
    protected String variant()
    {
        return "cics";
    }
}
