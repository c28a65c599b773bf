/* Stand-in for the charting kit's bar chart bean (see Bean). */
package javachart.servlet;

public class barApp extends Bean {

  public barApp() {
    super("bar");
  }
}
