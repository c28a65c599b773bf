<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="selGroup" value="${group}"/>
<c:set var="selServer" value="${server}"/>
<html>
<head><title>Welnomex One - Create a heap dump report</title></head>
<body>
<h1>Create a heap dump report</h1>
<p>The data collector takes the server's heap now and again after the wait; the report compares the two.</p>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/memory/leakMgmtReport">
<%@ include file="/en/recent/groupServer.jspf" %>
<p>Wait <input type="text" name="wait_time" size="5" value="<c:out value='${wait_time}'/>">
<select name="time_type"><option value="1" ${time_type != '2' ? 'selected' : ''}>minutes (1-2880)</option>
<option value="2" ${time_type == '2' ? 'selected' : ''}>hours (1-48)</option></select></p>
<p><input type="submit" name="createSave" value="Save"> <input type="submit" name="cancel" value="Cancel"></p>
</form>
<p><a href="${ve}/memory/leakMgmtList">Heap dump reports</a></p>
</body>
</html>
