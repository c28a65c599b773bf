<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Roles</title></head>
<body>
<h1>Roles</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<table border="1">
<tr><th>Role</th><th>Functions</th><th></th></tr>
<c:forEach var="role" items="${roleList}">
<tr>
  <td><c:out value="${role.role}"/></td>
  <td><c:forEach var="fGroup" items="${fGroupList}"><c:forEach var="function" items="${fGroup.functionList}">
    <c:if test="${role.hasFunctionId(function.functionId)}"><c:out value="${function.function}"/><br></c:if>
  </c:forEach></c:forEach></td>
  <td>
    <a href="${ve}/editRoles?roleId=${role.roleId}">Edit</a>
    | <a href="${ve}/duplicateRole?roleId=${role.roleId}">Duplicate</a>
    <c:if test="${role.customRole}">
    <form method="post" action="${ve}/deleteUserRole" style="display:inline">
      <input type="hidden" name="roleId" value="${role.roleId}"><input type="submit" value="Delete">
    </form>
    </c:if>
  </td>
</tr>
</c:forEach>
</table>
<p><a href="${ve}/newRole">Create a role</a> | <a href="${ve}/manageAccounts">Accounts</a>
| <a href="${contextPath}/home">Home</a></p>
</body>
</html>
