<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Apply a configuration</title></head>
<body>
<h1>Apply a configuration</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/config/applyConfig">
<input type="hidden" name="action" value="apply">
<p>Configuration <select name="configID"><option value="-1">(choose a configuration)</option>
<c:forEach var="config" items="${configList}"><option value="${config.configID}" ${config.configID == configID ? 'selected' : ''}><c:out value="${config.configName}"/></option></c:forEach>
</select></p>
<p>Data collectors that have it: <c:forEach var="id" items="${configuredControllers}"><c:out value="${id}"/> </c:forEach></p>
<p>Give it to these unconfigured data collectors:</p>
<ul><c:forEach var="probe" items="${unconfiguredProbeList}">
  <li><label><input type="checkbox" name="controllerID" value="<c:out value='${probe.controllerComponentID}'/>" ${selected.contains(probe.controllerComponentID) ? 'checked' : ''}>
    <c:out value="${probe.adminServerName}.${probe.appServerName}"/></label></li>
</c:forEach></ul>
<p><label><input type="checkbox" name="enabled" value="1" checked> enabled</label>
<input type="submit" value="Apply"> <a href="${ve}/config/viewConfig">Cancel</a></p>
</form>
</body>
</html>
