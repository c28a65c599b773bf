package com.welnomex.ve.sad;

/**
 * The hex dump of an IMS transaction's message data, with the page's links to the IMS variants.
 */
public class ImsHexPopAction extends HexResultsAction
{
    protected String variant()
    {
        return "ims";
    }
}
