package com.welnomex.ve.recent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the results page (/recent/results.jsp) of a recent-activity, memory-analysis or leak report
 * says (session "options"): its title, text, option box heading, the group whose servers it offers,
 * and links (label, url below the context) to pages of that report.
 */
public class RAConfig implements Serializable {

  private String pageTitle;
  private String pageContent;
  private String optionBoxHeader;
  private int groupId;
  private final ArrayList links = new ArrayList();

  public String getPageTitle() { return pageTitle; }
  public void setPageTitle(String pageTitle) { this.pageTitle = pageTitle; }
  public String getPageContent() { return pageContent; }
  public void setPageContent(String pageContent) { this.pageContent = pageContent; }
  public String getOptionBoxHeader() { return optionBoxHeader; }
  public void setOptionBoxHeader(String optionBoxHeader) { this.optionBoxHeader = optionBoxHeader; }
  public int getGroupId() { return groupId; }
  public void setGroupId(int groupId) { this.groupId = groupId; }

  /** Each a String[] {label, url}. */
  public ArrayList getLinks() { return links; }

  public void addLink(String label, String url) {
    links.add(new String[] {label, url});
  }
}
