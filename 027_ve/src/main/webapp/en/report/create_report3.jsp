<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="def" value="${sessionScope.createReport}"/>
<c:set var="p" value="${def.parameters}"/>
<html>
<head><title>Welnomex One - Report definition, step 3</title></head>
<body>
<h1>${def.reportId == 0 ? 'Create a report' : 'Modify a report'}: name and date range (step 3 of 3)</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${contextPath}/createReport3">
  <p>Name <input type="text" name="reportName" value="<c:out value="${def.name}"/>"></p>
  <p>Date range <select name="presets">
    <c:forEach var="name" items="the dates below,the last hour,the last 24 hours,the last 7 days,the last 30 days,today,yesterday,this week,last week,this month,last month" varStatus="s">
      <option value="${s.index}" ${(empty p.presets ? '2' : p.presets) == s.index ? 'selected' : ''}>${name}</option>
    </c:forEach>
  </select></p>
  <%@ include file="dates.jspf" %>
  <p><input type="submit" name="back" value="Back"> <input type="submit" name="save" value="Save">
    <a href="${contextPath}/createReport1?cancel=1">Cancel</a></p>
</form>
</body>
</html>
