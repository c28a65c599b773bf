<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html>
<head><title>Welnomex One - Method trace depths</title></head>
<body>
<%@ include file="trace.jspf" %>
<fmt:setLocale value="${pageContext.request.locale}"/>
<c:if test="${empty errorList}">
<h2>Calls by depth</h2>
<table border="1">
<tr><th>Depth</th><th>Calls</th><th>Total clock (ms)</th><th>Average clock (ms)</th><th>Longest clock (ms)</th>
  <th>Total CPU (ms)</th><th>Average CPU (ms)</th><th>Most CPU (ms)</th></tr>
<c:forEach var="s" items="${depths}">
<tr><td><a href="${ve}/method/depthdetail?depth=${s.key}&${ret}">${s.key}</a></td><td>${s.count}</td><td>${s.totalClock}</td>
  <td><fmt:formatNumber value="${s.averageClock}" maxFractionDigits="2" groupingUsed="false"/></td><td>${s.maxClock}</td>
  <td><fmt:formatNumber value="${s.totalCpu}" maxFractionDigits="3" groupingUsed="false"/></td>
  <td><fmt:formatNumber value="${s.averageCpu}" maxFractionDigits="3" groupingUsed="false"/></td><td><fmt:formatNumber value="${s.maxCpu}" maxFractionDigits="3" groupingUsed="false"/></td></tr>
</c:forEach>
</table>
</c:if>
</body>
</html>
