/*
 * Checks how ChaveModuloTree strips the dash suffix from one key or a list, and how it builds and
 * validates a key with its check digits.
 */
package net.torrerex.chave.modulo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ChaveModuloTreeTest {

	@Test
	public void removerDVTiraTracoEDigitos() {
		assertEquals("10004.15", ChaveModuloTree.removerDV("10004.15-11"));
		assertEquals(Arrays.asList("1.2", "3"), ChaveModuloTree.removerDV(Arrays.asList("1.2-45", "3-67")));
	}

	// keys taken from the operation constants of the code
	@Test
	public void digitosConferemComAChave() {
		assertEquals("10000.1-17", ChaveModuloTree.get(10000, 1));
		assertTrue(new ChaveModuloTree("10004.15-11").isValido());
		// Changing either the digits or the part before the dash fails validation.
		assertFalse(new ChaveModuloTree("10004.15-12").isValido());
		assertFalse(new ChaveModuloTree("10004.16-11").isValido());
	}
}
