<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Unconfigured data collectors</title></head>
<body>
<h1>Unconfigured data collectors</h1>
<form method="post" action="${ve}/config/applyConfig">
<input type="hidden" name="action" value="apply">
<table border="1">
<tr><th></th><th>Server</th><th>Platform</th></tr>
<c:forEach var="probe" items="${unconfiguredProbeList}" end="${paginationHelper.endIndex}" begin="${paginationHelper.startIndex}">
<tr>
  <td><input type="checkbox" name="controllerID" value="<c:out value='${probe.controllerComponentID}'/>"></td>
  <td><c:out value="${probe.adminServerName}.${probe.appServerName}"/></td>
  <td><c:out value="${probe.appServerPlatform}"/></td>
</tr>
</c:forEach>
</table>
<p>Configure the checked data collectors with
<select name="configID"><option value="-1">(choose a configuration)</option>
<c:forEach var="config" items="${configList}"><option value="${config.configID}"><c:out value="${config.configName}"/></option></c:forEach>
</select> <label><input type="checkbox" name="enabled" value="1" checked> enabled</label>
<input type="submit" value="Configure"></p>
</form>
<p><c:out value="${paginationHelper.pageText}"/>
<c:forEach var="n" begin="1" end="${paginationHelper.totalPages}"> <a href="${ve}/config/manageUnconfiguredDC?page=${n}">${n}</a></c:forEach></p>
<p><a href="${ve}/config/manageDataCollector">Configured data collectors</a> | <a href="${ve}/config/viewConfig">Configurations</a>
| <a href="${contextPath}/home">Home</a></p>
</body>
</html>
