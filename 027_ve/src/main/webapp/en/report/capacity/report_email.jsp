<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="form" value="${capacityEmailReportPage}"/>
<html>
<head><title>Welnomex One - E-mail a capacity report</title></head>
<body>
<h1>E-mail ${empty form.emailReportType ? 'a link to the capacity report' : 'the capacity report as a PDF'}:
  <c:out value="${sessionScope.currentReport.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${contextPath}${servletPath}/report/capacity/emailReport">
  <c:choose>
    <c:when test="${empty form.emailReportType}"><input type="hidden" name="link" value="1"></c:when>
    <c:otherwise><input type="hidden" name="pdf" value="2">
      <input type="hidden" name="emailReportType" value="<c:out value="${form.emailReportType}"/>">
      <input type="hidden" name="trendline" value="${form.trendLine ? '1' : '0'}"></c:otherwise>
  </c:choose>
  <input type="hidden" name="skinPath" value="<c:out value="${form.skinPath}"/>">
  <p>To (addresses separated by commas) <input type="text" name="emailAddress" size="60" value="<c:out value="${form.emailAddress}"/>"></p>
  <p><input type="submit" name="ok" value="Send"> <input type="submit" name="cancel" value="Cancel"></p>
</form>
</body>
</html>
