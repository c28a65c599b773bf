<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Duplicate a configuration</title></head>
<body>
<h1>Duplicate a data-collector configuration</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/config/duplicateConfig">
<p>Configuration <select name="configID"><option value="-1">(choose a configuration)</option>
<c:forEach var="config" items="${configList}"><option value="${config.configID}" ${config.configID == configID ? 'selected' : ''}><c:out value="${config.configName}"/></option></c:forEach>
</select></p>
<p>Name of the copy (at least 4 letters or digits): <input name="newConfigName" value="<c:out value='${newConfigName}'/>"></p>
<p><button name="action" value="save">Duplicate</button> <button name="action" value="cancel">Cancel</button></p>
</form>
</body>
</html>
