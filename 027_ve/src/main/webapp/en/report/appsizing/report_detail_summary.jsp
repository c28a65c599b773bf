<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Welnomex One - Request summary</title></head>
<body>
<h1>Request summary: <c:out value="${sessionScope.decompValueString}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:forEach var="name" items="report_summary_request,report_summary_nested_requests" varStatus="s">
<c:set var="table" value="${sessionScope[name]}"/>
<h2>${s.first ? 'Requests' : 'Nested requests'}</h2>
<table border="1">
<tr><c:forEach var="column" items="${table.columns}"><th><c:out value="${column.HTMLName}"/></th></c:forEach></tr>
<c:forEach var="row" items="${table.resultantRows}">
<tr><c:forEach var="cell" items="${row.cells}"><td><c:out value="${cell.HTMLName}"/></td></c:forEach></tr>
</c:forEach>
</table>
</c:forEach>
<p><a href="${contextPath}/reportTrend">Back</a></p>
</body>
</html>
