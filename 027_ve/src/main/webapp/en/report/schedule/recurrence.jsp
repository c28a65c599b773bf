<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="p" value="${schedule.parameters}"/>
<html>
<head><title>Welnomex One - Schedule a report</title></head>
<body>
<h1>Schedule of the report <c:out value="${schedule.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/report/schedule/recurrence">
  <input type="hidden" name="reportId" value="${schedule.reportId}">
  <p>Run <c:forEach var="f" items="daily,weekly,monthly"><label><input type="radio" name="scheduleFrequency" value="${f}"
    ${p.scheduleFrequency == f ? 'checked' : ''}> ${f}</label> </c:forEach>
    at <input type="text" name="scheduleHour" size="2" value="<c:out value="${p.scheduleHour}"/>">:<input
    type="text" name="scheduleMin" size="2" value="<c:out value="${p.scheduleMin}"/>"> (hour 0-23, minute)</p>
  <p>Weekly: every <input type="text" name="scheduleRecurrWeeks" size="2" value="<c:out value="${empty p.scheduleRecurrWeeks ? 1 : p.scheduleRecurrWeeks}"/>">
    week(s) on <c:forEach var="d" items="Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday"><label><input
    type="checkbox" name="scheduleRecurrDays" value="${d}" ${fn:contains(p.scheduleRecurrDays, d) ? 'checked' : ''}> ${d}</label> </c:forEach></p>
  <p>Monthly: on the day(s) <input type="text" name="scheduleRecurrDates" size="10" value="<c:out value="${p.scheduleRecurrDates}"/>">
    (e.g. 1,15) of every <input type="text" name="scheduleRecurrMonths" size="2" value="<c:out value="${empty p.scheduleRecurrMonths ? 1 : p.scheduleRecurrMonths}"/>"> month(s)</p>
  <p>E-mail the PDF to (addresses separated by commas) <input type="text" name="scheduleEmail" size="60" value="<c:out value="${p.scheduleEmail}"/>"></p>
  <p><input type="submit" name="save" value="Save"></p>
  <p>Or save a scheduled copy, active at once, named <input type="text" name="reportName" value="<c:out value="${param.reportName}"/>">
    <input type="submit" name="saveAs" value="Save as" formaction="${ve}/report/schedule/saveAs"></p>
</form>
<p><a href="${contextPath}/manageReport?scheduledReports=1">Scheduled reports</a> | <a href="${contextPath}/manageReport">Reports</a></p>
</body>
</html>
