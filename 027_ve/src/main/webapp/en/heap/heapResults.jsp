<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="en"/>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="table" value="${sessionScope.cynTable}"/>
<c:set var="selGroup" value="${empty groupid ? table.getProperty('groupID') : groupid}"/>
<c:set var="selServer" value="${empty serverid ? table.getProperty('cloneID') : serverid}"/>
<html>
<head><title>Welnomex One - Heap snapshot</title></head>
<body>
<h1>Heap snapshot</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/heap/results">
<%@ include file="/en/recent/groupServer.jspf" %>
<p><label><input type="radio" name="forceGC" value="1" ${gcid == '1' ? 'checked' : ''}> Collect garbage first</label>
<label><input type="radio" name="forceGC" value="2" ${gcid != '1' ? 'checked' : ''}> Every object</label>
<input type="submit" name="OK2" value="OK"></p>
</form>
<c:if test="${not empty table}">
<c:set var="hdr" value="${table.getProperty('heapHeader')}"/>
<c:set var="rows" value="${table.resultantRows}"/>
<h2><c:out value="${table.name}"/>: <c:out value="${hdr.serverName}"/></h2>
<p>Taken <fmt:formatDate value="${hdr.time}" type="both"/>${hdr.forceGC ? ' after a garbage collection' : ''};
heap in MB <c:out value="${hdr.heapSize}"/>, <c:out value="${hdr.objectCount}"/> objects.</p>
<form method="post" action="${ve}/heap/results">
<input type="hidden" name="group" value="<c:out value='${selGroup}'/>"><input type="hidden" name="server" value="<c:out value='${selServer}'/>">
<p>Include <input type="text" name="includeList" size="40" value="<c:out value="${table.getProperty('includeList')}"/>">
Exclude <input type="text" name="excludeList" size="40" value="<c:out value="${table.getProperty('excludeList')}"/>">
<input type="submit" name="APPLYSELECT" value="Apply"> <input type="submit" name="RESETSELECT" value="Reset"></p>
</form>
<form method="get" action="${ve}/heap/results"><p>Rows a page <select name="pageSize" onchange="this.form.submit()">
<c:forEach var="n" items="20,50,100,-1"><option value="${n}" ${table.getProperty('pageSize') == n ? 'selected' : ''}>${n == -1 ? 'all' : n}</option></c:forEach>
</select> <noscript><input type="submit" value="Show"></noscript></p></form>
<table border="1">
<tr><c:forEach var="col" items="${table.columns}"><th><a href="<c:out value='${col.HTMLLink}'/>"><c:out value="${col.HTMLName}"/></a></th></c:forEach></tr>
<c:forEach var="row" items="${rows}"><tr><c:forEach var="cell" items="${row.cells}"><td><c:out value="${cell.HTMLName}"/></td></c:forEach></tr>
</c:forEach>
</table>
<p>${table.recordCountString} &nbsp; ${table.getPageNav('<a href="'.concat(ve).concat('/heap/results?pageSelect=XXX">YYY</a>'))}</p>
</c:if>
<p><a href="${ve}/heap/default">Another server</a> | <a href="${contextPath}/home">Home</a></p>
</body>
</html>
