/*
 * Checked exception with an optional message; both constructors only pass the call on to
 * Exception, and nothing else is added.
 */
package com.welnomex.ve.sad;

public class RequestExpiredException extends Exception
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
            "@(#)89   1.3   octigate.web/src/java/com/welnomex/ve/sad/RequestExpiredException.java, am_octigate.web, itcam61, 20061116A 6/20/05 20:24:03\n"; //$NON-NLS-1$

   private static final String copyright = "(c) 2002 Sample Software Ltd."; //$NON-NLS-1$

   /**
    * Default constructor
    */
   public RequestExpiredException()
   {
      // The message stays null, so getMessage returns null for instances made this way.
      super();
   }

   /**
    * Constructor with message
    * @param mesg
    */
   public RequestExpiredException(String mesg)
   {
      // The given text is stored by Exception and returned by getMessage.
      super(mesg);
   }
}
