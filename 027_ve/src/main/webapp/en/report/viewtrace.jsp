<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:set var="report" value="${sessionScope.traceReport}"/>
<%-- The request's trace, also the session's methodTrace: its header and the trace views, which lead
 back here (requestId, requestName). --%>
<html>
<head><title>Welnomex One - Request trace</title></head>
<body>
<%@ include file="/en/method/trace.jspf" %>
<table border="1">
<tr><th>Seq</th><th>Depth</th><th>Type</th><th>Method</th><th>Data</th><th>Time</th><th>Elapsed clock (ms)</th><th>Delta clock (ms)</th><th>Elapsed CPU (ms)</th><th>Delta CPU (ms)</th></tr>
<c:forEach var="m" items="${report.methodTraceList}">
<tr><td>${m.seq}</td><td>${m.depth}</td><td><c:out value="${m.methodType}"/></td><td><c:out value="${m.methodName}"/></td><td><c:out value="${m.methodData}"/></td>
  <td><c:out value="${m.timestamp}"/></td><td>${m.elapsedClock}</td><td>${m.deltaClock}</td><td>${m.elapsedCpu}</td><td>${m.deltaCpu}</td></tr>
</c:forEach>
</table>
<p><a href="${contextPath}/reportTrace?viewPdf=1">PDF</a> | <a href="javascript:history.back()">Back</a></p>
</body>
</html>
