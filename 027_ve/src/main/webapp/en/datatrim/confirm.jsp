<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Data trim</title></head>
<body>
<h1>Trim monitoring data</h1>
<p>The requests and method records of <c:out value="${empty server ? 'all servers' : server.displayName}"/>
from <c:out value="${empty param.startDate ? 'the first' : param.startDate}"/> to <c:out value="${empty param.endDate ? 'the last' : param.endDate}"/>
will be deleted. This cannot be undone.</p>
<form method="post" action="${ve}/dataTrim/process">
<input type="hidden" name="serverId" value="<c:out value='${param.serverId}'/>">
<input type="hidden" name="startDate" value="<c:out value='${param.startDate}'/>">
<input type="hidden" name="endDate" value="<c:out value='${param.endDate}'/>">
<p><input type="submit" value="Delete"> <a href="${ve}/dataTrim/start">Cancel</a></p>
</form>
</body>
</html>
