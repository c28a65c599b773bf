package com.welnomex.ve.sad;

/**
 * The detail of a CICS transaction: a thread's detail, with the page's links to the CICS variants.
 */
public class TransactionDetailAction extends ThreadDetailAction
{
    protected String variant()
    {
        return "cics";
    }
}
