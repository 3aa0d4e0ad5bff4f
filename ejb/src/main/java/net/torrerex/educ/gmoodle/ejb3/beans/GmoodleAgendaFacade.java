/*
 * Stateless EJB, exposed through both local and remote views, that stores and queries
 * GmoodleAgenda entities. Basic create, edit, remove, find and findAll use the injected
 * EntityManager directly; id-based removal, existence, search, count, soft-delete flagging, the
 * two count reports and deletion by portal id are handed to a new GmoodleAgendaDAO per call. The
 * generateIdManually flag chooses who supplies the id on create: when false the id comes from
 * FabricaID, when true the caller's id is kept.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.educ.gmoodle.dao.GmoodleAgendaDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class GmoodleAgendaFacade implements GmoodleAgendaFacadeLocal, GmoodleAgendaFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    /**
     * Instance field, false by default, so ids are generated unless setGenerateIdManually(true)
     * was called on this bean instance.
     */
    private boolean generateIdManually;

    @Override
    public void create(GmoodleAgenda gmoodleAgenda) {
        // Example: with the flag false any id already set is overwritten by FabricaID.getMaxId for
        // the GMOODLE_AGENDA prefix; with it true a null id stays null and reaches persist.
        if(!generateIdManually){
          gmoodleAgenda.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.GMOODLE_AGENDA, GmoodleAgenda.class.getName()));
        }
        // Persist comes after the id decision, so the row is written with the final id.
        em.persist(gmoodleAgenda);
    }

    @Override
    public void edit(GmoodleAgenda gmoodleAgenda) {
        em.merge(gmoodleAgenda);
    }
    @Override
    public void remove(GmoodleAgenda gmoodleAgenda) {
        // Merged first because remove accepts only a managed instance.
        em.remove(em.merge(gmoodleAgenda));
    }
    @Override
    public GmoodleAgenda find(Object id) {
        return em.find(GmoodleAgenda.class, id);
    }
    @Override
    public List<GmoodleAgenda> findAll() {
        // Unfiltered, unpaged query over all agenda rows.
        return em.createQuery("select object(o) from GmoodleAgenda as o").getResultList();
    }
    @Override
    public int remove(Long id) {
        return getDao().remove(id);
    }
    @Override
    public int remove(List ids) {
        return getDao().remove(ids);
    }
    @Override
    public boolean exist(Long id) {
       return getDao().exist(id);  
    }
    @Override
    public Long searchCount(GmoodleAgendaDTOP pesq) {
        return getDao().searchCount(pesq);
    }
    @Override
    public List<GmoodleAgenda> search(GmoodleAgendaDTOP pesq) {
        return getDao().search(pesq);
    }
    /**
     * Sets a deleted flag through the DAO instead of removing the row; the int result is returned
     * unchanged.
     */
    @Override
    public int editDeleted(Long id, boolean deleted) {
        return getDao().editDeleted(id, deleted);
    }
    @Override
    public int editDeleted(List ids, boolean deleted) {
        return getDao().editDeleted(ids, deleted);
    }
    /**
     * Returns a raw List whose row shape is defined by the DAO query.
     */
    @Override
     public List countExecSuccess(GmoodleAgendaDTOP pesq) { 
        return getDao().countExecSuccess(pesq);
    }

    @Override
    public List countLog(GmoodleAgendaDTOP pesq) {
         return getDao().countLog(pesq);
    }
     /**
      * Deletes every agenda for the portal id in one DAO call and returns its int result.
      */
     @Override
    public int deleteByIdPortal(Long idPortal){
       return getDao().deleteByIdPortal(idPortal);
    }
     /**
      * New DAO per call; it holds no state and uses the current EntityManager.
      */
     private GmoodleAgendaDAO getDao(){
        return  new GmoodleAgendaDAO(em);
    }

    @Override
    public boolean isGenerateIdManually() {
       return generateIdManually;
    }

    @Override
    public void setGenerateIdManually(boolean generateIdManually) {
         this.generateIdManually = generateIdManually;
    }
}
