<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="td" value="${requestScope.trapdef}"/>
<html>
<head><title>Welnomex One - Trap definition</title></head>
<body>
<h1>Trap definition</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<%@ include file="back.jspf" %>
<c:choose><c:when test="${empty td}"><p>There is no trap definition <c:out value="${param.trapdefid}"/>.</p></c:when><c:otherwise>
<%@ include file="definition.jspf" %>
<p><a href="${contextPath}/trap?logicalPageName=trapDefinition&commandAction=modify&trapdefid=${td.trapID}">Modify</a></p>
</c:otherwise></c:choose>
</body>
</html>
