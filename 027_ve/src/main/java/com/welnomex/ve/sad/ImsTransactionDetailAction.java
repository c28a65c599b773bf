package com.welnomex.ve.sad;

/**
 * The detail of an IMS transaction: a thread's detail, with the page's links to the IMS variants.
 */
public class ImsTransactionDetailAction extends ThreadDetailAction
{
    protected String variant()
    {
        return "ims";
    }
}
