<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Welnomex One - Method trace search</title></head>
<body>
<%@ include file="trace.jspf" %>
<c:if test="${mt != null}">
<h2>Search the ${fn:toLowerCase(what)}s</h2>
<form method="get" action="${ve}/method/${searchRoute}">
<c:forEach var="n" items="${retNames}"><c:if test="${param[n] != null}"><input type="hidden" name="${n}" value="${fn:escapeXml(param[n])}"></c:if></c:forEach>
<c:set var="fields" value="Everything,Delta clock (ms) at least,Delta CPU (ms) at least,Elapsed clock (ms) at least,Elapsed CPU (ms) at least,Type holds,${what} holds"/>
<p>Search <select name="search_by"><c:forEach var="f" items="${fields}" varStatus="s"><option value="${s.index}" ${mt.searchField == s.index ? 'selected' : ''}>${f}</option></c:forEach></select>
  <input type="text" name="search_val" value="${fn:escapeXml(mt.searchCriteria)}">
  sorted by <select name="sortField"><c:forEach var="f" items="Sequence,Delta clock,Delta CPU,Elapsed clock,Elapsed CPU,Type,${what}" varStatus="s"><option value="${s.index}" ${mt.sortField == s.index ? 'selected' : ''}>${f}</option></c:forEach></select>
  <select name="sortOrder"><option value="0">ascending</option><option value="1" ${mt.sortOrder == 1 ? 'selected' : ''}>descending</option></select>
  <input type="hidden" name="page" value="1">
  <input type="submit" value="Search"> <input type="submit" name="search_reset" value="Reset"></p>
</form>
<c:if test="${empty errorList}">
<c:set var="count" value="${fn:length(mt.matchingRecords)}"/>
<c:set var="first" value="${(mt.altPage - 1) * mt.altPerPage}"/>
<c:set var="last" value="${first + mt.altPerPage < count ? first + mt.altPerPage : count}"/>
<p>Matching records ${count == 0 ? 0 : first + 1} to ${last} of ${count}.
  <c:if test="${mt.altPage > 1}"><a href="${ve}/method/${searchRoute}?page=${mt.altPage - 1}&${ret}">Previous</a></c:if>
  <c:if test="${last < count}"><a href="${ve}/method/${searchRoute}?page=${mt.altPage + 1}&${ret}">Next</a></c:if>
  | Per page: <c:forEach var="size" items="20,100,1000"><a href="${ve}/method/${searchRoute}?page=1&perPage=${size}&${ret}">${size}</a> </c:forEach></p>
<table border="1">
<tr><th>Seq</th><th>Depth</th><th>Type</th><th>${what}</th><th>Time</th><th>Elapsed clock (ms)</th><th>Delta clock (ms)</th>
  <th>Elapsed CPU (ms)</th><th>Delta CPU (ms)</th><th>Event data</th><th>Context data</th></tr>
<c:if test="${last > first}"><c:forEach var="m" items="${mt.matchingRecords}" begin="${first}" end="${last - 1}"><%@ include file="records.jspf" %></c:forEach></c:if>
</table>
</c:if>
</c:if>
</body>
</html>
