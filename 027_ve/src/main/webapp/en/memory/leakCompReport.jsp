<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="en"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="comp" value="${heapCompData}"/>
<html>
<head><title>Welnomex One - Heap dump comparison</title></head>
<body>
<h1>Heap dump report <c:out value="${reportID}"/>: the two heaps</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:if test="${not empty comp}">
<p>Server <c:out value="${comp.probeID}"/></p>
<table border="1">
<tr><th></th><th>Start</th><th>End</th><th>Change</th></tr>
<tr><th>Taken</th><td><fmt:formatDate value="${comp.startTime}" pattern="yyyy-MM-dd HH:mm:ss"/></td><td><fmt:formatDate value="${comp.endTime}" pattern="yyyy-MM-dd HH:mm:ss"/></td><td></td></tr>
<tr><th>Bytes</th><td>${comp.total.startSize}</td><td>${comp.total.endSize}</td><td>${comp.total.sizeChange}</td></tr>
<tr><th>Objects</th><td>${comp.total.startCount}</td><td>${comp.total.endCount}</td><td>${comp.total.countChange}</td></tr>
</table>
<h2>Classes</h2>
<table border="1">
<tr><th>Class</th><th>Bytes at start</th><th>Bytes at end</th><th>Instances at start</th><th>Instances at end</th></tr>
<c:forEach var="d" items="${comp.classes}"><tr><td><c:out value="${d.className}"/></td><td>${d.startSize}</td><td>${d.endSize}</td><td>${d.startCount}</td><td>${d.endCount}</td></tr></c:forEach>
</table>
</c:if>
<p><a href="${ve}/memory/leakAnalysisReport?reportID=${reportID}">Analysis</a> | <a href="${ve}/memory/leakMgmtList">Heap dump reports</a></p>
</body>
</html>
