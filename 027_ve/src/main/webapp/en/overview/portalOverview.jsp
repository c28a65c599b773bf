<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Portal overview</title></head>
<body>
<h1>Portal overview</h1>
<form method="get" action="${ve}/portalOverviewMain" target="portalMain">
  <select name="portalServerId">
    <option value="none">(choose a portal server)</option>
    <c:forEach var="portal" items="${portalServerList}">
      <option value="${portal.serverCloneId}" ${portal.serverCloneId == portalId ? 'selected' : ''}><c:out value="${portal.displayName}"/></option>
    </c:forEach>
  </select>
  <input type="submit" value="Show">
</form>
<iframe name="portalMain" src="${ve}/portalOverviewMain?portalServerId=${empty portalId ? 'none' : portalId}" width="100%" height="700" frameborder="0"></iframe>
<p><a href="${contextPath}/home">Home</a></p>
</body>
</html>
