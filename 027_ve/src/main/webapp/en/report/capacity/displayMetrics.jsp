<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="p" value="${sessionScope.currentReport.parameters}"/>
<html>
<head><title>Welnomex One - Capacity report, step 2</title></head>
<body>
<h1>Create a capacity report: metrics (step 2 of 3)</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${contextPath}${servletPath}/report/capacity/displayMetrics">
  <c:forEach var="axis" items="x,y">
  <p>${axis == 'x' ? 'X' : 'Y'} axis <select name="${axis}Axis">
    <c:forEach var="name" items="${metricNames}" varStatus="s">
      <option value="${s.index}" ${p[axis.concat('Axis')] == s.index ? 'selected' : ''}><c:out value="${name}"/></option>
    </c:forEach>
  </select></p>
  </c:forEach>
  <p>Maximum of the Y axis, drawn as a line (empty for none)
    <input type="text" name="yAxisMax" value="<c:out value="${param.action == 'NEXT' ? param.yAxisMax : p.yAxisMax}"/>"></p>
  <p><button type="submit" name="action" value="NEXT">Next</button>
    <button type="submit" name="action" value="BACK">Back</button>
    <button type="submit" name="action" value="CANCEL">Cancel</button></p>
</form>
</body>
</html>
