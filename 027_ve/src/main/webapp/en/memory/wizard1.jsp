<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="selGroup" value="${empty group ? param.group : group}"/>
<c:set var="selServer" value="${empty server ? param.server : server}"/>
<html>
<head><title>Welnomex One - Memory analysis</title></head>
<body>
<h1>Memory analysis: 1. server and analysis</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/memory/wizard2">
<%@ include file="/en/recent/groupServer.jspf" %>
<p><label><input type="radio" name="analysis_type" value="1" ${param.analysis_type == '1' ? 'checked' : ''}> Garbage collection</label>
<label><input type="radio" name="analysis_type" value="2" ${param.analysis_type == '2' ? 'checked' : ''}> Heap usage</label></p>
<p><input type="submit" value="Next"></p>
</form>
<p><a href="${ve}/memory/leakOverview">Memory leak analysis</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
