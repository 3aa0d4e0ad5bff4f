/*
 * Stateless EJB that handles ContatoTelefone persistence through local and remote interfaces,
 * using a container-injected EntityManager. Basic entity operations call the EntityManager
 * directly. Lookup by referencia, removals, lixo updates and existence checks go to a
 * ContatoTelefoneDAO built on the same EntityManager. Unlike the other contato facades, create
 * assigns an id from FabricaID only while generateIdManually is false.
 */
package net.torrerex.contato.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.dao.ContatoTelefoneDAO;
import net.torrerex.contato.ejb3.beans.local.ContatoTelefoneFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoTelefoneFacadeRemote;
import net.torrerex.contato.entity.ContatoTelefone;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class ContatoTelefoneFacade implements ContatoTelefoneFacadeLocal, ContatoTelefoneFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    /**
     * Starts as false, so create generates the id unless a caller has first set this to true on
     * the same bean instance.
     */
    private boolean generateIdManually;
    
    @Override
    public void create(ContatoTelefone contatoTelefone) {
        // When the flag is true, the caller must already have set an id on contatoTelefone,
        // because persist then uses that id unchanged.
        if(!isGenerateIdManually()){
            contatoTelefone.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_TELEFONE, ContatoTelefone.class.getName()));
        }
        em.persist(contatoTelefone);
    }

    @Override
    public void edit(ContatoTelefone contatoTelefone) {
        em.merge(contatoTelefone);
    }

    @Override
    public void remove(ContatoTelefone contatoTelefone) {
        // The instance is merged first because em.remove rejects detached instances.
        em.remove(em.merge(contatoTelefone));
    }

    @Override
    public ContatoTelefone find(Object id) {
        return em.find(ContatoTelefone.class, id);
    }

    @Override
    public List<ContatoTelefone> findAll() {
        return em.createQuery("select object(o) from ContatoTelefone as o").getResultList();
    }
    
    @Override
    public List<ContatoTelefone> findByReferencia(long referencia) {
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
     * Creates a new ContatoTelefoneDAO around the injected em on every call.
     */
    private ContatoTelefoneDAO getDao() {
       return new ContatoTelefoneDAO(em);
    }

    public boolean isGenerateIdManually() {
        return generateIdManually;
    }

    /**
     * Switches create between assigning ids from FabricaID (false) and keeping the id the caller
     * supplies (true).
     */
    public void setGenerateIdManually(boolean generateIdManually) {
        this.generateIdManually = generateIdManually;
    }
}
