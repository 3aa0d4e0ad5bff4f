/*
 * Reads and writes UsuarioSistema records for one client. create stamps the registration date,
 * fills in the id unless manual ids are on and one was given, then sets defaults for the document
 * number and sobreNome before persisting. edit applies only the sobreNome default before merging.
 * All other lookups, duplicate checks, bulk writes and searches go to a UsuarioSistemaDAO made per
 * call over the same EntityManager, and the manual-id flag is the only per-client state.
 */
package net.torrerex.usuario.ejb3.beans;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.sistema.util.FabricaID;
import net.torrerex.usuario.CONSTANT_PREFIXO_PK;
import net.torrerex.usuario.dao.UsuarioSistemaDAO;
import net.torrerex.usuario.dto.UsuarioSistemaDTOP;
import net.torrerex.usuario.ejb3.beans.local.UsuarioSistemaFacadeLocal;
import net.torrerex.usuario.ejb3.beans.remote.UsuarioSistemaFacadeRemote;
import net.torrerex.usuario.entity.UsuarioSistema;
import net.torrerex.util.Param;

/**
 * JPA access for UsuarioSistema. create and edit fill defaults before writing; the other queries
 * go to UsuarioSistemaDAO.
 */
// Stateful, so the manual-id flag stays with the client that set it; an idle instance goes after
// 30 minutes.
@Stateful
@StatefulTimeout(30)
public class UsuarioSistemaFacade implements UsuarioSistemaFacadeLocal, UsuarioSistemaFacadeRemote {
    
    @PersistenceContext
    private EntityManager em;      
    
    /**
     * Starts false, so create replaces any caller-set id unless setGenerateIdManually(true) was
     * called first on this instance.
     */
    private boolean generateIdManually; 
    
    @Override
    public void create(UsuarioSistema usuarioSistema){
        // Set on every create, so a date already on the argument is replaced, including the one
        // UsuarioInstallDTO.intAdmin puts there.
        usuarioSistema.setDataRegistro(new Date());
        // Follows the same rule as UsuarioDocumentoFacade.create. With the flag true and id
        // 10012121, the id stays 10012121; any other case takes an id from FabricaID with the
        // USUARIO_SISTEMA prefix.
        if(generateIdManually==false || usuarioSistema.getId()==null){
            usuarioSistema.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.USUARIO_SISTEMA, UsuarioSistema.class.getName()));
        }
        // Must run after the id is set, because the default document number is the id as text,
        // e.g. id 10012121 gives "10012121".
        if(false==Param.temValor(usuarioSistema.getNumeroDocumento())){
            usuarioSistema.setNumeroDocumento(""+usuarioSistema.getId());
        }
        // When Param.temValor finds no sobreNome, the field becomes a single space instead of
        // being left as it was; edit applies the same rule.
        if(false==Param.temValor(usuarioSistema.getSobreNome())){
            usuarioSistema.setSobreNome(" ");
        }
        em.persist(usuarioSistema);
    }  

    @Override
    public void edit(UsuarioSistema usuarioSistema) {       
        // The only default edit applies; the id, registration date and document number are merged
        // as given.
        if(false==Param.temValor(usuarioSistema.getSobreNome())){
            usuarioSistema.setSobreNome(" ");
        }
        // The value merge returns is dropped, so the caller's object stays detached.
        em.merge(usuarioSistema);
    }    
    
    @Override
    public int remove(Long id) {
        // This facade has no remove(UsuarioSistema), so removal works by id through the DAO and
        // returns the DAO's int result.
        return getDao().remove(id);
    }

    @Override
    public UsuarioSistema find(Object id) { 
        return em.find(UsuarioSistema.class, id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<UsuarioSistema> findAll() { 
        // Returns every UsuarioSistema row with no entity scope or paging; the suppressed warning
        // comes from the raw List that getResultList returns.
        return em.createQuery("select object(o) from UsuarioSistema as o").getResultList();
    }
    
    @Override
    public void createMany(Long entity, List<UsuarioSistema> listUsuarios) {
        getDao().createMany(entity, listUsuarios);
    }

    @Override
    public int remove(List ids) {
        return getDao().remove(ids);
    } 
    
    @Override
    public UsuarioSistema findByEmail(Long entity, String email) {
        return getDao().findByEmail(entity, email);
    }     
    
    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }   
    
    @Override
    public boolean existIdEmail(Long entity, Long id, String email) {
        return getDao().existIdEmail(entity, id, email);
    }   
    
    @Override
    public boolean existIdDoc(Long entity, Long id, String numeroDocumento) {
        return getDao().existIdDoc(entity, id, numeroDocumento);
    }     
    
    @Override
    public boolean existCreateDoc(Long entity, long idDocumento, String numeroDocumento) {
        return getDao().existCreateDoc(entity, idDocumento, numeroDocumento);
    }    

    @Override
    public boolean existCreateNome(Long entity, String nome, String sobreNome) {
        return getDao().existCreateNome(entity, nome, sobreNome);
    }

    @Override
    public boolean existCreateEmail(Long entity, String email) {
        return getDao().existCreateEmail(entity, email);
    }

    @Override
    public boolean existEditDoc(Long entity, Long id, long idDocumento, String numeroDocumento) {
        return getDao().existEditDoc(entity, id, idDocumento, numeroDocumento);
    }

    @Override
    public boolean existEditNome(Long entity, Long id, String nome, String sobreNome) {
        return getDao().existEditNome(entity, id, nome, sobreNome);
    }

    @Override
    public boolean existEditEmail(Long entity, Long id, String email) {
        return getDao().existEditEmail(entity, id, email);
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
    public List<UsuarioSistema> search(UsuarioSistemaDTOP pesq) {
        return getDao().search(pesq);
    }      
    
    @Override
    public UsuarioSistema findByInscricao(Long entity, long idDocumento, String numeroDocumento) {
        return getDao().findByInscricao(entity, idDocumento, numeroDocumento);
    }
    
    @Override
    public Long searchCount(UsuarioSistemaDTOP pesq) {
        return getDao().searchCount(pesq);
    }     
    
    public UsuarioSistemaDAO getDao() {
        // Builds a new DAO per call over this bean's EntityManager, so it joins the same
        // persistence context and keeps no state between calls.
        return new UsuarioSistemaDAO(this.em);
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
