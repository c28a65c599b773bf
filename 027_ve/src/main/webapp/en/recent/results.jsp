<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="en"/>
<fmt:setBundle basename="msg"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="options" value="${sessionScope.options}"/>
<c:set var="data" value="${sessionScope.theDataSet}"/>
<c:set var="order" value="${order == 1 ? 2 : 1}"/>
<html>
<head><title>Welnomex One - <c:out value="${options.pageTitle}"/></title></head>
<body>
<h1><c:out value="${options.pageTitle}"/></h1>
<p><c:out value="${options.pageContent}"/></p>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:if test="${not empty xfailed}"><p class="error">Charts cannot be drawn on this server.</p></c:if>
<c:if test="${empty errorList and not empty data}">
<p>Server <c:out value="${data.probeId}"/>, <fmt:formatDate value="${data.startDate}" pattern="yyyy-MM-dd HH:mm"/> to <fmt:formatDate value="${data.stopDate}" pattern="yyyy-MM-dd HH:mm"/></p>
<c:if test="${empty xfailed}"><p><img alt="chart" src="data:image/png;base64,${sessionScope.raChart}" usemap="#chartmap">${sessionScope.raChartMap}</p></c:if>
<c:set var="sort" value="${ve}/recent/sortResults?order=${order}&sortBy="/>
<table border="1">
<tr><th><a href="${sort}2">Period</a></th><th><a href="${sort}3"><fmt:message key="recent.graphtype.${data.metric1}"/></a></th>
<c:if test="${data.metric2 >= 0}"><th><a href="${sort}4"><fmt:message key="recent.graphtype.${data.metric2}"/></a></th></c:if></tr>
<c:forEach var="d" items="${data.data}"><tr>
<td><c:choose><c:when test="${data.duration == 0}"><a href="${ve}/recent/results?skinPath=${skinPath}&server=${data.probeId}&metric1=${data.metric1}&metric2=${data.metric2}&duration=2&custom_duration_period=${d.timeIndex}"><fmt:formatDate value="${d.periodStart}" pattern="yyyy-MM-dd HH:mm"/></a></c:when>
<c:otherwise><fmt:formatDate value="${d.periodStart}" pattern="yyyy-MM-dd HH:mm"/></c:otherwise></c:choose></td>
<td><fmt:formatNumber value="${d.value1}" maxFractionDigits="2" groupingUsed="false"/></td>
<c:if test="${data.metric2 >= 0}"><td><fmt:formatNumber value="${d.value2}" maxFractionDigits="2" groupingUsed="false"/></td></c:if></tr>
</c:forEach>
</table>
</c:if>
<h2><c:out value="${options.optionBoxHeader}"/></h2>
<form method="get" action="${ve}/recent/results">
<input type="hidden" name="skinPath" value="<c:out value='${skinPath}'/>">
<p>Server <select name="server"><c:forEach var="g" items="${groupList}"><c:if test="${g.id == options.groupId}"><c:forEach var="s" items="${g.serverList}">
<option value="<c:out value='${s.probeId}'/>" ${s.probeId == data.probeId ? 'selected' : ''}><c:out value="${s.name}"/></option></c:forEach></c:if></c:forEach>
<c:if test="${empty groupList}"><option value="<c:out value='${data.probeId}'/>"><c:out value="${data.probeId}"/></option></c:if></select></p>
<c:set var="periodName" value="duration"/>
<%@ include file="/en/recent/metrics.jspf" %>
<p><input type="submit" value="Show"></p>
</form>
<p><c:forEach var="link" items="${options.links}"><a href="${contextPath}${link[1]}"><c:out value="${link[0]}"/></a> | </c:forEach><a href="${contextPath}/home">Home</a></p>
</body>
</html>
