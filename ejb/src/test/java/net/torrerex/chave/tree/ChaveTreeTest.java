/*
 * Pins down the tree-key rules of ChaveTree. Levels are split at dots and compared whole.
 * isFamilia is descent or equality in one direction, and isParente accepts either direction.
 * getPai cuts at the last separator, and getGeracao counts levels.
 */
package net.torrerex.chave.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ChaveTreeTest {

	@Test
	public void isFamiliaAceitaAChaveESeusDescendentes() {
		// A key is family of itself.
		assertTrue(ChaveTree.isFamilia("1.2", "1.2"));
		assertTrue(ChaveTree.isFamilia("1.2.5", "1.2"));
		assertFalse(ChaveTree.isFamilia("1", "1.2"));
		assertFalse(ChaveTree.isFamilia("1.3", "1.2"));
		// With a list, one ancestor or equal entry is enough; an empty list never matches.
		assertTrue(ChaveTree.isFamilia("1.2.5", Arrays.asList("7", "1.2")));
		assertFalse(ChaveTree.isFamilia("1.2.5", Arrays.asList("7", "1.3")));
		assertFalse(ChaveTree.isFamilia("1.2.5", Collections.emptyList()));
		// List against list is true when any pair matches.
		assertTrue(ChaveTree.isFamilia(Arrays.asList("9", "1.2.5"), Arrays.asList("3", "1.2")));
		assertFalse(ChaveTree.isFamilia(Arrays.asList("9", "1"), Arrays.asList("1.2")));
	}

	// a level is not the text prefix of another: "1.25" is not below "1.2"
	@Test
	public void nivelNaoEPrefixoDeTexto() {
		assertFalse(ChaveTree.isFamilia("1.25", "1.2"));
		assertFalse(ChaveTree.isParente("1.2", "1.25"));
	}

	@Test
	public void isParenteValeNosDoisSentidos() {
		assertTrue(ChaveTree.isParente("1.2.5", "1.2"));
		assertTrue(ChaveTree.isParente("1", "1.2"));
		assertFalse(ChaveTree.isParente("1.3", "1.2"));
		assertTrue(ChaveTree.isParente("1", Arrays.asList("9", "1.2")));
		assertFalse(ChaveTree.isParente("1.3", Arrays.asList("9", "1.2")));
	}

	@Test
	public void getPaiCortaNoUltimoPonto() {
		assertEquals("1.2", ChaveTree.getPai("1.2.3"));
		assertNull(ChaveTree.getPai("1"));
		// Cutting at the last dot leaves an empty text, which counts as no parent, as "1" does.
		assertNull(ChaveTree.getPai(".1"));
		assertNull(ChaveTree.getPai((String) null));
		assertEquals("a/b", ChaveTree.getPai("a/b/c", "/"));
		// The list form returns an array with one parent per key, in order, and null for a root
		// key.
		assertArrayEquals(new String[] { "1", null }, ChaveTree.getPai(Arrays.asList("1.2", "3")));
	}

	@Test
	public void getGeracaoContaNiveis() {
		// Null and empty both count as zero levels; each dot adds one.
		assertEquals(0, ChaveTree.getGeracao(null));
		assertEquals(0, ChaveTree.getGeracao(""));
		assertEquals(1, ChaveTree.getGeracao("10004"));
		assertEquals(3, ChaveTree.getGeracao("10004.15.2"));
	}
}
