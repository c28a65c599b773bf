package com.welnomex.ve.report.capacity;

import com.welnomex.octigate.report.capacity.ASDataSet;
import com.welnomex.ve.common.SessionInfo;
import com.welnomex.ve.report.AnalysisException;
import com.welnomex.ve.report.Report;
import com.welnomex.ve.report.ReportChart;
import com.welnomex.ve.report.ReportDef;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;

import javachart.servlet.regressApp;

import javax.servlet.http.HttpServletRequest;

/**
 * Provides the Capacity report.
 */
public class CapacityReport extends Report
{
	/**
	 * Copyright
	 */
	private static final String copyright = "(c) 2004 Sample Vendor Ltd.\n"
			+ "All Rights Reserved\n";

	/**
	 * Leaves every field unset. The data set, report page, session info and chart properties must
	 * be set before charts or the PDF are generated.
	 */
	public CapacityReport()
	{
	}
	
	private ReportDef reportDef_;
	
	private String chartTitle_;
	
    /**
     * Start of time span for the report
     */
    private Timestamp startTime_;
    
    /**
     * End of the time span for the report
     *  
     */
    private Timestamp endTime_;
    
    /**
     * Type of metric to be used for X Axis
     */
    private int xMetric_;
    
    /**
     * Type of metric to be used for Y Axis
     */
    private int yMetric_;
    
    /**
     * Dataset to be analyzed
     */
    private ASDataSet dataSet_;
    
    /**
     * DisplayReportPage
     */
    private DisplayReportPage reportPage_;
    
    /**
     * Skin Path
     */
    private HttpServletRequest request_;
    
    private SessionInfo sessionInfo_;
    
    private Properties chartProperties;
    
    /**
     * Constructor
     * @param rd {@link ReportDef} supplying the report time span and
     * the <code>xAxis</code> and <code>yAxis</code> metric parameters
     * @param info current session info
     */
	public CapacityReport(ReportDef rd, SessionInfo info)
	{
		reportDef_ = rd;
		sessionInfo_=info;
		startTime_=rd.getReportStartTime();
		endTime_=rd.getReportEndTime();
		// The xAxis and yAxis parameters must be integer strings. A missing or non-numeric value
		// makes the constructor throw NumberFormatException.
		xMetric_=Integer.parseInt(rd.getParameter("xAxis"));
		yMetric_=Integer.parseInt(rd.getParameter("yAxis"));

 	}
	  /**
     * @return {@link ReportDef} 
     */
    public ReportDef getReportDef()
    {
        return reportDef_;
    }
	/**
     * @param val {@link ReportDef} 
     */
    public void setReportDef(ReportDef val)
    {
        this.reportDef_ = val;
    }
    
	/**
	 * @return Returns the chartTitle_.
	 */
	public String getChartTitle()
	{
		return chartTitle_;
	}
	/**
	 * @param val The chartTitle_ to set.
	 */
	public void setChartTitle(String val)
	{
		chartTitle_=val;
	}
	
    /**
     * @return the startTime_
     */
    public Timestamp getStartTime()
    {
        return startTime_;
    }
    /**
     * @param val the startTime_ to set
     */
    public void setStartTime(Timestamp val)
    {
        this.startTime_ = val;
    }
    /**
     * @return the endTime_
     */
    public Timestamp getEndTime()
    {
        return endTime_;
    }
    /**
     * @param val the endTime_ to set
     */
    public void setEndTime(Timestamp val)
    {
        this.endTime_ = val;
    }
    /**
     * @return the xMetric_
     */
    public int getXMetric()
    {
        return xMetric_;
    }
    /**
     * @param val the xMetric_ to set
     */
    public void setXMetric(int val)
    {
        this.xMetric_ = val;
    }
    /**
     * @return the yMetric_
     */
    public int getYMetric()
    {
        return yMetric_;
    }
    /**
     * @param val the yMetric_ to set
     */
    public void setYMetric(int val)
    {
        this.yMetric_ = val;
    }
    
/**
	 * @param val The dataSet_ to set.
	 */
	public void setDataSet(ASDataSet val)
	{
		this.dataSet_ = val;
	}
	/**
	 * @return Returns the dataSet_.
	 */
	public ASDataSet getDataSet()
	{
		return dataSet_;
	}
	
/**
	 * @param val The reportPage_ to set.
	 */
	public void setReportPage(DisplayReportPage val)
	{
		this.reportPage_ = val;
	}
	/**
	 * @return Returns the reportPage_.
	 */
	public DisplayReportPage getReportPage()
	{
		return reportPage_;
	}
	
