package com.welnomex.ve.sad;

/**
 * The method trace of a CICS transaction, with the page's links to the CICS variants.
 */
public class CicsMethodTraceAction extends MethodTraceAction
{
    protected String variant()
    {
        return "cics";
    }
}
