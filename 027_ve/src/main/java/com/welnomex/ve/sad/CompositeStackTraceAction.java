package com.welnomex.ve.sad;

/**
 * The stack of a composite request on its home server (parameters homeServer, threadId).
 */
public class CompositeStackTraceAction extends StackTraceAction
{
    protected String serverParameter()
    {
        return "homeServer";
    }
}
