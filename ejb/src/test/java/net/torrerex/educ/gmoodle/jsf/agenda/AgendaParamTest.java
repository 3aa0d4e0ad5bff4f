package net.torrerex.educ.gmoodle.jsf.agenda;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AgendaParamTest {

	// the agenda keeps its filter as one "key=value&" text and reads it back before each run
	@Test
	public void filtroComEComercialEIgualVoltaInteiro() {
		AgendaParam gravado = new AgendaParam();
		gravado.setCourseName("P&D 100%");
		gravado.setUserName("Ana=Bia");
		gravado.getUserMdlProfile().put("setor", "TI & RH");
		AgendaParam lido = new AgendaParam();
		lido.getParam(gravado.makeQueryString());
		assertEquals("P&D 100%", lido.getCourseName());
		assertEquals("Ana=Bia", lido.getUserName());
		assertEquals("TI & RH", lido.getUserMdlProfile().get("setor"));
	}
}
