<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- Where a trap definition that is not there (any more) leads, by a redirect. --%>
<c:set var="contextPath" value="${pageContext.request.contextPath}"/>
<html>
<head><title>Welnomex One - Traps</title></head>
<body>
<h1>Traps</h1>
<p>The trap definition does not exist; it may have been deleted.</p>
<p><a href="${contextPath}/trap?logicalPageName=trapDefinition&commandAction=create">Create a trap</a> |
  <a href="${contextPath}/trap?logicalPageName=trapHistory&commandAction=start">Trap history</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
