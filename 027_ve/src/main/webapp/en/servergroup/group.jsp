<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="route" value="${serverGroup.ID == 0 ? 'create' : 'modify'}"/>
<html>
<head><title>Welnomex One - Server group</title></head>
<body>
<h1>${serverGroup.ID == 0 ? 'Create a server group' : 'Modify a server group'}</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/servergroup/${route}">
  <input type="hidden" name="groupId" value="${serverGroup.ID}">
  <input type="hidden" name="action" value="save">
  <p>Name <input type="text" name="groupName" value="<c:out value="${serverGroup.name}"/>"></p>
  <p>Description <input type="text" name="description" value="<c:out value="${serverGroup.description}"/>"></p>
  <h2>Servers</h2>
  <p><c:forEach var="server" items="${supplementalInfo.allServers}">
    <c:set var="checked" value=""/>
    <c:forEach var="linked" items="${serverGroup.linkedServers}"><c:if test="${linked.serverId == server.serverId}"><c:set var="checked" value="checked"/></c:if></c:forEach>
    <label><input type="checkbox" name="serverId" value="${server.serverId}" ${checked}> <c:out value="${server.displayName}"/></label><br>
  </c:forEach></p>
  <h2>Accounts</h2>
  <p><c:forEach var="account" items="${supplementalInfo.allAccounts}">
    <c:set var="checked" value=""/>
    <c:forEach var="authorized" items="${serverGroup.authorizedAccounts}"><c:if test="${authorized.userId == account.userId}"><c:set var="checked" value="checked"/></c:if></c:forEach>
    <label><input type="checkbox" name="userId" value="${account.userId}" ${checked}> <c:out value="${account.username}"/></label><br>
  </c:forEach></p>
  <p><input type="submit" value="Save"> <a href="${ve}/servergroup/management">Cancel</a></p>
</form>
</body>
</html>
