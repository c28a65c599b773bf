<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="def" value="${sessionScope.createReport}"/>
<c:set var="p" value="${def.parameters}"/>
<html>
<head><title>Welnomex One - Report definition, step 2</title></head>
<body>
<h1>${def.reportId == 0 ? 'Create a report' : 'Modify a report'}: servers and metric (step 2 of 3)</h1>
<form method="post" action="${contextPath}/createReport2">
  <p>Servers <select name="target">
    <option value="-9999:-9999">All server groups</option>
    <c:forEach var="group" items="${serverGroupList}">
      <c:if test="${group.ID != 0}"><c:set var="t" value="${group.ID}:-9999"/>
      <option value="${t}" ${def.groupId == group.ID && def.serverId == -9999 ? 'selected' : ''}>Group <c:out value="${group.name}"/></option></c:if>
      <c:forEach var="server" items="${group.linkedServers}"><c:set var="t" value="${group.ID}:${server.serverId}"/>
      <option value="${t}" ${def.groupId == group.ID && def.serverId == server.serverId ? 'selected' : ''}>Server <c:out value="${group.name} / ${server.displayName}"/></option>
      </c:forEach>
    </c:forEach>
  </select></p>
  <p>Metric <select name="metric">
    <c:forEach var="name" items="Response time (ms),CPU time (ms),Availability (%),Connection pool size,Concurrent waiters,Average wait time,Faults,Pool usage (%),Physical connections,Connection handles,JVM free memory,JVM memory used,JVM CPU (%),Throughput per second,Throughput per minute,Throughput per hour,System CPU (%),Sessions" varStatus="s">
      <option value="${s.index}" ${p.metric == s.index ? 'selected' : ''}>${name}</option>
    </c:forEach>
  </select></p>
  <c:if test="${def.reportType == 0}">
  <p>One point a <select name="groupBy">
    <c:forEach var="g" items="minute,hour,day,week,month"><option ${p.groupBy == g || (empty p.groupBy && g == 'hour') ? 'selected' : ''}>${g}</option></c:forEach>
  </select></p>
  </c:if>
  <c:if test="${def.reportType == 1 || def.reportType == 5}">
  <p>By <select name="decomposition">
    <c:forEach var="d" items="requestName,requestType,methodName,server" varStatus="s">
      <option value="${d}" ${p.decomposition == d ? 'selected' : ''}>${['application','request type','method','server'][s.index]}</option>
    </c:forEach>
  </select> (server metrics and availability: by server)</p>
  </c:if>
  <c:if test="${def.reportType == 5}">
  <p>Number of items <input type="text" name="topCount" value="<c:out value="${empty p.topCount ? '10' : p.topCount}"/>"></p>
  </c:if>
  <p>Request name containing <input type="text" name="requestName" value="<c:out value="${p.requestName}"/>">
    Request type <input type="text" name="requestType" value="<c:out value="${p.requestType}"/>">
    Method (class.method) <input type="text" name="methodName" value="<c:out value="${p.methodName}"/>"></p>
  <p><input type="submit" name="back" value="Back"> <input type="submit" name="next" value="Next">
    <a href="${contextPath}/createReport1?cancel=1">Cancel</a></p>
</form>
</body>
</html>
