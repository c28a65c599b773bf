<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setBundle basename="msg"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="selGroup" value="${param.group}"/>
<c:set var="selServer" value="${param.server}"/>
<html>
<head><title>Welnomex One - Recent activity</title></head>
<body>
<h1>Recent activity</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/recent/parseInput">
<input type="hidden" name="skinPath" value="<c:out value='${skinPath}'/>">
<%@ include file="/en/recent/groupServer.jspf" %>
<%@ include file="/en/recent/metrics.jspf" %>
<p><input type="submit" value="Show"></p>
</form>
<p><a href="${contextPath}/home">Home</a></p>
</body>
</html>
