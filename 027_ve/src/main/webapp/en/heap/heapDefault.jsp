<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="selGroup" value="${empty group ? groupid : group}"/>
<c:set var="selServer" value="${empty server ? serverid : server}"/>
<html>
<head><title>Welnomex One - Heap snapshot</title></head>
<body>
<h1>Heap snapshot</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/heap/results">
<%@ include file="/en/recent/groupServer.jspf" %>
<p><label><input type="radio" name="forceGC" value="1" ${gcid == '1' ? 'checked' : ''}> Collect garbage first (live objects only)</label>
<label><input type="radio" name="forceGC" value="2" ${gcid != '1' ? 'checked' : ''}> Every object on the heap</label></p>
<p><input type="submit" name="OK1" value="OK"></p>
</form>
<p><a href="${contextPath}/home">Home</a></p>
</body>
</html>
