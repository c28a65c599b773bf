/*
 * Holds the paging state and display labels for one page of a capacity report's results. Paging
 * rests on three linked fields: a 1-based current page, a page size, and the 0-based index of the
 * first record on that page. The setters keep these aligned, and the page count, link window and
 * header text are computed from them plus the size of the result list. Metric codes 0 to 12 are
 * turned into localized axis names and a graph title through message keys of the supplied
 * SessionInfo. setResultList must be called before any count-based getter, and setSessionInfo
 * before getPaginationHeader.
 */
package com.welnomex.ve.report.capacity;

import com.welnomex.ve.common.SessionInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Holds information for the report presentation page
 * 
*/
public class DisplayReportPage{

	/**
	 * 1-based page number; it is 0 before any setter runs or after setNumPerPage receives a
	 * non-positive size.
	 */
	private int _currentPage;
	private int _numPerPage;
	/**
	 * 0-based index of the first record shown; setCurrentPage and setNumPerPage realign it to a
	 * multiple of the page size, while setFirstRecordOnPage stores any value as given.
	 */
	private int _currentRecord;
    private ArrayList resultList;
    private SessionInfo _sessionInfo;
    private String graphTitle;
    private String xMetric;
    private String yMetric;
    private String serverName;
    private String reportName;
    private String reportPeriod; 
    
    public int getCurrentPage()
    {
    	return _currentPage;
    }
    
    public void setCurrentPage(int val)
    {
		_currentPage = val;
    	// Derives the first record as (page - 1) * size, so page 3 at 20 per page gives record 40;
    	// with the size still 0 it yields 0.
    	_currentRecord = _currentPage * _numPerPage - _numPerPage; 		
    }
    
    public int getNumPerPage()
    {
    	return _numPerPage;
    }    
    
    public void setNumPerPage(int val)
    {
    	if (val > 0)
    	{
			_numPerPage = val;
			// Keeps the record that was first on screen visible under the new size: record 45 with
			// a new size of 20 gives page 45 / 20 + 1 = 3, and the next line moves the first
			// record back to the start of that page, 40.
			_currentPage = _currentRecord / _numPerPage + 1;
    		_currentRecord = _currentPage * _numPerPage - _numPerPage;     		
    	}
    	else 
    	{
    		// A zero or negative size resets all paging to zero rather than being stored.
    		_numPerPage = 0;
    		_currentPage = 0;
    		_currentRecord = 0;
    	}
    }

    public int getFirstRecordOnPage()
    {
    	return _currentRecord;
    }    
    
    public void setFirstRecordOnPage(int val)
    {
    	_currentRecord = val;
    }       
    
    public int getRecordCount()
    {
    	return resultList.size();
    }
    
    public void setResultList(ArrayList arr)
    {
    	resultList = arr;
    }
 
    public void setSessionInfo(SessionInfo sessionInfo)
    {
    	_sessionInfo = sessionInfo;
    }    
    
    public boolean hasPrevious()
    {
    	return getCurrentPage() > 1;
    }
    
    public boolean hasNext()
    {
    	return getCurrentPage() < getNumPages();
    }    
    
    public int getNumPages()
    {
    	
    	// An empty result gives 0 pages, so hasNext and hasPrevious are both false on page 1.
    	if (getRecordCount() == 0)
    	{
    		return 0;	
    	}
    	else if (getRecordCount()/getNumPerPage()  < (float)getRecordCount()/getNumPerPage() )
    	{
	    	return getRecordCount()/getNumPerPage() + 1;
    	}
    	else
    	{
    		return getRecordCount()/getNumPerPage();
    	}
    }  
   
    public int getLastRecordOnPage()
    {
    	// Index one past the last record shown, which is also the 1-based number of the last
    	// record; it is capped at the count, so a final page of 45 records starting at 40 gives
    	// 45, not 60.
    	return (_currentRecord + _numPerPage > getRecordCount()) ? getRecordCount() : _currentRecord + _numPerPage;
    }     

    public int getFirstLinkPage()
    {
    	// Page links start four pages before the current one, never below 1; with getLastLinkPage
    	// this forms a window of up to ten pages, e.g. page 10 of 30 links pages 6 to 15.
    	return (_currentPage - 4 < 1) ? 1 : _currentPage - 4;
    }     
    
    public int getLastLinkPage()
    {
    	// Ends five pages after the current page, clamped to the page count, so page 28 of 30
    	// gives 30.
    	return (_currentPage + 5 > getNumPages()) ? getNumPages() :
    												_currentPage + 5;
    } 
    
