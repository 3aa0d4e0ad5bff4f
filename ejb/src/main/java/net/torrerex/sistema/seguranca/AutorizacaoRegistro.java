package net.torrerex.sistema.seguranca;

//a partir da autorizacao como backup ele ira criar outra, alterando apenas as permissoes de acordo com status, no caso apagar
public class AutorizacaoRegistro {
	
	/**
	 * Builds a new Autorizacao from an existing one. autorizacaoBackup and its getPermissao() must
	 * be non-null, or a NullPointerException is thrown.
	 */
	public static Autorizacao status(Autorizacao autorizacaoBackup,boolean lixo) throws Exception{
		Autorizacao autorizacao=new Autorizacao();
		if(autorizacao.getPermissao()==null){
			autorizacao.setPermissao(new PermissaoDTO());
		}
		
		autorizacaoBackup.getPermissao().isAtualizar();
		
		autorizacao.getPermissao().setAtualizar(autorizacaoBackup.getPermissao().isAtualizar());
	//todos	
		autorizacao.getPermissao().setPesquisar(autorizacaoBackup.getPermissao().isPesquisar());
		autorizacao.getPermissao().setCadastrar(autorizacaoBackup.getPermissao().isCadastrar());
		autorizacao.getPermissao().setEditar(autorizacaoBackup.getPermissao().isEditar());
		autorizacao.getPermissao().setApagar(autorizacaoBackup.getPermissao().isApagar());
		autorizacao.getPermissao().setExcluir(autorizacaoBackup.getPermissao().isExcluir());
		
		
		
		
		
		
		if(lixo){
			//registro na lixeira: sem cadastrar e sem apagar
			autorizacao.getPermissao().setCadastrar(false);
			autorizacao.getPermissao().setApagar(false);
		}
		
		
		// These are shared references, not copies. The returned object and the backup hold the
		// same permission objects and maps, so changing one changes the other.
		autorizacao.setPermissaoLocal(autorizacaoBackup.getPermissaoLocal());
		autorizacao.setPermissaoGeral(autorizacaoBackup.getPermissaoGeral());
		autorizacao.setMpermissaoLocal(autorizacaoBackup.getMpermissaoLocal());
		autorizacao.setMtreepermissaoLocal(autorizacaoBackup.getMtreepermissaoLocal()) ;
		
		return autorizacao;
	}
}
