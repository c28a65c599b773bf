<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Web servers</title></head>
<body>
<h1>Web servers</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<table border="1">
<tr><th>ID</th><th>Host</th><th>Port</th><th></th></tr>
<c:forEach var="webServer" items="${webServersList}">
<tr><td>${webServer.serverId}</td><td><c:out value="${webServer.IP}"/></td><td>${webServer.port}</td>
  <td><form method="post" action="${ve}/deleteWebServer">
    <input type="hidden" name="serverId" value="${webServer.serverId}"><input type="submit" value="Delete">
  </form></td></tr>
</c:forEach>
</table>
<form method="post" action="${ve}/addWebServer">
  <p>Host <input type="text" name="host"> Port <input type="text" name="port"> <input type="submit" value="Add"></p>
</form>
<p><a href="${ve}/servergroup/management">Server groups</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
