<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="${sessionScope.sessionInfo.locale}"/>
<fmt:setBundle basename="msg"/>
<fmt:message key="report.capacity.CapacityReportUtilServlet.TIME" var="timeTitle"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="show" value="${contextPath}${servletPath}/report/capacity/displayReport"/>
<c:set var="util" value="${contextPath}/capacityReportUtil"/>
<c:set var="report" value="${sessionScope.capReport}"/>
<c:set var="rp" value="${report.reportPage}"/>
<c:set var="field" value="${empty sortField ? '2' : sortField}"/>
<c:set var="order" value="${empty sortOrder ? '0' : sortOrder}"/>
<c:set var="sorted" value="sortField=${field}&sortOrder=${order}"/>
<html>
<head><title>Welnomex One - Capacity report</title></head>
<body>
<h1>Capacity report: <c:out value="${sessionScope.currentReport.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:if test="${not empty report}">
<p><c:forEach var="line" items="${report.getSubTitles(rp, sessionScope.sessionInfo)}"><c:out value="${line}"/><br></c:forEach></p>
<h2><c:out value="${rp.graphTitle}"/></h2>
<p><img src="${util}?showTrend=0" usemap="#chartmap" alt="capacity chart">${sessionScope.image1.linkMap}</p>
<p><img src="${util}?showTrend=1" alt="capacity chart with trend line"></p>
<p><c:out value="${rp.paginationHeader}"/></p>
<table border="1">
<tr><c:forEach var="title" items="${[rp.XMetric, rp.YMetric, timeTitle]}" varStatus="s">
  <th><a href="${show}?sortField=${s.index}&sortOrder=${field == s.index && order == '0' ? 1 : 0}"><c:out value="${title}"/></a></th>
</c:forEach></tr>
<c:forEach var="point" items="${report.dataSet.data}" begin="${rp.firstRecordOnPage}" end="${rp.lastRecordOnPage - 1}">
<tr><td>${point.XAxisValue}</td><td>${point.YAxisValue}</td>
  <td><fmt:formatDate value="${point.currentTime}" type="both" dateStyle="short" timeStyle="short"/></td></tr>
</c:forEach>
</table>
<p><c:if test="${rp.hasPrevious()}"><a href="${show}?page=${rp.currentPage - 1}&${sorted}">Previous</a></c:if>
<c:forEach var="n" begin="${rp.firstLinkPage}" end="${rp.lastLinkPage}"><c:choose>
  <c:when test="${n == rp.currentPage}">${n}</c:when><c:otherwise><a href="${show}?page=${n}&${sorted}">${n}</a></c:otherwise></c:choose>
</c:forEach>
<c:if test="${rp.hasNext()}"><a href="${show}?page=${rp.currentPage + 1}&${sorted}">Next</a></c:if></p>
<form method="get" action="${show}">Points a page <input type="text" name="perPage" size="4" value="${rp.numPerPage}">
  <input type="hidden" name="sortField" value="${field}"><input type="hidden" name="sortOrder" value="${order}">
  <input type="submit" value="Show"></form>
<p><a href="${util}?viewPdf=1">PDF</a> | <a href="${util}?export=1">CSV</a></p>
</c:if>
<form method="post" action="${ve}/report/capacity/reportAction">
  <input type="hidden" name="skinPath" value="<c:out value="${skinPath}"/>">
  <p>Name <input type="text" name="reportName" value="<c:out value="${sessionScope.currentReport.name}"/>">
    <input type="submit" name="save" value="Save"></p>
  <p><input type="submit" name="modify" value="Change the date range">
    <c:if test="${not empty report}"><input type="submit" name="link" value="E-mail a link">
    <input type="submit" name="pdf" value="E-mail the PDF"></c:if>
    <input type="submit" name="done" value="Done"></p>
</form>
</body>
</html>
