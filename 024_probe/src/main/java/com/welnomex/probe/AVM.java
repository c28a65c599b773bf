package com.welnomex.probe;

import java.util.Date;

/**
 * Runtime information and resource usage of a monitored application server.
 */
public interface AVM
{
    /**
     * Get the component ID of the server represented by this <code>AVM</code>.
     * @return The name of the server component ID.
     */
    public String getComponentID();


    /**
     * Get the ID of the Controller component that manages the
     * server represented by this <code>AVM</code>.
     * @return The component ID of the controlling object.
     */ 
    public String getControllerComponentID();
    

    /**
     * Get the server name of the server represented by this <code>AVM</code>.
     * @return The name of the server.
     */
    public String getServerName();

    
    /**
     * Get the admin server name of the server represented by this <code>AVM</code>.
     * @return The name of the admin server.
     */
    public String getAdminServerName();

    
    /**
     * Get the IP address of the platform where the server represented by this <code>AVM</code> is running.
     * @return The IP address of the platform.
     */
    public String getPlatformIP();

    
    /**
     * Get the date-time when this server was started.
     * @return The start date-time of the server as a <code>Date</code> object.
     */
    public Date getApplicationServerStartTime();

    
    /**
     * Get the elapsed time of execution of this server.
     * @return The elapsed time of execution of this server.
     */ 
    public long getApplicationServerUpTime();

    
    /**
     * Get the elapsed CPU time for this server.
     * @return The elapsed CPU time for this server, or Java process.
     */ 
    public long getApplicationServerIncrementalCPUTime();

    
    /**
     * Get the elapsed CPU time for the underlying platform where this server is running.
     * @return The elapsed CPU time for the underlying platform (ie. the operating system).
     */ 
    public long getPlatformIncrementalCPUTime();

    
    /**
     * Get the current CPU utilization for the underlying platform where this server is running.
     * @return The CPU utilization percentage expressed as a fractional value.
     */ 
    public double getPlatformTotalCPUUtilization();

    
    /**
     * Get the current CPU utilization for the server represented by this <code>AVM</code>.
     * @return The current CPU utilization percentage expressed as a fractional value.
     */ 
    public double getApplicationServerCPUUtilization();

    
    /**
     * Get the total amount of memory used by the server represented by this <code>AVM</code>.
     * @return Total amount of used memory.
     */ 
    public long getApplicationServerMemoryUsage();

    
    /**
     * Get the amount of memory used since the last call to this method, for this server.
     * @return Difference in amount of used memory between two calls to this method.
     */ 
    public long getApplicationServerDifferentialMemoryUsage();

    
    /**
     * Get the combined memory used by CICS DSAs (Dynamic Storage Areas) for this server.
     * @return The amount of memory used by CICS DSAs.
     */ 
    public long getCicsDsaMemoryUsage();

    
    /**
     * Get the combined memory used by CICS EDSAs (Extended Dynamic Storage Areas) for this server.
     * @return The amount of memory used by CICS EDSAs.
     */ 
    public long getCicsEdsaMemoryUsage();
}
