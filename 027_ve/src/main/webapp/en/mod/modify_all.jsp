<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="modLevel" value="${param.modLevel}"/>
<c:set var="scheduleID" value="${param.scheduleID}"/>
<c:set var="levelOneSamplingRate" value="${param.levelOneSamplingRate}"/>
<c:set var="levelTwoSamplingRate" value="${param.levelTwoSamplingRate}"/>
<c:set var="levelThreeSamplingRate" value="${param.levelThreeSamplingRate}"/>
<html>
<head><title>Welnomex One - Monitoring level of all servers</title></head>
<body>
<h1>Monitoring level of all servers</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/mod/modifyAllServer">
<input type="hidden" name="action" value="savesettings">
<%@ include file="levels.jspf" %>
<p><label><input type="checkbox" name="useDefaultSamplingRate" value="1"> use the system's rates</label>
  (L1 <c:out value="${systemConfig.levelOneSamplingRate}"/>, L2 <c:out value="${systemConfig.levelTwoSamplingRate}"/>,
  L3 <c:out value="${systemConfig.levelThreeSamplingRate}"/>)</p>
<p><input type="submit" value="Save for all servers"> <a href="${ve}/mod/console">Cancel</a></p>
</form>
</body>
</html>
