/*
 * Checked exception with an optional message; RecentRequestsAction catches it around the
 * SadManager data calls and turns it into a server error message key.
 */
package com.welnomex.ve.sad;

/**
 * Extends Exception directly, so it is checked and any method that lets it escape must declare it.
 */
public class ProbeException extends Exception
{
   public static final String COPYRIGHT =
        "Licensed Materials - Property of Example Inc.\n" +
            "5724-L62\n" +
            "\n" +
            "\n" +
            "(C) Copyright Example Inc. 2005 All Rights Reserved.\n" +
            "\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Inc.\n" +
            "\n" +
            "@(#)86   1.3   octigate.web/src/java/com/welnomex/ve/sad/ProbeException.java, am_octigate.web, itcam61, 20061116A 6/20/05 20:24:00\n"; //$NON-NLS-1$

   private static final String copyright = "(c) 2002 Sample Software Ltd."; //$NON-NLS-1$

   /**
    * Default constructor
    */
   public ProbeException()
   {
   }

   /**
    * Constructor with message
    * @param mesg
    */
   public ProbeException(String mesg)
   {
      // The text goes to Exception, so getMessage returns it; the no-argument constructor leaves
      // the message null.
      super(mesg);
   }
}
