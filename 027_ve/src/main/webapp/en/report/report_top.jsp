<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="report" value="${sessionScope.topReport}"/>
<c:set var="columns" value="${report.data.columnList.objectList}"/>
<html>
<head><title>Welnomex One - Top report</title>
<script>function drillDown(type, id, label) {
  location = '${contextPath}/reportTop?decompType=' + encodeURIComponent(type) + '&decompValue=' + encodeURIComponent(id)
    + '&decompValueString=' + encodeURIComponent(label);
}</script></head>
<body>
<h1>Top report: <c:out value="${sessionScope.reportDef.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<p><c:forEach var="line" items="${report.subTitle}"><c:out value="${line}"/><br></c:forEach></p>
<p>An item's link shows its records.</p>
<table border="1">
<tr><th>#</th><th><c:out value="${columns[0].name}"/></th><th><c:out value="${columns[1].name}"/></th></tr>
<c:forEach var="row" items="${report.data.rowList.objectList}" varStatus="s">
<tr><td>${s.count}</td><td><a href="${columns[0].linker.getLink(row)}"><c:out value="${row.objectList[0]}"/></a></td><td>${row.objectList[1]}</td></tr>
</c:forEach>
</table>
<p><a href="${contextPath}/reportTop?viewPdf=1">PDF</a>
| <a href="${ve}/emailReport?emailReportType=topReport&dest=/reportTop">E-mail the PDF</a>
| <a href="${ve}/emailReport?link=1&skinPath=${skinPath}&dest=/reportTop">E-mail a link</a>
| <a href="${contextPath}/manageReport">Reports</a></p>
</body>
</html>
