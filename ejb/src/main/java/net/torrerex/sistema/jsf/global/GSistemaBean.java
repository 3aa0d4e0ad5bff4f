/*
 * Holds a connection to the SistemaFacade bean without any record state. The default constructor
 * calls getConexao, which builds a FabricaConexao from the session's default connection settings
 * and looks up the local or remote facade according to the factory type. fecharConexao drops the
 * factory and both references. The boolean constructor skips the lookup, leaving both references
 * null until getConexao is called.
 */
package net.torrerex.sistema.jsf.global;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.ejb3.beans.local.SistemaFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaFacadeRemote;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;

public class GSistemaBean extends TorrerexJsfBeanChaveNumeroAdapter {

    /**
     * getConexao fills at most one of these; a type other than RMI_LOCAL or RMI_REMOTE leaves both
     * null.
     */
    private SistemaFacadeRemote remoteBeans;
    private SistemaFacadeLocal localBeans;

    public GSistemaBean() throws Exception {
	getConexao();
    }

    public GSistemaBean(boolean vazio) throws Exception {
    }

    public void getConexao() throws Exception {
	Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");
	setFabricaConexao(new FabricaConexao());
	// Session settings replace the factory defaults only when present, with a non-zero connection
	// code and a non-null conf.
	if (sessao != null && sessao.getConexaoPadrao() != null) {
	    if (sessao.getConexaoPadrao().getConexao() != 0) {
		getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
	    }
	    if (sessao.getConexaoPadrao().getConf() != null) {
		getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
	    }
	}
	getFabricaConexao().getConexao();
	if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
	    this.localBeans = (SistemaFacadeLocal) getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "SistemaFacade", "net.torrerex.sistema.ejb3.beans.local.SistemaFacadeLocal");
	} else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
	    this.remoteBeans = (SistemaFacadeRemote) getFabricaConexao().lookupJndi(this.getServerVersion(), this.getEarNome(), "torrerex-contato-ejb/", "SistemaFacade", "net.torrerex.sistema.ejb3.beans.remote.SistemaFacadeRemote");
	}
    }

    /**
     * Clears the factory through the inherited setter and nulls both facade references; getConexao
     * has to run again before the facade is used.
     */
    public void fecharConexao() {
	setFabricaConexao(null);
	localBeans = null;
	remoteBeans = null;
    }
    
}
