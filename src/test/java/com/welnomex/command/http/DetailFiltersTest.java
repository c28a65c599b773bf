/*
 * Tests each detail filter against an input map keyed by filter name: the greater-than long
 * filter, the hours filter on time stamps, wildcard string matching and the attribute-entry
 * filter.
 */
package com.welnomex.command.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DetailFiltersTest {

    @Test
    public void aLongFilterPassesAllWithoutANumberAndOnlyGreaterValuesWithOne() {
        DetailLongFilter size = new DetailGreaterFilter("sf.sessionsize");
        // With no entry, "*" or "" for its name the filter passes a value, but once "*" is given a
        // null value fails.
        assertTrue(size.apply(null, Map.of()));
        assertTrue(size.apply(5L, Map.of("sf.sessionsize", "*")));
        assertTrue(size.apply(5L, Map.of("sf.sessionsize", "")));
        assertFalse(size.apply(null, Map.of("sf.sessionsize", "*")));
        // The entry may be a Number as well as a String, and the test is strictly greater: 5
        // passes against 4 but not against "5".
        assertTrue(size.apply(5L, Map.of("sf.sessionsize", 4)));
        assertFalse(size.apply(5L, Map.of("sf.sessionsize", "5")));
    }

    @Test
    public void anHoursFilterPassesStampsOlderThanTheHoursGiven() {
        DetailHoursFilter age = new DetailHoursFilter("sf.age");
        long hour = 60 * 60 * 1000L;
        // A stamp three hours old passes the 2-hour filter; one an hour old does not.
        assertTrue(age.apply(System.currentTimeMillis() - 3 * hour, Map.of("sf.age", "2")));
        assertFalse(age.apply(System.currentTimeMillis() - hour, Map.of("sf.age", "2")));
    }

    @Test
    public void aWildcardStandsForAnyRunAndANullPatternMatchesAll() {
        assertTrue(DetailStringFilter.matches(null, null));
        assertTrue(DetailStringFilter.matches("ann", "*"));
        assertTrue(DetailStringFilter.matches("ann", "ann"));
        // The whole string must match: "ann" does not match "anna".
        assertFalse(DetailStringFilter.matches("anna", "ann"));
        assertTrue(DetailStringFilter.matches("andy", "an*"));
        assertTrue(DetailStringFilter.matches("ann", "*nn"));
        // A "*" may stand for an empty run: "ana" matches "a*n*a" with both runs empty, while "a"
        // fails "a*a", which needs two a's.
        assertTrue(DetailStringFilter.matches("ana", "a*n*a"));
        assertFalse(DetailStringFilter.matches("a", "a*a"));
        assertFalse(DetailStringFilter.matches("bob", "an*"));
        assertFalse(DetailStringFilter.matches(null, "an*"));
        // an attribute filter given only a name pattern matches any value
        Map<String, String> attributes = new HashMap<>(Map.of("cart", "tea"));
        // The name pattern "ca*" alone matches the cart entry whatever its value.
        assertTrue(new DetailHashEntryFilter("sf.attributename", "sf.attributevalue").apply(attributes, Map.of("sf.attributename", "ca*")));
        // The value pattern "co*" alone fails on the value "tea".
        assertFalse(new DetailHashEntryFilter("sf.attributename", "sf.attributevalue").apply(attributes, Map.of("sf.attributevalue", "co*")));
    }
}
