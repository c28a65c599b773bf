/*
 * Stand-in for the chart beans of a commercial charting kit (javachart.servlet: Bean and its line,
 * bar, pie, regression and bar-line charts) that no registry serves. A chart is described by string
 * properties (setProperty) and drawn by JFreeChart, headless, into real image bytes (PNG, or JPEG for
 * imageType j_jpeg/jpeg). Unknown properties are kept and have no effect. Supported:
 *   size, format: width, height (pixels; 400 x 300), imageType; byteStream, useCache, chartType (no effect)
 *   data: dataset<N>yValues, dataset<N>xValues (comma lists; x defaults to 0, 1, ...), dataset<N>Name,
 *     dataset<N>Labels (pie slices, bar categories), xAxisLabels (bar categories), dataset<N>Links
 *     (hrefs of the link map, one an item)
 *   look of the data: dataset<N>Color, dataset0Colors (one a pie slice), dataset<N>LineColor,
 *     dataset<N>LineWidth, dataset<N>LineStyle (solid, dash, dot), dataset<N>MarkerStyle (none for no
 *     markers), lineOff (true: markers only), labelsOn (values written at the items),
 *     dataset<N>LabelFont, dataset<N>LabelColor, barClusterWidth (0-1), 3D (pie), legendOn
 *   title and frame: titleString, titleFont, titleColor, backgroundColor, outlineBackground,
 *     plotAreaColor, outlinePlotarea, plotAreaOutlineColor, plotAreaLeft/Right/Top/Bottom (0-1 of the
 *     image, from its bottom left), defaultFont, antialiasOn, labelColor, lineColor, outlineColor (pie)
 *   axes (x and y): xAxisTitle, xAxisTitleFont, xAxisTitleColor, xAxisLineColor, xAxisLabelColor,
 *     xAxisLabelFont, xAxisTickColor, xAxisGridColor, xAxisGridWidth, xAxisGridCount (ticks between
 *     start and end), xAxisStart, xAxisEnd (a start above the end runs the axis backwards),
 *     xAxisOptions (gridOn, gridOff), yAxisLabelPrecision (decimals)
 *   link map (getLinkMap): dwellUseXValue, dwellUseYValue, dwellUseLabelString, dwellXString and
 *     dwellYString ("XX" is replaced by the value) give each area its title.
 * Colors are hex RGB (ff0000, #ff0000, 0xff0000), java.awt.Color names, or "transparent"; fonts are
 * "name,size,style" (style 0 plain, 1 bold, 2 italic, 3 both).
 */
