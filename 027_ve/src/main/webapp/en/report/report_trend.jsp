<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="report" value="${sessionScope.trendReport}"/>
<c:set var="time" value="${report.data.columnList.objectList[0]}"/>
<html>
<head><title>Welnomex One - Trend report</title>
<script>function drillDown(bucket) { location = '${contextPath}/reportTrend?bucket=' + encodeURIComponent(bucket); }</script></head>
<body>
<h1>Trend report: <c:out value="${sessionScope.reportDef.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<p><c:forEach var="line" items="${report.subTitle}"><c:out value="${line}"/><br></c:forEach></p>
<p><c:out value="${report.avgMetric}"/></p>
<p><img src="${contextPath}/reportTrend?chart=1" usemap="#chartmap" alt="chart"></p>
${report.chart.linkMap}
<p>A time's link shows its records.</p>
<table border="1">
<tr><c:forEach var="column" items="${report.data.columnList.objectList}"><th><c:out value="${column.name}"/></th></c:forEach></tr>
<c:forEach var="row" items="${report.data.rowList.objectList}">
<tr><td><a href="${time.linker.getLink(row)}"><c:out value="${row.objectList[0]}"/></a></td><td>${row.objectList[1]}</td><td>${row.objectList[2]}</td></tr>
</c:forEach>
</table>
<p><a href="${contextPath}/reportTrend?viewPdf=1">PDF</a>
| <a href="${ve}/emailReport?emailReportType=trendReport&dest=/reportTrend">E-mail the PDF</a>
| <a href="${ve}/emailReport?link=1&skinPath=${skinPath}&dest=/reportTrend">E-mail a link</a>
| <a href="${contextPath}/manageReport">Reports</a></p>
</body>
</html>
