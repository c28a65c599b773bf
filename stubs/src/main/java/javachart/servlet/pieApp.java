/* Stand-in for the charting kit's pie chart bean (see Bean). */
package javachart.servlet;

public class pieApp extends Bean {

  public pieApp() {
    super("pie");
  }
}
