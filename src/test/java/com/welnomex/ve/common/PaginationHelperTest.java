/*
 * Pins the arithmetic of preparePagination(rows, rowsPerPage, page): the page is clamped into
 * 1..total pages, the end index is capped at the last row, and zero rows per page puts every row
 * on one page.
 */
package com.welnomex.ve.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaginationHelperTest {

    @Test
    public void theCurrentPageStaysWithinThePagesAndItsLastRowWithinTheList() {
        PaginationHelper ph = new PaginationHelper(null);
        // 10 rows at 4 per page make 3 pages; page 7 is clamped to 3, which starts at 8 and ends
        // at min(11, 9) = 9. Page 0 is raised to 1, which ends at 3.
        ph.preparePagination(10, 4, 7);
        assertEquals(3, ph.getTotalPages());
        assertEquals(3, ph.getCurrentPage());
        assertEquals(8, ph.getStartIndex());
        assertEquals(9, ph.getEndIndex());
        ph.preparePagination(10, 4, 0);
        assertEquals(1, ph.getCurrentPage());
        assertEquals(3, ph.getEndIndex());
    }

    @Test
    public void noRowsPerPageShowsAllRowsOnOnePage() {
        PaginationHelper ph = new PaginationHelper(null);
        // Zero rows per page gives one page covering rows 0 to 9.
        ph.preparePagination(10, 0, 2);
        assertEquals(1, ph.getTotalPages());
        assertEquals(0, ph.getStartIndex());
        assertEquals(9, ph.getEndIndex());
    }
}
