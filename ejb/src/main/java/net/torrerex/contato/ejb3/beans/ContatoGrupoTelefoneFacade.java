/*
 * Stateless EJB that exposes ContatoGrupoTelefone persistence through local and remote interfaces.
 * It uses a container-injected EntityManager. Single-record work calls that EntityManager
 * directly. Bulk creation and editing from a list of telefone ids, removal by group and lookup by
 * group go to a ContatoGrupoTelefoneDAO built on the same EntityManager, so both paths run in one
 * persistence context.
 */
package net.torrerex.contato.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.dao.ContatoGrupoTelefoneDAO;
import net.torrerex.contato.ejb3.beans.local.ContatoGrupoTelefoneFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoGrupoTelefoneFacadeRemote;
import net.torrerex.contato.entity.ContatoGrupoTelefone;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class ContatoGrupoTelefoneFacade implements ContatoGrupoTelefoneFacadeLocal, ContatoGrupoTelefoneFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    
    @Override
    public void create(ContatoGrupoTelefone contatoGrupoTelefone) {
        // The id must be assigned before persist. It is taken from FabricaID.getMaxId with the
        // CONTATO_GRUPO_TELEFONE prefix and the class name, overwriting any existing value.
        contatoGrupoTelefone.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_GRUPO_TELEFONE, ContatoGrupoTelefone.class.getName()));
        em.persist(contatoGrupoTelefone);
    }

    @Override
    public void edit(ContatoGrupoTelefone contatoGrupoTelefone) {
        // merge returns a managed copy that is discarded here, so the caller's object stays
        // detached after the call.
        em.merge(contatoGrupoTelefone);
    }

    @Override
    public void remove(ContatoGrupoTelefone contatoGrupoTelefone) {
        // The instance is merged first because em.remove rejects detached entities.
        em.remove(em.merge(contatoGrupoTelefone));
    }

    @Override
    public ContatoGrupoTelefone find(Object id) {
        return em.find(ContatoGrupoTelefone.class, id);
    }

    @Override
    public List<ContatoGrupoTelefone> findAll() {
        return em.createQuery("select object(o) from ContatoGrupoTelefone as o").getResultList();
    }

    /**
     * Hands the group id and the raw list of telefone ids to the DAO in one call.
     */
    @Override
    public void createMany(Long idGrupo, List idTelefones) {
       getDao().createMany(idGrupo, idTelefones);
    }

    @Override
    public void editMany(Long idGrupo, List idTelefones) {
       getDao().editMany(idGrupo, idTelefones);
    }

    @Override
    public int removeByGrupo(Long idGrupo) {
        // Passes back the DAO's int result as is.
        return getDao().removeByGrupo(idGrupo);
    }

    @Override
    public List<ContatoGrupoTelefone> findByIdGrupo(Long idGrupo) {
       return getDao().findByIdGrupo(idGrupo);
    }
    
    /**
     * A new ContatoGrupoTelefoneDAO is created for every call, sharing the injected em.
     */
    private ContatoGrupoTelefoneDAO getDao() {
       return new ContatoGrupoTelefoneDAO(em);
    }
}
