/* Stand-in for the charting kit's line chart bean (see Bean). */
package javachart.servlet;

public class lineApp extends Bean {

  public lineApp() {
    super("line");
  }
}
