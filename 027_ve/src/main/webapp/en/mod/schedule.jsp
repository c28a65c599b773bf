<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="days" value="${fn:split('Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday', ',')}"/>
<html>
<head><title>Welnomex One - Schedule</title></head>
<body>
<h1>Monitoring-level schedule</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<table border="1">
<tr><th>Time</th><th>Day of month</th><th>Month</th><th>Day of week</th><th>Level</th><th></th></tr>
<c:forEach var="name" items="${schedule.eventNames}">
<c:set var="f" value="${fn:split(schedule.getEvent(name), ',')}"/>
<tr><td>${f[1]}:${fn:length(f[0]) == 1 ? '0' : ''}${f[0]}</td><td>${f[2] == '-1' ? 'every' : f[2]}</td><td>${f[3] == '-1' ? 'every' : f[3]}</td>
  <td>${f[4] == '-1' ? 'every' : days[f[4]]}</td><td>L${f[5] - 1000}</td>
  <td><form method="post" action="${ve}/mod/createSchedule"><input type="hidden" name="action" value="1006">
    <input type="hidden" name="eventID" value="${name}"><input type="hidden" name="displayName" value="<c:out value='${schedule.displayName}'/>">
    <input type="submit" value="Remove"></form></td></tr>
</c:forEach>
</table>
<form method="post" action="${ve}/mod/createSchedule">
<p>Name <input name="displayName" size="25" value="<c:out value='${schedule.displayName}'/>"></p>
<p>New event at <select name="hour"><c:forEach var="i" begin="0" end="23"><option>${i}</option></c:forEach></select> :
  <select name="minute"><c:forEach var="i" begin="0" end="59"><option>${i}</option></c:forEach></select>,
  day of month <select name="dayOfMonth"><option value="-1">every</option><c:forEach var="i" begin="1" end="31"><option>${i}</option></c:forEach></select>,
  month <select name="month"><option value="-1">every</option><c:forEach var="i" begin="1" end="12"><option>${i}</option></c:forEach></select>,
  day of week <select name="dayOfWeek"><option value="-1">every</option><c:forEach var="d" items="${days}" varStatus="s"><option value="${s.index}">${d}</option></c:forEach></select>,
  level <select name="level"><option value="1001">L1</option><option value="1002">L2</option><option value="1003">L3</option></select>
  <button name="action" value="1005">Add the event</button></p>
<p><button name="action" value="1004">Save the schedule</button> <a href="${ve}/mod/manageSchedule?action=manageschedule">Cancel</a></p>
</form>
</body>
</html>
