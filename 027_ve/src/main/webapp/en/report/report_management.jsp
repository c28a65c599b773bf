<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="${sessionScope.sessionInfo.locale}"/>
<fmt:setBundle basename="msg"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="list" value="${contextPath}/manageReport"/>
<c:set var="scheduled" value="${param.scheduledReports != null ? '&scheduledReports=1' : ''}"/>
<html>
<head><title>Welnomex One - Reports</title></head>
<body>
<h1>${param.scheduledReports != null ? 'Scheduled reports' : 'Reports'}</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<table border="1">
<tr>
<c:forEach var="column" items="name,group,type,date,owner,scheduled" varStatus="s">
  <c:set var="order" value="${sessionScope.sortParams[0] == column && sessionScope.sortParams[1] == 'asc' ? '-1' : '1'}"/>
  <th><a href="${list}?sortBy=${column}&sortOrder=${order}${scheduled}">${['Name','Server group','Type','Created','Owner','Schedule'][s.index]}</a></th>
</c:forEach>
<th></th>
</tr>
<c:forEach var="report" items="${sessionScope.reports}">
<tr>
  <td><c:out value="${report.name}"/></td>
  <td><c:out value="${report.groupId == -9999 ? 'All server groups' : report.groupName}"/><c:if
    test="${report.serverId != -9999}"> / <c:out value="${report.serverName}"/></c:if></td>
  <td><fmt:message key="report.ReportDef.type.${report.reportType}"/></td>
  <td><fmt:formatDate value="${report.dateCreated}" type="both" dateStyle="short" timeStyle="short"/></td>
  <td><c:out value="${report.ownerName}"/></td>
  <td><c:out value="${report.scheduled}"/></td>
  <td>
    <c:choose>
      <c:when test="${report.reportType == 6}"><a href="${ve}/report/capacity/displayReport?runReport=1&reportId=${report.reportId}&skinPath=${skinPath}">Run</a></c:when>
      <c:when test="${report.reportType == 5}"><a href="${contextPath}/reportTop?runReport=1&reportId=${report.reportId}">Run</a></c:when>
      <c:otherwise><a href="${contextPath}/reportTrend?runReport=1&reportId=${report.reportId}">Run</a></c:otherwise>
    </c:choose>
    | <a href="${list}?reportdef=1&reportId=${report.reportId}${scheduled}">Definition</a>
    | <c:choose>
      <c:when test="${report.reportType == 6}"><a href="${ve}/report/capacity/modifyReport?reportId=${report.reportId}">Modify</a></c:when>
      <c:otherwise><a href="${list}?modifyReport=1&reportId=${report.reportId}">Modify</a></c:otherwise>
    </c:choose>
    | <a href="${list}?duplicate=1&reportId=${report.reportId}${scheduled}">Duplicate</a>
    <c:if test="${report.reportType != 6}">| <a href="${ve}/report/schedule/recurrence?reportId=${report.reportId}">Schedule</a></c:if>
    <c:if test="${report.reportType != 6 && not empty report.parameters.scheduleFrequency}">
    <form method="post" action="${ve}/report/schedule/task" style="display:inline">
      <input type="hidden" name="reportId" value="${report.reportId}"><input type="hidden" name="skinPath" value="<c:out value="${skinPath}"/>">
      <c:choose><c:when test="${report.scheduled == 'activate'}"><input type="submit" name="deactivate1" value="Deactivate"></c:when>
        <c:otherwise><input type="submit" name="activate1" value="Activate"></c:otherwise></c:choose>
    </form></c:if>
    <form method="post" action="${list}" style="display:inline">
      <input type="hidden" name="delete" value="1"><input type="hidden" name="reportId" value="${report.reportId}">
      <c:if test="${param.scheduledReports != null}"><input type="hidden" name="scheduledReports" value="1"></c:if>
      <input type="submit" value="Delete">
    </form>
  </td>
</tr>
</c:forEach>
</table>
<p><a href="${contextPath}/createReport1?new=1">Create a report</a>
| <a href="${ve}/report/capacity/createReport">Create a capacity report</a>
| <c:choose><c:when test="${param.scheduledReports != null}"><a href="${list}">All reports</a></c:when>
  <c:otherwise><a href="${list}?scheduledReports=1">Scheduled reports</a></c:otherwise></c:choose>
| <a href="${contextPath}/home">Home</a></p>
</body>
</html>
