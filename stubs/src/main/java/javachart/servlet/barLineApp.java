/* Stand-in for the charting kit's barLine chart bean (see Bean). */
package javachart.servlet;

public class barLineApp extends Bean {

  public barLineApp() {
    super("barLine");
  }
}
