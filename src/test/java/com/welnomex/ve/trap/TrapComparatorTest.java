/*
 * Sorts three trap definitions with TrapComparator by each sort field and direction and compares
 * the resulting name order. The comparator is built from an HttpServletRequest, which a dynamic
 * proxy implements. The three traps differ in letter case for both name and description, and in
 * digit count for level, so each field yields a distinct order.
 */
package com.welnomex.ve.trap;

import static org.junit.Assert.assertEquals;

import com.welnomex.octigate.trap.TrapDefinition;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class TrapComparatorTest {

    static TrapDefinition trap(String name, String description, String level) {
        TrapDefinition td = new TrapDefinition();
        td.setTrapName(name);
        td.setTrapDescription(description);
        td.setRequiredLevel(level);
        return td;
    }

    /**
     * The input order is banana, Apple, cherry; none of the traps sets a creator.
     */
    static final List<TrapDefinition> TRAPS = Arrays.asList(trap("banana", "Zeta", "9"), trap("Apple", "alpha", "10"),
            trap("cherry", "Beta", "2"));

    /** The names of the traps sorted by the field, descending or not. */
    static List<String> sorted(short field, Boolean descending) {
        // Every method of the proxy returns Locale.ENGLISH; a call whose return type is not
        // compatible with Locale would fail with a ClassCastException.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(TrapComparatorTest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, method, args) -> Locale.ENGLISH);
        TrapComparator comparator = new TrapComparator(request);
        comparator.setSortField(field);
        // Passing null keeps the comparator's default direction, which the first assertion shows
        // is descending.
        if (descending != null)
            comparator.setIsDescending(descending);
        // Sorting a copy leaves TRAPS in its input order for the next call.
        List<TrapDefinition> traps = new ArrayList<>(TRAPS);
        traps.sort(comparator);
        List<String> names = new ArrayList<>();
        for (TrapDefinition td : traps)
            names.add(td.getTrapName());
        return names;
    }

    @Test
    public void trapsSortByNameDescriptionLevelAsTextAndCreatorByNameDescendingUnlessSetOtherwise() {
        // Names compare without regard to case, so Apple sorts lowest even though its capital A
        // would come first by char code.
        assertEquals(Arrays.asList("cherry", "banana", "Apple"), sorted(TrapComparator.TRAP_NAME_FIELD, null));
        assertEquals(Arrays.asList("Apple", "banana", "cherry"), sorted(TrapComparator.TRAP_NAME_FIELD, false));
        // By char code, "Beta" and "Zeta" would precede "alpha"; collated, alpha, Beta, Zeta gives
        // Apple, cherry, banana.
        assertEquals(Arrays.asList("Apple", "cherry", "banana"), sorted(TrapComparator.TRAP_DESCRIPTION_FIELD, false)); // collated, not by char code
        assertEquals(Arrays.asList("Apple", "cherry", "banana"), sorted(TrapComparator.TRAP_LEVEL_FIELD, false)); // "10" < "2" < "9"
        assertEquals(Arrays.asList("banana", "cherry", "Apple"), sorted(TrapComparator.TRAP_LEVEL_FIELD, true));
        // No creator is set, yet the result follows the names rather than the input order.
        assertEquals(Arrays.asList("Apple", "banana", "cherry"), sorted(TrapComparator.TRAP_CREATED_BY_FIELD, false));
        // Field 3, descending, gives the same order as the default name sort.
        assertEquals(Arrays.asList("cherry", "banana", "Apple"), sorted((short) 3, true));
    }
}
