<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Welnomex One - E-mail the flow report</title></head>
<body>
<%@ include file="trace.jspf" %>
<c:if test="${mt != null}">
<h2>E-mail the flow report</h2>
<form method="post" action="${ve}/method/emailFlowReport">
<c:forEach var="n" items="${retNames}"><c:if test="${param[n] != null}"><input type="hidden" name="${n}" value="${fn:escapeXml(param[n])}"></c:if></c:forEach>
<input type="hidden" name="emailPdf" value="1">
<input type="hidden" name="emailReportType" value="flowReport">
<p>To (addresses separated by commas) <input type="text" name="emailAddress" size="60" value="${fn:escapeXml(emailFlowReportPage.emailAddress)}"></p>
<p><input type="submit" name="ok" value="Send"> <input type="submit" name="cancel" value="Cancel"></p>
</form>
</c:if>
</body>
</html>
