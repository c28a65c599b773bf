/*
 * Builds SQL condition fragments from four comma-separated exclusion lists (hours, weekdays, days
 * of month, months), and a fixed same-minute match between rows aliased p and v. Each public
 * method creates a DbAccessContainer only to ask whether the database is Oracle, then chooses
 * to_char based fragments or HOUR/DAY style functions. Every fragment starts with " and ", so the
 * caller must append it after a WHERE that already holds a condition.
 */
package com.welnomex.octigate.report.capacity;

import com.welnomex.common.database.DbAccess;
import com.welnomex.octigate.common.DbAccessContainer;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * This acts as a container for the values of the date filter
 * and provides the where clause for the sql query
 */
public class DateFilter implements Serializable
{
    private final static String copyright = 
        "(c) 2002 Acme Widgets Ltd.\n" +
        "All Rights Reserved\n";

    /**
     * Each list holds integers separated by commas, such as "0, 6,23"; an empty string excludes
     * nothing.
     */
    private String _hourOfDay;
    private String _dayOfWeek;
    private String _dayOfMonth;
    private String _monthOfYear;

    public DateFilter(String hourOfDay, String dayOfWeek, String dayOfMonth, String monthOfYear)
    {
        _hourOfDay = hourOfDay;
        _dayOfWeek = dayOfWeek;
        _dayOfMonth = dayOfMonth;
        _monthOfYear = monthOfYear;
    }

    /**
     * A row is dropped when timestampColumn falls in any listed hour, weekday, day or month,
     * because each part is a NOT IN test joined by and. timestampColumn is placed into the SQL
     * exactly as given.
     */
    public String getWhereClause(String timestampColumn) throws SQLException
    {
        String whereClause = "";

        DbAccess dba = null;
        
        try
        {    
            dba = new DbAccessContainer();
            if (dba.usingOracle())
            {
                whereClause = getOracleHourOfDayClause(timestampColumn) +
                              getOracleDayOfWeekClause(timestampColumn) +
                              getOracleDayOfMonthClause(timestampColumn) +
                              getOracleMonthOfYearClause(timestampColumn);
            }
            else
            {
                whereClause = getHourOfDayClause(timestampColumn) +
                              getDayOfWeekClause(timestampColumn) +
                              getDayOfMonthClause(timestampColumn) +
                              getMonthOfYearClause(timestampColumn);
            }
        }
        catch(Exception e)
        {
            // Any failure is printed and rethrown as an SQLException carrying only the message.
            // This includes a NumberFormatException from a non-numeric list entry and a
            // NullPointerException from a null list.
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        }

        return whereClause;
    }
    
