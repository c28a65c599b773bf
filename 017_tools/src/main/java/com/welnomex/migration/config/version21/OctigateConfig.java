/*
 * Holds a release 2.1 configuration built from release 1.3 element types and writes it out as XML
 * in a single line. newProbeConfig appends one probe at a time to probeconfig.probe.
 * toStringBuffer walks the sections in a fixed order: system, probe, trap, schedule. Every
 * property list goes through the properties helper, and every attribute goes through attribute,
 * which escapes its value.
 */
package com.welnomex.migration.config.version21;

import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

import com.welnomex.migration.config.version13.Probe;
import com.welnomex.migration.config.version13.ProbeConfig;
import com.welnomex.migration.config.version13.Property;
import com.welnomex.migration.config.version13.ScheduleConfig;
import com.welnomex.migration.config.version13.SystemConfig;
import com.welnomex.migration.config.version13.Trap;
import com.welnomex.migration.config.version13.TrapConfig;

/**
 * A configuration in the layout of release 2.1: the <octigate-config> root element with its
 * system, probe, trap and schedule sections (XML2Object fills it by name), whose elements are
 * those of release 1.3. Probes can be added, and toStringBuffer writes the whole configuration
 * back as the XML that is stored.
 */
public class OctigateConfig {
	/**
	 * When null, this is written as an empty octigateid attribute; every other attribute is left
	 * out when null.
	 */
	public String octigateid;
	/**
	 * The four sections start as empty objects rather than null, so toStringBuffer can read their
	 * arrays directly; those arrays stay null until they are filled.
	 */
	public SystemConfig systemconfig = new SystemConfig();
	public ProbeConfig probeconfig = new ProbeConfig();
	public TrapConfig trapconfig = new TrapConfig();
	public ScheduleConfig scheduleconfig = new ScheduleConfig();

	/** Adds a probe with the given ids and a copy of the properties (in name order). */
	public void newProbeConfig(String controllerID, String probeID, String appID,
	                           String configID, String scheduleID, Properties prop) {
		Probe probe = new Probe();
		probe.componentid = controllerID;
		probe.probeid = probeID;
		probe.appid = appID;
		probe.configid = configID;
		probe.scheduleid = scheduleID;
		// The array is sized from prop.size(), and the loop fills it in ascending name order, e.g.
		// {b=2, a=1} gives a at index 0 and b at index 1.
		probe.property = new Property[prop.size()];
		int i = 0;
		for( String name : new TreeSet<String>(prop.stringPropertyNames()) ) {
			probe.property[i] = new Property();
			probe.property[i].name = name;
			probe.property[i++].value = prop.getProperty(name);
		}
		// A null array counts as empty, so the first probe gives a one-element array. Each call
		// copies the array one slot longer and puts the new probe last, e.g. two probes become
		// three, with the new one at index 2.
		Probe[] probes = probeconfig.probe == null ? new Probe[0] : probeconfig.probe;
		probeconfig.probe = Arrays.copyOf(probes, probes.length + 1);
		probeconfig.probe[probes.length] = probe;
	}

	public StringBuffer toStringBuffer() {
		StringBuffer xml = new StringBuffer();
		// The output has no line breaks or indentation, and the DOCTYPE refers to the DTD by a
		// relative path.
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<!DOCTYPE octigate-config SYSTEM \"../etc/cyaneaone-config.dtd\">");
		xml.append("<octigate-config");
		attribute(xml, "octigateid", octigateid == null ? "" : octigateid);
		xml.append("><systemconfig>");
		properties(xml, systemconfig.property);
		xml.append("</systemconfig><probeconfig>");
		// A null probe array writes an empty probeconfig element; the trap and schedule loops
		// below do the same.
		for( int i = 0; probeconfig.probe != null && i < probeconfig.probe.length; i++ ) {
			Probe p = probeconfig.probe[i];
			xml.append("<probe");
			attribute(xml, "componentid", p.componentid);
			attribute(xml, "probeid", p.probeid);
			attribute(xml, "appid", p.appid);
			attribute(xml, "configid", p.configid);
			attribute(xml, "scheduleid", p.scheduleid);
			xml.append(">");
			properties(xml, p.property);
			xml.append("</probe>");
		}
		xml.append("</probeconfig><trapconfig>");
		for( int i = 0; trapconfig.trap != null && i < trapconfig.trap.length; i++ ) {
			Trap t = trapconfig.trap[i];
			xml.append("<trap");
			attribute(xml, "trapid", t.trapid);
			attribute(xml, "probeid", t.probeid);
			attribute(xml, "userid", t.userid);
			xml.append(">");
			properties(xml, t.property);
			xml.append("</trap>");
		}
		xml.append("</trapconfig><scheduleconfig>");
		for( int i = 0; scheduleconfig.schedule != null && i < scheduleconfig.schedule.length; i++ ) {
			xml.append("<schedule");
			attribute(xml, "scheduleid", scheduleconfig.schedule[i].scheduleid);
			xml.append(">");
			properties(xml, scheduleconfig.schedule[i].property);
			xml.append("</schedule>");
		}
		xml.append("</scheduleconfig></octigate-config>");
		return xml;
	}

	/**
	 * Each property is written with an explicit end tag rather than as an empty element; a null
	 * array writes nothing.
	 */
	private static void properties(StringBuffer xml, Property[] property) {
		for( int i = 0; property != null && i < property.length; i++ ) {
			xml.append("<property");
			attribute(xml, "name", property[i].name);
			attribute(xml, "value", property[i].value);
			xml.append("></property>");
		}
	}

	// an attribute with no value is left out
	private static void attribute(StringBuffer xml, String name, String value) {
		if( value == null ) return;
		// The ampersand is replaced first so that the entities added by the later replacements are
		// not escaped again, e.g. a<"b" becomes a&lt;&quot;b&quot;.
		xml.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;")
		   .replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")).append('"');
	}
}