	/**
     * @return the request_
     */
    public HttpServletRequest getSkinPath()
    {
        return request_;
    }
    /**
     * @param req the request_ to set
     */
    public void setSkinPath(HttpServletRequest req)
    {
        this.request_ = req;
    }
    

	/**
	 * @param val The sessionInfo_ to set.
	 */
	public void setSessionInfo(SessionInfo val)
	{
		sessionInfo_=val;
	}
	/**
	 * @return Returns the sessionInfo_.
	 */
	public SessionInfo getSessionInfo()
	{
		return sessionInfo_;
	}
    
    
    
    /**
     * @return Returns the chart properties.
     */
    public Properties getChartProperties()
    {
        return chartProperties;
    }
    /**
     * @param val The chart properties to set.
     */
    public void setChartProperties(Properties val)
    {
    	chartProperties=val;
    }
    
    
    /**
     * Generate data for the chart.  This is passed into the graphing 
     * package.
     * @return the chart data
     */
    public ReportChart generateChart() throws AnalysisException
    {
        try
        {
            BuildChart theBean = new BuildChart();
            // false builds the plain capacity chart, and generateTrendChart passes true for the
            // trend form. The link map is returned with the image.
            regressApp chart = theBean.buildChart(chartProperties, dataSet_,
                xMetric_, yMetric_,false);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A null chart is only logged here. The next line then throws, and the catch below
            // wraps that in AnalysisException.
            if(chart==null)
                System.out.println("Chart is NULL in CapacityReport.generateChart()");
            out.write(chart.getImageBytes());
            byte[] image = out.toByteArray();
            String map = chart.getLinkMap();
            return new ReportChart(image, map);
        } catch (IOException e)
        {
            throw new AnalysisException(e);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            throw new AnalysisException(e);
        }
        catch(Throwable t)
        {
        }
        // Reached only when a Throwable that is not an Exception, such as an Error, was caught and
        // dropped. Callers then get null.
        return null;
    }
    
