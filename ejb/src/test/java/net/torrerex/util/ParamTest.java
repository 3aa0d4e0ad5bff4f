/*
 * Checks the static helpers of Param: hashing, empty-value tests, email, URL and long checks, and
 * parsing of query strings and lists.
 */
package net.torrerex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ParamTest {

	// stored passwords were hashed the same way, so the leading zeros stay dropped
	@Test
	public void md5EmHexaSemZerosAEsquerda() {
		// The known MD5 of empty input starts with a nonzero digit, so all 32 digits appear.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Param.md5(""));
		assertEquals("6f52e9102a8d3be2fe5614f42ba989", Param.md5("168"));
	}

	@Test
	public void temValorRecusaNuloVazioBrancoEZero() {
		assertFalse(Param.temValor((String) null));
		assertFalse(Param.temValor(""));
		// Whitespace-only text counts as no value.
		assertFalse(Param.temValor(" \t"));
		assertTrue(Param.temValor(" a "));
		// For numbers, only zero counts as no value; negatives count.
		assertFalse(Param.temValor(0L));
		assertTrue(Param.temValor(-1L));
	}

	@Test
	public void getVazioTrocaNuloPorVazio() {
		assertEquals("", Param.getVazio((String) null));
		assertEquals(" a", Param.getVazio(" a"));
		// The array form turns null into an empty array.
		assertArrayEquals(new String[0], Param.getVazio((String[]) null));
	}

	@Test
	public void isEmail() {
		assertTrue(Param.isEmail("joao.silva@escola.edu.br"));
		assertTrue(Param.isEmail("a_b-c@x-y.com"));
		assertFalse(Param.isEmail(null));
		assertFalse(Param.isEmail("joao@escola"));
		assertFalse(Param.isEmail("joao silva@escola.com"));
		assertFalse(Param.isEmail("joao@escola.c"));
		assertFalse(Param.isEmail("@escola.com"));
	}

	@Test
	public void isUrlExigeProtocolo() {
		assertTrue(Param.isUrl("https://moodle.escola.edu.br/moodle"));
		assertFalse(Param.isUrl("moodle.escola.edu.br"));
		assertFalse(Param.isUrl(null));
	}

	@Test
	public void isNumeroLong() {
		assertTrue(Param.isNumeroLong("-42"));
		assertFalse(Param.isNumeroLong("4.2"));
		// A value past the long range is rejected rather than wrapped.
		assertFalse(Param.isNumeroLong("99999999999999999999"));
		assertFalse(Param.isNumeroLong(null));
	}

	@Test
	public void getValueByKeyHttpQueryString() {
		String q = "nreg=77&dg=&qusrg=10";
		assertEquals("10", Param.getValueByKeyHttpQueryString(q, "qusrg"));
		// A key present with no value gives "", and an absent key gives null. "qusr" is not
		// matched inside "qusrg", so keys compare whole.
		assertEquals("", Param.getValueByKeyHttpQueryString(q, "dg"));
		assertNull(Param.getValueByKeyHttpQueryString(q, "qusr"));
		assertNull(Param.getValueByKeyHttpQueryString(null, "dg"));
	}

	@Test
	public void convertStringToList() {
		assertEquals(Arrays.asList("3", "5"), Param.convertStringToList("3,5"));
		assertEquals(Arrays.asList("3"), Param.convertStringToList("3", ","));
		// Null input gives an empty list, not null.
		assertEquals(Collections.emptyList(), Param.convertStringToList(null));
	}
}
