<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="sort" value="${ve}/mod/console?order=${order == 'ASC' ? 'DESC' : 'ASC'}&orderBy"/>
<html>
<head><title>Welnomex One - Monitoring levels</title></head>
<body>
<h1>Monitoring levels</h1>
<table border="1">
<tr><th><a href="${sort}=ORDER_BY_ADMIN">Server</a></th><th><a href="${sort}=ORDER_BY_PLATFORM">Platform</a></th><th>Level</th>
  <th>Sampling rate (%)</th><th>Schedule</th><th>Data collector</th></tr>
<c:forEach var="probe" items="${configuredProbeList}">
<c:set var="zos" value="${probe.platform == 'ZOS' || probe.platform == 'OS390'}"/>
<tr>
  <td><a href="${ve}/mod/${zos ? 'modifyRegion' : 'modifyServer'}?controllerID=<c:out value='${probe.controllerComponentID}'/>"><c:out value="${probe.adminServerName}.${probe.appServerName}"/></a></td>
  <td><c:out value="${probe.appServerPlatform}"/> <c:out value="${probe.platform}"/></td>
  <td>${probe.currentMODLevel >= 1000 && probe.currentMODLevel <= 1003 ? 'L' : ''}${probe.currentMODLevel >= 1000 && probe.currentMODLevel <= 1003 ? probe.currentMODLevel - 1000 : '-'}</td>
  <td><c:out value="${probe.currentSamplingRate}"/></td>
  <td><c:out value="${probe.scheduleName}"/></td>
  <td>${probe.isAvailable ? 'running' : 'not running'}</td>
</tr>
</c:forEach>
</table>
<h2>Server groups</h2>
<ul><c:forEach var="group" items="${serverGroupList}">
  <li><a href="${ve}/mod/modifyGroup?groupId=${group.ID}"><c:out value="${group.name}"/></a></li>
</c:forEach></ul>
<p><a href="${ve}/mod/modifyAllServer">All servers</a> | <a href="${ve}/mod/manageSchedule?action=manageschedule">Schedules</a>
| <a href="${contextPath}/home">Home</a></p>
</body>
</html>
