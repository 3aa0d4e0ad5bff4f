/*
 * Manages GmoodleIportal records by resolving a local or remote EJB facade from the session's
 * connection settings. Each create, edit, lookup, bulk update, removal and count is forwarded to
 * the facade matching the factory's tipo. The request-based constructors set the request, then the
 * entity id read from it, then a fresh dto, then the connection, in that order because the later
 * steps read the request. The entity field scopes the count queries, and the list field is filled
 * only by initList. If neither facade is resolved, each forwarding method skips the call and
 * returns null, 0 or false.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Statement;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleIportalFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleIportalFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleIportal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.regra.jsf.bean.TorrerexJsfBeanChaveNumeroAdapter;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.sistema.util.JSFEntity;

public class GIPortalBean extends TorrerexJsfBeanChaveNumeroAdapter {

    private GmoodleIportal dto;
    private List<GmoodleIportal> list;
    private GmoodleIportalFacadeRemote remoteBeans;
    private GmoodleIportalFacadeLocal localBeans;
    /**
     * Entity id read from the session when the bean is built. count, countUser and
     * countUsereditcount pass it to the facade, and it stays null after the boolean constructor.
     */
    private Long entity;
    private HttpServletRequest request;

    public GIPortalBean() throws Exception {
        setRequest(HttpRequest.getRequest());
        setEntity(JSFEntity.getSessionId(getRequest()));
        initDto();
        getConexao();
    }

    /**
     * Same sequence as the default constructor, but with a caller-supplied request instead of
     * HttpRequest.getRequest().
     */
    public GIPortalBean(HttpServletRequest request) throws Exception {
        setRequest(request);
        setEntity(JSFEntity.getSessionId(getRequest()));
        initDto();
        getConexao();
    }

    /**
     * Leaves request, entity, dto and both facades null; setRequest, setEntity and getConexao must
     * be called before any forwarding method.
     */
    public GIPortalBean(boolean vazio) throws Exception {
    }

    public void getConexao() throws Exception {
        // A missing session attribute or default connection leaves the new factory's own tipo and
        // properties in place, and a tipo of 0 is treated as unset.
        Sessao sessao = (Sessao) getRequest().getSession().getAttribute("_TORREREX_SESSAO");
        setFabricaConexao(new FabricaConexao());
        if (sessao != null && sessao.getConexaoPadrao() != null) {
            if (sessao.getConexaoPadrao().getConexao() != 0) {
                getFabricaConexao().setTipo(sessao.getConexaoPadrao().getConexao());
            }

            if (sessao.getConexaoPadrao().getConf() != null) {
                getFabricaConexao().setProperties(sessao.getConexaoPadrao().getConf());
            }
        }
        getFabricaConexao().getConexao();

        // tipo 10: local EJB, tipo 11: remote EJB
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // Only the facade for the current tipo is looked up and the other stays null, which is
            // why each forwarding method below branches on tipo again.
            localBeans = (GmoodleIportalFacadeLocal) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleIportalFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleIportalFacadeLocal");
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans = (GmoodleIportalFacadeRemote) getFabricaConexao().lookupJndi(getServerVersion(), getEarNome(), "torrerex-gmoodle-ejb/", "GmoodleIportalFacade", "net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleIportalFacadeRemote");
        }
    }

    public void fecharConexao() {
        // Afterwards any forwarding method fails on getFabricaConexao() until getConexao is called
        // again.
        setFabricaConexao(null);
        localBeans = null;
        remoteBeans = null;
    }

    public void initList() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            setList(localBeans.findAll());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            setList(remoteBeans.findAll());
        }
        // The list must be non-null here: if neither facade was resolved, the earlier list is kept
        // and its size is recorded.
        setQlist(getList().size());
    }

    @Override
    public void initDto() {
        // Unlike in GCourseStatusBean, the new dto gets no entity id; the entity is kept in this
        // bean's own field instead.
        setDto(new GmoodleIportal());
    }

    public String salvar() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.create(getDto());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.create(getDto());
        }
        // A null action outcome makes JSF redisplay the current view.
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

    public int updateConnectionBd(Long idPortal, boolean connectionBd) throws Exception {
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // Returns the facade's int result, or 0 when no facade was resolved.
            r = localBeans.updateConnectionBd(idPortal, connectionBd);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.updateConnectionBd(idPortal, connectionBd);
        }
        return r;
    }

    public String apagar(Long id) throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // The facade's int result is dropped here, while remove(Long) below returns it.
            localBeans.remove(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.remove(id);
        }
        return null;
    }

    public String apagarVarios() throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // Deletes the ids checked in the inherited checkbox map; removeAll(List) does the same
            // for a caller-given list and returns the facade's count.
            localBeans.removeAll(getIdItemCheckBoxSelected());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.removeAll(getIdItemCheckBoxSelected());
        }
        return null;
    }

    public GmoodleIportal findByIdPortal(Long idPortal) throws Exception {
        GmoodleIportal r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findByIdPortal(idPortal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findByIdPortal(idPortal);
        }
        return r;
    }

    public GmoodleIportal find(Long id) throws Exception {
        GmoodleIportal r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.find(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.find(id);
        }
        return r;
    }

    public List<GmoodleIportal> findAll() throws Exception {
        // The fetched list is returned without being stored in the list field, so getList is
        // unaffected; the result is null when no facade was resolved.
        List<GmoodleIportal> list = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            list = localBeans.findAll();
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            list = remoteBeans.findAll();
        }
        return list;
    }

    public void updateMany(List<GmoodleIportal> iportalList) throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // Hands the whole list to one facade call rather than calling update per element.
            localBeans.updateMany(iportalList);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.updateMany(iportalList);
        }
    }

    public int remove(Long id) throws Exception {
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.remove(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.remove(id);
        }
        return r;
    }

    public int removeAll(List ids) throws Exception {
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.removeAll(ids);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.removeAll(ids);
        }
        return r;
    }

    public boolean exist(Long id) throws Exception {
        boolean r = false;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.exist(id);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.exist(id);
        }
        return r;
    }

    public GmoodleIportal findRemote(GmoodlePortal portal) throws Exception {
        GmoodleIportal r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.findRemote(portal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemote(portal);
        }
        return r;
    }

    public GmoodleIportal findRemote(Statement stm, GmoodlePortal portal) throws Exception {
        GmoodleIportal r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // The caller's Statement is passed straight through; this bean neither opens nor
            // closes it.
            r = localBeans.findRemote(stm, portal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.findRemote(stm, portal);
        }
        return r;
    }

    public List<GmoodleIportal> findRemoteAll(List<GmoodlePortal> portalList) throws Exception {
        List<GmoodleIportal> list = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // One facade call covers the whole portal list; the result is null if no facade was
            // resolved.
            list = localBeans.findRemoteAll(portalList);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            list = remoteBeans.findRemoteAll(portalList);
        }
        return list;
    }

    public void update(GmoodleIportal iportal) throws Exception {
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            localBeans.update(iportal);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            remoteBeans.update(iportal);
        }

    }

    public int updateUsereditcount(Long idPortal, Long usereditcount) throws Exception {
        int r = 0;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // Forwards the portal id and the new count, and returns the facade's int result, or 0
            // without a facade.
            r = localBeans.updateUsereditcount(idPortal, usereditcount);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.updateUsereditcount(idPortal, usereditcount);
        }
        return r;
    }

    public Long countUsereditcount(Date data) throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // Scoped by this bean's entity and the given date; an entity left null by the boolean
            // constructor is passed on as null.
            r = localBeans.countUsereditcount(getEntity(), data);
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.countUsereditcount(getEntity(), data);
        }
        return r;
    }

    public Long count() throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            // The count is scoped to the session entity, and the Long result is null rather than 0
            // when no facade was resolved.
            r = localBeans.count(getEntity());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.count(getEntity());
        }
        return r;
    }

    public Long countUser() throws Exception {
        Long r = null;
        if (getFabricaConexao().getTipo() == FabricaConexao.RMI_LOCAL) {
            r = localBeans.countUser(getEntity());
        } else if (getFabricaConexao().getTipo() == FabricaConexao.RMI_REMOTE) {
            r = remoteBeans.countUser(getEntity());
        }
        return r;
    }

    /**
     * Only reloads the list, since this bean builds no select items.
     */
    public void initDados() throws Exception {
        initList();
    }

    public List<GmoodleIportal> getList() {
        return list;
    }

    public void setList(List<GmoodleIportal> list) {
        this.list = list;
    }

    public GmoodleIportal getDto() {
        return dto;
    }

    public void setDto(GmoodleIportal dto) {
        this.dto = dto;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

}
