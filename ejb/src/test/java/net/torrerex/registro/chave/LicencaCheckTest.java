/*
 * Checks that malformed license codes fail every LicencaCheck test, for two module ids.
 */
package net.torrerex.registro.chave;

import static org.junit.Assert.assertFalse;

import java.util.Date;

import org.junit.Test;

public class LicencaCheckTest {

	@Test
	public void codigoInvalidoRecusadoPorTodasAsVerificacoes() {
		// Covers null, empty, short and longer non-numeric codes.
		for (String codigo : new String[] { null, "", "123", "abcdefghij0123456789" }) {
			for (long modulo : new long[] { REGISTRO_TABELA_DOMINIO.ID_MODULO_BADIUNET, 1L }) {
				LicencaCheck check = new LicencaCheck(new Licenca(codigo, modulo));
				String caso = codigo + "/" + modulo;
				assertFalse(caso, check.dominio("http://localhost"));
				assertFalse(caso, check.dataFim(new Date()));
				assertFalse(caso, check.quser(0));
				assertFalse(caso, check.quserEdit(0));
			}
		}
	}
}
