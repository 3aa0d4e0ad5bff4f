/*
 * Checks how Autorizacao.get() merges privileges, the license restriction and local permissions
 * into one PermissaoDTO. The merged result sits in a private field that the tests read by
 * reflection.
 */
package net.torrerex.sistema.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class AutorizacaoTest {

	private static Autorizacao autorizacao(int restricaoLicenca) {
		Autorizacao a = new Autorizacao();
		a.setRestricaoLicenca(restricaoLicenca);
		a.setPrivilegios(Arrays.asList("9-00", "5.1-00"));
		// Six operation keys, one per flag in the order flags() prints: "5.1.7-00" and "5.1.2-00"
		// fall under privilege "5.1-00", and "5.2-00" and "6-00" match neither "5.1-00" nor
		// "9-00".
		a.setOperacao(new OperacaoDTO("5.1.7-00", "5.1.2-00", "5.1-00", "5.2-00", "6-00", null));
		return a;
	}

	// pesquisar, cadastrar, editar, apagar, excluir, atualizar
	private static String flags(PermissaoDTO p) {
		// Concatenates the six booleans, so one string assertion covers the whole permission.
		return "" + p.isPesquisar() + p.isCadastrar() + p.isEditar() + p.isApagar() + p.isExcluir() + p.isAtualizar();
	}

	private static PermissaoDTO mesclada(Autorizacao a) throws Exception {
		// The merged permission has no getter; setAccessible lets the test read the private field.
		Field f = Autorizacao.class.getDeclaredField("permissao");
		f.setAccessible(true);
		return (PermissaoDTO) f.get(a);
	}

	@Test
	public void privilegioConcedeAOperacaoESeusDescendentes() throws Exception {
		Autorizacao a = autorizacao(10);
		a.get();
		// apagar and excluir are false because their keys match no privilege; the general
		// permission equals the merged one when nothing local is set.
		assertEquals("truetruetruefalsefalsetrue", flags(a.getPermissaoGeral()));
		assertEquals("truetruetruefalsefalsetrue", flags(mesclada(a)));
		assertTrue(a.isAlgumaPermissao());
		assertFalse(a.isExistePermissaoLocal());
	}

	@Test
	public void restricaoLicencaSoDeixaPesquisar() throws Exception {
		// Restriction 0 leaves only pesquisar, even with the same privileges.
		Autorizacao a = autorizacao(0);
		a.get();
		assertEquals("truefalsefalsefalsefalsefalse", flags(mesclada(a)));
		assertTrue(a.isAlgumaPermissao());
	}

	@Test
	public void localSomaAoGeralMenosCadastrar() throws Exception {
		Autorizacao a = new Autorizacao();
		a.getPermissaoLocal().setCadastrar(true);
		a.get();
		// With no privileges, a local cadastrar alone is dropped from the merge, and no permission
		// remains.
		assertEquals("falsefalsefalsefalsefalsefalse", flags(mesclada(a)));
		assertFalse(a.isAlgumaPermissao());

		a.getPermissaoLocal().setExcluir(true);
		a.getMtreepermissaoLocal().put("5.1", new PermissaoDTO());
		a.get();
		// get() sets atualizar on the local object itself once excluir is set locally; the general
		// permission keeps it false.
		assertTrue(a.getPermissaoLocal().isAtualizar());
		assertFalse(a.getPermissaoGeral().isAtualizar());
		assertEquals("falsefalsefalsefalsetruetrue", flags(mesclada(a)));
		assertTrue(a.isAlgumaPermissao());
		assertTrue(a.isExistePermissaoLocal());
	}
}