package javachart.servlet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class Bean {

  static {
    if (System.getProperty("java.awt.headless") == null)
      System.setProperty("java.awt.headless", "true");
  }

  private final String kind;
  private final Properties properties = new Properties();
  private ChartRenderingInfo info;

  protected Bean(String kind) {
    this.kind = kind;
  }

  /** A null value removes the property. */
  public void setProperty(String name, String value) {
    if (value == null)
      properties.remove(name);
    else
      properties.setProperty(name, value.trim());
  }

  public String getProperty(String name) {
    return properties.getProperty(name);
  }

  /** Draws the chart its properties describe. */
  public byte[] getImageBytes() throws IOException {
    JFreeChart chart = chart();
    style(chart);
    info = new ChartRenderingInfo();
    int width = (int) number("width", 400), height = (int) number("height", 300);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    String type = properties.getProperty("imageType", "j_png").toLowerCase();
    if (type.endsWith("jpeg") || type.endsWith("jpg"))
      ChartUtils.writeChartAsJPEG(out, chart, width, height, info);
    else
      ChartUtils.writeChartAsPNG(out, chart, width, height, info);
    return out.toByteArray();
  }

  /** An HTML image map (name "chartmap") of the last drawn image: one area an item with a link or a dwell text. */
  public String getLinkMap() {
    StringBuffer map = new StringBuffer("<map name=\"chartmap\">\n");
    if (info != null) {
      for (Iterator i = info.getEntityCollection().iterator(); i.hasNext();) {
        ChartEntity entity = (ChartEntity) i.next();
        int series, item;
        if (entity instanceof PieSectionEntity) {
          series = 0;
          item = ((PieSectionEntity) entity).getSectionIndex();
        } else if (entity instanceof XYItemEntity) {
          series = ((XYItemEntity) entity).getSeriesIndex();
          item = ((XYItemEntity) entity).getItem();
        } else if (entity instanceof CategoryItemEntity) {
          CategoryItemEntity category = (CategoryItemEntity) entity;
          series = category.getDataset().getRowIndex(category.getRowKey());
          item = category.getDataset().getColumnIndex(category.getColumnKey());
        } else {
          continue;
        }
        List links = list("dataset" + series + "Links");
        String title = dwell(series, item);
        if (item >= links.size() && title.length() == 0)
          continue;
        map.append("<area shape=\"").append(entity.getShapeType()).append("\" coords=\"").append(entity.getShapeCoords()).append('"');
        if (item < links.size())
          map.append(" href=\"").append(html((String) links.get(item))).append('"');
        map.append(" title=\"").append(html(title)).append("\">\n");
      }
    }
    return map.append("</map>").toString();
  }

  private String dwell(int series, int item) {
    StringBuffer text = new StringBuffer();
    List labels = list("dataset" + series + "Labels"), x = list("dataset" + series + "xValues"), y = list("dataset" + series + "yValues");
    if (flag("dwellUseLabelString", false) && item < labels.size())
      text.append(labels.get(item));
    if (flag("dwellUseXValue", false) && item < x.size())
      text.append(text.length() > 0 ? " " : "").append(properties.getProperty("dwellXString", "XX").replace("XX", (String) x.get(item)));
    if (flag("dwellUseYValue", false) && item < y.size())
      text.append(text.length() > 0 ? " " : "").append(properties.getProperty("dwellYString", "XX").replace("XX", (String) y.get(item)));
    return text.toString();
  }

  private JFreeChart chart() {
    Plot plot;
    if (kind.equals("pie")) {
      DefaultPieDataset pie = new DefaultPieDataset();
      List labels = list("dataset0Labels"), values = list("dataset0yValues");
      for (int i = 0; i < values.size(); i++)
        pie.setValue(i < labels.size() ? (String) labels.get(i) : String.valueOf(i + 1), value((String) values.get(i)));
      PiePlot piePlot = flag("3D", false) ? new PiePlot3D(pie) : new PiePlot(pie);
      List colors = list("dataset0Colors");
      for (int i = 0; i < colors.size() && i < pie.getItemCount(); i++)
        piePlot.setSectionPaint(pie.getKey(i), color((String) colors.get(i), DEFAULT_COLORS[i % DEFAULT_COLORS.length]));
      piePlot.setLabelPaint(color(properties.getProperty("labelColor"), Color.BLACK));
      piePlot.setDefaultSectionOutlinePaint(color(properties.getProperty("outlineColor", properties.getProperty("lineColor")), Color.GRAY));
      plot = piePlot;
    } else if (kind.equals("bar") || kind.equals("barLine")) {
      DefaultCategoryDataset bars = new DefaultCategoryDataset(), lines = new DefaultCategoryDataset();
      List categories = list(properties.containsKey("xAxisLabels") ? "xAxisLabels" : "dataset0Labels");
      for (int n = 0; properties.containsKey("dataset" + n + "yValues"); n++) {
        List values = list("dataset" + n + "yValues");
        for (int i = 0; i < values.size(); i++)
          (kind.equals("barLine") && n > 0 ? lines : bars).addValue(value((String) values.get(i)), name(n),
              new Category(i, i < categories.size() ? (String) categories.get(i) : String.valueOf(i + 1)));
      }
      BarRenderer barRenderer = new BarRenderer();
      barRenderer.setBarPainter(new StandardBarPainter());
      barRenderer.setShadowVisible(false);
      CategoryPlot categoryPlot = new CategoryPlot(bars, new org.jfree.chart.axis.CategoryAxis(properties.getProperty("xAxisTitle")),
          new NumberAxis(properties.getProperty("yAxisTitle")), barRenderer);
      categoryPlot.getDomainAxis().setCategoryMargin(1 - number("barClusterWidth", 0.8));
      for (int n = 0; n < bars.getRowCount(); n++)
        barRenderer.setSeriesPaint(n, color(properties.getProperty("dataset" + n + "Color"), DEFAULT_COLORS[n % DEFAULT_COLORS.length]));
      if (flag("labelsOn", false)) {
        barRenderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        barRenderer.setDefaultItemLabelsVisible(true);
      }
      if (lines.getRowCount() > 0) {
        LineAndShapeRenderer lineRenderer = new LineAndShapeRenderer();
        for (int n = 1; n <= lines.getRowCount(); n++) {
          lineRenderer.setSeriesPaint(n - 1, color(properties.getProperty("dataset" + n + "Color"), DEFAULT_COLORS[n % DEFAULT_COLORS.length]));
          lineRenderer.setSeriesStroke(n - 1, stroke(n));
        }
        categoryPlot.setDataset(1, lines);
        categoryPlot.setRenderer(1, lineRenderer);
      }
      axis(categoryPlot.getDomainAxis(), "x");
      valueAxis((NumberAxis) categoryPlot.getRangeAxis(), "y");
      categoryPlot.setDomainGridlinesVisible(grid("x", false));
      categoryPlot.setRangeGridlinesVisible(grid("y", true));
      categoryPlot.setRangeGridlinePaint(color(properties.getProperty("yAxisGridColor"), Color.LIGHT_GRAY));
      categoryPlot.setOrientation(PlotOrientation.VERTICAL);
      plot = categoryPlot;
    } else {
      XYSeriesCollection data = new XYSeriesCollection();
      for (int n = 0; properties.containsKey("dataset" + n + "yValues"); n++) {
        XYSeries series = new XYSeries(name(n), false, true);
        List x = list("dataset" + n + "xValues"), y = list("dataset" + n + "yValues");
        for (int i = 0; i < y.size(); i++)
          series.add(i < x.size() ? value((String) x.get(i)) : i, value((String) y.get(i)));
        data.addSeries(series);
      }
      boolean regress = kind.equals("regress");
      XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
      for (int n = 0; n < data.getSeriesCount(); n++) {
        // a regression chart draws dataset 0 as points and its least-squares line
        boolean lines = !flag("lineOff", false) && !(regress && n == 0);
        renderer.setSeriesLinesVisible(n, lines);
        renderer.setSeriesShapesVisible(n, !"none".equalsIgnoreCase(properties.getProperty("dataset" + n + "MarkerStyle")) || !lines);
        renderer.setSeriesPaint(n, color(properties.getProperty("dataset" + n + "Color"), DEFAULT_COLORS[n % DEFAULT_COLORS.length]));
        renderer.setSeriesStroke(n, stroke(n));
        Paint line = color(properties.getProperty("dataset" + n + "LineColor"), null);
        if (line != null && !regress)
          renderer.setSeriesPaint(n, line);
      }
      if (flag("labelsOn", false)) {
        renderer.setDefaultItemLabelGenerator(new StandardXYItemLabelGenerator());
        renderer.setDefaultItemLabelsVisible(true);
        renderer.setDefaultItemLabelFont(font(properties.getProperty("dataset0LabelFont"), renderer.getDefaultItemLabelFont()));
        renderer.setDefaultItemLabelPaint(color(properties.getProperty("dataset0LabelColor"), Color.BLACK));
      }
      NumberAxis x = new NumberAxis(properties.getProperty("xAxisTitle")), y = new NumberAxis(properties.getProperty("yAxisTitle"));
      XYPlot xyPlot = new XYPlot(data, x, y, renderer);
      if (regress && data.getSeriesCount() > 0 && data.getSeries(0).getItemCount() > 1)
        regression(xyPlot, data.getSeries(0));
      valueAxis(x, "x");
      valueAxis(y, "y");
      xyPlot.setDomainGridlinesVisible(grid("x", true));
      xyPlot.setRangeGridlinesVisible(grid("y", true));
      xyPlot.setDomainGridlinePaint(color(properties.getProperty("xAxisGridColor"), Color.LIGHT_GRAY));
      xyPlot.setRangeGridlinePaint(color(properties.getProperty("yAxisGridColor"), Color.LIGHT_GRAY));
      xyPlot.setDomainGridlineStroke(new BasicStroke((float) number("xAxisGridWidth", 1)));
      xyPlot.setRangeGridlineStroke(new BasicStroke((float) number("yAxisGridWidth", 1)));
      plot = xyPlot;
    }
    JFreeChart chart = new JFreeChart(properties.getProperty("titleString"),
        font(properties.getProperty("titleFont"), JFreeChart.DEFAULT_TITLE_FONT), plot, flag("legendOn", false));
    if (chart.getTitle() != null)
      chart.getTitle().setPaint(color(properties.getProperty("titleColor"), Color.BLACK));
    return chart;
  }

  /** The least-squares line of the points, in dataset 0's line color and style; none when that color is transparent. */
  private void regression(XYPlot plot, XYSeries points) {
    Paint paint = color(properties.getProperty("dataset0LineColor"), Color.GRAY);
    if (paint == null)
      return;
    int n = points.getItemCount();
    double sx = 0, sy = 0, sxx = 0, sxy = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
    for (int i = 0; i < n; i++) {
      double x = points.getX(i).doubleValue(), y = points.getY(i).doubleValue();
      sx += x; sy += y; sxx += x * x; sxy += x * y;
      min = Math.min(min, x); max = Math.max(max, x);
    }
    double slope = (n * sxx - sx * sx) == 0 ? 0 : (n * sxy - sx * sy) / (n * sxx - sx * sx), intercept = (sy - slope * sx) / n;
    XYSeries line = new XYSeries("regression");
    line.add(min, intercept + slope * min);
    line.add(max, intercept + slope * max);
    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
    renderer.setSeriesPaint(0, paint);
    renderer.setSeriesStroke(0, stroke(0));
    plot.setDataset(1, new XYSeriesCollection(line));
    plot.setRenderer(1, renderer);
  }

  private void style(JFreeChart chart) {
    chart.setAntiAlias(flag("antialiasOn", true));
    chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING,
        flag("antialiasOn", true) ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    chart.setBackgroundPaint(color(properties.getProperty("backgroundColor"), Color.WHITE));
    chart.setBorderVisible(flag("outlineBackground", false));
    Plot plot = chart.getPlot();
    plot.setBackgroundPaint(color(properties.getProperty("plotAreaColor"), Color.WHITE));
    plot.setOutlineVisible(flag("outlinePlotarea", true));
    plot.setOutlinePaint(color(properties.getProperty("plotAreaOutlineColor"), Color.GRAY));
    if (properties.containsKey("defaultFont") && plot instanceof PiePlot)
      ((PiePlot) plot).setLabelFont(font(properties.getProperty("defaultFont"), null));
    double width = number("width", 400), height = number("height", 300);
    chart.setPadding(new RectangleInsets((1 - number("plotAreaTop", 1)) * height * 0.5, number("plotAreaLeft", 0) * width * 0.5,
        number("plotAreaBottom", 0) * height * 0.5, (1 - number("plotAreaRight", 1)) * width * 0.5));
  }

  /** Title, line, labels and ticks of an axis ("x" or "y"). */
  private void axis(Axis axis, String name) {
    Font defaultFont = font(properties.getProperty("defaultFont"), null);
    axis.setLabelFont(font(properties.getProperty(name + "AxisTitleFont"), defaultFont != null ? defaultFont : axis.getLabelFont()));
    axis.setLabelPaint(color(properties.getProperty(name + "AxisTitleColor"), Color.BLACK));
    axis.setAxisLinePaint(color(properties.getProperty(name + "AxisLineColor"), Color.GRAY));
    axis.setTickLabelFont(font(properties.getProperty(name + "AxisLabelFont"), defaultFont != null ? defaultFont : axis.getTickLabelFont()));
    axis.setTickLabelPaint(color(properties.getProperty(name + "AxisLabelColor"), Color.BLACK));
    axis.setTickMarkPaint(color(properties.getProperty(name + "AxisTickColor"), Color.GRAY));
  }

  /** axis() plus the range (start, end; backwards when start > end), tick count and label precision. */
  private void valueAxis(NumberAxis axis, String name) {
    axis(axis, name);
    axis.setAutoRangeIncludesZero(false);
    String start = properties.getProperty(name + "AxisStart"), end = properties.getProperty(name + "AxisEnd");
    if (start != null && end != null && value(start) != value(end)) {
      axis.setInverted(value(start) > value(end));
      axis.setRange(Math.min(value(start), value(end)), Math.max(value(start), value(end)));
    } else if (start != null) {
      axis.setLowerBound(value(start));
    }
    double count = number(name + "AxisGridCount", number(name + "AxisTickCount", 0));
    if (count > 0 && axis.getUpperBound() > axis.getLowerBound() && !axis.isAutoRange())
      axis.setTickUnit(new NumberTickUnit((axis.getUpperBound() - axis.getLowerBound()) / count));
    if (properties.containsKey(name + "AxisLabelPrecision")) {
      int digits = (int) number(name + "AxisLabelPrecision", 0);
      axis.setNumberFormatOverride(new DecimalFormat(digits > 0 ? "0." + "0".repeat(digits) : "0"));
    }
  }

  /** The axis options' gridOn or gridOff, else the default. */
  private boolean grid(String name, boolean dflt) {
    String options = properties.getProperty(name + "AxisOptions", "");
    return options.contains("gridOff") ? false : options.contains("gridOn") || dflt;
  }

  private Stroke stroke(int n) {
    float width = (float) number("dataset" + n + "LineWidth", 1.5);
    String style = properties.getProperty("dataset" + n + "LineStyle", "solid").toLowerCase();
    float[] dash = style.startsWith("dash") ? new float[] {6, 4} : style.startsWith("dot") ? new float[] {1, 3} : null;
    return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1, dash, 0);
  }

  private String name(int n) {
    return properties.getProperty("dataset" + n + "Name", "dataset" + n);
  }

  private boolean flag(String name, boolean dflt) {
    String value = properties.getProperty(name);
    return value == null || value.isEmpty() ? dflt : value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on") || value.equals("1");
  }

  private double number(String name, double dflt) {
    String value = properties.getProperty(name);
    try {
      return value == null || value.isEmpty() ? dflt : Double.parseDouble(value);
    } catch (NumberFormatException e) {
      return dflt;
    }
  }

  private static double value(String text) {
    text = text.trim();
    return text.isEmpty() ? 0 : Double.parseDouble(text);
  }

  /** The comma list of a property; empty when it is not set. */
  private List list(String name) {
    ArrayList items = new ArrayList();
    String value = properties.getProperty(name);
    if (value != null && !value.isEmpty())
      for (String item : value.split(","))
        items.add(item.trim());
    return items;
  }

  private static final Color[] DEFAULT_COLORS = {new Color(0x3366cc), new Color(0xdc3912), new Color(0xff9900),
      new Color(0x109618), new Color(0x990099), new Color(0x0099c6)};

  /** The color a text names; dflt when it names none, null for "transparent". */
  static Paint color(String text, Paint dflt) {
    if (text == null || text.isEmpty())
      return dflt;
    if (text.equalsIgnoreCase("transparent"))
      return null;
    String hex = text.startsWith("#") ? text.substring(1) : text.toLowerCase().startsWith("0x") ? text.substring(2) : text;
    if (hex.matches("[0-9a-fA-F]{6}"))
      return new Color(Integer.parseInt(hex, 16));
    for (Field field : Color.class.getFields())
      if (field.getType() == Color.class && field.getName().equalsIgnoreCase(text))
        try {
          return (Color) field.get(null);
        } catch (IllegalAccessException e) {
          return dflt;
        }
    return dflt;
  }

  static Font font(String text, Font dflt) {
    if (text == null || text.isEmpty())
      return dflt;
    String[] parts = text.split(",");
    try {
      return new Font(parts[0].trim(), parts.length > 2 ? Integer.parseInt(parts[2].trim()) : Font.PLAIN,
          parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 12);
    } catch (NumberFormatException e) {
      return dflt;
    }
  }

  /** A bar category: its place keeps the values of equal labels apart; the label is what is shown. */
  private record Category(int index, String label) implements Comparable<Category> {
    public int compareTo(Category other) {
      return Integer.compare(index, other.index);
    }

    public String toString() {
      return label;
    }
  }

  private static String html(String text) {
    return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
  }
}
