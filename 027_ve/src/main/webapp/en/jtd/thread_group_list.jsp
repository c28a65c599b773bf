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
<tr><th>Thread</th><th>ID</th><th>Priority</th><th>State</th><th>Daemon</th><th>New priority (1-10)</th></tr>
<c:forEach var="t" items="${group.threadList}">
<c:url var="stack" value="${servletPath}/jtd/stackTrace"><c:param name="groupid" value="${p.groupId}"/><c:param name="serverid" value="${p.serverId}"/>
  <c:param name="threadGroupName" value="${group.name}"/><c:param name="threadName" value="${t.Name}"/></c:url>
<tr><td><a href="${stack}"><c:out value="${t.Name}"/></a></td>
  <td>${t.Id}</td><td>${t.Priority}</td><td>${t.State}</td><td>${t.Daemon ? 'yes' : ''}</td>
  <td><form method="post" action="${ve}/jtd/threadGroupList"><input type="hidden" name="groupid" value="${p.groupId}">
    <input type="hidden" name="serverid" value="${p.serverId}"><input type="hidden" name="threadName" value="${fn:escapeXml(t.Name)}">
    <input type="text" name="newThreadPriority" size="2" value="${t.Priority}"> <input type="submit" name="saveChanges" value="Save">
    <input type="submit" name="cancelAction" value="Cancel"></form></td></tr>
</c:forEach>
</table>
</c:forEach>
</c:if>
</body>
</html>
