<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The first page of creating a trap: the new definition (session newTrap). --%>
<c:set var="td" value="${sessionScope.newTrap}"/>
<html>
<head><title>Welnomex One - Create a trap</title></head>
<body>
<h1>Create a trap</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<%@ include file="back.jspf" %>
<p>New trap of type ${td.trapType}.</p>
</body>
</html>
