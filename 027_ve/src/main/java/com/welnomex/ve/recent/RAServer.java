/*
 * Serializable holder for one server clone as the recent-activity pages list it: the numeric
 * server id, full probe id, display name and application server platform.
 */
package com.welnomex.ve.recent;

import java.io.Serializable;

public class RAServer implements Serializable
{
   private static final String copyright = "(c) 2002 Acme Software Inc.\nAll Rights Reserved\n";
   
   private int id;
   private String probeId;
   private String name;
   private String appsPlatform;
   
   public int getId()
     { return id; }
   public void setId(int val)
     { this.id = val; }
   public String getProbeId()
     { return probeId; }
   public void setProbeId(String val)
     { this.probeId = val; }
   public String getName()
     { return name; }
   public void setName(String val)
     { this.name = val; }
   public String getAppsPlatform()
     { return appsPlatform; }
   public void setAppsPlatform(String val)
     { this.appsPlatform = val; }
   
   /**
    * Starts with 0 and empty strings, so no getter returns null unless a setter was given null.
    */
   public RAServer()
     {
       this.id = 0;
       this.probeId = "";
       this.name = "";
       this.appsPlatform = "";
     }
   
   /**
    * Arguments are stored in the order id, probe id, display name, platform.
    */
   public RAServer( int theId, String theProbeId, String theName, String thePlatform)
     {
       this.id = theId;
       this.probeId = theProbeId;
       this.name = theName;
       this.appsPlatform = thePlatform;
     }
}
