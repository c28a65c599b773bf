package com.welnomex.ve.sad;

/**
 * The stack of a CICS transaction's thread, with the page's links to the CICS variants.
 */
public class CicsStackTraceAction extends StackTraceAction
{
    protected String variant()
    {
        return "cics";
    }
}
