/*
 * Builds a small object graph reachable only from the static field Shop.cart and has
 * ObjectReferenceFinder walk it from Shop.class. Each HeapReference is turned into a row of
 * referenced class, holder class, reference type and object count. The set of rows must match
 * exactly.
 */
package com.welnomex.probe.heap;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

public class ObjectReferenceFinderTest {

    static class Item {
        final String name;

        Item(String name) {
            this.name = name;
        }
    }

    static class Cart {
        final List<Item> items = new ArrayList<>();
        Item[] saved;
        final Map<String, Item> byName = new HashMap<>();
    }

    static class Shop {
        static Cart cart;
    }

    @Test
    public void rowsCountEachReferenceOfTheWalkByClassHolderAndKind() {
        Cart cart = new Cart();
        for (String name : new String[] {"tea", "cocoa", "milk"})
            cart.items.add(new Item(name));
        // The null third slot is not counted, so the array row counts 2 Items.
        cart.saved = new Item[] {cart.items.get(0), cart.items.get(1), null};
        // The tea Item is now held by the list, the array and the map, and each holder reports it
        // in its own row.
        cart.byName.put("tea", cart.items.get(0));
        Shop.cart = cart;

        TreeSet<String> rows = new TreeSet<>();
        for (Iterator it = ObjectReferenceFinder.findReferences(new Object[] {Shop.class}).iterator(); it.hasNext();) {
            HeapReference r = (HeapReference) it.next();
            // Removing the test class's name and the $ shortens nested names, so Item stays Item
            // and the array class name becomes [LItem;.
            rows.add(r.getClassName().replace(getClass().getName() + "$", "") + " <- "
                    + r.getReferenceObjectClassName().replace(getClass().getName() + "$", "") + " "
                    + r.getReferenceType() + " x" + r.getCurrentNumOfObjects());
        }
        assertEquals(new TreeSet<>(List.of(
                "Cart <- Shop 2 x1",
                "java.util.ArrayList <- Cart 1 x1",
                "[LItem; <- Cart 1 x1",
                "java.util.HashMap <- Cart 1 x1",
                "Item <- java.util.ArrayList 3 x3",
                "Item <- [LItem; 4 x2",
                "java.lang.String <- java.util.HashMap 3 x1",
                "Item <- java.util.HashMap 3 x1",
                "java.lang.String <- Item 1 x3")), rows);
    }
}
