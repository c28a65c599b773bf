<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - WLM service classes</title></head>
<body>
<h1>WLM service classes</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:if test="${serverId == ''}">
<c:set var="groups" value="${groupBeanList}"/><c:set var="pick" value="${ve}/wlm/showSC?"/>
<%@ include file="../sad/servers.jspf" %>
</c:if>
<c:if test="${serviceClasses != null}">
<h2>Server <c:out value="${serverId}"/> <a href="${ve}/wlm/showSC?groupId=${groupId}&serverId=${serverId}">Refresh</a></h2>
<table border="1">
<tr><th>Service class</th><th>Enclaves</th><th>Requests</th><th>Failed</th><th>Average response time (ms)</th><th>CPU time (ms)</th><th></th></tr>
<c:forEach var="sc" items="${serviceClasses}">
<c:set var="q" value="groupId=${groupId}&serverId=${serverId}&serviceClass=${sc.Name}"/>
<tr><td><c:out value="${sc.Name}"/></td><td>${sc.Enclaves}</td><td>${sc.Requests}</td><td>${sc.Failed}</td><td>${sc.ResponseTime}</td><td>${sc.CPUTime}</td>
  <td><a href="${ve}/wlm/showDetail?${q}">Detail</a> | <a href="${ve}/wlm/showEnclaves?${q}">Enclaves</a></td></tr>
</c:forEach>
</table>
</c:if>
</body>
</html>
