/*
 * Checks that CynTable sorts its rows by the chosen column, comparing numerically when the column
 * holds numbers and as text otherwise.
 */
package com.welnomex.ve.heap;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CynTableTest {

    /**
     * Sets both sort properties on every call, so the shared table is sorted afresh, and joins the
     * first-cell names of the resulting rows.
     */
    static String sorted(CynTable table, String column, String order) {
        table.setProperty(CynTable.SORT_BY, column);
        table.setProperty(CynTable.SORT_ORDER, order);
        StringBuilder names = new StringBuilder();
        for (Object row : table.getResultantRows()) {
            names.append(((CellData) ((RowData) row).getCells().get(0)).getHTMLName()).append(' ');
        }
        return names.toString();
    }

    @Test
    public void rowsSortByNumberWhenTheColumnHoldsNumbersElseByText() {
        CynTable table = new CynTable("T");
        String[][] rows = {{"beta", "10"}, {"Alpha", "9"}, {"gamma", "100"}};
        for (String[] r : rows) {
            table.getRows().add(new RowData(new ArrayList(Arrays.asList(new CellData(r[0]), new CellData(r[1])))));
        }
        // As numbers, 9 < 10 < 100 gives Alpha beta gamma; as text, 10 < 100 < 9 would give beta
        // gamma Alpha.
        assertEquals("Alpha beta gamma ", sorted(table, "1", CynTable.ASCENDING));
        assertEquals("gamma beta Alpha ", sorted(table, "1", CynTable.DESCENDING));
        assertEquals("Alpha beta gamma ", sorted(table, "0", CynTable.ASCENDING));
    }
}
