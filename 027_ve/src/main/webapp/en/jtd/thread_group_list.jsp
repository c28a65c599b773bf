<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<html>
<head><title>Welnomex One - Thread dump</title></head>
<body>
<h1>Thread dump</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:set var="p" value="${jtdPage}"/>
<c:set var="groups" value="${p.groupBeanList}"/><c:set var="pick" value="${ve}/jtd/threadGroupList?"/>
<%@ include file="../sad/servers.jspf" %>
<c:if test="${p.snapshotBean != null}">
<h2>Server <c:out value="${p.serverId}"/> <a href="${ve}/jtd/threadGroupList?groupId=${p.groupId}&serverId=${p.serverId}">Refresh</a></h2>
<p>At <fmt:formatDate value="${p.snapshotBean.snapshotTime}" type="both"/>: ${p.snapshotBean.threadGroupCount} thread groups,
  ${p.snapshotBean.threadCount} threads, ${p.snapshotBean.daemonCount} of them daemons.</p>
<c:forEach var="group" items="${p.threadGroupBeanList}">
<h3>Thread group <c:out value="${group.name}"/><c:if test="${group.parent != ''}"> (in <c:out value="${group.parent}"/>)</c:if>, highest priority ${group.maxPriority}</h3>
<table border="1">
<tr><th>Thread</th><th>ID</th><th>Priority</th><th>State</th><th>Daemon</th></tr>
<c:forEach var="t" items="${group.threadList}">
<c:url var="stack" value="${servletPath}/jtd/stackTrace"><c:param name="groupid" value="${p.groupId}"/><c:param name="serverid" value="${p.serverId}"/>
  <c:param name="threadGroupName" value="${group.name}"/><c:param name="threadName" value="${t.Name}"/></c:url>
<tr><td><a href="${stack}"><c:out value="${t.Name}"/></a></td>
  <td>${t.Id}</td><td>${t.Priority}</td><td>${t.State}</td><td>${t.Daemon ? 'yes' : ''}</td></tr>
</c:forEach>
</table>
</c:forEach>
</c:if>
</body>
</html>
