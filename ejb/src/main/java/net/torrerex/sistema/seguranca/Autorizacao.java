/*
 * Computes effective permission flags for one set of operations. get() first fills permissaoGeral
 * by matching each operation key from operacao against the privilegios list. It then derives the
 * atualizar flag for the general and local permissions and merges both into permissao by OR,
 * taking cadastrar from the general side alone. Finally it derives atualizar and algumaPermissao
 * from the merged result, so operacao, privilegios and restricaoLicenca must be set before get()
 * is called.
 */
package net.torrerex.sistema.seguranca;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.util.Param;

public class Autorizacao implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Operation keys read by the per-operation checks; a null operacao, or a key that
	 * Param.temValor rejects, leaves the matching general flag unchanged.
	 */
	private OperacaoDTO operacao= new OperacaoDTO();
	private PermissaoDTO permissaoGeral = new PermissaoDTO();
	private PermissaoDTO permissaoLocal = new PermissaoDTO();
	/**
	 * Merged result, written only by get() from permissaoGeral and permissaoLocal.
	 */
	private PermissaoDTO permissao = new PermissaoDTO();
	
	
	
	private boolean algumaPermissao;
	/**
	 * The create, edit, delete and permanent-delete checks run only when this equals 10; the
	 * search check ignores it.
	 */
	private int restricaoLicenca;
	
	
	
	/**
	 * get() sets existePermissaoLocal when either map is non-empty, but never sets it back to
	 * false, so a later get() with emptied maps keeps the earlier true.
	 */
	private	Map<String,PermissaoDTO>	mtreepermissaoLocal=new HashMap<>();
	private	Map<Long,PermissaoDTO>	mpermissaoLocal=new HashMap<>();
	private boolean existePermissaoLocal;
	
	public void get() {
		cadastrar();
		editar();
		apagar();
		excluir();
		pesquisar();
		atualizarGeral();
		atualizarLocal();
		//existe permissao local, existe permissao
		if((mtreepermissaoLocal!=null) && (mtreepermissaoLocal.size()>0) || (mpermissaoLocal!=null) && (mpermissaoLocal.size()>0)){
			this.setExistePermissaoLocal(true);
		}
		
		//cadastrar vem apenas da permissao geral
		this.permissao.setCadastrar(this.permissaoGeral.isCadastrar());
		
		// Example: general edit false and local edit true gives merged edit true, which then makes
		// atualizar and algumaPermissao true below.
		if(this.permissaoGeral.isEditar() || this.permissaoLocal.isEditar()){
			this.permissao.setEditar(true);
		}else{
			this.permissao.setEditar(false);
		}
		if(this.permissaoGeral.isApagar() || this.permissaoLocal.isApagar()){
			this.permissao.setApagar(true);
		}else{
			this.permissao.setApagar(false);
		}
		if(this.permissaoGeral.isExcluir() || this.permissaoLocal.isExcluir()){
			this.permissao.setExcluir(true);
		}else{
			this.permissao.setExcluir(false);
		}
		if(this.permissaoGeral.isPesquisar() || this.permissaoLocal.isPesquisar()){
			this.permissao.setPesquisar(true);
		}else{
			this.permissao.setPesquisar(false);
		}
		  
		// Both read the merged permissao, so they must run after the merge above.
		atualizar();
		algumaPermissao();
	}
	
	public void cadastrar() {
		// Runs only while the general flag is still false, so a true flag from an earlier get() or
		// from setPermissaoGeral is kept; otherwise the flag becomes ChaveTree.isFamilia applied
		// to the operation key and the privileges, each passed through ChaveModuloTree.removerDV.
		if (restricaoLicenca==10 && !permissaoGeral.isCadastrar() && privilegios!=null && operacao!=null && Param.temValor(operacao.getCadastrar())) {
			permissaoGeral.setCadastrar(ChaveTree.isFamilia(ChaveModuloTree.removerDV(operacao.getCadastrar()), ChaveModuloTree.removerDV(privilegios)));
		} 
	}
	
	public void editar() {
		if (restricaoLicenca==10 && !permissaoGeral.isEditar() && privilegios!=null && operacao!=null && Param.temValor(operacao.getEditar())) {
			permissaoGeral.setEditar(ChaveTree.isFamilia(ChaveModuloTree.removerDV(operacao.getEditar()), ChaveModuloTree.removerDV(privilegios)));
		}
	}
	
	public void apagar() {
		if (restricaoLicenca==10 && !permissaoGeral.isApagar() && privilegios!=null && operacao!=null && Param.temValor(operacao.getApagar())) {
			permissaoGeral.setApagar(ChaveTree.isFamilia(ChaveModuloTree.removerDV(operacao.getApagar()), ChaveModuloTree.removerDV(privilegios)));
		}
	}
	
	public void excluir() {
		if (restricaoLicenca==10 && !permissaoGeral.isExcluir() && privilegios!=null && operacao!=null && Param.temValor(operacao.getExcluir())) {
			permissaoGeral.setExcluir(ChaveTree.isFamilia(ChaveModuloTree.removerDV(operacao.getExcluir()), ChaveModuloTree.removerDV(privilegios)));
		}
	}
	
	/**
	 * Same match as cadastrar, but without the restricaoLicenca condition.
	 */
	public void pesquisar() {
		if (!permissaoGeral.isPesquisar() && privilegios!=null && operacao!=null && Param.temValor(operacao.getPesquisar())) {
			permissaoGeral.setPesquisar(ChaveTree.isFamilia(ChaveModuloTree.removerDV(operacao.getPesquisar()), ChaveModuloTree.removerDV(privilegios)));
		} 
	}

	/**
	 * True when any of apagar, editar or excluir is true; cadastrar and pesquisar do not count.
	 */
	public void atualizar() {
		if(permissao.isApagar() || permissao.isEditar() || permissao.isExcluir()){
			permissao.setAtualizar(true);
		}else{
			permissao.setAtualizar(false);
		}
	}
	
	public void atualizarGeral() {
		if(permissaoGeral.isApagar() || permissaoGeral.isEditar() || permissaoGeral.isExcluir()){
			permissaoGeral.setAtualizar(true);
		}else{
			permissaoGeral.setAtualizar(false);
		}
	}
	public void atualizarLocal() {
		if(permissaoLocal.isApagar() || permissaoLocal.isEditar() || permissaoLocal.isExcluir()){
			permissaoLocal.setAtualizar(true);
		}else{
			permissaoLocal.setAtualizar(false);
		}
	}
	
	/**
	 * True when any of the five merged flags is set; atualizar is not tested.
	 */
	public void algumaPermissao() {
		if(permissao.isCadastrar() || permissao.isEditar() || permissao.isApagar() || permissao.isExcluir() || permissao.isPesquisar()){
			this.setAlgumaPermissao(true);
		}else{
			this.setAlgumaPermissao(false);
		}
	}
	
	/**
	 * Raw list handed whole to ChaveModuloTree.removerDV; null makes every per-operation check
	 * skip.
	 */
	private List privilegios;
	public OperacaoDTO getOperacao() {
		return operacao;
	}

	void setOperacao(OperacaoDTO operacao) {
		this.operacao = operacao;
	}

	/**
	 * Returns permissaoGeral, the same object as getPermissaoGeral, and setPermissao replaces that
	 * same field.
	 */
	public PermissaoDTO getPermissao() {
		return permissaoGeral;
	}

	public void setPermissao(PermissaoDTO permissao) {
		this.permissaoGeral = permissao;
	}

	public List getPrivilegios() {
		return privilegios;
	}

	public void setPrivilegios(List privilegio) {
		this.privilegios = privilegio;
	}

	public boolean isAlgumaPermissao() {
		return algumaPermissao;
	}

	public void setAlgumaPermissao(boolean algumaPermissao) {
		this.algumaPermissao = algumaPermissao;
	}

	public int getRestricaoLicenca() {
		return restricaoLicenca;
	}

	public void setRestricaoLicenca(int restricaoLicenca) {
		this.restricaoLicenca = restricaoLicenca;
	}

	public PermissaoDTO getPermissaoGeral() {
		return permissaoGeral;
	}

	public void setPermissaoGeral(PermissaoDTO permissaoGeral) {
		this.permissaoGeral = permissaoGeral;
	}

	public PermissaoDTO getPermissaoLocal() {
		return permissaoLocal;
	}

	public void setPermissaoLocal(PermissaoDTO permissaoLocal) {
		this.permissaoLocal = permissaoLocal;
	}

	public Map<String, PermissaoDTO> getMtreepermissaoLocal() {
		return mtreepermissaoLocal;
	}

	public void setMtreepermissaoLocal(Map<String, PermissaoDTO> mtreepermissaoLocal) {
		this.mtreepermissaoLocal = mtreepermissaoLocal;
	}

	public Map<Long, PermissaoDTO> getMpermissaoLocal() {
		return mpermissaoLocal;
	}

	public void setMpermissaoLocal(Map<Long, PermissaoDTO> mpermissaoLocal) {
		this.mpermissaoLocal = mpermissaoLocal;
	}

	public boolean isExistePermissaoLocal() {
		return existePermissaoLocal;
	}

	public void setExistePermissaoLocal(boolean existePermissaoLocal) {
		this.existePermissaoLocal = existePermissaoLocal;
	}
	
	
}
