<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.welnomex.ve.overview.BuildChart,com.welnomex.ve.overview.WSDetailPage,java.util.Base64,java.util.Properties" %>
<%
  Properties chartProps = new Properties();
  chartProps.load(application.getResourceAsStream("/" + request.getAttribute("skinPath") + "/kavachart/wsoverviewstyle.properties"));
  int serverId = ((WSDetailPage) request.getAttribute("wsDetailPage")).getServerId();
  String[] titles = {"Requests per second", "Bytes per second", "Bytes per request"};
%>
<html>
<head><title>Welnomex One - Web server charts</title></head>
<body>
<% for (int type = 1; type <= 3; type++) { %>
<h2><%= titles[type - 1] %> (last hour)</h2>
<img alt="<%= titles[type - 1] %>" src="data:image/png;base64,<%= Base64.getEncoder().encodeToString(new BuildChart().buildChart(request, serverId, type, 2, chartProps).getImageBytes()) %>">
<% } %>
</body>
</html>
