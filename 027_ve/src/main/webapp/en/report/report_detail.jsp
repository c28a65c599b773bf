<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="table" value="${sessionScope.DETAILTABLE}"/>
<c:set var="type" value="${sessionScope.reportDef.reportType}"/>
<c:set var="rows" value="${table.resultantRows}"/>
<html>
<head><title>Welnomex One - Detail report</title></head>
<body>
<h1>Detail report: <c:out value="${sessionScope.reportDef.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<p><c:forEach var="line" items="${sessionScope.detailReport.subTitle}"><c:out value="${line}"/><br></c:forEach>
<c:if test="${not empty sessionScope.decompValueString and type != 2}">Of: <c:out value="${sessionScope.decompValueString}"/><br></c:if>
<c:if test="${not empty sessionScope.param1}">Time: <c:out value="${sessionScope.param1}"/><br></c:if></p>
<c:set var="nav"><a href="${contextPath}/reportDetail?pageSelect=XXX">YYY</a></c:set>
<p>${table.recordCountString} &nbsp; ${table.getPageNav(nav)}</p>
<table border="1">
<tr><c:forEach var="column" items="${table.columns}"><th><a href="${column.HTMLLink}"><c:out value="${column.HTMLName}"/></a></th></c:forEach></tr>
<c:forEach var="row" items="${rows}">
<tr><c:forEach var="cell" items="${row.cells}"><td><c:if test="${not empty cell.HTMLLink}"><a href="${cell.HTMLLink}"></c:if><c:out
  value="${cell.HTMLName}"/><c:if test="${not empty cell.HTMLLink}"></a></c:if></td></c:forEach></tr>
</c:forEach>
</table>
<form method="post" action="${contextPath}/reportDetail">Rows a page <input type="text" name="pageSize" size="4" value="${table.getProperty('pageSize')}"> <input type="submit" value="Show"></form>
<p><a href="${contextPath}/reportDetail?viewPdf=1">PDF</a> | <a href="${contextPath}/reportDetail?export=1">CSV</a>
| <a href="${ve}/emailReport?emailReportType=detailReport&dest=/reportDetail%3FpageSelect%3D1">E-mail the PDF</a>
| <c:choose><c:when test="${type == 5}"><a href="${contextPath}/reportTop">Back</a></c:when>
  <c:when test="${type == 2}"><a href="${contextPath}/manageReport">Reports</a></c:when>
  <c:otherwise><a href="${contextPath}/reportDetail?back=1">Back</a></c:otherwise></c:choose></p>
</body>
</html>
