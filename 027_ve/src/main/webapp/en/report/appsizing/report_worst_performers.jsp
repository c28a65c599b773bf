<%@ page contentType="text/html; charset=UTF-8" import="com.welnomex.ve.report.appsizing.WorstPerformersTableHandler" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:set var="table" value="${sessionScope.worst_performers_table}"/>
<c:set var="rows" value="${WorstPerformersTableHandler.filterRowsByRequestType(table.resultantRows, table.getProperty('includeList'))}"/>
<html>
<head><title>Welnomex One - Worst performers</title></head>
<body>
<h1>Worst performers: <c:out value="${sessionScope.decompValueString}"/></h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${ve}/report/worst">
  <p>Request type <select name="drop1">
    <c:forEach var="t" items="0,1,2,3,5,12,15,18,19,20,22,23" varStatus="s"><option value="${t}" ${table.getProperty('drop1') == t ? 'selected' : ''}>${['All','Servlet','JSP','EJB','JDBC','MQI','JMS','JNDI','JavaMail','JCA','Portal page','Portlet'][s.index]}</option></c:forEach>
  </select> sorted by <select name="drop2">
    <option value="1" ${table.getProperty('drop2') == '1' ? 'selected' : ''}>CPU time</option>
    <option value="2" ${table.getProperty('drop2') == '2' ? 'selected' : ''}>Response time</option>
  </select> <input type="submit" name="filterApply" value="Filter"></p>
</form>
<table border="1">
<tr><c:forEach var="column" items="${table.columns}"><th><c:out value="${column.HTMLName}"/></th></c:forEach></tr>
<c:forEach var="row" items="${rows}">
<tr><c:forEach var="cell" items="${row.cells}"><td><c:if test="${not empty cell.HTMLLink}"><a href="<c:out value="${cell.HTMLLink}"/>"></c:if><c:out
  value="${cell.HTMLName}"/><c:if test="${not empty cell.HTMLLink}"></a></c:if></td></c:forEach></tr>
</c:forEach>
</table>
<p><a href="${contextPath}/reportTrend">Back</a></p>
</body>
</html>
