<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Welnomex One - About</title></head>
<body>
<h1>About Welnomex One</h1>
<p>Release <c:out value="${WELNOMEX_RELEASE_VERSION}"/>, PTF <c:out value="${WELNOMEX_PTF_VERSION}"/>,
patch level <c:out value="${WELNOMEX_PATCH_LEVEL}"/></p>
<p><a href="${contextPath}/home">Home</a> | <a href="${contextPath}${servletPath}/logout">Sign out</a></p>
</body>
</html>
