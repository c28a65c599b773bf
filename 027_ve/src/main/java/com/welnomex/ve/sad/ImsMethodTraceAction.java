package com.welnomex.ve.sad;

/**
 * The method trace of an IMS transaction, with the page's links to the IMS variants.
 */
public class ImsMethodTraceAction extends MethodTraceAction
{
    protected String variant()
    {
        return "ims";
    }
}
