<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Data trim</title></head>
<body>
<h1>Trim monitoring data</h1>
<p>Deletes the requests and method records that data collectors stored in a range of days.</p>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/dataTrim/confirm">
<p>Server <select name="serverId"><option value="0">(all servers)</option>
<c:forEach var="server" items="${serverList}"><option value="${server.serverId}" ${server.serverId == param.serverId ? 'selected' : ''}><c:out value="${server.displayName}"/></option></c:forEach>
</select></p>
<p>From <input name="startDate" size="10" value="<c:out value='${param.startDate}'/>"> to <input name="endDate" size="10" value="<c:out value='${param.endDate}'/>">
  (yyyy-mm-dd, both days included; empty: no limit)</p>
<p><input type="submit" value="Next"> <a href="${contextPath}/home">Cancel</a></p>
</form>
</body>
</html>
