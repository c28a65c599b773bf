/* Stand-in for the charting kit's regress chart bean (see Bean). */
package javachart.servlet;

public class regressApp extends Bean {

  public regressApp() {
    super("regress");
  }
}
