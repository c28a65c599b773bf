<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="en"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="summary" value="${sessionScope.portalSummaryData}"/>
<c:set var="next" value="${summary.sortOrder == 'asc' ? 'desc' : 'asc'}"/>
<c:set var="sorting" value="${ve}/portal/portletsummary?serverId=${summary.serverId}"/>
<html>
<head><title>Welnomex One - Portlets summary</title></head>
<body>
<h1>Portlets summary</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:if test="${not empty summary and empty errorList}">
<p>Portal server ${summary.serverId}, last hour. <a href="${sorting}&refresh=1&sortby=${summary.sortby}&order=${summary.sortOrder}">Refresh</a></p>
<table border="1">
<tr><c:forEach var="column" items="Name,Requests,Average response time (ms),Shortest (ms),Longest (ms)" varStatus="s">
  <th><a href="${sorting}&sortby=${s.count}&order=${summary.sortby == s.count ? next : 'asc'}">${column}</a>${summary.sortby == s.count ? (summary.sortOrder == 'asc' ? ' &#9650;' : ' &#9660;') : ''}</th>
</c:forEach></tr>
<c:forEach var="row" items="${summary.dataObjList}">
<tr><td><c:out value="${row.name}"/></td><td>${row.count}</td>
  <td><fmt:formatNumber value="${row.avgResponseTime}" maxFractionDigits="1"/></td>
  <td><fmt:formatNumber value="${row.minResponseTime}" maxFractionDigits="1"/></td>
  <td><fmt:formatNumber value="${row.maxResponseTime}" maxFractionDigits="1"/></td></tr>
</c:forEach>
</table>
</c:if>
<p><a href="${ve}/portalOverview">Portal overview</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
