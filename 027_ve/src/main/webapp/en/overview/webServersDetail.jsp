<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Web server detail</title></head>
<body>
<h1>Web server ${wsDetailPage.serverId}</h1>
<iframe src="${ve}/wsDetailMain?serverId=${wsDetailPage.serverId}" width="100%" height="800" frameborder="0"></iframe>
<p><a href="${ve}/wsOverview">Web servers overview</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
