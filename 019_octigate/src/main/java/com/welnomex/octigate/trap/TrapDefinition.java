package com.welnomex.octigate.trap;

import java.io.Serializable;
import java.util.Properties;

/**
 * A trap definition, stored as a TRAP_CONFIG row (TrapManagerBean): its ID, the user who made it,
 * the data collector it is set on, and the settings of its PROPS: name, description, the monitoring
 * level it needs, its type, and the others (details, e.g. THRESHOLD).
 */
public class TrapDefinition implements Serializable {
	private int trapID;
	private String createdBy;
	private String probeID;
	private String trapName;
	private String trapDescription;
	private String requiredLevel;
	private int trapType;
	private final Properties details = new Properties();

	public int getTrapID() { return trapID; }
	public void setTrapID(int value) { trapID = value; }
	public String getCreatedBy() { return createdBy; }
	public void setCreatedBy(String value) { createdBy = value; }
	public String getProbeID() { return probeID; }
	public void setProbeID(String value) { probeID = value; }
	public String getTrapName() { return trapName; }
	public void setTrapName(String value) { trapName = value; }
	public String getTrapDescription() { return trapDescription; }
	public void setTrapDescription(String value) { trapDescription = value; }
	public String getRequiredLevel() { return requiredLevel; }
	public void setRequiredLevel(String value) { requiredLevel = value; }
	public int getTrapType() { return trapType; }
	public void setTrapType(int value) { trapType = value; }
	public Properties getDetails() { return details; }
}
