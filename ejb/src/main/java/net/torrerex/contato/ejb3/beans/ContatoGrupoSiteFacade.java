/*
 * Stateless EJB that manages ContatoGrupoSite records for local and remote clients, using an
 * EntityManager injected by the container. Create, edit, remove, find and findAll act on the
 * EntityManager directly. Operations keyed by group id are delegated to a ContatoGrupoSiteDAO that
 * wraps the same EntityManager: creating or editing many links from a list of site ids, removing
 * by group, and finding by group.
 */
package net.torrerex.contato.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.dao.ContatoGrupoSiteDAO;
import net.torrerex.contato.ejb3.beans.local.ContatoGrupoSiteFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoGrupoSiteFacadeRemote;
import net.torrerex.contato.entity.ContatoGrupoSite;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class ContatoGrupoSiteFacade implements ContatoGrupoSiteFacadeLocal, ContatoGrupoSiteFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    
    @Override
    public void create(ContatoGrupoSite contatoGrupoSite) {
        // Before persist, the id is set from FabricaID.getMaxId using the CONTATO_GRUPO_SITE
        // prefix and the class name. A caller-supplied id is replaced.
        contatoGrupoSite.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_GRUPO_SITE, ContatoGrupoSite.class.getName()));
        em.persist(contatoGrupoSite);
    }

    @Override
    public void edit(ContatoGrupoSite contatoGrupoSite) {
        em.merge(contatoGrupoSite);
    }

    @Override
    public void remove(ContatoGrupoSite contatoGrupoSite) {
        // em.remove needs a managed instance, so the managed copy returned by merge is removed.
        em.remove(em.merge(contatoGrupoSite));
    }

    @Override
    public ContatoGrupoSite find(Object id) {
        return em.find(ContatoGrupoSite.class, id);
    }

    @Override
    public List<ContatoGrupoSite> findAll() {
        return em.createQuery("select object(o) from ContatoGrupoSite as o").getResultList();
    }

    /**
     * The group id and the untyped list of site ids go unchanged to the DAO.
     */
    @Override
    public void createMany(Long idGrupo, List idSites) {
       getDao().createMany(idGrupo, idSites);
    }

    @Override
    public void editMany(Long idGrupo, List idSites) {
       getDao().editMany(idGrupo, idSites);
    }

    @Override
    public int removeByGrupo(Long idGrupo) {
        // The int comes straight from the DAO.
        return getDao().removeByGrupo(idGrupo);
    }

    @Override
    public List<ContatoGrupoSite> findByIdGrupo(Long idGrupo) {
       return getDao().findByIdGrupo(idGrupo);
    }
    
    /**
     * Builds a new ContatoGrupoSiteDAO on each call around the injected em.
     */
    private ContatoGrupoSiteDAO getDao() {
       return new ContatoGrupoSiteDAO(em);
    }
}
