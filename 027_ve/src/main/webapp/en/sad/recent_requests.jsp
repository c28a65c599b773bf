<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html>
<head><title>Welnomex One - Recent requests</title></head>
<body>
<%@ include file="routes.jspf" %>
<h1>Recent <c:out value="${fn:toLowerCase(what)}"/>s</h1>
<c:set var="p" value="${sessionScope.sadRecentPage}"/>
<c:set var="groups" value="${p.groupBeanList}"/><c:set var="pick" value="${ve}/sad/${recentRoute}?refresh=1&"/>
<%@ include file="servers.jspf" %>
<c:if test="${p.serverId != '' && !fn:endsWith(p.serverId, '--')}">
<c:set var="here" value="${ve}/sad/${recentRoute}?groupId=${p.groupId}&serverId=${p.serverId}&filterByType=${p.filterByType}"/>
<h2>Server <c:out value="${p.serverId}"/> <a href="${here}&refresh=1">Refresh</a>
  | <a href="${ve}/sad/${threadListRoute}?groupId=${p.groupId}&serverId=${p.serverId}">In flight</a></h2>
<c:set var="a" value="${p.recentActivityBean}"/>
<p>CPU <c:out value="${a.jvmCpu}"/> %, <c:out value="${a.requestCount}"/> requests served, <c:out value="${a.activeSessionCount}"/> active sessions,
  heap in use <c:out value="${a.jvmHeapSize}"/> KB, average response time <c:out value="${a.avgResponseTime}"/> ms.</p>
<p>At <fmt:formatDate value="${p.snapshotBean.snapshotTime}" type="both"/>: ${p.snapshotBean.threadCount} threads,
  ${p.snapshotBean.activeRequestCount} requests in flight; ${p.snapshotBean.totalThreadCount} recent requests.</p>
<form method="get" action="${ve}/sad/${recentRoute}">
  <input type="hidden" name="groupId" value="${p.groupId}"><input type="hidden" name="serverId" value="${p.serverId}">
  <input type="hidden" name="sortField" value="${p.sortField}"><input type="hidden" name="sortOrder" value="${p.sortOrder}">
  <p>Type <select name="filterByType"><option value="">All</option>
  <c:forEach var="type" items="${p.requestTypes}"><option ${type == p.filterByType ? 'selected' : ''}><c:out value="${type}"/></option></c:forEach>
  </select> <input type="submit" name="applyFilter" value="Filter"></p>
</form>
<c:set var="order" value="${p.sortOrder == 'asc' ? 'desc' : 'asc'}"/>
<table border="1">
<tr><th><a href="${here}&sortField=1&sortOrder=${order}"><c:out value="${what}"/></a></th><th><a href="${here}&sortField=2&sortOrder=${order}">Type</a></th>
  <th><a href="${here}&sortField=5&sortOrder=${order}">Started</a></th><th><a href="${here}&sortField=3&sortOrder=${order}">Resident time (ms)</a></th>
  <th><a href="${here}&sortField=4&sortOrder=${order}">CPU time (ms)</a></th><th><a href="${here}&sortField=6&sortOrder=${order}">Idle time (ms)</a></th><th>Thread</th></tr>
<c:forEach var="r" items="${p.recentRequestBeanList}">
<tr><td><c:out value="${r.requestString}"/></td><td><c:out value="${r.threadType}"/></td>
  <td><c:out value="${r.clientRequestStartDate}"/> <c:out value="${r.clientRequestStartTime}"/></td><td>${r.residentTime}</td>
  <td><fmt:formatNumber value="${r.accumulatedCpu}" maxFractionDigits="3"/></td><td>${r.idleTime}</td><td><c:out value="${r.additionalContextData}"/></td></tr>
</c:forEach>
</table>
<p><img alt="resident time of the recent requests" src="${ve}/sad/graph"></p>
</c:if>
</body>
</html>
