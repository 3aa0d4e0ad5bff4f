/*
 * Backs the portal category screens and forwards their operations to a
 * GmoodlePortalCategoriaFacade. getConexao builds a connection factory from the session's default
 * connection and looks up the local or the remote facade by type. Every other method branches on
 * that type, so getConexao must have run first. Category ids are strings, and the list form of
 * salvar creates only those not yet stored.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalCategoriaFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodlePortalCategoriaFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveTreeAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GPortalCategoriaBean extends TorrerexJsfBeanChaveTreeAdapter {

 	
 	private GmoodlePortalCategoriaFacadeRemote remoteBeans;
 	private GmoodlePortalCategoriaFacadeLocal localBeans;

 	private GmoodlePortalCategoria dto;
 	
 	/**
 	 * Opens the connection right away; the boolean constructor below is for callers that do not
 	 * want that.
 	 */
 	public GPortalCategoriaBean() throws Exception {
 		getConexao();
 	}
 	
 	/**
 	 * Sets the request before getConexao, which reads the session from it.
 	 */
 	public GPortalCategoriaBean(HttpServletRequest request) throws Exception {
 		setRequest(request);
 		getConexao();
 	}

 	
 	/**
 	 * Construtor vazio: nao abre conexao
 	 */
 	public GPortalCategoriaBean(boolean vazio) throws Exception {
 	}



 	/**
 	 * Same session-driven setup as the portal bean: a fresh factory on each call, with type and
 	 * properties overridden only when the session provides them. Neither facade is looked up if
 	 * the type matches neither constant.
 	 */
 	public void getConexao()throws Exception{
 		Sessao sessao=(Sessao)getRequest().getSession().getAttribute("_TORREREX_SESSAO");
 		setFabricaConexao(new FabricaConexao());
        if(sessao != null){
            if(sessao.getConexaoPadrao() != null){
                if(sessao.getConexaoPadrao().getConexao() != 0){
                    getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
                }
                if(sessao.getConexaoPadrao().getConf() != null){
                    getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
                }
            }
        }
        getFabricaConexao().getConexao();

        // 10 = acesso local, 11 = acesso remoto
        if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
            localBeans = (GmoodlePortalCategoriaFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodlePortalCategoriaFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalCategoriaFacadeLocal");
        }else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
        	remoteBeans = (GmoodlePortalCategoriaFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodlePortalCategoriaFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodlePortalCategoriaFacadeRemote");
        }
 	}
 	
 	/**
 	 * Switches the facade between manual and generated ids; the list form of salvar turns manual
 	 * ids back off when it finishes.
 	 */
 	public void configGenerateIdManually(boolean config){
 		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
 			localBeans.setGenerateIdManually(config);
 		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
 			remoteBeans.setGenerateIdManually(config);
 		}
 	}
 	
 	public void fecharConexao(){
 		setFabricaConexao(null);
 		localBeans = null;
 		remoteBeans = null;
 	}

 	
 	/**
 	 * Returns false without any lookup when no facade type matched.
 	 */
 	public boolean exist(String id) throws Exception{		
 		boolean existe=false;
 		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
 			existe = localBeans.exist(id);
 		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
 			existe = remoteBeans.exist(id);
 		}
 		return existe;
 	}
 	
 	public String salvar() throws Exception{		
 		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
 			localBeans.create(getDto());
 		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
 	        remoteBeans.create(getDto());
 		}
 		return null;
 	}
 	
 	public String editar() throws Exception{		
 		if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
 			localBeans.edit(getDto());
 		}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
 	        remoteBeans.edit(getDto());
 		}
 		return null;
 	}

 	/**
 	 * Checks each category by id and creates only the missing ones, so rows already stored are
 	 * skipped; with an empty list, only the reset below runs. If a create throws, the loop stops
 	 * and the reset is not reached.
 	 */
 	public String salvar(List<GmoodlePortalCategoria> list) throws Exception{
 		for(int i=0;i<list.size();i++){
 			GmoodlePortalCategoria o = list.get(i);
 			if(!exist(o.getId()) ){
 				if(getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL){
 					localBeans.create(o);
 				}else if(getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE){
 		        	remoteBeans.create(o);
 				}
 			}
 			
 		}
 		// back to generated ids, or this bean's facade keeps manual ids for the screen's later creates
 		configGenerateIdManually(false);
 		return null;
 	}

 	
 	public GmoodlePortalCategoria getDto() {
 		return dto;
 	}

 	public void setDto(GmoodlePortalCategoria dto) {
 		this.dto = dto;
 	}





}
