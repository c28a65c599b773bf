/*
 * Holds landing thresholds and baseline settings as a serializable bean, and offers a static
 * factory of default values as string properties. The bean's int and long fields start at 0 and
 * change only through their setters; nothing in the class copies the Properties into them, so a
 * caller has to parse each string, such as Integer.parseInt("25") for landing_threshold1.
 */
package com.welnomex.octigate.account;

import java.io.Serializable;
import java.util.Properties;

public class SystemProperties implements Serializable{

    private static final String copyright = "(c) 2002 Sample Vendor Inc.\nAll Rights Reserved\n";

    private int _threshold1;
    public int getThreshold1(){
        return _threshold1;
    }
    public void setThreshold1(int value) {
        _threshold1 = value;
    }

    private int _threshold2;
    public int getThreshold2(){
        return _threshold2;
    }
    public void setThreshold2(int value) {
        _threshold2 = value;
    }

    private int _baselineDuration;
    public int getBaselineDuration(){
        return _baselineDuration;
    }
    public void setBaselineDuration(int value) {
        _baselineDuration = value;
    }

    /**
     * Start and end are longs, matching the long value written for the landing_baseline_start and
     * landing_baseline_end keys.
     */
    private long _baselineStartDate;
    public long getBaselineStartDate(){
        return _baselineStartDate;
    }
    public void setBaselineStartDate(long value) {
        _baselineStartDate = value;
    }

    private long _baselineEndDate;
    public long getBaselineEndDate(){
        return _baselineEndDate;
    }
    public void setBaselineEndDate(long value) {
        _baselineEndDate = value;
    }

    private int _baselineResponseTime;
    public int getBaselineResponseTime(){
        return _baselineResponseTime;
    }
    public void setBaselineResponseTime(int value) {
        _baselineResponseTime = value;
    }

    private int _baselineType;
    /**
     * Allowed baseline types; setBaselineType accepts any int without checking it against these.
     */
    public static final int BASELINE_TYPE_ROLLING_DATE = 1;
    public static final int BASELINE_TYPE_FIXED_DATE = 2;
    public static final int BASELINE_TYPE_RESPONSE_TIME = 3;
    public int getBaselineType(){
        return _baselineType;
    }
    public void setBaselineType(int value) {
        _baselineType = value;
    }

    /**
     * Builds a new Properties on each call, so a caller that changes the result does not affect
     * later calls.
     */
    public static Properties getSystemProperties(){
        Properties properties = new Properties();
        final long BASELINE_DATE = 1009872000000L;

        properties.setProperty("landing_threshold1", "25");
        properties.setProperty("landing_threshold2", "50");
        properties.setProperty("landing_baseline", "7");
        properties.setProperty("landing_baseline_start", String.valueOf(BASELINE_DATE));
        // Start and end receive the same value, written as decimal text by String.valueOf.
        properties.setProperty("landing_baseline_end", String.valueOf(BASELINE_DATE));
        properties.setProperty("landing_baseline_rt", "1000");
        properties.setProperty("landing_baseline_type", String.valueOf(BASELINE_TYPE_RESPONSE_TIME));
        return properties;
    }
}

//end class
