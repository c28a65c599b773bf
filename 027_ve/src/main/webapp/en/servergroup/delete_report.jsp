<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Delete a server group</title></head>
<body>
<h1>The server group has reports</h1>
<p>These reports are defined on the server group. Delete them before the group:</p>
<form method="post" action="${ve}/servergroup/delete/report">
  <input type="hidden" name="groupId" value="${groupId}">
  <ul><c:forEach var="report" items="${reportList}">
    <li><c:out value="${report.name}"/> (<c:out value="${report.ownerName}"/>)<input type="hidden" name="reportId" value="${report.reportId}"></li>
  </c:forEach></ul>
  <p><input type="submit" value="Delete the reports"> <a href="${ve}/servergroup/management">Cancel</a></p>
</form>
</body>
</html>
