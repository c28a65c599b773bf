<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The trap definition opened for modification (session trapDef). --%>
<c:set var="td" value="${sessionScope.trapDef}"/>
<html>
<head><title>Welnomex One - Modify trap</title></head>
<body>
<h1>Modify trap <c:out value="${td.trapName}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<%@ include file="back.jspf" %>
<%@ include file="definition.jspf" %>
</body>
</html>
