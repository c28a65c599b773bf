<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Server groups</title></head>
<body>
<h1>Server groups</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<table border="1">
<tr><th>Group</th><th>Description</th><th>Servers</th><th>Accounts</th><th></th></tr>
<c:forEach var="group" items="${serverGroupList}">
<tr>
  <td><c:out value="${group.name}"/></td>
  <td><c:out value="${group.description}"/></td>
  <td><c:forEach var="server" items="${group.linkedServers}"><c:out value="${server.displayName}"/><br></c:forEach></td>
  <td><c:forEach var="account" items="${group.authorizedAccounts}"><c:out value="${account.username}"/><br></c:forEach></td>
  <td>
    <a href="${ve}/servergroup/ping?groupId=${group.ID}">Ping</a>
    <c:if test="${group.ID != 0}">
    | <a href="${ve}/servergroup/modify?groupId=${group.ID}">Modify</a>
    | <a href="${ve}/servergroup/duplicate?groupId=${group.ID}">Duplicate</a>
    <form method="post" action="${ve}/servergroup/delete" style="display:inline">
      <input type="hidden" name="groupId" value="${group.ID}"><input type="submit" value="Delete">
    </form>
    </c:if>
  </td>
</tr>
</c:forEach>
</table>
<p><a href="${ve}/servergroup/create">Create a group</a> | <a href="${ve}/servergroup/manageWebServers">Web servers</a>
| <a href="${contextPath}/home">Home</a></p>
</body>
</html>
