<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="sort" value="${ve}/config/manageDataCollector?cOrder=${cOrder == 'ASC' ? 'DESC' : 'ASC'}&cOrderBy"/>
<html>
<head><title>Welnomex One - Data collectors</title></head>
<body>
<h1>Configured data collectors</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/config/manageDataCollector">
<input type="hidden" name="action" value="unconfigure">
<table border="1">
<tr><th></th><th><a href="${sort}=ORDER_BY_ADMIN">Server</a></th><th><a href="${sort}=ORDER_BY_PLATFORM">Platform</a></th>
  <th><a href="${sort}=ORDER_BY_CONFIG">Configuration</a></th><th>Excluded</th><th>Included</th>
  <th><a href="${sort}=ORDER_BY_ENABLED">Enabled</a></th><th></th></tr>
<c:forEach var="probe" items="${configuredProbeList}" end="${paginationHelper.endIndex}" varStatus="s" begin="${paginationHelper.startIndex}">
<tr>
  <td><input type="checkbox" name="unconfigure_selection_${s.index}" value="<c:out value='${probe.controllerComponentID}'/>"></td>
  <td><c:out value="${probe.adminServerName}.${probe.appServerName}"/></td>
  <td><c:out value="${probe.appServerPlatform}"/></td>
  <td><c:out value="${probe.configName}"/></td>
  <td><c:out value="${probe.excludedList}"/></td>
  <td><c:out value="${probe.includedList}"/></td>
  <td>${probe.isEnabled() == '1' ? 'yes' : 'no'}</td>
  <td><a href="${ve}/config/enableDataCollector?action=${probe.isEnabled() == '1' ? 'disable' : 'enable'}&appID=<c:out value='${probe.appID}'/>">${probe.isEnabled() == '1' ? 'Disable' : 'Enable'}</a></td>
</tr>
</c:forEach>
</table>
<p><input type="submit" value="Unconfigure the checked data collectors"></p>
</form>
<p><c:out value="${paginationHelper.pageText}"/>
<c:forEach var="n" begin="1" end="${paginationHelper.totalPages}"> <a href="${ve}/config/manageDataCollector?page=${n}&cOrderBy=${cOrderBy}&cOrder=${cOrder}">${n}</a></c:forEach></p>
<p><a href="${ve}/config/manageUnconfiguredDC">Unconfigured data collectors</a> | <a href="${ve}/config/viewConfig">Configurations</a>
| <a href="${contextPath}/home">Home</a></p>
</body>
</html>