   	public String getPaginationHeader() throws Exception
    {
		// Only the first record is shifted by one to read as a 1-based number, since the last
		// record already is one; for the trace above the header gets 41, 45 and 45.
		Object[]  params = {String.valueOf(getFirstRecordOnPage() + 1),
							String.valueOf(getLastRecordOnPage()),
					        String.valueOf(getRecordCount())};
					        
		// The pattern comes from the session's message resources, so _sessionInfo must be set
		// first.
		return MessageFormat.format(_sessionInfo.getMessage("com.welnomex.ve.method.PopHexPage.recsperpage"), params);							
     } 
   	
	/**
	 * @return Returns the xMetric.
	 */
	public String getXMetric() {
		return xMetric;
	}
	/**
	 * @param metric The xMetric to set.
	 */
	public void setXMetric( int metric, SessionInfo sessionInfo) {
		// Stores the localized name from getMetricName, not the code; an unknown code yields an
		// empty name.
		xMetric = getMetricName(metric, sessionInfo);
	}
	/**
	 * @return Returns the yMetric.
	 */
	public String getYMetric() {
		return yMetric;
	}
	/**
	 * @param metric The yMetric to set.
	 */
	public void setYMetric(int metric, SessionInfo sessionInfo) {
		yMetric = getMetricName( metric, sessionInfo);
	}

	/**
	 * @return Returns the graphTitle.
	 */
	public String getGraphTitle() {
		return graphTitle;
	}
	/**
	 * Builds the graph title as "metric2 VS. metric1".
	 */
	public void setGraphTitle(int metric1, int metric2,  SessionInfo sessionInfo) {
		// Uses the graphTitle message keys through getMetricTitle, not the reportTitle keys used
		// for the axis names.
		this.graphTitle = this.getMetricTitle(metric2, sessionInfo) + " VS. " + this.getMetricTitle(metric1, sessionInfo);
	}
	

	public String getReportPeriod() {
		return reportPeriod;
	}
	public void setReportPeriod(String repPeriod) {
		reportPeriod = repPeriod;
	}
	/**
	 * @return Returns the reportName.
	 */
	public String getReportName() {
		return reportName;
	}
	/**
	 * @param repName The reportName to set.
	 */
	public void setReportName(String repName) {
		reportName = repName;
	}
	/**
	 * @return Returns the serverName.
	 */
	public String getServerName() {
		return serverName;
	}
	/**
	 * @param server The serverName to set.
	 */
	public void setServerName(String server) {
		serverName = server;
	}
	
	/**
	 * Maps metric codes 0 to 12 to reportTitle message keys in the session; any other code matches
	 * no case and returns the empty string.
	 */
	public String getMetricName(int metric, SessionInfo sessionInfo )
   {
   		String metricName = "";
   		
   		switch (metric) {
   			case 0:
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.throughput");
   				break;
   			case 1:
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.users");
   				break;
   			case 2:
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.systemcpu");
   				break;
   			case 3:   
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.jvmcpu");
   				break;
   			case 4:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.systemmemory");
   				break;
   			case 5:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.jvmmemory");   				
   				break;   	   		
   			case 6:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.virtualmemory");   				
   				break;  			   				   			
   			case 7:
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.diskspace");
	   			break;
   			case 8:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.diskio");   				
   				break;   				   			
   			case 9:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.networkio");   				
   				break;   
   			case 10:   				
				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.threadpool");   				
				break;   			
   			case 11:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.connectionpool");   				
   				break;   			
   			case 12:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.reportTitle.responsetime");   				
   				break;   			   				   			   			   				   			   			   			   

   		}
		return metricName;    	   	
   }   
	
	/**
	 * Same code-to-key mapping as getMetricName but with graphTitle keys, used here by
	 * setGraphTitle; unmatched codes again return the empty string.
	 */
	public String getMetricTitle(int metric, SessionInfo sessionInfo )
   {
   		String metricName = "";
   		
   		switch (metric) {
   			case 0:
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.throughput");
   				break;
   			case 1:
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.users");
   				break;
   			case 2:
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.systemcpu");
   				break;
   			case 3:   
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.jvmcpu");
   				break;
   			case 4:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.systemmemory");
   				break;
   			case 5:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.jvmmemory");   				
   				break;   	   		
   			case 6:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.virtualmemory");   				
   				break;  			   				   			
   			case 7:
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.diskspace");
	   			break;
   			case 8:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.diskio");   				
   				break;   				   			
   			case 9:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.networkio");   				
   				break;   
   			case 10:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.threadpool");   				
   				break;   			
   			case 11:   				
				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.connectionpool");   				
				break;   			
   			case 12:   				
   				metricName = sessionInfo.getMessage("com.welnomex.ve.report.capacity.graphTitle.responsetime");   				
   				break;   			   				   			   			   				   			   			   			   

   		}
		return metricName;    	   	
   }   		
}
