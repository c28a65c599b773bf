<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.welnomex.kernel.common.WebServerInfo,com.welnomex.ve.overview.BuildChart,java.util.Base64,java.util.Properties" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="en"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<%
  Properties chartProps = new Properties();
  chartProps.load(application.getResourceAsStream("/" + request.getAttribute("skinPath") + "/kavachart/wsoverviewstyle.properties"));
%>
<html>
<head><title>Welnomex One - Web servers</title></head>
<body>
<table border="1">
<tr><th>Web server</th><th>Requests per second</th><th>Bytes per second</th><th>Bytes per request</th><th>Requests per second, last hour</th></tr>
<c:forEach var="ws" items="${wsOverviewMainPage.webServersList}">
<% WebServerInfo ws = (WebServerInfo) pageContext.getAttribute("ws"); %>
<tr><td><a href="${ve}/wsDetail?serverId=${ws.serverId}" target="_top"><c:out value="${ws.IP}"/>:${ws.port}</a></td>
  <td><fmt:formatNumber value="${ws.reqPerSec}" maxFractionDigits="2"/></td>
  <td><fmt:formatNumber value="${ws.bytesPerSec}" maxFractionDigits="0"/></td>
  <td><fmt:formatNumber value="${ws.bytesPerReq}" maxFractionDigits="0"/></td>
  <td><img alt="requests per second" src="data:image/png;base64,<%= Base64.getEncoder().encodeToString(new BuildChart().buildChart(request, ws.getServerId(), 1, 1, chartProps).getImageBytes()) %>"></td></tr>
</c:forEach>
</table>
<c:if test="${empty wsOverviewMainPage.webServersList}"><p>No web server figures: no web server is registered, or the polling agent cannot read one of them.</p></c:if>
</body>
</html>
