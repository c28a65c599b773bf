<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="en"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="table" value="${sessionScope.mgmtTable}"/>
<html>
<head><title>Welnomex One - Heap dump reports</title></head>
<body>
<h1><c:out value="${table.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<table border="1">
<tr><c:forEach var="col" items="${table.columns}"><th><a href="<c:out value='${col.HTMLLink}'/>"><c:out value="${col.HTMLName}"/></a></th></c:forEach><th></th></tr>
<c:forEach var="row" items="${table.resultantRows}"><c:set var="id" value="${row.cells[0].dataObject}"/>
<tr><c:forEach var="cell" items="${row.cells}"><td><c:choose><c:when test="${cell.dataObject['class'].simpleName == 'Timestamp'}"><fmt:formatDate value="${cell.dataObject}" pattern="yyyy-MM-dd HH:mm:ss"/></c:when><c:otherwise><c:out value="${cell.HTMLName}"/></c:otherwise></c:choose></td></c:forEach>
<td><a href="${ve}/memory/leakAnalysisReport?reportID=${id}">Analysis</a> <a href="${ve}/memory/leakCompReport?reportID=${id}">Comparison</a>
<a href="${ve}/memory/leakDeleteReport?reportID=${id}">Delete</a></td></tr>
</c:forEach>
</table>
<p><a href="${ve}/memory/leakCreateReport">Create a heap dump report</a> | <a href="${ve}/memory/leakOverview">Memory leak analysis</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
