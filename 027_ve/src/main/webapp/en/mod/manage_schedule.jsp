<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Schedules</title></head>
<body>
<h1>Monitoring-level schedules</h1>
<table border="1">
<tr><th>Schedule</th><th></th></tr>
<c:forEach var="schedule" items="${schedules}">
<c:set var="id" value="?scheduleID=${schedule.scheduleID}"/>
<tr><td><c:out value="${schedule.displayName}"/></td>
  <td><a href="${ve}/mod/viewSchedule${id}">View</a> | <a href="${ve}/mod/createSchedule${id}&action=1002">Modify</a>
    <form method="post" action="${ve}/mod/manageSchedule" style="display:inline"><input type="hidden" name="action" value="1007">
      <input type="hidden" name="scheduleID" value="<c:out value='${schedule.scheduleID}'/>"><input type="submit" value="Delete"></form></td></tr>
</c:forEach>
</table>
<p><a href="${ve}/mod/createSchedule?action=1001">New schedule</a> | <a href="${ve}/mod/duplicateSchedule?action=1008">Duplicate a schedule</a>
| <a href="${ve}/mod/console">Monitoring levels</a></p>
</body>
</html>
