<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="ph" value="${paginationHelper}"/>
<c:set var="groups" value="${groupOverviewPage.groupList}"/>
<html>
<head><title>Welnomex One - Server groups overview</title></head>
<body>
<h1>Server groups overview</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<table border="1">
<tr><th>Server group</th><th>Available</th><th>Unavailable</th><th>Disabled</th><th>Servers</th></tr>
<c:forEach var="group" items="${groups}" begin="${(ph.currentPage - 1) * ph.numPerPage}" end="${ph.currentPage * ph.numPerPage - 1}">
<tr><td><a href="${ve}/groupOverviewMain?groupId=${group.groupID}"><c:out value="${group.groupName}"/></a></td>
  <td>${group.availableCount}</td><td>${group.unavailableCount}</td><td>${group.disabledCount}</td>
  <td><c:forEach var="server" items="${group.servers}">
    <span style="color:${server.status == 1 ? 'green' : server.status == 0 ? 'gray' : 'red'}"><c:out value="${server.adminServerName}.${server.appServerName}"/></span>
  </c:forEach></td></tr>
</c:forEach>
</table>
<p>
<c:if test="${ph.currentPage > 1}"><a href="${ve}/groupOverview?pagesize=${ph.numPerPage}&pagenum=${ph.currentPage - 1}">Previous</a></c:if>
Page ${ph.currentPage}
<c:if test="${ph.currentPage * ph.numPerPage < groups.size()}"><a href="${ve}/groupOverview?pagesize=${ph.numPerPage}&pagenum=${ph.currentPage + 1}">Next</a></c:if>
</p>
<p><a href="${ve}/serverOverview">Server overview</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
