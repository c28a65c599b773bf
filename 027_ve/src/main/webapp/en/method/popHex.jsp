<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Welnomex One - Hex dump</title></head>
<body>
<c:set var="ve" value="${contextPath}${servletPath}"/>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<c:set var="h" value="${sessionScope.popHexPage}"/>
<c:if test="${h != null && empty errorList}">
<h1>Hex dump (${h.length} bytes)</h1>
<p><c:out value="${h.paginationHeader}"/>.
  <c:if test="${h.hasPrevious()}"><a href="${ve}/method/popHex?page=${h.currentPage - 1}&charSet=${h.charSet}">Previous</a></c:if>
  <c:if test="${h.hasNext()}"><a href="${ve}/method/popHex?page=${h.currentPage + 1}&charSet=${h.charSet}">Next</a></c:if>
  | Characters: <a href="${ve}/method/popHex?charSet=0">ASCII</a> <a href="${ve}/method/popHex?charSet=1">EBCDIC</a></p>
<pre>
<c:forEach var="line" items="${h.lines}">${line[0]}  <c:out value="${line[1]}"/>  <c:out value="${line[2]}"/>
</c:forEach></pre>
</c:if>
</body>
</html>
