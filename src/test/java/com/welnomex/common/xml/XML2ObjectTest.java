/*
 * Checks that XML2Object fills the version13 bean tree from XML, here text written by the
 * version21 OctigateConfig. convert maps elements and attributes onto the target's public fields,
 * with repeated elements becoming arrays. Its third argument decides whether a name with no
 * matching field raises NoSuchFieldException or is skipped.
 */
package com.welnomex.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welnomex.migration.config.version13.OctigateConfig;

import java.io.StringReader;
import java.util.Properties;

import org.junit.Test;

/** The new configuration XML reads back into the bean tree; names the beans lack fail unless skipped. */
public class XML2ObjectTest {

    @Test
    public void newConfigurationReadsBackWithItsValues() throws Exception {
        com.welnomex.migration.config.version21.OctigateConfig written =
                new com.welnomex.migration.config.version21.OctigateConfig();
        Properties prop = new Properties();
        // The value holds &, <, > and quotes, so it only survives if writing escapes them and
        // reading restores them.
        prop.setProperty("INCLUDED_LIST", "a&b <\"c\">");
        written.newProbeConfig("ctl", "7", "app", "3", "1", prop);
        // The second probe has no schedule and no properties, so it should read back with a null
        // scheduleid and an empty property array.
        written.newProbeConfig("ctl2", "8", "app2", "1", null, new Properties());

        OctigateConfig read = new OctigateConfig();
        XML2Object.convert(new StringReader(written.toStringBuffer().toString()), read, false);
        assertEquals(2, read.probeconfig.probe.length);
        assertEquals("ctl 7 app 3 1", read.probeconfig.probe[0].componentid + " " + read.probeconfig.probe[0].probeid
                + " " + read.probeconfig.probe[0].appid + " " + read.probeconfig.probe[0].configid + " "
                + read.probeconfig.probe[0].scheduleid);
        assertEquals("a&b <\"c\">", read.probeconfig.probe[0].property[0].value);
        assertEquals(null, read.probeconfig.probe[1].scheduleid);
        assertEquals(0, read.probeconfig.probe[1].property.length);
        // The written XML has no trap elements, and the trap array still comes back empty rather
        // than null.
        assertEquals(0, read.trapconfig.trap.length);
    }

    @Test
    public void unknownNamesFailUnlessSkipped() throws Exception {
        // The probe carries an unknown attribute, owner, and the root has an unknown element,
        // extra. The first one met is reported with the bean's class name.
        String xml = "<octigate-config><probeconfig><probe probeid=\"7\" owner=\"x\"/></probeconfig><extra/></octigate-config>";
        try {
            XML2Object.convert(new StringReader(xml), new OctigateConfig(), false);
            fail();
        } catch (NoSuchFieldException e) {
            assertEquals("com.welnomex.migration.config.version13.Probe has no field owner", e.getMessage());
        }
        OctigateConfig config = new OctigateConfig();
        // With skipping on, both unknown names are ignored and the known probeid is still set.
        XML2Object.convert(new StringReader(xml), config, true);
        assertEquals("7", config.probeconfig.probe[0].probeid);
    }
}
