/*
 * Holds fixed lookup tables that turn an application language tag into a locale name, and that
 * name into a character set, input and output encodings, a Locale and a sort order. A further
 * table maps currency codes to locale names. The tables are filled once in the static initializer
 * and only read afterwards. Each getter is a single Hashtable.get, which returns null for an
 * unknown key and throws NullPointerException for a null one. A typical chain calls getISO639 on a
 * browser tag such as "fr-FR", giving "fr_FR", and that value then serves as the key for the other
 * getters.
 */
package com.welnomex.ve.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public final class LocaleMap {

  /**
   * Keys are case-sensitive, so both "en-us" and "en-US" are listed; both map to plain "en", not
   * "en_US".
   */
  private static final Hashtable langI639Map = new Hashtable(6);

  private static final Hashtable lcCsMap = new Hashtable(5);

  private static final Hashtable lcCeInMap = new Hashtable(5);

  private static final Hashtable lcCeOutMap = new Hashtable(5);

  private static final Hashtable I639LocaleMap = new Hashtable(5);

  private static final Hashtable lcSortOrderMap = new Hashtable(5);

  private static final Hashtable currencyMap = new Hashtable(8);

  static {

    langI639Map.put("de", "de_DE");
    langI639Map.put("de-DE", "de_DE");
    langI639Map.put("en-us", "en");
    langI639Map.put("en-US", "en");
    langI639Map.put("en-GB", "en_GB");
    langI639Map.put("en", "en");
    langI639Map.put("fr", "fr_FR");
    langI639Map.put("fr-FR", "fr_FR");
    langI639Map.put("ja", "ja");
    langI639Map.put("ko", "ko");

    lcCsMap.put("de", "ISO-8859-1");
    lcCsMap.put("de_DE", "ISO-8859-1");
    lcCsMap.put("en", "ISO-8859-1");
    lcCsMap.put("en_US", "ISO-8859-1");
    lcCsMap.put("en_GB", "ISO-8859-1");
    lcCsMap.put("fr", "ISO-8859-1");
    lcCsMap.put("fr_FR", "ISO-8859-1");
    lcCsMap.put("ja", "Shift_JIS");
    lcCsMap.put("ja_JP", "Shift_JIS");
    lcCsMap.put("ko", "KSC5601");

    lcCeInMap.put("de", "ISO8859_1");
    lcCeInMap.put("de_DE", "ISO8859_1");
    lcCeInMap.put("en", "ISO8859_1");
    lcCeInMap.put("en_US", "ISO8859_1");
    lcCeInMap.put("en_GB", "ISO8859_1");
    lcCeInMap.put("fr", "ISO8859_1");
    lcCeInMap.put("fr_FR", "ISO8859_1");
    // Bare "ja" reads input with JISAutoDetect, while "ja_JP" is fixed to Shift_JIS; output for
    // both is SJIS.
    lcCeInMap.put("ja", "JISAutoDetect");
    lcCeInMap.put("ja_JP", "Shift_JIS");
    lcCeInMap.put("ko", "KSC5601");

    lcCeOutMap.put("de", "ISO8859_1");
    lcCeOutMap.put("de_DE", "ISO8859_1");
    lcCeOutMap.put("en", "ISO8859_1");
    lcCeOutMap.put("en_US", "ISO8859_1");
    lcCeOutMap.put("en_GB", "ISO8859_1");
    lcCeOutMap.put("fr", "ISO8859_1");
    lcCeOutMap.put("fr_FR", "ISO8859_1");
    lcCeOutMap.put("ja", "SJIS");
    lcCeOutMap.put("ja_JP", "SJIS");
    lcCeOutMap.put("ko", "KSC5601");

    I639LocaleMap.put("de", Locale.GERMAN);
    I639LocaleMap.put("de_DE", Locale.GERMAN);
    // Plain "en" resolves to Locale.US, so the "en" that getISO639 returns for "en-GB"'s
    // neighbours "en" and "en-US" ends up as US English.
    I639LocaleMap.put("en", Locale.US);
    I639LocaleMap.put("en_US", Locale.US);
    I639LocaleMap.put("en_GB", Locale.UK);
    I639LocaleMap.put("fr", Locale.FRENCH);
    I639LocaleMap.put("fr_FR", Locale.FRENCH);
    I639LocaleMap.put("ja", Locale.JAPANESE);
    I639LocaleMap.put("ja_JP", Locale.JAPANESE);
    I639LocaleMap.put("ko", Locale.KOREAN);

    lcSortOrderMap.put("de", "GERMAN");
    lcSortOrderMap.put("de_DE", "GERMAN");
    lcSortOrderMap.put("en", "WEST_EUROPEAN");
    lcSortOrderMap.put("en_US", "WEST_EUROPEAN");
    lcSortOrderMap.put("en_GB", "WEST_EUROPEAN");
    lcSortOrderMap.put("fr", "FRENCH");
    lcSortOrderMap.put("fr_FR", "FRENCH");
    lcSortOrderMap.put("ja", "WEST_EUROPEAN");
    lcSortOrderMap.put("ja_JP", "WEST_EUROPEAN");
    lcSortOrderMap.put("ko", "WEST_EUROPEAN");

    currencyMap.put("USD", "en_US");
    currencyMap.put("GBP", "en_GB");
    currencyMap.put("DEM", "de_DE");
    currencyMap.put("FRF", "fr_FR");
    currencyMap.put("JPY", "ja_JP");
    // Only locale names that also appear in the other tables resolve further. "it_IT", "es_ES" and
    // "ko_KR" have no charset, encoding, Locale or sort-order entry, so getCharSet and the other
    // getters give null for them.
    currencyMap.put("ITL", "it_IT");
    currencyMap.put("KRW", "ko_KR");
    currencyMap.put("ESP", "es_ES");
    // Mapped for accepting both
    currencyMap.put("EUR", "de_DE");
  }

  /**
   * Get corresponding ISO code from Application language.
   */
  public static String getISO639(String _language) {
    return (String) langI639Map.get(_language);
  }

  /**
   * Get corresponding Locale from Application language.
   */
  public static Locale getLocale(String _i639) {
    return (Locale) I639LocaleMap.get(_i639);
  }

  /**
   * Get corresponding character set from locale country.
   */
  public static String getCharSet(String _localeName) {
    return (String) lcCsMap.get(_localeName);
  }

  /**
   * Get corresponding input encoding set from locale country.
   */
  public static String getInputEncoding(String _localeName) {
    return (String) lcCeInMap.get(_localeName);
  }

  /**
   * Get corresponding output encoding set from locale country.
   */
  public static String getOutputEncoding(String _localeName) {
    return (String) lcCeOutMap.get(_localeName);
  }

  /** 
   * Get full list of currency keys 
   * */
  public static Vector getCurrencyList() {
    Vector currList = new Vector();

    // Hashtable enumerates keys in no defined order, so the nine currency codes come back
    // unsorted.
    for (Enumeration e = currencyMap.keys(); e.hasMoreElements(); ) {
      currList.addElement(e.nextElement());
    }

    return currList;
  }

  /**
   * Get corresponding locale from currency val.
   */
  public static String getLangCountry(String currency) {
    // Example: "EUR" yields "de_DE", the same locale name as "DEM".
    return (String) currencyMap.get(currency);
  }
}