    /**
     * Matches rows of aliases p and v that fall in the same minute of the same day, so the
     * surrounding query must define both aliases.
     */
    public String getHourMinuteClause() throws SQLException
    {
        String hourMinuteClause = "";

        DbAccess dba = null;
            
        try
        {    
            dba = new DbAccessContainer();
            if (dba.usingOracle())
            {
                hourMinuteClause = getOracleHourClause() +
                              getOracleMinuteClause();
                        
            }
            else
            {
                hourMinuteClause = getHourClause() +
                              getMinuteClause();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        }
    
        return hourMinuteClause;
    }
        
    private String getHourClause()
    {
        String hourClause = "";
        
        // Year, day of year and hour together pin the same clock hour on the same date;
        // getMinuteClause adds the minute test.
        hourClause = " and year(p.CURRENT_TIME) = year(v.CURRENT_TIME) and dayofyear(p.CURRENT_TIME) = dayofyear(v.CURRENT_TIME)"
            + " and hour(p.CURRENT_TIME) = hour(v.CURRENT_TIME)";
        
        return hourClause;
    }
    
    private String getOracleHourClause()
    {
        String hourClause = "";
            
        // A single 'yyyymmddhh24' string compares date and hour at once, where the other path
        // needs three comparisons.
        hourClause = " and to_char(p.CURRENT_TIME, 'yyyymmddhh24') = to_char(v.CURRENT_TIME, 'yyyymmddhh24')";
    
        return hourClause;
    }
    
    private String getMinuteClause()
    {
        String minuteClause = "";
        
        minuteClause = " and minute(p.CURRENT_TIME) = minute(v.CURRENT_TIME)";
        
        return minuteClause;
    }
    
    private String getOracleMinuteClause()
    {
        String minuteClause = "";
            
        // Only the minute is compared here; the date and hour match comes from
        // getOracleHourClause, so both must be appended together.
        minuteClause = " and to_char(p.CURRENT_TIME, 'mi') = to_char(v.CURRENT_TIME, 'mi')";
    
        return minuteClause;
    }
    
    private String getHourOfDayClause(String timestampColumn)
    {
        String hourOfDayClause = "";

        hourOfDayClause = " and HOUR(" + timestampColumn + ") not in (" + toIntegerList(_hourOfDay) + ")";

        return hourOfDayClause;
    }
    
    private String getOracleHourOfDayClause(String timestampColumn)
    {
        String hourOfDayClause = "";

        hourOfDayClause = " and to_char(" + timestampColumn + ", 'hh24') not in (" + toIntegerList(_hourOfDay) + ")";

        return hourOfDayClause;
    }

    private String getDayOfWeekClause(String timestampColumn)
    {
        String dayOfWeekClause = "";

        dayOfWeekClause = " and DAYOFWEEK(" + timestampColumn + ") not in (" + toIntegerList(_dayOfWeek) + ")";

        return dayOfWeekClause;
    }

    private String getOracleDayOfWeekClause(String timestampColumn)
    {
        String dayOfWeekClause = "";

        // The Oracle path uses to_char with 'd' and the other path uses DAYOFWEEK; both are
        // matched against the same _dayOfWeek list.
        dayOfWeekClause = " and to_char(" + timestampColumn + ", 'd') not in (" + toIntegerList(_dayOfWeek) + ")";

        return dayOfWeekClause;
    }

    private String getDayOfMonthClause(String timestampColumn)
    {
        String dayOfMonthClause = "";

        dayOfMonthClause = " and DAY(" + timestampColumn + ") not in (" + toIntegerList(_dayOfMonth) + ")";

        return dayOfMonthClause;
    }

    private String getOracleDayOfMonthClause(String timestampColumn)
    {
        String dayOfMonthClause = "";

       dayOfMonthClause = " and to_char(" + timestampColumn + ", 'dd') not in (" + toIntegerList(_dayOfMonth) + ")";

        return dayOfMonthClause;
    }
    
    private String getMonthOfYearClause(String timestampColumn)
    {
        String monthOfYearClause = "";

        monthOfYearClause = " and MONTH(" + timestampColumn + ") not in (" + toIntegerList(_monthOfYear) + ")";

        return monthOfYearClause;
    }

    private String getOracleMonthOfYearClause(String timestampColumn)
    {
        String monthOfYearClause = "";

       monthOfYearClause = " and to_char(" + timestampColumn + ", 'mm') not in (" + toIntegerList(_monthOfYear) + ")";

        return monthOfYearClause;
    }

    /**
     * Parses each comma-separated entry to an int and joins them again, so only numbers and commas
     * reach the SQL. For " 3, 07,12", split gives " 3", " 07" and "12", and trim with parseInt
     * gives 3, 7 and 12, so the result is "3,7,12".
     */
    private static String toIntegerList(String values)
    {
        // An empty list becomes "-1", which no hour, day or month equals, so "not in (-1)" keeps
        // every row and the IN list is never empty.
        if (values.equals(""))
        {
            return "-1";
        }
        String[] parts = values.split(",");
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < parts.length; i++)
        {
            if (i > 0)
            {
                list.append(",");
            }
            list.append(Integer.parseInt(parts[i].trim()));
        }
        return list.toString();
    }
}
