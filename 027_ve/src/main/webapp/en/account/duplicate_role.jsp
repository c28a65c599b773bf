<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Duplicate a role</title></head>
<body>
<h1>Duplicate the role <c:out value="${role.role}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/duplicateRole">
  <input type="hidden" name="roleId" value="${role.roleId}">
  <input type="hidden" name="action" value="save">
  <p>Name of the copy <input type="text" name="newRoleName" value="<c:out value="${newRoleName}"/>"></p>
  <p><input type="submit" value="Duplicate"> <a href="${ve}/editRoles">Cancel</a></p>
</form>
</body>
</html>
