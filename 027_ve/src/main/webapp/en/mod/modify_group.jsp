<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="scheduleID" value="${empty param.scheduleID ? group.schedule : param.scheduleID}"/>
<c:set var="levelOneSamplingRate" value="${empty param.levelOneSamplingRate ? group.l1SamplingRate : param.levelOneSamplingRate}"/>
<c:set var="levelTwoSamplingRate" value="${empty param.levelTwoSamplingRate ? group.l2SamplingRate : param.levelTwoSamplingRate}"/>
<c:set var="levelThreeSamplingRate" value="${empty param.levelThreeSamplingRate ? group.l3SamplingRate : param.levelThreeSamplingRate}"/>
<html>
<head><title>Welnomex One - Monitoring level of a server group</title></head>
<body>
<h1>Monitoring level of the group <c:out value="${group.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<p>Servers: <c:forEach var="server" items="${group.linkedServers}"><c:out value="${server.displayName}"/> </c:forEach></p>
<form method="post" action="${ve}/mod/modifyGroup">
<input type="hidden" name="action" value="savesettings">
<input type="hidden" name="groupId" value="${group.ID}">
<%@ include file="levels.jspf" %>
<p><input type="submit" value="Save"> <a href="${ve}/mod/console">Cancel</a></p>
</form>
</body>
</html>
