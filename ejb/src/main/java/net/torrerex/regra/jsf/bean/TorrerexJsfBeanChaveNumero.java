package net.torrerex.regra.jsf.bean;

/**
 * Variant of TorrerexJsfBean whose records are keyed by Long ids.
 */
public interface TorrerexJsfBeanChaveNumero extends TorrerexJsfBean {

	Long getId();
	void setId(Long id);
	void setDto(Long id);
	
	boolean existSincronia(Long chaveX) throws Exception;
	boolean existAlgumaSincronia(Long chaveXY) throws Exception;
	
	
	//Gerenciamento de Controle de Edicao
	void controleEdit(Long registro) throws Exception;
	void controleEdit(Long registro, int operacao) throws Exception;
	
	//Gerenciamento de Log
	void salvarLog(String idFuncionalidade,  int operacao,Long registro, String registroNome)throws Exception;
	
	
}
