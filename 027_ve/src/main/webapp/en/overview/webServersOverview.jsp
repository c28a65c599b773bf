<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Web servers overview</title></head>
<body>
<h1>Web servers overview</h1>
<p>
<c:forEach var="ws" items="${wsOverviewPage.webServersList}">
  <a href="${ve}/wsDetail?serverId=${ws.serverId}"><c:out value="${ws.IP}"/>:${ws.port}</a>
</c:forEach>
</p>
<iframe src="${ve}/wsOverviewMain" width="100%" height="600" frameborder="0"></iframe>
<p><a href="${contextPath}/home">Home</a></p>
</body>
</html>
