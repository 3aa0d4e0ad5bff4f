/*
 * Manages SistemaDbIndex records, each holding an index name and a table, through a local or
 * remote EJB facade chosen from the session's default connection. getConexao prepares the factory
 * and the facade; initList, the CRUD methods and findAll then each branch on the factory type to
 * call the facade that was looked up. getIndexMap turns the stored records into an index-to-table
 * map, and getIndexInfo extracts the table and index names from CREATE INDEX text.
 */
package net.torrerex.sistema.jsf.global;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.ejb3.beans.local.SistemaDbIndexFacadeLocal;
import net.torrerex.sistema.ejb3.beans.remote.SistemaDbIndexFacadeRemote;
import net.torrerex.sistema.entity.SistemaDbIndex;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;

public class GDbIndexBean  extends TorrerexJsfBeanChaveNumeroAdapter {

    private SistemaDbIndex dto;
    private List<SistemaDbIndex> list;
    private SistemaDbIndexFacadeRemote remoteBeans;
    private SistemaDbIndexFacadeLocal localBeans;

    public GDbIndexBean() throws Exception {
        initDto();
        getConexao();
    }

    /**
     * Leaves dto, list and the connection unset; initDto and getConexao must be called first.
     */
    public GDbIndexBean(boolean vazio) throws Exception {
    }

    /**
     * Uses the same connection setup as GControleEditBean: the session's default connection
     * overrides the type and properties only when they are set, and then the local or remote
     * SistemaDbIndexFacade is looked up by JNDI.
     */
    @Override
    public void getConexao() throws Exception {

        Sessao sessao = (Sessao) HttpRequest.getSession("_TORREREX_SESSAO");

        setFabricaConexao(new FabricaConexao());

        if (sessao != null) {
            if (sessao.getConexaoPadrao() != null) {
                if (sessao.getConexaoPadrao().getConexao() != 0) {
                    getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
                }
                if (sessao.getConexaoPadrao().getConf() != null) {
                    getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
                }
            }
        }

        getFabricaConexao().getConexao();

        // 10 = local connection, 11 = remote connection
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {

            localBeans = (SistemaDbIndexFacadeLocal) getFabricaConexao().lookupJndi(
                    getServerVersion(),
                    getEarNome(),
                    "torrerex-contato-ejb/",
                    "SistemaDbIndexFacade",
                    "net.torrerex.sistema.ejb3.beans.local.SistemaDbIndexFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {

            remoteBeans = (SistemaDbIndexFacadeRemote) getFabricaConexao().lookupJndi(
                    getServerVersion(),
                    getEarNome(),
                    "torrerex-contato-ejb/",
                    "SistemaDbIndexFacade",
                    "net.torrerex.sistema.ejb3.beans.remote.SistemaDbIndexFacadeRemote");
        }

    }

    /**
     * After this call, getConexao must run again before any data method.
     */
    public void fecharConexao() {
        setFabricaConexao(null);
        localBeans = null;

        remoteBeans = null;
    }

    /**
     * Reloads list and sets qlist to its size; when the factory type matches neither branch, the
     * size is read from the existing list.
     */
    @Override
    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(this.localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(this.remoteBeans.findAll());
        }

        setQlist(getList().size());
    }

    public String salvar() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.create(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.create(getDto());
        }
        return null;
    }

    public String editar() throws Exception {

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.edit(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.edit(getDto());
        }
        return null;
    }

    public String apagar() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.remove(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(getDto());
        }
        return null;
    }

    /**
     * Sends all checked ids to removeAll in a single call.
     */
    public String apagarVarios() throws Exception {

        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.removeAll(getIdItemCheckBoxSelected());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.removeAll(getIdItemCheckBoxSelected());
        }
        return null;
    }

    /**
     * Queries the facade directly and leaves list untouched; returns null when the factory type is
     * neither RMI_LOCAL nor RMI_REMOTE.
     */
    public List<SistemaDbIndex> findAll() throws Exception {
        List<SistemaDbIndex> r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findAll();
        }
        return r;
    }

    public Map<String, String> getIndexMap() throws Exception {
        // Keys are index names and values are table names; a null result from findAll yields an
        // empty map.
        Map<String, String> m = new HashMap<String, String>();
        List<SistemaDbIndex> list = findAll();
        if (list == null) {
            return m;
        }

        for (int i = 0; i < list.size(); i++) {
            SistemaDbIndex o = list.get(i);
            // Records that share an index name overwrite each other, so the last one in findAll
            // order wins.
            m.put(o.getTblIndex(), o.getTabela());
        }

        return m;
    }

    // Parses "CREATE INDEX name ON table(...)" into {table, index}
    public String[] getIndexInfo(String indexText) throws Exception {
        // For example, "CREATE INDEX idx_nome ON cliente(nome)" splits on " ON " into "CREATE
        // INDEX idx_nome" and "cliente(nome)". That gives index "idx_nome" and table "cliente",
        // returned as {"cliente", "idx_nome"}.
        String[] v = new String[2];

        String index = null;
        String tabela = null;

        String[] spOn = indexText.split(" ON ");
        // Matching is case sensitive and needs exactly one " ON ", so a lowercase "on" or a second
        // " ON " leaves both slots null.
        if (spOn.length == 2) {
            String spOnV1 = spOn[0];
            String spOnV2 = spOn[1];

            if (Param.temValor(spOnV1)) {
                String[] spIndex = spOnV1.split(" INDEX ");
                // A prefix such as "CREATE UNIQUE INDEX x" still works, because only the part
                // after " INDEX " is kept.
                if (spIndex.length == 2) {
                    index = spIndex[1];
                }
            }

            if (Param.temValor(spOnV2)) {
                // The table is taken only when the text after ON contains a single "(".
                // "cliente(nome, id)" gives "cliente", but "cliente(lower(nome))" gives null, and
                // a space before "(" stays in the name.
                String[] spTabela = spOnV2.split("\\(");
                if (spTabela.length == 2) {
                    tabela = spTabela[0];
                }
            }
        }

        v[0] = tabela;
        v[1] = index;

        return v;
    }

    /**
     * Starts a blank record; unlike GControleEditBean.initDto, it sets no session value on it.
     */
    public void initDto() {
        setDto(new SistemaDbIndex());
    }

    /**
     * @return the list
     */
    public List<SistemaDbIndex> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<SistemaDbIndex> list) {
        this.list = list;
    }

    /**
     * @return the dto
     */
    public SistemaDbIndex getDto() {
        return dto;
    }

    /**
     * @param dto the dto to set
     */
    public void setDto(SistemaDbIndex dto) {
        this.dto = dto;
    }

}
