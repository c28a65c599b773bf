<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Welnomex One - Sign in</title></head>
<body>
<h1>Sign in</h1>
<c:forEach var="message" items="${errorList}"><p class="error"><c:out value="${message}"/></p></c:forEach>
<form method="post" action="${contextPath}${servletPath}/login">
  <input type="hidden" name="dest" value="<c:out value="${loginPage.dest}"/>">
  <p>User name <input type="text" name="username" value="<c:out value="${loginPage.username}"/>"></p>
  <p>Password <input type="password" name="password"></p>
  <p><input type="submit" name="submit" value="Sign in"></p>
</form>
</body>
</html>
