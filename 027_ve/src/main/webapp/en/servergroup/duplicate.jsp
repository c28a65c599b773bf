<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Duplicate a server group</title></head>
<body>
<h1>Duplicate the server group <c:out value="${serverGroup.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/servergroup/duplicate">
  <input type="hidden" name="groupId" value="${serverGroup.ID}">
  <input type="hidden" name="action" value="save">
  <p>Name of the copy <input type="text" name="newGroupName" value="<c:out value="${newGroupName}"/>"></p>
  <p><input type="submit" value="Duplicate"> <a href="${ve}/servergroup/management">Cancel</a></p>
</form>
</body>
</html>
