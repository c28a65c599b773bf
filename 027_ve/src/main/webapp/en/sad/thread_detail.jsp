<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Welnomex One - Thread detail</title></head>
<body>
<%@ include file="routes.jspf" %>
<h1><c:out value="${what}"/> detail</h1>
<c:set var="r" value="${requestRecord}"/>
<c:if test="${r != null}">
<jsp:useBean id="start" class="java.util.Date"/><jsp:setProperty name="start" property="time" value="${r.startTime}"/>
<table border="1">
<tr><th>Server</th><td><c:out value="${server.displayName}"/> (<c:out value="${r.probeId}"/>)</td></tr>
<tr><th><c:out value="${what}"/></th><td><c:out value="${r.requestName}"/></td></tr>
<tr><th>Type</th><td><c:out value="${r.requestType}"/></td></tr>
<tr><th>Thread</th><td><c:out value="${r.threadName}"/> (${r.threadId})</td></tr>
<tr><th>Started</th><td><fmt:formatDate value="${start}" type="both"/></td></tr>
<tr><th>Resident time (ms)</th><td>${r.elapsedTime}</td></tr>
<tr><th>CPU time (ms)</th><td><fmt:formatNumber value="${r.cpuTime / 1000000}" maxFractionDigits="3"/></td></tr>
<tr><th>Request object</th><td>${fn:length(r.requestObject)} bytes</td></tr>
</table>
</c:if>
<c:set var="q" value="serverId=${serverId}&groupId=${groupId}&threadId=${threadId}"/>
<p><a href="${ve}/sad/${stackTraceRoute}?${q}">Stack</a> | <a href="${ve}/sad/${methodTraceRoute}?${q}">Method trace</a>
  | <a href="${ve}/sad/${requestObjectRoute}?${q}">Request object</a>
  | <a href="${ve}/sad/${threadListRoute}?serverId=${serverId}&groupId=${groupId}">Thread list</a></p>
</body>
</html>
