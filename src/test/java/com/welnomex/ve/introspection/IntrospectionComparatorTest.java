/*
 * Checks IntrospectionComparator on two bean kinds: data collector rows sorted by listen port as
 * numbers, with many ties, and kernel component rows sorted by service name under a locale's
 * collation.
 */
package com.welnomex.ve.introspection;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import org.junit.Test;

public class IntrospectionComparatorTest {

    static String column(ArrayList rows, boolean port) {
        StringBuilder values = new StringBuilder();
        for (Object row : rows)
            values.append(port ? ((DCOverviewBean) row).getListenPort() : ((KernelComponentBean) row).getServiceName()).append(' ');
        return values.toString().trim();
    }

    @Test
    public void dataCollectorsSortByPortAsNumbersAlsoWhenManyShareAPort() throws Exception {
        ArrayList rows = new ArrayList();
        // The fixed seed keeps the 98 ports among 9080, 9090 and 9100 the same on every run. The
        // last two rows get 10000, which sorts first as a number but last as text.
        Random random = new Random(7);
        for (int i = 0; i < 100; i++)
            rows.add(new DCOverviewBean("P" + i, "SUNOS", "10.0.0." + i, i < 98 ? String.valueOf(9080 + 10 * random.nextInt(3)) : "10000", "", "s"));
        Collections.sort(rows, new IntrospectionComparator(4, "desc", Locale.ENGLISH));
        assertEquals("10000 10000 9100", column(rows, true).substring(0, 16));
        assertEquals("9080", column(rows, true).substring(column(rows, true).length() - 4));
        Collections.sort(rows, new IntrospectionComparator(4, "asc", Locale.ENGLISH));
        assertEquals("10000", ((DCOverviewBean) rows.get(99)).getListenPort());
    }

    @Test
    public void kernelComponentsSortByTextInTheRulesOfTheLocale() throws Exception {
        ArrayList rows = new ArrayList();
        for (String name : new String[] {"zeta", "Beta", "émile", "alpha", "ETA"})
            rows.add(new KernelComponentBean(name, "C", "SUNOS", "10.0.0.1", "9080", "", ""));
        Collections.sort(rows, new IntrospectionComparator(0, "asc", Locale.FRENCH));
        // French collation sets case and accents aside at first, so émile comes before ETA because
        // m comes before t. Plain char order would give Beta ETA alpha zeta émile.
        assertEquals("alpha Beta émile ETA zeta", column(rows, false));
    }
}
