/*
 * Stateless EJB that handles ContatoGrupoEmail records through local and remote interfaces, using
 * a container-injected EntityManager. Single-record create, edit, remove and find use the
 * EntityManager directly. Group-wide work is keyed by a group id and handed to a
 * ContatoGrupoEmailDAO built on the same EntityManager: bulk creation or editing from a list of
 * email ids, removal by group, and lookup by group.
 */
package net.torrerex.contato.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.dao.ContatoGrupoEmailDAO;
import net.torrerex.contato.ejb3.beans.local.ContatoGrupoEmailFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoGrupoEmailFacadeRemote;
import net.torrerex.contato.entity.ContatoGrupoEmail;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class ContatoGrupoEmailFacade implements ContatoGrupoEmailFacadeLocal, ContatoGrupoEmailFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    
    @Override
    public void create(ContatoGrupoEmail contatoGrupoEmail) {
        // The id is taken from FabricaID.getMaxId with the CONTATO_GRUPO_EMAIL prefix before
        // persist. Any id already on the object is overwritten.
        contatoGrupoEmail.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_GRUPO_EMAIL, ContatoGrupoEmail.class.getName()));
        em.persist(contatoGrupoEmail);
    }

    @Override
    public void edit(ContatoGrupoEmail contatoGrupoEmail) {
        em.merge(contatoGrupoEmail);
    }

    @Override
    public void remove(ContatoGrupoEmail contatoGrupoEmail) {
        // The instance is merged first because em.remove works only on managed entities.
        em.remove(em.merge(contatoGrupoEmail));
    }

    @Override
    public ContatoGrupoEmail find(Object id) {
        return em.find(ContatoGrupoEmail.class, id);
    }

    @Override
    public List<ContatoGrupoEmail> findAll() {
        return em.createQuery("select object(o) from ContatoGrupoEmail as o").getResultList();
    }

    /**
     * Passes the group id and the raw list of email ids to the DAO in a single call. Ids inside
     * the DAO are not produced by this facade's create.
     */
    @Override
    public void createMany(Long idGrupo, List idEmails) {
       getDao().createMany(idGrupo, idEmails);
    }

    @Override
    public void editMany(Long idGrupo, List idEmails) {
       getDao().editMany(idGrupo, idEmails);
    }

    @Override
    public int removeByGrupo(Long idGrupo) {
        // Returns the DAO's int result unchanged.
        return getDao().removeByGrupo(idGrupo);
    }

    @Override
    public List<ContatoGrupoEmail> findByIdGrupo(Long idGrupo) {
       return getDao().findByIdGrupo(idGrupo);
    }
    
    /**
     * Each call builds a new ContatoGrupoEmailDAO around the injected em.
     */
    private ContatoGrupoEmailDAO getDao() {
       return new ContatoGrupoEmailDAO(em);
    }
}
