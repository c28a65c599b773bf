<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="form" value="${emailReportPage}"/>
<html>
<head><title>Welnomex One - E-mail a report</title></head>
<body>
<h1>E-mail ${empty form.emailReportType ? 'a link to the report' : 'the report as a PDF'}: <c:out value="${sessionScope.reportDef.name}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${contextPath}${servletPath}/emailReport">
  <input type="hidden" name="emailReportType" value="<c:out value="${form.emailReportType}"/>">
  <input type="hidden" name="dest" value="<c:out value="${form.dest}"/>">
  <input type="hidden" name="skinPath" value="<c:out value="${empty param.skinPath ? skinPath : param.skinPath}"/>">
  <p>To (addresses separated by commas) <input type="text" name="emailAddress" size="60" value="<c:out value="${form.emailAddress}"/>"></p>
  <p><input type="submit" name="ok" value="Send"> <input type="submit" name="cancel" value="Cancel"></p>
</form>
</body>
</html>
