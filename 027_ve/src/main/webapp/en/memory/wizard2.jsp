<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setBundle basename="msg"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<%-- metricSelection n of GetReport: graph types metric1 and metric2 --%>
<c:set var="pairs" value="${param.analysis_type == '1' ? '1:6:0,2:6:3,3:6:2,4:6:1,5:7:3,6:7:2,7:7:1,8:7:5' : '9:1:0,10:1:2,11:1:4'}"/>
<html>
<head><title>Welnomex One - Memory analysis</title></head>
<body>
<h1>Memory analysis: 2. what to analyse</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<p>Server <c:out value="${param.server}"/> (<c:out value="${platform}"/>)</p>
<form method="post" action="${ve}/memory/getReport">
<input type="hidden" name="group" value="<c:out value='${param.group}'/>">
<input type="hidden" name="server" value="<c:out value='${param.server}'/>">
<input type="hidden" name="analysis_type" value="<c:out value='${param.analysis_type}'/>">
<input type="hidden" name="skinPath" value="<c:out value='${skinPath}'/>">
<c:forEach var="pair" items="${pairs}"><c:set var="p" value="${pair.split(':')}"/>
<p><label><input type="radio" name="metricSelection" value="${p[0]}"> <fmt:message key="recent.graphtype.${p[1]}"/> with <fmt:message key="recent.graphtype.${p[2]}"/></label></p>
</c:forEach>
<p><input type="submit" value="Show the report"></p>
</form>
<p><a href="${ve}/memory/wizard1">Back</a></p>
</body>
</html>
