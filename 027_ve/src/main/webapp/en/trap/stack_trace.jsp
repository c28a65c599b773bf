<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="en"/>
<c:set var="th" value="${sessionScope.traphistorystacktracetraphistoryobject}"/>
<html>
<head><title>Welnomex One - Trap stack trace</title></head>
<body>
<h1>Stack trace</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<%@ include file="back.jspf" %>
<c:if test="${actionResult.ok}">
<p>Trap <c:out value="${th.trapName}"/> on <c:out value="${th.serverName}"/> (<c:out value="${th.probeId}"/>) at
  <fmt:formatDate value="${th.actionTime}" pattern="yyyy-MM-dd HH:mm:ss"/></p>
<pre><c:forEach var="line" items="${sessionScope.traphistorystacktrace}"><c:out value="${line}"/>
</c:forEach></pre>
</c:if>
</body>
</html>
