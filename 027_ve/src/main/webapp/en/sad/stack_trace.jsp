<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Welnomex One - Stack trace</title></head>
<body>
<%@ include file="routes.jspf" %>
<h1>Stack of the thread <c:out value="${requestRecord.threadName}"/></h1>
<c:if test="${requestRecord != null}"><p>Serving <c:out value="${requestRecord.requestName}"/> on <c:out value="${server.displayName}"/></p></c:if>
<pre>
<c:forEach var="frame" items="${stackTrace}">  at <c:out value="${frame}"/>
</c:forEach></pre>
<c:set var="q" value="serverId=${serverId}&groupId=${groupId}&threadId=${threadId}"/>
<p><a href="${ve}/sad/${stackTraceRoute}?${q}">Refresh</a> | <a href="${ve}/sad/${threadDetailRoute}?${q}">Detail</a>
  | <a href="${ve}/sad/${threadListRoute}?serverId=${serverId}&groupId=${groupId}">Thread list</a></p>
</body>
</html>
