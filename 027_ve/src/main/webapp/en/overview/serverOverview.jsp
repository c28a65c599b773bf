<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Server overview</title></head>
<body>
<h1>Server overview</h1>
<p>Choose a server (an inactive one is marked "--"):</p>
<c:forEach var="group" items="${serverGroupList}">
<h2><c:out value="${group.name}"/></h2>
<ul>
<c:forEach var="clone" items="${group.linkedServerClones}">
  <li><a href="${ve}/serverOverviewMain?serverId=${clone.serverCloneId}&groupId=${group.ID}&groupName=<c:out value='${group.name}'/>"><c:out value="${clone.displayName}"/></a>
    <c:if test="${clone.serverCloneId == serverId}">(chosen last)</c:if></li>
</c:forEach>
</ul>
</c:forEach>
<c:if test="${not empty serverId}"><iframe src="${ve}/serverOverviewMain?serverId=${serverId}" width="100%" height="900" frameborder="0"></iframe></c:if>
<p><a href="${ve}/groupOverview">Server groups overview</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
