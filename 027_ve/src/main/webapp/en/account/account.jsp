<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="route" value="${account.userId == 0 ? 'createAccount' : 'modifyAccount'}"/>
<html>
<head><title>Welnomex One - Account</title></head>
<body>
<h1>${account.userId == 0 ? 'Create an account' : 'Modify an account'}</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/${route}">
  <input type="hidden" name="userId" value="${account.userId}">
  <input type="hidden" name="action" value="save">
  <p>User name <input type="text" name="username" value="<c:out value="${account.username}"/>"></p>
  <p>External user (whose operating-system or directory password signs in)
    <input type="text" name="extUser" value="<c:out value="${account.extUser}"/>"></p>
  <p>First name <input type="text" name="firstname" value="<c:out value="${account.firstname}"/>">
    Last name <input type="text" name="lastname" value="<c:out value="${account.lastname}"/>"></p>
  <p>E-mail <input type="text" name="email" value="<c:out value="${account.email}"/>"></p>
  <p>Remarks <input type="text" name="custom1" value="<c:out value="${account.custom1}"/>">
    <input type="text" name="custom2" value="<c:out value="${account.custom2}"/>">
    <input type="text" name="custom3" value="<c:out value="${account.custom3}"/>"></p>
  <p>Role <select name="roleId"><c:forEach var="role" items="${roleList}">
    <option value="${role.roleId}" ${role.roleId == account.roleId ? 'selected' : ''}><c:out value="${role.role}"/></option></c:forEach>
  </select></p>
  <p>Status <select name="status">
    <option value="active" ${account.status == 'active' ? 'selected' : ''}>active</option>
    <option value="suspended" ${account.status == 'suspended' ? 'selected' : ''}>suspended</option>
  </select></p>
  <h2>Server groups</h2>
  <p><c:forEach var="group" items="${serverGroupList}">
    <c:set var="checked" value=""/>
    <c:forEach var="id" items="${groupIds}"><c:if test="${id == group.ID}"><c:set var="checked" value="checked"/></c:if></c:forEach>
    <label><input type="checkbox" name="groupId" value="${group.ID}" ${checked}> <c:out value="${group.name}"/></label><br>
  </c:forEach></p>
  <p><input type="submit" value="Save"> <a href="${ve}/manageAccounts">Cancel</a></p>
</form>
</body>
</html>
