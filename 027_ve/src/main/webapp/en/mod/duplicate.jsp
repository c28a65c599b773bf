<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Duplicate a schedule</title></head>
<body>
<h1>Duplicate a monitoring-level schedule</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/mod/duplicateSchedule">
<p>Schedule <select name="scheduleID"><option value="-1">(choose a schedule)</option>
<c:forEach var="schedule" items="${schedules}"><option value="<c:out value='${schedule.scheduleID}'/>" ${schedule.scheduleID == scheduleID ? 'selected' : ''}><c:out value="${schedule.displayName}"/></option></c:forEach>
</select></p>
<p>Name of the copy <input name="displayName" size="25" value="<c:out value='${scheduleName}'/>"></p>
<p><button name="action" value="1004">Duplicate</button> <a href="${ve}/mod/manageSchedule?action=manageschedule">Cancel</a></p>
</form>
</body>
</html>
