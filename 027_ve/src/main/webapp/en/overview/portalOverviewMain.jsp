<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="en"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Portal server</title></head>
<body>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:if test="${not empty portalStatsData}">
<h1>Portal server ${portalId}, last hour</h1>
<p>Page requests: ${portalStatsData.requests}; average response time: <fmt:formatNumber value="${portalStatsData.avgResponseTime}" maxFractionDigits="1"/> ms;
  longest: <fmt:formatNumber value="${portalStatsData.maxResponseTime}" maxFractionDigits="1"/> ms; pages: ${portalStatsData.pages}; portlets: ${portalStatsData.portlets}</p>
<c:forEach var="part" items="Pages by response time,Pages by requests,Portlets by response time,Portlets by requests" varStatus="s">
<h2>${part}</h2>
<c:set var="rows" value="${s.index == 0 ? avgRTPortalData : s.index == 1 ? countPortalData : s.index == 2 ? avgRTPortletData : countPortletData}"/>
<table border="1"><tr><th>Name</th><th>Requests</th><th>Average response time (ms)</th></tr>
<c:forEach var="row" items="${rows}"><tr><td><c:out value="${row.name}"/></td><td>${row.count}</td><td><fmt:formatNumber value="${row.avgResponseTime}" maxFractionDigits="1"/></td></tr></c:forEach>
</table>
</c:forEach>
<p><a href="${ve}/portal/portalsummary?serverId=${portalId}&refresh=1" target="_top">Portal summary</a> |
  <a href="${ve}/portal/portletsummary?serverId=${portalId}&refresh=1" target="_top">Portlet summary</a></p>
</c:if>
</body>
</html>
