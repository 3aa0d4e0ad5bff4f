package net.torrerex.regra.jsf.bean;

import java.util.Map;

/**
 * Variant of TorrerexJsfBean keyed by String ids. It adds an edit flag, a chave, and the mlist and
 * tree initialisers.
 */
public interface TorrerexJsfBeanChaveTree extends TorrerexJsfBean {

	String getId();
	void setId(String id);
	void setDto(String id);
	void castToDto(String id) throws Exception;
	
	boolean existSincronia(String chaveX) throws Exception;
	boolean existAlgumaSincronia(String chaveXY) throws Exception;
	
	
	//Gerenciamento de Controle de Edicao
	void controleEdit(String registro) throws Exception;
	void controleEdit(String registro, int operacao) throws Exception;
	
	//Gerenciamento de Log
	void salvarLog(String idFuncionalidade,  int operacao,String registro, String registroNome)throws Exception;
	
	void setEditar(boolean editar);
	boolean isEditar();
	

	void initDados() throws Exception;	
	
	String getChave();
	void setChave(String chave);
	
	void initMlist() throws Exception;	
	void initTree();
	Map<String, String> getMlistAncestrais();
	void setMlistAncestrais(Map<String, String> mlistAncestrais);
	
	
	
}
