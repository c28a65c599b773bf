<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Monitoring level of a server</title></head>
<body>
<h1>Monitoring level of <c:out value="${configuredProbe.adminServerName}.${configuredProbe.appServerName}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<p>Current level: L${configuredProbe.currentMODLevel - 1000}, sampling rate <c:out value="${configuredProbe.currentSamplingRate}"/> %</p>
<p>Data collectors: <c:forEach var="clone" items="${clonesList}"><c:out value="${clone.fullProbeId}"/> (${clone.available ? 'running' : 'not running'}) </c:forEach></p>
<form method="post" action="${ve}/mod/modifyServer">
<input type="hidden" name="action" value="savesettings">
<input type="hidden" name="controllerID" value="<c:out value='${configuredProbe.controllerComponentID}'/>">
<%@ include file="levels.jspf" %>
<p><label><input type="checkbox" name="useDefaultSamplingRate" value="1" ${useDefaultSamplingRate == '1' ? 'checked' : ''}>
  use the system's rates</label> (L1 <c:out value="${defaultLevelOneSamplingRate}"/>, L2 <c:out value="${defaultLevelTwoSamplingRate}"/>,
  L3 <c:out value="${defaultLevelThreeSamplingRate}"/>)</p>
<p><input type="submit" value="Save"> <a href="${ve}/mod/console">Cancel</a></p>
</form>
</body>
</html>
