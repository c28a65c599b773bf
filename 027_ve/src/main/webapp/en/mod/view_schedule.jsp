<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="sort" value="${ve}/mod/viewSchedule?scheduleID=${schedule.scheduleID}&order=${order == 'ASC' ? 'DESC' : 'ASC'}"/>
<html>
<head><title>Welnomex One - Schedule</title></head>
<body>
<h1>Schedule <c:out value="${schedule.displayName}"/></h1>
<table border="1">
<tr><th><a href="${sort}&orderBy=1">Day</a></th><th><a href="${sort}&orderBy=2">Time</a></th><th><a href="${sort}&orderBy=3">Level</a></th></tr>
<c:forEach var="event" items="${eventList}">
<tr><td><c:out value="${event.effectiveDay}"/></td><td><c:out value="${event.time}"/></td><td><c:out value="${event.MODLevel}"/></td></tr>
</c:forEach>
</table>
<p>Servers on this schedule: <c:out value="${probeList}"/></p>
<p><a href="${ve}/mod/manageSchedule?action=manageschedule">Schedules</a> | <a href="${ve}/mod/console">Monitoring levels</a></p>
</body>
</html>
