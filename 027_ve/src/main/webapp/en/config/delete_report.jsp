<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Unconfigure a data collector</title></head>
<body>
<h1>The server has reports</h1>
<p>These reports are defined on <c:out value="${server.adminServer}.${server.appServer}"/>. Delete them before its data collector is unconfigured:</p>
<form method="post" action="${ve}/servergroup/delete/report">
  <ul><c:forEach var="report" items="${reportList}">
    <li><c:out value="${report.name}"/> (<c:out value="${report.ownerName}"/>)<input type="hidden" name="reportId" value="${report.reportId}"></li>
  </c:forEach></ul>
  <p><input type="submit" value="Delete the reports"> <a href="${ve}/config/manageDataCollector">Cancel</a></p>
</form>
</body>
</html>
