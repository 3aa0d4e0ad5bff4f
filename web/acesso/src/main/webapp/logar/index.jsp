<%-- Login entry (AutenticarJsfListener and Entrada send here with ?ref=): keeps ref in the session
     attribute AutenticarBean.getHttReferer reads, then goes to the login form. Public "_extra_"
     pages (the install wizard) are not kept as the page to return to. --%><%@ page contentType="text/html; charset=UTF-8" session="true" import="java.net.URLEncoder" %><%
	String ref = request.getParameter("ref");
	String destino = request.getContextPath() + "/logar/form.jsf";
	if (ref != null && ref.trim().length() > 0 && ref.indexOf("_extra_") < 0) {
		session.setAttribute("_TORREREX_HTTP_REF", ref.trim());
		destino = destino + "?ref=" + URLEncoder.encode(ref.trim(), "UTF-8");
	} else {
		session.removeAttribute("_TORREREX_HTTP_REF");
	}
	response.sendRedirect(destino);
%>
