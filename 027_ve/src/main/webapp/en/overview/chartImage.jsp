<%@ page contentType="image/png" trimDirectiveWhitespaces="true" %><%
// the chart bean (request attribute "chart") of ServerOverviewReport, sent as its image
byte[] image = ((javachart.servlet.Bean) request.getAttribute("chart")).getImageBytes();
response.setContentLength(image.length);
response.getOutputStream().write(image);
%>
