<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="ph" value="${paginationHelper}"/>
<c:set var="next" value="${param.order == 'desc' ? 'asc' : 'desc'}"/>
<c:set var="sorting" value="${ve}/groupOverviewMain?groupId=${groupId}&pagesize=${ph.numPerPage}"/>
<html>
<head><title>Welnomex One - Servers of the group</title></head>
<body>
<h1>Servers of the group</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:if test="${not empty ph}">
<table border="1">
<tr><th><a href="${sorting}&orderby=1&order=${next}">Server</a></th>
  <th><a href="${sorting}&orderby=2&order=${next}">Requests, last hour</a></th>
  <th><a href="${sorting}&orderby=3&order=${next}">Status</a></th><th>Response time, last hour</th></tr>
<c:forEach var="server" items="${groupOverviewMainPage.groupOverviewDataList}" begin="${ph.startIndex}" end="${ph.endIndex}">
<tr><td><a href="${ve}/serverOverviewMain?serverId=${server.serverId}&groupId=${groupId}"><c:out value="${server.name}"/></a></td>
  <td>${server.volume}</td><td style="color:${server.color}"><c:out value="${server.status}"/></td>
  <td><img alt="response time" src="${ve}/serverOverview/graph?probeId=${server.probeId}&type=1&page=1"></td></tr>
</c:forEach>
</table>
<p>
<c:if test="${ph.currentPage > 1}"><a href="${sorting}&orderby=${param.orderby}&order=${param.order}&pagenum=${ph.currentPage - 1}">Previous</a></c:if>
<c:out value="${ph.pageText}"/>
<c:if test="${ph.currentPage < ph.totalPages}"><a href="${sorting}&orderby=${param.orderby}&order=${param.order}&pagenum=${ph.currentPage + 1}">Next</a></c:if>
</p>
</c:if>
<p><a href="${ve}/groupOverview">Server groups overview</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
