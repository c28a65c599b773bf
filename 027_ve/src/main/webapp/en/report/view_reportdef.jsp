<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="${sessionScope.sessionInfo.locale}"/>
<fmt:setBundle basename="msg"/>
<c:set var="def" value="${sessionScope.reportDef}"/>
<html>
<head><title>Welnomex One - Report definition</title></head>
<body>
<c:choose>
<c:when test="${not empty errorList}">
<h1>Report definition</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
</c:when>
<c:otherwise>
<h1>Report definition: <c:out value="${def.name}"/></h1>
<table border="1">
<tr><th>Type</th><td><fmt:message key="report.ReportDef.type.${def.reportType}"/></td></tr>
<tr><th>Owner</th><td><c:out value="${def.ownerName}"/></td></tr>
<tr><th>Server group</th><td><c:out value="${def.groupId == -9999 ? 'All server groups' : def.groupName}"/></td></tr>
<tr><th>Server</th><td><c:out value="${def.serverId == -9999 ? 'All servers of the group' : def.serverName}"/></td></tr>
<tr><th>Created</th><td><fmt:formatDate value="${def.dateCreated}" type="both" dateStyle="short" timeStyle="short"/></td></tr>
<tr><th>Start</th><td><fmt:formatDate value="${def.reportStartTime}" type="both" dateStyle="short" timeStyle="short"/></td></tr>
<tr><th>End</th><td><fmt:formatDate value="${def.reportEndTime}" type="both" dateStyle="short" timeStyle="short"/></td></tr>
</table>
<h2>Parameters</h2>
<table border="1">
<c:forEach var="parameter" items="${def.parameters}">
<tr><th><c:out value="${parameter.key}"/></th><td><c:out value="${parameter.value}"/></td></tr>
</c:forEach>
</table>
</c:otherwise>
</c:choose>
<p><a href="${contextPath}/manageReport${param.scheduledReports != null ? '?scheduledReports=1' : ''}">Reports</a></p>
</body>
</html>
