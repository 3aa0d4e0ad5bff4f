/*
 * Stateless EJB that serves ContatoSite to local and remote clients through a container-injected
 * EntityManager. Create, edit, remove, find and findAll call the EntityManager directly. Lookup by
 * referencia, removal of one id or a list of ids, lixo updates and existence checks are delegated
 * to a ContatoSiteDAO built on the same EntityManager.
 */
package net.torrerex.contato.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.dao.ContatoSiteDAO;
import net.torrerex.contato.ejb3.beans.local.ContatoSiteFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoSiteFacadeRemote;
import net.torrerex.contato.entity.ContatoSite;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class ContatoSiteFacade implements ContatoSiteFacadeLocal, ContatoSiteFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    
    @Override
    public void create(ContatoSite contatoSite) {
        // The id comes from FabricaID.getMaxId with the CONTATO_SITE prefix and the class name,
        // and it is set before persist. Any id the caller set is overwritten.
        contatoSite.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_SITE, ContatoSite.class.getName()));
        em.persist(contatoSite);
    }

    @Override
    public void edit(ContatoSite contatoSite) {
        // merge does not attach the argument: the managed copy it returns is ignored here.
        em.merge(contatoSite);
    }

    @Override
    public void remove(ContatoSite contatoSite) {
        // em.remove accepts only managed entities, hence the merge first.
        em.remove(em.merge(contatoSite));
    }

    @Override
    public ContatoSite find(Object id) {
        return em.find(ContatoSite.class, id);
    }

    @Override
    public List<ContatoSite> findAll() {
        return em.createQuery("select object(o) from ContatoSite as o").getResultList();
    }

    @Override
    public List<ContatoSite> findByReferencia(long referencia) {
       return getDao().findByReferencia(referencia);
    }

    @Override
    public int remove(List ids) {
        // Returns the DAO's count for the ids given; what a null list does is decided there.
        return getDao().remove(ids);
    }

    @Override
    public int remove(Long id) {
        return getDao().remove(id);
    }

    @Override
    public int editLixo(Long id, boolean lixo) {
       return getDao().editLixo(id, lixo);
    }

    @Override
    public int editLixo(List ids, boolean lixo) {
        return getDao().editLixo(ids, lixo);
    }

    @Override
    public boolean exist(Long id) {
       return getDao().exist(id);
    }
    
    /**
     * Builds a new ContatoSiteDAO on each call around the injected em.
     */
    private ContatoSiteDAO getDao() {
       return new ContatoSiteDAO(em);
    }

}
