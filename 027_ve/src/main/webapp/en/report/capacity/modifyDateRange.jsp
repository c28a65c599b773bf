<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="modify" value="${true}" scope="request"/>
<jsp:include page="dateRange.jsp"/>
