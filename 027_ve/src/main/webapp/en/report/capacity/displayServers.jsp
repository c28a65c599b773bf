<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="def" value="${sessionScope.currentReport}"/>
<html>
<head><title>Welnomex One - Capacity report, step 1</title></head>
<body>
<h1>Create a capacity report: servers (step 1 of 3)</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${contextPath}${servletPath}/report/capacity/displayServers">
  <p>Servers<br><select name="serverId" size="10">
    <option value="0" ${def.serverId == 0 ? 'selected' : ''}>All servers</option>
    <c:forEach var="server" items="${servers}">
      <option value="${server.value}" ${def.serverId == server.value ? 'selected' : ''}><c:out value="${server.key}"/></option>
    </c:forEach>
  </select></p>
  <p><button type="submit" name="action" value="NEXT">Next</button>
    <button type="submit" name="action" value="CANCEL">Cancel</button></p>
</form>
</body>
</html>
