<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Welnomex One - Duplicate a report</title></head>
<body>
<h1>Duplicate a report</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${contextPath}/manageReport">
  <input type="hidden" name="saveDuplicate" value="1">
  <input type="hidden" name="reportId" value="<c:out value="${param.reportId}"/>">
  <c:if test="${param.scheduledReports != null}"><input type="hidden" name="scheduledReports" value="1"></c:if>
  <p>Name of the copy <input type="text" name="reportName"></p>
  <p><input type="submit" value="Duplicate"> <a href="${contextPath}/manageReport">Cancel</a></p>
</form>
</body>
</html>
