<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Heap dump analysis</title></head>
<body>
<h1>Heap dump report <c:out value="${reportID}"/>: classes that grew</h1>
<p>Server <c:out value="${probeID}"/></p>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:if test="${not empty heapData}">
<table border="1">
<tr><th>Class</th><th>Bytes at start</th><th>Bytes at end</th><th>Bytes grown</th><th>Instances at start</th><th>Instances at end</th><th>Instances grown</th></tr>
<c:forEach var="d" items="${heapData}"><tr><td><c:out value="${d.className}"/></td><td>${d.startSize}</td><td>${d.endSize}</td><td>${d.sizeChange}</td>
<td>${d.startCount}</td><td>${d.endCount}</td><td>${d.countChange}</td></tr></c:forEach>
</table>
</c:if>
<p>Page ${page}<c:if test="${page > 1}"> <a href="${ve}/memory/leakAnalysisReport?reportID=${reportID}&page=${page - 1}">Previous</a></c:if>
<c:if test="${fn:length(heapData) == 20}"> <a href="${ve}/memory/leakAnalysisReport?reportID=${reportID}&page=${page + 1}">Next</a></c:if></p>
<p><a href="${ve}/memory/leakCompReport?reportID=${reportID}">Comparison</a> | <a href="${ve}/memory/leakMgmtList">Heap dump reports</a></p>
</body>
</html>
