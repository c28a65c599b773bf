<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="def" value="${sessionScope.createReport}"/>
<html>
<head><title>Welnomex One - Report definition, step 1</title></head>
<body>
<h1>${def.reportId == 0 ? 'Create a report' : 'Modify a report'}: type (step 1 of 3)</h1>
<form method="post" action="${contextPath}/createReport1">
  <c:forEach var="type" items="0,1,2,5" varStatus="s">
    <label><input type="radio" name="reportType" value="${type}" ${def.reportType == type ? 'checked' : ''}>
      ${['Trend: a metric over time','Decomposition: a metric by application, request type, method or server',
        'Detail: the slowest method records','Top: the items with the highest values of a metric'][s.index]}</label><br>
  </c:forEach>
  <p><input type="submit" name="next" value="Next"> <input type="submit" name="cancel" value="Cancel"></p>
</form>
</body>
</html>
