/*
 * Holds a server group's settings as a serializable value that the ServerGroupManager methods
 * createGroup, modifyGroup and modifyGroupMOD take as their argument. Each field has a matching
 * setter and getter with no checks, and equality comes from the numeric ID alone.
 */
package com.welnomex.octigate.servergroup;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Being Serializable lets instances pass by value through the remote interface; any elements of
 * the held lists must also be serializable for that to work.
 */
public class ServerGroup 
    implements Serializable
{
    // Plain data holder for a server group; not an EJB itself.

    private static final String copyright = "(c) 2002 Sample Software Inc.\nAll Rights Reserved\n";
    
    /**
     * The only field equals and hashCode use; it is 0 for a new instance.
     */
    private int         _id;
    private String      _name;
    private String      _description;
    /**
     * The three lists are stored and returned by reference, so a caller who changes a list from a
     * getter changes this object too; each is null until set.
     */
    private ArrayList   _authorizedAccounts;
    private ArrayList   _linkedServers;
    private ArrayList   _linkedServerClones;
    private int         _threshold1;
    private int         _threshold2;
    private int         _baselineDuration;
    private long        _baselineStartDate;         // baseline start date
    private long        _baselineEndDate;           // baseline end date
    private int         _baselineResponseTime;
    private int         _baselineType;              // baseline type
    private String      _schedule;

    private int          _level1SamplingRate;
    private int          _level2SamplingRate;
    private int          _level3SamplingRate;
    
    /**
     * Leaves the ints at 0 and the strings and lists null; callers fill in the fields through the
     * setters.
     */
    public ServerGroup() {}

    public int getID() { return _id; }
    public String getName() { return _name; }
    public String getDescription() { return _description; }
    public ArrayList getAuthorizedAccounts() { return _authorizedAccounts; }
    public ArrayList getLinkedServers() { return _linkedServers; }
    public ArrayList getLinkedServerClones() { return _linkedServerClones; }
    public int getThreshold1() { return _threshold1; }
    public int getThreshold2() { return _threshold2; }
    public int getBaselineDuration() { return _baselineDuration;  }
    public long getBaselineStartDate() { return _baselineStartDate; }
    public long getBaselineEndDate() { return _baselineEndDate; }
    public int getBaselineResponseTime() { return _baselineResponseTime; }
    public int getBaselineType() { return _baselineType; }
    public String getSchedule() { return _schedule; }
    
    public int getL1SamplingRate() { return _level1SamplingRate; }
    public int getL2SamplingRate() { return _level2SamplingRate; }
    public int getL3SamplingRate() { return _level3SamplingRate; }

    public void setID(int p) { _id = p; }
    public void setName(String p) { _name = p; }
    public void setDescription(String p) { _description = p;  }
    public void setAuthorizedAccounts(ArrayList p) { _authorizedAccounts = p; }
    public void setLinkedServers(ArrayList p) { _linkedServers = p; }
    public void setLinkedServerClones(ArrayList p) { _linkedServerClones = p; }
    public void setThreshold1(int i) { _threshold1 = i; }
    public void setThreshold2(int i) { _threshold2 = i; }
    public void setBaselineDuration(int i) { _baselineDuration = i;  }
    public void setBaselineStartDate(long l) { _baselineStartDate = l; }
    public void setBaselineEndDate(long l) { _baselineEndDate = l; }
    public void setBaselineResponseTime(int i) { _baselineResponseTime = i; }
    public void setBaselineType(int i) { _baselineType = i; }
    public void setSchedule(String s) { _schedule = s; }
    
    public void setL1SamplingRate(int p) { _level1SamplingRate = p;  }
    public void setL2SamplingRate(int p) { _level2SamplingRate = p;  }
    public void setL3SamplingRate(int p) { _level3SamplingRate = p;  }

    /**
     * Compares IDs only: two groups with the same ID but different names are equal, and null or
     * any object that is not a ServerGroup gives false.
     */
    public boolean equals(Object obj){
        if(obj instanceof ServerGroup){
            if(this.getID() == ((ServerGroup)obj).getID()){
                return true;
            }
        } 
       return false;
    }

    /**
     * Returns the ID itself, which agrees with equals; for example, ID 42 hashes to 42.
     */
    public int hashCode(){
        return _id;
    }



 }
