<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Welnomex One - Method trace flow</title></head>
<body>
<%@ include file="trace.jspf" %>
<c:if test="${empty errorList}">
<c:set var="count" value="${fn:length(methods)}"/>
<c:set var="first" value="${(mt.currentPage - 1) * mt.numPerPage}"/>
<c:set var="last" value="${first + mt.numPerPage < count ? first + mt.numPerPage : count}"/>
<h2>${what} flow</h2>
<p>Records ${first + 1} to ${last} of ${count}.
  <c:if test="${mt.currentPage > 1}"><a href="${ve}/method/${flowRoute}?page=${mt.currentPage - 1}&${ret}">Previous</a></c:if>
  <c:if test="${last < count}"><a href="${ve}/method/${flowRoute}?page=${mt.currentPage + 1}&${ret}">Next</a></c:if>
  | Per page: <c:forEach var="size" items="20,100,1000"><a href="${ve}/method/${flowRoute}?page=1&perPage=${size}&${ret}">${size}</a> </c:forEach></p>
<table border="1">
<tr><th>Seq</th><th>Depth</th><th>Type</th><th>${what}</th><th>Time</th><th>Elapsed clock (ms)</th><th>Delta clock (ms)</th>
  <th>Elapsed CPU (ms)</th><th>Delta CPU (ms)</th><th>Event data</th><th>Context data</th></tr>
<c:if test="${last > first}"><c:forEach var="m" items="${methods}" begin="${first}" end="${last - 1}"><%@ include file="records.jspf" %></c:forEach></c:if>
</table>
</c:if>
</body>
</html>
