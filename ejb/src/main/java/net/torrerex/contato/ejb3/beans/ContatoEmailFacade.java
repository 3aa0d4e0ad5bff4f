/*
 * Stateless EJB that exposes ContatoEmail persistence through both its local and remote
 * interfaces, using an EntityManager injected by the container. Create, edit, remove, find and
 * findAll call that EntityManager directly. Lookups by referencia, bulk removals, lixo updates and
 * existence checks go to a ContatoEmailDAO built on the same EntityManager, so DAO work and direct
 * work share one persistence context.
 */
package net.torrerex.contato.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.dao.ContatoEmailDAO;
import net.torrerex.contato.ejb3.beans.local.ContatoEmailFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoEmailFacadeRemote;
import net.torrerex.contato.entity.ContatoEmail;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class ContatoEmailFacade implements ContatoEmailFacadeLocal, ContatoEmailFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    
    @Override
    public void create(ContatoEmail contatoEmail) {
        // The id must be set before persist. It comes from FabricaID.getMaxId, using the
        // CONTATO_EMAIL prefix and the class name, and it overwrites any id the caller had set.
        contatoEmail.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_EMAIL, ContatoEmail.class.getName()));
        em.persist(contatoEmail);
    }

    @Override
    public void edit(ContatoEmail contatoEmail) {
        em.merge(contatoEmail);
    }

    @Override
    public void remove(ContatoEmail contatoEmail) {
        // em.remove accepts only managed entities, so a detached instance is merged first and the
        // managed copy returned by merge is the one removed.
        em.remove(em.merge(contatoEmail));
    }

    @Override
    public ContatoEmail find(Object id) {
        return em.find(ContatoEmail.class, id);
    }

    @Override
    public List<ContatoEmail> findAll() {
        return em.createQuery("select object(o) from ContatoEmail as o").getResultList();
    }

    @Override
    public List<ContatoEmail> findByReferencia(long referencia) {
       return getDao().findByReferencia(referencia);
    }

    @Override
    public int remove(List ids) {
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
     * Builds a new ContatoEmailDAO on each call around the injected em, so the facade keeps no DAO
     * field.
     */
    private ContatoEmailDAO getDao() {
       return new ContatoEmailDAO(em);
    }
}
