<%-- Entry from a link inside Moodle (p=portal/user/course, l=moodle): GMoodleXLinkAut opens the session and the page of the user's role, or tells why not. --%>
<%@ page contentType="text/html; charset=UTF-8" import="net.torrerex.educ.gmoodle.jsf.GMoodleXLinkAut"%><%
	GMoodleXLinkAut aut = new GMoodleXLinkAut(request);
	if (!aut.isFalha()) {
		request.getRequestDispatcher(aut.getUrl()).forward(request, response);
		return;
	}
	response.setStatus(HttpServletResponse.SC_FORBIDDEN);
	String mensagem = String.valueOf(aut.getMensagem()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
%><!DOCTYPE html>
<html>
<head><title>GMoodle</title></head>
<body>
	<p id="mensagem"><%= mensagem %></p>
</body>
</html>
