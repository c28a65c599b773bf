<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Welnomex One - Access denied</title></head>
<body>
<h1>Access denied</h1>
<p>Your role does not allow you to use this page.</p>
<p><a href="${contextPath}/home">Home</a></p>
</body>
</html>
