<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Ping</title></head>
<body>
<h1>Ping of the server group <c:out value="${serverGroup.name}"/></h1>
<table border="1">
<tr><th>Server</th><th>Data collector</th><th>Status</th></tr>
<c:forEach var="clone" items="${serverGroup.linkedServerClones}">
<tr><td><c:out value="${clone.displayName}"/></td><td><c:out value="${clone.fullProbeId}"/></td>
  <td>${clone.available ? 'registered' : 'not registered'}</td></tr>
</c:forEach>
</table>
<p><a href="${ve}/servergroup/ping?groupId=${serverGroup.ID}">Ping again</a> | <a href="${ve}/servergroup/management">Server groups</a></p>
</body>
</html>
