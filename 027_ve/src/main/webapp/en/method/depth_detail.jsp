<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html>
<head><title>Welnomex One - Method trace depth</title></head>
<body>
<%@ include file="trace.jspf" %>
<fmt:setLocale value="${pageContext.request.locale}"/>
<c:if test="${empty errorList}">
<h2>Calls at depth ${depth}</h2>
<table border="1">
<tr><th>Seq</th><th>Type</th><th>Method</th><th>Entered at (elapsed clock, ms)</th><th>Clock (ms)</th><th>CPU (ms)</th><th>Returned</th></tr>
<c:forEach var="call" items="${calls}">
<tr><td>${call.entry.seq}</td><td><c:out value="${call.entry.methodType}"/></td><td><c:out value="${call.entry.methodName}"/></td>
  <td>${call.entry.elapsedClock}</td><td>${call.clock}</td><td><fmt:formatNumber value="${call.cpu}" maxFractionDigits="3" groupingUsed="false"/></td>
  <td>${call.complete ? 'yes' : 'not yet'}</td></tr>
</c:forEach>
</table>
</c:if>
</body>
</html>
