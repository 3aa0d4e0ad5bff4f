/*
 * Reads and writes UsuarioDocumento records for one client. create fills in the id unless the
 * client turned on manual ids and supplied one. Plain CRUD uses the EntityManager directly, while
 * each lookup, count, bulk remove, lixo update and search goes to a UsuarioDocumentoDAO made at
 * call time. The manual-id flag is the only state, so setGenerateIdManually(true) must be called
 * before create for a supplied id to be kept.
 */
package net.torrerex.usuario.ejb3.beans;

import java.util.List;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.util.FabricaID;
import net.torrerex.usuario.CONSTANT_PREFIXO_PK;
import net.torrerex.usuario.dao.UsuarioDocumentoDAO;
import net.torrerex.usuario.dto.UsuarioDocumentoDTOP;
import net.torrerex.usuario.ejb3.beans.local.UsuarioDocumentoFacadeLocal;
import net.torrerex.usuario.ejb3.beans.remote.UsuarioDocumentoFacadeRemote;
import net.torrerex.usuario.entity.UsuarioDocumento;

/**
 * JPA access for UsuarioDocumento. Most queries are delegated to a UsuarioDocumentoDAO built on
 * this bean's EntityManager.
 */
// Stateful, so the manual-id flag stays with the client that set it; an idle instance goes after
// 30 minutes.
@Stateful
@StatefulTimeout(30)
public class UsuarioDocumentoFacade implements UsuarioDocumentoFacadeLocal, UsuarioDocumentoFacadeRemote   {
    
    @PersistenceContext
    private EntityManager em;
    
    /**
     * False on a new instance, so by default create replaces the id, even one the caller already
     * set.
     */
    private boolean generateIdManually; 
    
    @Override
    public void create(UsuarioDocumento usuarioDocumento) {
        // With the flag false and id 10011191, the id is replaced from FabricaID. With the flag
        // true and id 10011191, the id is kept. With the flag true and a null id, FabricaID still
        // supplies one.
        if(generateIdManually==false || usuarioDocumento.getId()==null){
            // The id is set before persist, so the entity enters the persistence context already
            // keyed.
            usuarioDocumento.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.USUARIO_DOCUMENTO, UsuarioDocumento.class.getName()));
        }        
        em.persist(usuarioDocumento);
    }

    @Override
    public void edit(UsuarioDocumento usuarioDocumento) {
        // The merged copy is discarded, so the caller's object stays detached and later changes to
        // it are not saved.
        em.merge(usuarioDocumento);
    }

    @Override
    public void remove(UsuarioDocumento usuarioDocumento) { 
        // remove accepts only managed instances, so the argument is merged first and the managed
        // copy that merge returns is the one removed.
        em.remove(em.merge(usuarioDocumento));
    }

    @Override
    public UsuarioDocumento find(Object id) { 
        return em.find(UsuarioDocumento.class, id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<UsuarioDocumento> findAll() { 
        // Loads every UsuarioDocumento with no entity scope, filter or paging. The unchecked
        // warning is suppressed because getResultList returns a raw List.
        return em.createQuery("select object(o) from UsuarioDocumento as o").getResultList();
    }  
    
    @Override
    public int remove(List ids) {
        // Unlike remove(UsuarioDocumento), which goes through the EntityManager, this overload and
        // remove(Long) return the DAO's int result.
        return getDao().remove(ids);
    }        
    
    @Override
    public int remove(Long id) {
        return getDao().remove(id);
    }    

    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }   
    
    @Override
    public boolean existCreateNome(Long entity, String nome) {
        return getDao().existCreateNome(entity, nome);
    }

    @Override
    public boolean existEditNome(Long entity, Long id, String nome) {
        return getDao().existEditNome(entity, id, nome);
    }

    @Override
    public boolean existCreateAbrev(Long entity, String abrev) {
        return getDao().existCreateAbrev(entity, abrev);
    }

    @Override
    public boolean existEditAbrev(Long entity, Long id, String abrev) {
        return getDao().existEditAbrev(entity, id, abrev);
    }    
    
    @Override
    public List<UsuarioDocumento> findByInscricao(Long entity, boolean inscricao) {
        return getDao().findByInscricao(entity, inscricao);
    }
    
    @Override
    public List<UsuarioDocumento> findByInscricao(Long entity, boolean inscricao, boolean seqAutoSis) {
        return getDao().findByInscricao(entity, inscricao, seqAutoSis);
    }
    
    @Override
    public List<UsuarioDocumento> findByInscricaoManual(Long entity) {
        return getDao().findByInscricaoManual(entity);
    }    

    @Override
    public boolean existInscricao(Long entity) {
        return getDao().existInscricao(entity);
    }    
    
    @Override
    public boolean existInscricaoAutomatica(Long entity) {
        return getDao().existInscricaoAutomatica(entity);
    }  
    
    @Override
    public boolean existEditInscricaoAutomatica(Long id) {
        return getDao().existEditInscricaoAutomatica(id);
    }     
    
    @Override
    public int countInscricao(Long entity) {
        return getDao().countInscricao(entity);
    }    

    @Override
    public int countInscricao(Long entity, boolean inscricao, boolean seqAutoSis) {
        return getDao().countInscricao(entity, inscricao, seqAutoSis);
    }
    
    @Override
    public int countInscricaoAutomatica(Long entity) {
        return getDao().countInscricaoAutomatica(entity);
    }    

    @Override
    public boolean inscricaoSequenciaAutomaticaPadrao(Long entity) {
        return getDao().inscricaoSequenciaAutomaticaPadrao(entity);
    }     
    
    @Override
    public Long getIdInscricaoSequenciaAutomaticaPadrao(Long entity) {
        return getDao().getIdInscricaoSequenciaAutomaticaPadrao(entity);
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
    public List<UsuarioDocumento> search(UsuarioDocumentoDTOP pesq) {
        return getDao().search(pesq);
    }   
    
    @Override
    public Long searchCount(UsuarioDocumentoDTOP pesq) {
        return getDao().searchCount(pesq);
    }     
    
    /**
     * @return the usuarioDocumentoDAO
     */
    public UsuarioDocumentoDAO getDao() {
        // Builds a new DAO on each call around the same injected EntityManager. DAO calls
        // therefore share this bean's persistence context, but no DAO state survives from one call
        // to the next.
        return new UsuarioDocumentoDAO(this.em);
    }

    /**
     * @return the generateIdManually
     */
    public boolean isGenerateIdManually() {
        return generateIdManually;
    }

    /**
     * @param generateIdManually the generateIdManually to set
     */
    public void setGenerateIdManually(boolean generateIdManually) {
        // Stays in effect for every later create on this instance until it is set again.
        this.generateIdManually = generateIdManually;
    }

}
