/*
 * Stateless EJB that serves ContatoEndereco through local and remote interfaces. It works on a
 * container-injected EntityManager. Basic entity operations use that EntityManager directly.
 * Queries by referencia, removals by id or id list, lixo updates and existence checks are handed
 * to a ContatoEnderecoDAO wrapping the same EntityManager, so both paths share one persistence
 * context.
 */
package net.torrerex.contato.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.dao.ContatoEnderecoDAO;
import net.torrerex.contato.ejb3.beans.local.ContatoEnderecoFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoEnderecoFacadeRemote;
import net.torrerex.contato.entity.ContatoEndereco;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class ContatoEnderecoFacade implements ContatoEnderecoFacadeLocal, ContatoEnderecoFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    
    @Override
    public void create(ContatoEndereco contatoEndereco) {
        // The id is assigned before persist from FabricaID.getMaxId with the CONTATO_ENDERECO
        // prefix and the class name. Any id already on the object is replaced.
        contatoEndereco.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_ENDERECO, ContatoEndereco.class.getName()));
        em.persist(contatoEndereco);
    }

    @Override
    public void edit(ContatoEndereco contatoEndereco) {
        // merge copies the state onto a managed instance and returns that instance. The argument
        // stays detached, and the returned copy is not used here.
        em.merge(contatoEndereco);
    }

    @Override
    public void remove(ContatoEndereco contatoEndereco) {
        // The merge comes first because em.remove rejects detached instances.
        em.remove(em.merge(contatoEndereco));
    }

    @Override
    public ContatoEndereco find(Object id) {
        return em.find(ContatoEndereco.class, id);
    }

    @Override
    public List<ContatoEndereco> findAll() {
        return em.createQuery("select object(o) from ContatoEndereco as o").getResultList();
    }

    @Override
    public List<ContatoEndereco> findByReferencia(long referencia) {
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
     * A fresh ContatoEnderecoDAO is built on every call around the injected em.
     */
    private ContatoEnderecoDAO getDao() {
       return new ContatoEnderecoDAO(em);
    }
}
