<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="def" value="${sessionScope.currentReport}"/>
<c:set var="p" value="${def.parameters}"/>
<html>
<head><title>Welnomex One - Capacity report, date range</title></head>
<body>
<h1><c:choose><c:when test="${modify}">Change the date range of the capacity report <c:out value="${def.name}"/></c:when>
  <c:otherwise>Create a capacity report: date range (step 3 of 3)</c:otherwise></c:choose></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${contextPath}${servletPath}/report/capacity/processReport">
  <input type="hidden" name="page" value="${modify ? 'MODIFY_PAGE' : 'DATERANGE_PAGE'}">
  <input type="hidden" name="skinPath" value="<c:out value="${skinPath}"/>">
  <%@ include file="/en/report/dates.jspf" %>
  <p>Leave out (numbers separated by commas):<br>
    hours (0-23) <input type="text" name="removeHourList" value="<c:out value="${p.hourUnselected}"/>"><br>
    days of the week (1 Sunday to 7 Saturday) <input type="text" name="removeWeekList" value="<c:out value="${p.dowUnselected}"/>"><br>
    days of the month (1-31) <input type="text" name="removeDayList" value="<c:out value="${p.domUnselected}"/>"><br>
    months (1 January to 12 December) <input type="text" name="removeMonthList" value="<c:out value="${p.moyUnselected}"/>"></p>
  <p><button type="submit" name="action" value="NEXT">Run the report</button>
    <c:if test="${!modify}"><button type="submit" name="action" value="BACK">Back</button></c:if>
    <button type="submit" name="action" value="CANCEL">Cancel</button></p>
</form>
</body>
</html>
