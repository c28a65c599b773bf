<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${pageContext.request.contextPath}/ve"/>
<html>
<head><title>Welnomex One</title></head>
<body>
<h1>Welnomex One</h1>
<c:choose>
  <c:when test="${sessionScope.loginSession.isLoggedIn}">
    <p>Signed in as <c:out value="${sessionScope.loginSession.account.username}"/>.</p>
    <p><a href="${ve}/about">About</a> | <a href="${ve}/logout">Sign out</a></p>
    <p><a href="${ve}/servergroup/management">Server groups</a></p>
    <p><a href="${ve}/manageAccounts">Accounts</a> | <a href="${ve}/editRoles">Roles</a> | <a href="${ve}/sysProp">System properties</a></p>
    <p><a href="${ve}/heap/default">Heap snapshot</a> | <a href="${ve}/memory/wizard1">Memory analysis</a> | <a href="${ve}/memory/leakOverview">Memory leak analysis</a> | <a href="${ve}/recent/activity">Recent activity</a></p>
    <p><a href="${ve}/groupOverview">Server groups overview</a> | <a href="${ve}/serverOverview">Server overview</a> |
      <a href="${ve}/wsOverview">Web servers overview</a> | <a href="${ve}/portalOverview">Portal overview</a></p>
    <p><a href="${pageContext.request.contextPath}/manageReport">Reports</a></p>
    <p><a href="${pageContext.request.contextPath}/trap?logicalPageName=trapHistory&amp;commandAction=start">Trap history</a></p>
    <p><a href="${ve}/active">Requests in flight</a> | <a href="${ve}/sad/threadList">Thread list</a>
      | <a href="${ve}/sad/recentRequests">Recent requests</a> | <a href="${ve}/jtd/threadGroupList">Thread dump</a>
      | <a href="${ve}/wlm/showSC">WLM service classes</a></p>
    <p><a href="${ve}/config/manageDataCollector">Data collectors</a> | <a href="${ve}/config/viewConfig">Configurations</a> |
      <a href="${ve}/mod/console">Monitoring levels</a> | <a href="${ve}/dataTrim/start">Data trim</a></p>
  </c:when>
  <c:otherwise>
    <p>You are not signed in. <a href="${ve}/login">Sign in</a></p>
  </c:otherwise>
</c:choose>
</body>
</html>
