<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Welnomex One - Request object</title></head>
<body>
<%@ include file="routes.jspf" %>
<h1>${variant == 'ims' ? 'Message data' : 'Request object'}</h1>
<c:set var="q" value="serverId=${serverId}&groupId=${groupId}&threadId=${threadId}"/>
<c:if test="${requestRecord != null}">
<p><c:out value="${requestRecord.requestName}"/> on <c:out value="${server.displayName}"/>, thread <c:out value="${requestRecord.threadName}"/>:
  ${fn:length(requestRecord.requestObject)} bytes. <a href="${ve}/sad/${hexRoute}?${q}">Hex dump</a></p>
</c:if>
<p><a href="${ve}/sad/${threadDetailRoute}?${q}">Detail</a> | <a href="${ve}/sad/${threadListRoute}?serverId=${serverId}&groupId=${groupId}">Thread list</a></p>
</body>
</html>
