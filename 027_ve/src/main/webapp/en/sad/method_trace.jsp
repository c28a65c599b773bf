<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Welnomex One - Method trace</title></head>
<body>
<%@ include file="routes.jspf" %>
<c:if test="${empty errorList}">
<c:set var="mt" value="${sessionScope.methodTrace}"/>
<c:forEach var="line" items="${mt.header}" varStatus="s"><c:choose><c:when test="${s.first}"><h1><c:out value="${line}"/></h1></c:when>
  <c:otherwise><c:out value="${line}"/><br></c:otherwise></c:choose></c:forEach>
<p>${mt.complete ? 'The request has ended.' : 'The request is still running: the trace so far.'}</p>
<table border="1">
<tr><th>Seq</th><th>Depth</th><th>Type</th><th>Method</th><th>Time</th><th>Elapsed clock (ms)</th><th>Delta clock (ms)</th><th>Elapsed CPU (ms)</th><th>Delta CPU (ms)</th></tr>
<c:forEach var="m" items="${mt.methodList}">
<tr><td>${m.seq}</td><td>${m.depth}</td><td><c:out value="${m.methodType}"/></td><td><c:out value="${m.methodName}"/></td>
  <td><c:out value="${m.timestamp}"/></td><td>${m.elapsedClock}</td><td>${m.deltaClock}</td><td>${m.elapsedCpu}</td><td>${m.deltaCpu}</td></tr>
</c:forEach>
</table>
<c:set var="back" value="${mt.sam ? 'homeServer' : 'serverId'}=${serverId}&groupId=${groupId}&threadId=${threadId}"/>
<c:set var="views" value="${mt.sam ? 'asyncSam' : variant == 'ims' ? 'event' : ''}"/>
<p><a href="${ve}/method/${empty views ? 'flow' : views.concat('Flow')}?${back}">Flow</a>
  | <a href="${ve}/method/${empty views ? 'search' : views.concat('Search')}?${back}">Search the trace</a>
  | <a href="${ve}/method/summary?${back}">Summary</a> | <a href="${ve}/method/depthreport?${back}">Depths</a>
  | <a href="${ve}/method/emailFlowReport?${back}">E-mail the flow report</a></p>
</c:if>
<c:set var="q" value="serverId=${serverId}&groupId=${groupId}&threadId=${threadId}"/>
<p><a href="${ve}/sad/${methodTraceRoute}?${variant == 'sam' ? 'homeServer' : 'serverId'}=${serverId}&groupId=${groupId}&threadId=${threadId}">Refresh</a> | <a href="${ve}/sad/${threadDetailRoute}?${q}">Detail</a>
  | <a href="${ve}/sad/${threadListRoute}?serverId=${serverId}&groupId=${groupId}">Thread list</a></p>
</body>
</html>
