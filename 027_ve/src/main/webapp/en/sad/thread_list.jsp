<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html>
<head><title>Welnomex One - Thread list</title></head>
<body>
<%@ include file="routes.jspf" %>
<h1><c:out value="${what}"/>s in flight</h1>
<c:set var="p" value="${sadPage}"/>
<c:set var="groups" value="${p.groupBeanList}"/><c:set var="pick" value="${ve}/sad/${threadListRoute}?"/>
<%@ include file="servers.jspf" %>
<c:if test="${p.serverId != ''}">
<h2>Server <c:out value="${p.serverId}"/></h2>
<p>At <fmt:formatDate value="${p.snapshotBean.snapshotTime}" type="both"/>: ${p.snapshotBean.threadCount} threads
  (peak ${p.snapshotBean.peakThreadCount}), ${p.snapshotBean.activeRequestCount} requests in flight.
  <a href="${ve}/sad/${threadListRoute}?groupId=${p.groupId}&serverId=${p.serverId}">Refresh</a>
  | <a href="${ve}/sad/${recentRoute}?groupId=${p.groupId}&serverId=${p.serverId}&refresh=1">Recent</a></p>
<table border="1">
<tr><th>Thread</th><th><c:out value="${what}"/></th><th>Type</th><th>Started</th><th>Resident time (ms)</th><th>CPU time (ms)</th><th></th></tr>
<c:forEach var="t" items="${p.threadBeanList}">
<c:set var="q" value="serverId=${p.serverId}&groupId=${p.groupId}&threadId=${t.threadId}"/>
<tr><td><c:out value="${t.threadName}"/></td><td><c:out value="${t.requestName}"/></td><td><c:out value="${t.requestType}"/></td>
  <td><fmt:formatDate value="${t.startTime}" type="both"/></td><td>${t.residentTime}</td><td>${t.cpuTime}</td>
  <td><a href="${ve}/sad/${threadDetailRoute}?${q}">Detail</a> | <a href="${ve}/sad/${stackTraceRoute}?${q}">Stack</a>
    | <a href="${ve}/sad/${methodTraceRoute}?${q}">Method trace</a></td></tr>
</c:forEach>
</table>
</c:if>
</body>
</html>
