<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - New configuration</title></head>
<body>
<h1>New data-collector configuration</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/config/createConfig">
<p>Name (at least 4 letters or digits): <input name="configName" value="<c:out value='${configForm.configNameField}'/>"></p>
<%@ include file="config_form.jspf" %>
</form>
</body>
</html>
