<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Accounts</title></head>
<body>
<h1>Accounts</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<table border="1">
<tr><th>User name</th><th>External user</th><th>Name</th><th>E-mail</th><th>Role</th><th>Status</th><th></th></tr>
<c:forEach var="account" items="${accountList}">
<tr>
  <td><c:out value="${account.username}"/></td>
  <td><c:out value="${account.extUser}"/></td>
  <td><c:out value="${account.firstname} ${account.lastname}"/></td>
  <td><c:out value="${account.email}"/></td>
  <td><c:forEach var="role" items="${roleList}"><c:if test="${role.roleId == account.roleId}"><c:out value="${role.role}"/></c:if></c:forEach></td>
  <td><c:out value="${account.status}"/></td>
  <td>
    <a href="${ve}/modifyAccount?userId=${account.userId}">Modify</a>
    <form method="post" action="${ve}/manageAccounts" style="display:inline">
      <input type="hidden" name="action" value="delete"><input type="hidden" name="userId" value="${account.userId}"><input type="submit" value="Delete">
    </form>
  </td>
</tr>
</c:forEach>
</table>
<p><a href="${ve}/createAccount">Create an account</a> | <a href="${ve}/editRoles">Roles</a>
| <a href="${contextPath}/home">Home</a></p>
</body>
</html>
