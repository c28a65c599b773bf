<%@ page contentType="image/png" trimDirectiveWhitespaces="true" %><%
    response.getOutputStream().write((byte[]) request.getAttribute("chartImage"));
%>
