<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Data trim</title></head>
<body>
<h1>Monitoring data trimmed</h1>
<p>The requests and method records of <c:out value="${empty server ? 'all servers' : server.displayName}"/>
from <c:out value="${empty param.startDate ? 'the first' : param.startDate}"/> to <c:out value="${empty param.endDate ? 'the last' : param.endDate}"/>
are deleted.</p>
<p><a href="${ve}/dataTrim/start">Trim more data</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
