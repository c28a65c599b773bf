package com.welnomex.octigate.trap;

import java.io.Serializable;
import java.util.Properties;

/**
 * A trap definition, stored as a TRAP_CONFIG row (TrapManagerBean): its ID, the user who made it,
 * the data collector it is set on, and the settings of its PROPS: name, description, the monitoring
 * level it needs, its type, and the others (details, e.g. THRESHOLD).
 */
public class TrapDefinition implements Serializable {
	int trapID;
	String createdBy;
	String probeID;
	String trapName;
	String trapDescription;
	String requiredLevel;
	int trapType;
	Properties details = new Properties();

	public int getTrapID() { return trapID; }
	public String getCreatedBy() { return createdBy; }
	public String getProbeID() { return probeID; }
	public String getTrapName() { return trapName; }
	public String getTrapDescription() { return trapDescription; }
	public String getRequiredLevel() { return requiredLevel; }
	public int getTrapType() { return trapType; }
	public void setTrapType(int value) { trapType = value; }
	public Properties getDetails() { return details; }
}
