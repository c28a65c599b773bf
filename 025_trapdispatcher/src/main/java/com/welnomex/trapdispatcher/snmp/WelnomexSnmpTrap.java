package com.welnomex.trapdispatcher.snmp;

import java.io.Serializable;

/**
 * Class WelnomexSnmpTrap represents an SNMP trap.
 */
public class WelnomexSnmpTrap implements Serializable
{
    private static final String copyright =
            "(c) 2002-2003  Acme Software Inc.\n" + "All Rights Reserved\n";

    /**
     * Trap type
     */
    private int trapType;

    /**
     * Trap sub-type (occurence of the type)
     */
    private int trapSubType;

    /**
     * Time Stamp of the Trap
     */
    private String trapTimestamp;

    /**
     * Name of this Trap
     */
    private String trapName;

    /**
     * The managed device name
     */
    private String trapDevice;

    /**
     * Filter request
     */
    private String trapFilterRequest;

    /**
     * Filter method used for this type of trap
     */
    private String trapFilterMethod;

    /**
     * Query used for this type of trap
     */
    private String trapFilterSQL;

    /**
     * Threshold operator
     */
    private String trapThresholdOperator;

    /**
     * Value of the threshold to trigger the trap
     */
    private String trapThresholdValue;

    /**
     * Number of occurences of the event
     */
    private int trapNumberOfOccurences;

    /**
     * Value of the data element that is offending
     */
    private String trapOffendingValue;

    /**
     * The offending content
     */
    private String trapOffendingContent;

    /**
     * The severity of the trap
     */
    private String trapSeverity;

    /**
     * Get Trap Event Type
     */
    public int getTrapType()
    {
        // Until set, trapType and trapSubType stay 0, and 0 matches none of the codes in
        // SnmpConstants.
        return trapType;
    }

    /**
     * Set Trap Event Type
     */
    public void setTrapType(int type)
    {
        // No range check, so any int is stored, including values that SnmpConstants does not
        // define.
        trapType = type;
    }

    /**
     * Set Trap Sub-Type occurence
     */
    public void setTrapSubType(int i)
    {
        // This setter does not check whether the sub-type fits the type.
        trapSubType = i;
    }

    /**
     * Set Trap Time Stamp
     */
    public void setTrapTimeStamp(String time)
    {
        // The timestamp is kept as a String, and no format is enforced.
        trapTimestamp = time;
    }

    /**
     * Set Trap Name
     */
    public void setTrapName(String name)
    {
        trapName = name;
    }

    /**
     * Set Trap device name
     */
    public void setTrapDevice(String device)
    {
        trapDevice = device;
    }

    /**
     * Set Trap filter request
     */
    public void setTrapFilterRequest(String request)
    {
        trapFilterRequest = request;
    }

    /**
     * Set Trap filter method
     */
    public void setTrapFilterMethod(String method)
    {
        trapFilterMethod = method;
    }

    /**
     * Set Trap filter SQL
     */
    public void setTrapFilterSQL(String sql)
    {
        // The SQL text is stored as given. Nothing here parses or checks it.
        trapFilterSQL = sql;
    }

    /**
     * Set Trap threshold operator
     */
    public void setTrapThresholdOperator(String oper)
    {
        // Operator and threshold value are free text, so a reader that compares numbers must parse
        // them itself.
        trapThresholdOperator = oper;
    }

    /**
     * Set Trap threshold value
     */
    public void setTrapThresholdValue(String value)
    {
        // A value that is not numeric is accepted here and only fails where it is parsed.
        trapThresholdValue = value;
    }

    /**
     * Set Trap number of occurences
     */
    public void setTrapNumOfOccurences(int occur)
    {
        // The field is trapNumberOfOccurences, but the accessors say NumOfOccurences. Negative
        // counts are not rejected.
        trapNumberOfOccurences = occur;
    }

    /**
     * Set offending value
     */
    public void setTrapOffendingValue(String value)
    {
        trapOffendingValue = value;
    }

    /**
     * Set offending content
     */
    public void setTrapOffendingContent(String content)
    {
        trapOffendingContent = content;
    }

    /**
     * Set SNMP Trap severity
     */
    public void setSeverity(String sever_)
    {
        // Unlike the other accessors, these drop the "Trap" prefix. Any string is accepted, not
        // only the SEVERITY_ constants.
        trapSeverity = sever_;
    }


    /**
     * Get Trap Sub Type occurence
     */
    public int getTrapSubType()
    {
        return trapSubType;
    }

    /**
     * Get Trap Time Stamp
     */
    public String getTrapTimeStamp()
    {
        return trapTimestamp;
    }

    /**
     * Get Trap Name
     */
    public String getTrapName()
    {
        return trapName;
    }

    /**
     * Get Device Name
     */
    public String getTrapDevice()
    {
        return trapDevice;
    }

    /**
     * Get Trap filter request
     */
    public String getTrapFilterRequest()
    {
        return trapFilterRequest;
    }

    /**
     * Get Trap filter method
     */
    public String getTrapFilterMethod()
    {
        return trapFilterMethod;
    }

    /**
     * Get Trap filter SQL
     */
    public String getTrapFilterSQL()
    {
        return trapFilterSQL;
    }

    /**
     * Get Trap threshold operator
     */
    public String getTrapThresholdOperator()
    {
        return trapThresholdOperator;
    }

    /**
     * Get Trap threshold value
     */
    public String getTrapThresholdValue()
    {
        return trapThresholdValue;
    }

    /**
     * Get Trap number of occurences
     */
    public int getTrapNumOfOccurences()
    {
        return trapNumberOfOccurences;
    }

    /**
     * Get offending value
     */
    public String getTrapOffendingValue()
    {
        return trapOffendingValue;
    }

    /**
     * Get offending content
     */
    public String getTrapOffendingContent()
    {
        return trapOffendingContent;
    }

    /**
     * Get SNMP Trap severity
     */
    public String getSeverity()
    {
        return trapSeverity;
    }
}
