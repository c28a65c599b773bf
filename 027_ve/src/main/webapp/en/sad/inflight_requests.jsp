<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html>
<head><title>Welnomex One - Requests in flight</title></head>
<body>
<h1>Requests in flight</h1>
<%@ include file="routes.jspf" %>
<c:set var="p" value="${activeRequestPage}"/>
<form method="get" action="${ve}/active">
  <p>Group <select name="groupId">
    <option value="all" ${p.groupId == 'all' ? 'selected' : ''}>All</option>
    <c:forEach var="group" items="${p.groupBeanList}">
      <option value="${group.groupId}" ${p.groupId == group.groupId ? 'selected' : ''}><c:out value="${group.groupName}"/></option>
    </c:forEach></select>
  Server <select name="serverId">
    <option value="">All servers of the group</option>
    <c:forEach var="server" items="${p.serverBeanList}">
      <option value="${server.serverId}" ${p.serverId == server.serverId ? 'selected' : ''}><c:out value="${server.serverName}"/></option>
    </c:forEach></select>
  Request name contains <input type="text" name="requestFilter" value="<c:out value='${p.requestFilter}'/>">
  <input type="submit" value="Show"></p>
</form>
<p>As of <c:out value="${p.timestamp}"/></p>
<table border="1">
<tr><th>Server</th><th>Thread</th><th>Request</th><th>Type</th><th>Started</th><th>Resident time (ms)</th><th>CPU time (ms)</th><th></th></tr>
<c:forEach var="t" items="${p.threadBeanList}">
<c:set var="q" value="serverId=${t.serverId}&groupId=${p.groupId}&threadId=${t.threadId}"/>
<tr><td><c:out value="${t.serverName}"/></td><td><c:out value="${t.threadName}"/></td><td><c:out value="${t.requestName}"/></td>
  <td><c:out value="${t.requestType}"/></td><td><fmt:formatDate value="${t.startTime}" type="both"/></td>
  <td>${t.residentTime}</td><td>${t.cpuTime}</td>
  <td><a href="${ve}/sad/threadDetail?${q}">Detail</a> | <a href="${ve}/sad/stackTrace?${q}">Stack</a>
    | <a href="${ve}/sad/methodTrace?${q}">Method trace</a></td></tr>
</c:forEach>
</table>
</body>
</html>
