<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - WLM service class</title></head>
<body>
<h1>WLM service class <c:out value="${serviceClass}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:if test="${empty errorList}">
<c:choose>
<c:when test="${detail == null}"><p>The server has served no request of this service class.</p></c:when>
<c:otherwise>
<p>${detail.Enclaves} enclaves, ${detail.Requests} requests (${detail.Failed} failed), average response time ${detail.ResponseTime} ms, CPU time ${detail.CPUTime} ms.</p>
<table border="1">
<tr><th>Request</th><th>Requests</th><th>Failed</th><th>Average response time (ms)</th><th>CPU time (ms)</th></tr>
<c:forEach var="k" items="${detail.Kinds}">
<tr><td><c:out value="${k.Name}"/></td><td>${k.Requests}</td><td>${k.Failed}</td><td>${k.ResponseTime}</td><td>${k.CPUTime}</td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
</c:if>
<p><a href="${ve}/wlm/showEnclaves?groupId=${groupId}&serverId=${serverId}&serviceClass=${serviceClass}">Enclaves</a>
  | <a href="${ve}/wlm/showSC?groupId=${groupId}&serverId=${serverId}">Service classes</a></p>
</body>
</html>