    /**
     * Generate data for a trend chart.  This is passed into the graphing
     * package.
     * @return the chart data
     */
    public ReportChart generateTrendChart() throws AnalysisException
    {
        try
        {
            BuildChart theBean = new BuildChart();
            regressApp chart = theBean.buildChart(chartProperties, dataSet_,
                xMetric_, yMetric_, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (chart == null)
                System.out
                    .println("Chart is NULL in CapacityReport.generateTrendChart()");
            out.write(chart.getImageBytes());
            byte[] image = out.toByteArray();
            String map = chart.getLinkMap();
            return new ReportChart(image, map);
        } catch (IOException e)
        {
            throw new AnalysisException(e);
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new AnalysisException(e);
        } catch (Throwable t)
        {}
        return null;
    }


    public ReportChart generateChartPdf() throws AnalysisException
    {
        try
        {
            BuildChart theBean = new BuildChart();
            regressApp chart = null;
            chart = theBean.buildChart(chartProperties, dataSet_,
                xMetric_, yMetric_,false);
            // The PDF variants fail fast on a null chart and return the image without a link map.
            if(chart == null)
            {
                System.out.println(" Chart is NULL in CapacityReport.generateChartPdf() ");
                throw new Exception(" Chart is NULL in CapacityReport.generateChartPdf() ");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(chart.getImageBytes());
            byte[] image = out.toByteArray();
            return new ReportChart(image);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            throw new AnalysisException(e);
        }
        catch(Throwable t)
        {
        }
        // As in generateChart, only a non-Exception Throwable ends here with null.
        return null;
    }
    
    public ReportChart generateTrendChartPdf() throws AnalysisException
    {
        try
        {
            BuildChart theBean = new BuildChart();
            regressApp chart = null;
            // Same as generateChartPdf, but with the trend flag set.
            chart = theBean.buildChart(chartProperties, dataSet_,
                xMetric_, yMetric_,true);
            if(chart == null)
            {
                System.out.println(" Chart is NULL in CapacityReport.generateChartPdf() ");
                throw new Exception(" Chart is NULL in CapacityReport.generateChartPdf() ");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(chart.getImageBytes());
            byte[] image = out.toByteArray();
            return new ReportChart(image);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            throw new AnalysisException(e);
        }
        catch(Throwable t)
        {
        }
        return null;
    }
    
    public byte[] generatePDF() throws AnalysisException
    {
        try
        {
            // The session info must not be null here, because the PDF report reads its locale at
            // construction.
            CapacityPDFReport capacitypdf = new CapacityPDFReport(getDataSet(),
                getReportPage(),getSessionInfo());

            
       
            String reportTitle = sessionInfo_.getMessage("report.capacity." +
            		"CapacityReportUtilServlet.CAPACITYREPORT");
            capacitypdf.setReportTitle(reportTitle);
            // The X metric fills {0} and the Y metric fills {1} of the message. With a pattern
            // "{0} vs {1}" and metrics CPU and Memory, the title reads "CPU vs Memory". The result
            // is also kept in chartTitle_.
            Object[] params = { getReportPage().getXMetric(),
                    getReportPage().getYMetric() };
            chartTitle_ = MessageFormat.format(getSessionInfo().getMessage(
                    "report.trendreport.vs"), params);
            capacitypdf.setChartTitle(getChartTitle());
            capacitypdf.setSubTitles(getSubTitles(getReportPage(),getSessionInfo()));
            // The PDF always uses the plain chart, never the trend chart. The current color is
            // never set on this new instance, so the PDF puts the chart title above the chart and
            // starts the table on a new page.
            capacitypdf.setChart(generateChartPdf().getImage());

            
            
            return capacitypdf.generatePDF();
            
        } catch (Exception e)
        {
        	e.printStackTrace();
            // Every failure, including a null chart, reaches the caller as AnalysisException.
            throw new AnalysisException(e);
        }
        
    }
    
    
    public ArrayList getSubTitles(DisplayReportPage page,SessionInfo info)
	{
		// Builds five lines, each "label : value", in this order: report name, X metric, Y metric,
		// report period, servers. Each becomes one paragraph under the page header.
		ArrayList result=new ArrayList();				           
        result.add(new StringBuffer().append(info.getMessage("report.capacity." +
                "CapacityReportUtilServlet.REPORTNAME"))
                .append(" : ").append(page.getReportName()).toString());	                                
        result.add(new StringBuffer().append(info.getMessage("report.capacity." +
                "CapacityReportUtilServlet.XAXISMETRIC"))
                .append(" : ").append(page.getXMetric()).toString());
        result.add(new StringBuffer().append(info.getMessage("report.capacity." +
                "CapacityReportUtilServlet.YAXISMETRIC"))
                .append(" : ").append(page.getYMetric()).toString());
        result.add(new StringBuffer().append(info.getMessage("report.capacity." +
                "CapacityReportUtilServlet.REPORTPERIOD"))
                .append(" : ").append(page.getReportPeriod()).toString());
        result.add(new StringBuffer().append(info.getMessage("report.capacity." +
                "CapacityReportUtilServlet.SERVERS"))
                .append(" : ").append(page.getServerName()).toString());
        return result;
	}

}
