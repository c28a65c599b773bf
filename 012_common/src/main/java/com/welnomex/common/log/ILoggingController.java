package com.welnomex.common.log;

/**
 * <p>Interface for providing logging control functionality (wraps around a logging implementation).</p>
 *
 */
public interface ILoggingController
{
    /**
     * Returns the level set on the category itself, or null when the level is inherited from a
     * parent category.
     */
    public String getLogLevel(String categoryName);
    public void setLogLevel(String categoryName, String levelName);
    /**
     * Matching is by name prefix, not by pattern.
     */
    public void setLogLevelForPattern(String categoryName, String levelName);
    
    /**
     * The threshold is repository-wide and applies on top of each category's own level.
     */
    public void setThreshold(String levelName);
    public String getThreshold();    
}
