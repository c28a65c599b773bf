<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="en"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="server" value="${serverOverviewMainPage.serverData}"/>
<html>
<head><title>Welnomex One - Server</title></head>
<body>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:if test="${not empty server}">
<h1><c:out value="${server.serverName}"/></h1>
<table border="1">
<tr><th>Server group</th><td><c:out value="${server.groupName}"/></td></tr>
<tr><th>Probe ID</th><td><c:out value="${server.probeId}"/></td></tr>
<tr><th>Platform</th><td><c:out value="${server.platform}"/></td></tr>
<tr><th>Application server</th><td><c:out value="${server.appsPlatform} ${server.appsVersion}"/></td></tr>
<tr><th>IP address</th><td><c:out value="${server.ipAddress}"/></td></tr>
<tr><th>Monitoring level</th><td><c:out value="${server.monitorLevel}"/></td></tr>
<tr><th>Started</th><td><fmt:formatDate value="${server.startTime}" type="both"/></td></tr>
<tr><th>Up time</th><td><fmt:formatNumber value="${server.uptime div 60000}" maxFractionDigits="0"/> min</td></tr>
<tr><th>Applications</th><td><c:forEach var="app" items="${server.appNames}"><c:out value="${app}"/><br></c:forEach></td></tr>
<c:if test="${not empty server.adminConsoleURL}"><tr><th>Administration console</th><td><a href="${server.adminConsoleURL}"><c:out value="${server.adminConsoleURL}"/></a></td></tr></c:if>
</table>
<h2>Server resources</h2>
<table border="1">
<c:forEach var="gauge" items="${serverOverviewMainPage.SRData}">
<c:if test="${gauge.key != 'isZOS'}">
<tr><th><c:out value="${gauge.value.subtitle}"/> (<c:out value="${gauge.key}"/>)</th>
  <td><c:out value="${gauge.value.currentvalue}"/> of <c:out value="${gauge.value.maxvalue}"/> <c:out value="${gauge.value.unitofmeasure}"/></td></tr>
</c:if>
</c:forEach>
</table>
<h2>Last hour</h2>
<c:forEach var="type" begin="1" end="5">
<p><img alt="chart ${type}" src="${ve}/serverOverview/graph?probeId=${server.probeId}&type=${type}&cics=${server.isCICS ? 1 : 0}"></p>
</c:forEach>
</c:if>
</body>
</html>
