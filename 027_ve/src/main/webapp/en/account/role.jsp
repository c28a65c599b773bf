<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Role</title></head>
<body>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:choose>
<c:when test="${role.roleId == 0}">
<h1>Create a role</h1>
<form method="post" action="${ve}/newRole">
  <p>Name <input type="text" name="role" value="<c:out value="${role.role}"/>"></p>
</c:when>
<c:otherwise>
<h1>Functions of the role <c:out value="${role.role}"/></h1>
<form method="post" action="${ve}/editRoles">
  <input type="hidden" name="roleId" value="${role.roleId}">
</c:otherwise>
</c:choose>
  <input type="hidden" name="action" value="save">
  <c:forEach var="fGroup" items="${fGroupList}">
  <h2><c:out value="${fGroup.FGroupName}"/></h2>
  <p><c:forEach var="function" items="${fGroup.functionList}">
    <label><input type="checkbox" name="functionId" value="${function.functionId}" ${role.hasFunctionId(function.functionId) ? 'checked' : ''}> <c:out value="${function.function}"/></label><br>
  </c:forEach></p>
  </c:forEach>
  <p><input type="submit" value="Save"> <a href="${ve}/editRoles">Cancel</a></p>
</form>
</body>
</html>
