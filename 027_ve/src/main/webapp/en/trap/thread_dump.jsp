<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Welnomex One - Trap thread dump</title></head>
<body>
<h1>Thread dump</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<%@ include file="back.jspf" %>
<c:if test="${actionResult.ok}"><pre><c:out value="${sessionScope.traphistorythreaddump}"/></pre></c:if>
</body>
</html>
