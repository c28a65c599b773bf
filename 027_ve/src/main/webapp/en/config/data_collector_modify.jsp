<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Modify a configuration</title></head>
<body>
<h1>Configuration <c:out value="${configForm.configNameField}"/></h1>
<form method="post" action="${ve}/config/modifyConfig">
<%@ include file="config_form.jspf" %>
</form>
</body>
</html>
