<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - WLM enclaves</title></head>
<body>
<h1>Enclaves of the WLM service class <c:out value="${serviceClass}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<table border="1">
<tr><th>Enclave</th><th>Request</th><th>Thread</th><th>Resident time (ms)</th><th>CPU time (ms)</th></tr>
<c:forEach var="e" items="${enclaves}">
<tr><td>${e.requestId}</td><td><c:out value="${e.requestName}"/></td><td><c:out value="${e.threadName}"/></td><td>${e.elapsedTime}</td><td>${e.cpuTime / 1000000}</td></tr>
</c:forEach>
</table>
<p><a href="${ve}/wlm/showDetail?groupId=${groupId}&serverId=${serverId}&serviceClass=${serviceClass}">Detail</a>
  | <a href="${ve}/wlm/showSC?groupId=${groupId}&serverId=${serverId}">Service classes</a></p>
</body>
</html>
