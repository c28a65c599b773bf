package com.welnomex.ve.sad;

/**
 * The message data of an IMS transaction: its request object, with the page's links to the IMS variants.
 */
public class ImsMessageDataAction extends RequestObjectAction
{
    protected String variant()
    {
        return "ims";
    }
}
