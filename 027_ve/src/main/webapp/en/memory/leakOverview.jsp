<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="selGroup" value="${empty group ? param.group : group}"/>
<c:set var="selServer" value="${empty server ? param.server : server}"/>
<html>
<head><title>Welnomex One - Memory leak analysis</title></head>
<body>
<h1>Memory leak analysis</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/memory/leakReport">
<input type="hidden" name="skinPath" value="<c:out value='${skinPath}'/>">
<%@ include file="/en/recent/groupServer.jspf" %>
<p>Free heap <label><input type="radio" name="analysis_type" value="1" checked> alone</label>
<label><input type="radio" name="analysis_type" value="2"> with the live sessions</label>
<label><input type="radio" name="analysis_type" value="3"> with the response time</label></p>
<p><input type="submit" value="Show the report"></p>
</form>
<p><a href="${ve}/memory/leakCreateReport">Create a heap dump report</a> | <a href="${ve}/memory/leakMgmtList">Heap dump reports</a> |
<a href="${ve}/memory/wizard1">Memory analysis</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
