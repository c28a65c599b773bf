<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Configurations</title></head>
<body>
<h1>Data-collector configurations</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<table border="1">
<tr><th>Configuration</th><th>Excluded classes</th><th>Included again</th><th></th></tr>
<c:forEach var="config" items="${configList}">
<tr>
  <td><c:out value="${config.configName}"/></td>
  <td><c:out value="${config.exclude}"/></td>
  <td><c:out value="${config.excludeOverride}"/></td>
  <td><a href="${ve}/config/modifyConfig?configID=${config.configID}">Modify</a>
    | <a href="${ve}/config/duplicateConfig?configID=${config.configID}">Duplicate</a>
    | <a href="${ve}/config/applyConfig?configID=${config.configID}">Apply</a>
    <form method="post" action="${ve}/config/unconfigureDataCollector" style="display:inline">
      <input type="hidden" name="configID" value="${config.configID}"><input type="submit" value="Unconfigure its data collectors"></form>
    <form method="post" action="${ve}/config/deleteConfig" style="display:inline">
      <input type="hidden" name="configID" value="${config.configID}"><input type="submit" value="Delete"></form></td>
</tr>
</c:forEach>
</table>
<p><a href="${ve}/config/createConfig">New configuration</a> | <a href="${ve}/config/duplicateConfig">Duplicate a configuration</a>
| <a href="${ve}/config/manageDataCollector">Data collectors</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
