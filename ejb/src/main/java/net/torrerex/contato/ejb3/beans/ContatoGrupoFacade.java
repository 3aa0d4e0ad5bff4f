/*
 * Exposes ContatoGrupo persistence to local and remote clients. Plain create, edit, remove and
 * lookup use the injected EntityManager directly, while the referencia query and createFull go
 * through a ContatoGrupoDAO wrapped around that same EntityManager. Each business method runs in
 * the container's transaction, so DAO work and direct calls share one persistence context.
 */
package net.torrerex.contato.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.dao.ContatoGrupoDAO;
import net.torrerex.contato.ejb3.beans.local.ContatoGrupoFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoGrupoFacadeRemote;
import net.torrerex.contato.entity.ContatoEmail;
import net.torrerex.contato.entity.ContatoEndereco;
import net.torrerex.contato.entity.ContatoGrupo;
import net.torrerex.contato.entity.ContatoSite;
import net.torrerex.contato.entity.ContatoTelefone;
import net.torrerex.sistema.util.FabricaID;

/**
 * Stateless facade over ContatoGrupo. Its DAO is built fresh on each call around the injected
 * EntityManager.
 */
@Stateless
public class ContatoGrupoFacade implements ContatoGrupoFacadeLocal, ContatoGrupoFacadeRemote {
    /**
     * The container injects this, and every method and DAO in one call uses it.
     */
    @PersistenceContext
    private EntityManager em;
    
    @Override
    public void create(ContatoGrupo contatoGrupo) {
        // The id is always replaced before persist, so ids supplied by callers are ignored.
        contatoGrupo.setId(net.torrerex.sistema.util.FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_GRUPO, ContatoGrupo.class.getName()));
        em.persist(contatoGrupo);
    }

    @Override
    public void edit(ContatoGrupo contatoGrupo) {
        // The managed copy is not returned, so later changes to the argument are not tracked.
        em.merge(contatoGrupo);
    }

    @Override
    public void remove(ContatoGrupo contatoGrupo) {
        // Detached instances cannot be passed to em.remove directly, so they are merged first.
        em.remove(em.merge(contatoGrupo));
    }

    @Override
    public ContatoGrupo find(Object id) {
        return em.find(ContatoGrupo.class, id);
    }

    @Override
    public List<ContatoGrupo> findAll() {
        // Returns every group with no ordering or paging.
        return em.createQuery("select object(o) from ContatoGrupo as o").getResultList();
    }

    @Override
    public List<ContatoGrupo> findByIdReferencia(long idReferencia) {
       return getDao().findByIdReferencia(idReferencia);
    }    
    
    @Override
    public Long createFull(Long entity, ContatoEndereco endereco, List<ContatoTelefone> telefones, List<ContatoEmail> emails, List<ContatoSite> sites, Long tipo, Long referencia, String descricao) {
       // All arguments go to the DAO unchanged, and its Long is returned. A runtime failure inside
       // rolls back the whole call.
       return getDao().createFull(entity, endereco, telefones, emails, sites, tipo, referencia, descricao);
    }

    private ContatoGrupoDAO getDao() {
       // The DAO holds only em, so nothing carries over between calls.
       return new ContatoGrupoDAO(em);
    }

}
