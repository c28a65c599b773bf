<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="p" value="${systemProperties}"/>
<c:set var="refused" value="${not empty errorList}"/>
<html>
<head><title>Welnomex One - System properties</title></head>
<body>
<h1>System properties</h1>
<p>The thresholds and baseline that a new server group starts with.</p>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/sysProp">
  <input type="hidden" name="action" value="save">
  <p>Threshold 1 <input type="text" name="threshold1" value="<c:out value="${refused ? param.threshold1 : p.threshold1}"/>"></p>
  <p>Threshold 2 <input type="text" name="threshold2" value="<c:out value="${refused ? param.threshold2 : p.threshold2}"/>"></p>
  <p>Baseline type (1 the same hour of the preceding days, 2 the dates below, 3 the response time below)
    <input type="text" name="baselineType" value="<c:out value="${refused ? param.baselineType : p.baselineType}"/>"></p>
  <p>Baseline duration (days) <input type="text" name="baselineDuration" value="<c:out value="${refused ? param.baselineDuration : p.baselineDuration}"/>"></p>
  <p>Baseline start and end (milliseconds since 1970-01-01 UTC)
    <input type="text" name="baselineStartDate" value="<c:out value="${refused ? param.baselineStartDate : p.baselineStartDate}"/>">
    <input type="text" name="baselineEndDate" value="<c:out value="${refused ? param.baselineEndDate : p.baselineEndDate}"/>"></p>
  <p>Baseline response time <input type="text" name="baselineResponseTime" value="<c:out value="${refused ? param.baselineResponseTime : p.baselineResponseTime}"/>"></p>
  <p><input type="submit" value="Save"> <a href="${contextPath}/home">Home</a></p>
</form>
</body>
</html>
