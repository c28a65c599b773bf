<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="report" value="${sessionScope.decompReport}"/>
<c:set var="columns" value="${report.data.columnList.objectList}"/>
<html>
<head><title>Welnomex One - Decomposition report</title>
<script>function drillDown(item) {
  var bar = item.indexOf('|');
  location = '${contextPath}/reportDetail?decompValue=' + encodeURIComponent(item.substring(0, bar))
    + '&decompValueString=' + encodeURIComponent(item.substring(bar + 1));
}</script></head>
<body>
<h1>Decomposition report: <c:out value="${sessionScope.reportDef.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<p><c:forEach var="line" items="${report.subTitle}"><c:out value="${line}"/><br></c:forEach></p>
<p><img src="${contextPath}/reportTrend?chart=1" usemap="#chartmap" alt="chart"></p>
${report.chart.linkMap}
<p>An item's link shows its records.</p>
<table border="1">
<tr><c:forEach var="column" items="${columns}" begin="1"><th><c:out value="${column.name}"/></th></c:forEach>
  <c:if test="${sessionScope.decompType == 'requestName'}"><th></th></c:if></tr>
<c:forEach var="row" items="${report.data.rowList.objectList}">
<tr><td><a href="${columns[0].linker.getLink(row)}"><c:out value="${row.objectList[1]}"/></a></td>
  <c:forEach var="value" items="${row.objectList}" begin="2"><td>${value}</td></c:forEach>
  <c:if test="${sessionScope.decompType == 'requestName'}"><c:url var="q" value=""><c:param name="decompValue" value="${row.objectList[0]}"/><c:param name="decompValueString" value="${row.objectList[1]}"/></c:url>
  <td><a href="${ve}/report/summary${q}">Request summary</a> | <a href="${ve}/report/worst${q}">Worst performers</a></td></c:if></tr>
</c:forEach>
</table>
<p><a href="${contextPath}/reportTrend?viewPdf=1">PDF</a>
| <a href="${ve}/emailReport?emailReportType=decompReport&dest=/reportTrend">E-mail the PDF</a>
| <a href="${ve}/emailReport?link=1&skinPath=${skinPath}&dest=/reportTrend">E-mail a link</a>
| <a href="${contextPath}/manageReport">Reports</a></p>
</body>
</html>
