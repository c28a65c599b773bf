<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Thread stack</title></head>
<body>
<h1>Stack of the thread <c:out value="${threadName}"/> in <c:out value="${threadGroupName}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<pre>
<c:forEach var="frame" items="${stackTrace}">  at <c:out value="${frame}"/>
</c:forEach></pre>
<p><a href="${ve}/jtd/threadGroupList?groupid=${jtdPage.groupId}&serverid=${jtdPage.serverId}">Thread dump</a></p>
</body>
</html>
