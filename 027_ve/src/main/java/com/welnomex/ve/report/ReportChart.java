package com.welnomex.ve.report;

import java.io.Serializable;

/**
 * A report's chart image, with the image map of its links when the chart has links.
 */
public class ReportChart implements Serializable {
  private byte[] _image;
  private String _linkMap;

  public ReportChart(byte[] image, String linkMap) {
    _image = image;
    _linkMap = linkMap;
  }

  public ReportChart(byte[] image) {
    this(image, null);
  }

  public byte[] getImage() {
    return _image;
  }

  public String getLinkMap() {
    return _linkMap;
  }
}
