<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="en"/>
<%-- The fired traps (session firedtraps, a page of traphistorytrapcount) with the filter and sort the
 session holds; each links to what it kept and to its trap's definition. --%>
<c:set var="trap" value="${contextPath}/trap?logicalPageName=trapHistory&commandAction="/>
<c:set var="s" value="${sessionScope}"/>
<html>
<head><title>Welnomex One - Trap history</title></head>
<body>
<h1>Trap history</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form action="${contextPath}/trap" method="get">
<input type="hidden" name="logicalPageName" value="trapHistory"><input type="hidden" name="commandAction" value="show">
<input type="hidden" name="traphistorypageindex" value="1">
Group <select name="groupid"><option value="-1">All</option>
<c:forEach var="g" items="${s.traphistorygroups}"><option value="${g.ID}" ${s.groupid == g.ID ? 'selected' : ''}><c:out value="${g.name}"/></option></c:forEach></select>
Server <select name="serverid"><option value="-1">All</option>
<c:forEach var="g" items="${s.traphistorygroups}"><c:forEach var="sv" items="${g.linkedServers}"><option value="${sv.serverId}" ${s.serverid == sv.serverId ? 'selected' : ''}><c:out value="${sv.displayName}"/></option></c:forEach></c:forEach></select>
Trap <select name="trapid"><option value="-1">All</option>
<c:forEach var="t" items="${s.traphistorytraps}"><option value="${t.trapID}" ${s.trapid == t.trapID ? 'selected' : ''}><c:out value="${t.trapName}"/></option></c:forEach></select>
<input type="submit" value="Filter">
</form>
<c:set var="per" value="${s.traphistorypagedisplaycount + 0}"/>
<c:set var="index" value="${s.traphistorypageindex + 0}"/>
<c:set var="total" value="${s.traphistorytrapcount + 0}"/>
<p>${total} fired traps. Page ${index}.
  <c:if test="${index > 1}"><a href="${trap}show&traphistorypageindex=${index - 1}">Previous</a></c:if>
  <c:if test="${index * per < total}"><a href="${trap}show&traphistorypageindex=${index + 1}">Next</a></c:if></p>
<table border="1">
<tr><c:forEach var="col" items="1:Time,2:Trap,3:Server,4:Action"><c:set var="n" value="${col.substring(0, 1)}"/>
  <th><a href="${trap}show&traphistorypageindex=1&traphistorysortdef=${n}&traphistorysortdirection=${s.traphistorysortdef == n && s.traphistorysortdirection == -1 ? 1 : -1}">${col.substring(2)}</a></th></c:forEach>
  <th>Response time (ms)</th><th>CPU time (ms)</th><th></th></tr>
<c:forEach var="th" items="${s.firedtraps}">
<tr><td><fmt:formatDate value="${th.actionTime}" pattern="yyyy-MM-dd HH:mm:ss"/></td>
  <td><a href="${contextPath}/trap?logicalPageName=trapDefinition&commandAction=view&trapdefid=${th.trapId}"><c:out value="${th.trapName}"/></a></td>
  <td><c:out value="${th.serverName}"/> (<c:out value="${th.probeId}"/>)</td><td><c:out value="${th.actionName}"/></td>
  <td>${th.resTime}</td><td>${th.cpuTime}</td>
  <td><a href="${trap}stackTrace&th_id=${th.thId}">Stack trace</a> <a href="${trap}uncaughtStackTrace&th_id=${th.thId}">Uncaught exception</a>
    <a href="${trap}threadDump&th_id=${th.thId}">Thread dump</a> <a href="${trap}methodTrace&th_id=${th.thId}">Method trace</a></td></tr>
</c:forEach>
</table>
<p><a href="${contextPath}/trap?logicalPageName=trapDefinition&commandAction=create">Create a trap</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
