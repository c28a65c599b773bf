/*
 * Holds one server's details for the view engine as a serializable bean, with a setter and a
 * getter for each field and a few helpers that reduce an int array to one value. Strings start
 * empty, numbers at zero and flags false. The start time, application list and chart data stay
 * null until a setter fills them. A server can be built empty, from an id, or from a ResultSet.
 */
package com.welnomex.ve.overview.server;

import com.welnomex.octigate.overview.servergroup.GroupChartData;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/*
 * Server data shown by the view engine.
 */
public class ServerData implements Serializable {

    /**
     * Set either by ServerData(int) or by setServerId, and read back through getServerId.
     */
    int serverId  = 0;
    int groupId  = 0;
    String serverName = "";
    String groupName = "";
    String platform = "";
    String appsVersion = "";
    String appsPlatform = "";
    String ipAddress = "";
    Date startTime = null;
    String monitorLevel = "";
    String throughput = "";
    long uptime = 0;
    /**
     * Stays null until setAppNames is called, so getAppNames can return null.
     */
    ArrayList appNames = null;
    String probeId = "";
    GroupChartData groupChartData = null;
    /**
     * The CICS and Z flags are read through getIsCICS and getIsZ, while the WL, WBI and IMS flags
     * are read through isWL, isWBI and isIMS.
     */
    boolean isCICS = false;
    boolean isZ = false;
    boolean isWL = false;
    boolean isWBI = false;
    boolean isIMS = false;
    String adminConsoleURL = "";

    public void setServerId(int serverId){
   		this.serverId = serverId;
   	}

    public void setIsCICS(boolean isCICS){
   		this.isCICS = isCICS;
   	}

    public void setIsZ(boolean isZ){
   		this.isZ = isZ;
   	}

    public void setIsWL(boolean isWL){
   		this.isWL = isWL;
   	}

    public void setIsWBI(boolean isWBI){
   		this.isWBI = isWBI;
   	}

    public void setIsIMS(boolean isIMS){
   		this.isIMS = isIMS;
   	}

    public void setAdminConsoleURL(String adminConsoleURL){
   		this.adminConsoleURL = adminConsoleURL;
   	}

    public void setGroupChartData(GroupChartData gcd){
   		this.groupChartData = gcd;
   	}

   	public void setGroupId(int groupId){
   		this.groupId = groupId;
   	}

   	public void setServerName(String serverName){
   		this.serverName = serverName;
   	}

   	public void setGroupName(String groupName){
   		this.groupName = groupName;
   	}

   	public void setPlatform(String platform){
   		this.platform = platform;
   	}

   	public void setAppsPlatform(String appsplatform){
   		this.appsPlatform = appsplatform;
   	}

   	public void setAppsVersion(String appsversion){
   		this.appsVersion = appsversion;
   	}

   	public void setIpAddress(String ipAddress){
   		this.ipAddress = ipAddress;
   	}

   	public void setStartTime(Date startTime){
   		this.startTime = startTime;
   	}

   	public void setMonitorLevel(String monitorLevel){
   		this.monitorLevel = monitorLevel;
   	}

   	public void setThroughput(String throughput){
   		this.throughput = throughput;
   	}

   	public void setUptime(long uptime){
   		this.uptime = uptime;
   	}

   	public void setAppNames(ArrayList appNames){
   		this.appNames = appNames;
   	}

   	public void setProbeId(String probeId){
   		this.probeId = probeId;
   	}

   	public GroupChartData getGroupChartData(){
  		return this.groupChartData;
   	}

   	public int getServerId(){
   		return this.serverId;
   	}

   	public boolean getIsCICS(){
   		return this.isCICS;
   	}

   	public boolean getIsZ(){
   		return this.isZ;
   	}

   	public boolean isWL(){
   		return this.isWL;
   	}

   	public boolean isWBI(){
   		return this.isWBI;
   	}

   	public boolean isIMS(){
   		return this.isIMS;
   	}

   	public String getAdminConsoleURL(){
   		return this.adminConsoleURL;
   	}

   	public int getGroupId(){
   		return this.groupId;
   	}

   	public String getServerName(){
   		return this.serverName;
   	}

   	public String getGroupName(){
   		return this.groupName;
   	}

   	public String getPlatform(){
   		return this.platform;
   	}

   	public String getAppsPlatform(){
   		return this.appsPlatform;
   	}

   	public String getAppsVersion(){
   		return this.appsVersion;
   	}

   	public String getIpAddress(){
   		return this.ipAddress;
   	}

   	public Date getStartTime(){
   		return this.startTime;
   	}

   	public String getMonitorLevel(){
   		return this.monitorLevel;
   	}

   	public String getThroughput(){
   		return this.throughput;
   	}

   	public long getUptime(){
   		return this.uptime;
   	}

   	public ArrayList getAppNames(){
   		return this.appNames;
   	}

   	public String getProbeId(){
   		return this.probeId;
   	}

    public ServerData() {
    }

    public ServerData(int id) {
        this.serverId = id;
    }

    /**
     * Moves the cursor forward over at most 60 rows and counts each one. No column is read, so
     * every field keeps its default value.
     */
    public ServerData(ResultSet rs) throws SQLException {
    	int found = 0;
        while(rs.next() && found<60){
		   	if(rs != null) {


				System.out.println ("In ServerData, finished fetching data." );
				found++;
		   	}
        }
    }

    /**
     * Starts from the first element, or from 0 for an empty array, and then keeps the smallest
     * value; {5, 2, 9} gives 2.
     */
    public int getMin(int[] resArray) {
        int min = resArray.length > 0 ? resArray[0] : 0;
        for (int i = 0;i < resArray.length;i++) {
            if (resArray[i] < min) {
                min = resArray[i];
            }
        }
        return min;
    }

    /**
     * Starts from 0 rather than from the first element. An array of only negative values such as
     * {-3, -1} therefore gives 0, and an empty array also gives 0.
     */
    public int getMax(int[] resArray) {
        int max = 0;
        for (int i = 0;i < resArray.length;i++) {
            if (resArray[i] > max) {
                max = resArray[i];
            }
        }
        return max;
    }

    /**
     * Sums the values as an int and divides with integer truncation; {1, 2, 4} sums to 7 and gives
     * 2. An empty array skips the division and gives 0.
     */
    public int getAvg(int[] resArray) {
        int avg = 0;
        for (int i = 0;i < resArray.length;i++) {
            avg += resArray[i];
        }
        if (resArray.length > 0) {
            avg /= resArray.length;
        }
        return avg;
    }

    /**
     * An empty array throws ArrayIndexOutOfBoundsException, because the computed index becomes -1.
     */
    public int getLast(int[] resArray) {
        return resArray[resArray.length - 1];
    }
}
