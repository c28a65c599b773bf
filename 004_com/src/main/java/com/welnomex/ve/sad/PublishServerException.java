/*
 * Checked exception with an optional message; RecentRequestsAction catches it around the
 * SadManager calls and reports it under its own message key and message id, separate from probe
 * and kernel errors.
 */
package com.welnomex.ve.sad;

/**
 * Being a checked exception, every caller must catch or declare it.
 */
public class PublishServerException extends Exception {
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
        		  "@(#)87   1.4   octigate.web/src/java/com/welnomex/ve/sad/PublishServerException.java, am_octigate.web, itcam61, 20061116A 6/20/05 20:24:01\n"; //$NON-NLS-1$

   private static final String copyright =
      "(c) 2002 Sample Software Ltd.\n" +
      "All Rights Reserved\n"; //$NON-NLS-1$

   /**
    *  Constructor with no message
    */
   public PublishServerException()  {
   }

   /**
    * Constructor with message
    * @param mesg
    */
   public PublishServerException(String mesg)  {
      // The message is kept by Exception and returned by getMessage; without it the message is
      // null.
      super(mesg);
   }
}
