/*
 * Keeps its own cursor over the inherited list: first resets it, hasNext compares it with the
 * size, and next returns the element and advances. sort reorders the list in place with a collator
 * for the given locale and then calls first, so a walk after sorting starts at the top.
 */
package com.welnomex.octigate.config;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * ConfiguredProbes, walked with hasNext() and next() from first(); sort orders them by a column:
 * ORDER_BY_ADMIN (admin server, then application server), ORDER_BY_APPSERVER, ORDER_BY_PLATFORM,
 * ORDER_BY_CONFIG, ORDER_BY_ENABLED; order ASC or DESC.
 */
public class ConfiguredProbeList extends ArrayList {

  private int index;

  public void first() {
    index = 0;
  }

  public boolean hasNext() {
    return index < size();
  }

  public ConfiguredProbe next() {
    return (ConfiguredProbe) get(index++);
  }

  public void sort(String orderBy, String order, Locale locale) {
    final Collator collator = Collator.getInstance(locale);
    final String by = orderBy;
    Comparator comparator = new Comparator() {
      public int compare(Object o1, Object o2) {
        // Each probe gives a two-part key: the chosen column first, then the admin and application
        // server names joined by a dot, which breaks ties.
        String[] a = key((ConfiguredProbe) o1), b = key((ConfiguredProbe) o2);
        int result = collator.compare(a[0], b[0]);
        return result != 0 ? result : collator.compare(a[1], b[1]);
      }

      private String[] key(ConfiguredProbe p) {
        String name = p.getAdminServerName() + "." + p.getAppServerName();
        // Any orderBy outside the four named here, ORDER_BY_ADMIN included, sorts by the joined
        // server name alone.
        String column = by.equals("ORDER_BY_APPSERVER") ? p.getAppServerName()
            : by.equals("ORDER_BY_PLATFORM") ? p.getAppServerPlatform()
            : by.equals("ORDER_BY_CONFIG") ? p.getConfigName()
            : by.equals("ORDER_BY_ENABLED") ? p.isEnabled() : name;
        // String.valueOf makes a null column the text "null", so the collator compares that word
        // instead of receiving null.
        return new String[] {String.valueOf(column), name};
      }
    };
    // reverseOrder flips the whole comparison, tie-breaker included. Any order other than "DESC",
    // null among them, sorts ascending.
    Collections.sort(this, "DESC".equals(order) ? Collections.reverseOrder(comparator) : comparator);
    first();
  }
}
