<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- The fired trap's method trace, now the session's methodTrace: its header and the trace views,
 which lead back here (logicalPageName, commandAction, th_id). --%>
<html>
<head><title>Welnomex One - Trap method trace</title></head>
<body>
<%@ include file="/en/method/trace.jspf" %>
<%@ include file="back.jspf" %>
<p><c:out value="${fn:length(mt.methodList)}"/> records<c:if test="${!mt.complete}">; the trace is not complete</c:if>.</p>
</body>
</html>
