/*
 * Stateless EJB, exposed through local and remote views, that stores and queries GmoodleAgendaLog
 * entities. create, edit, remove, find and findAll use the injected EntityManager directly;
 * removal and existence by id, search and count, bulk deletion by portal or agenda id, a success
 * count and a latest-entries lookup go to a new GmoodleAgendaLogDAO per call. As in
 * GmoodleAgendaFacade, the generateIdManually flag decides whether create assigns the id or keeps
 * the caller's.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.educ.gmoodle.dao.GmoodleAgendaLogDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaLogFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleAgendaLogFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class GmoodleAgendaLogFacade implements GmoodleAgendaLogFacadeLocal, GmoodleAgendaLogFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    /**
     * False by default, so create generates ids unless this instance was switched to manual ids.
     */
    private boolean generateIdManually;

    @Override
    public void create(GmoodleAgendaLog gmoodleAgendaLog) {
       // When false, any id already set is replaced by FabricaID.getMaxId for the
       // GMOODLE_AGENDA_LOG prefix; when true the caller's id, even null, is kept.
       if(!generateIdManually){
          gmoodleAgendaLog.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.GMOODLE_AGENDA_LOG, GmoodleAgendaLog.class.getName()));
        }
        // Persist runs only after the id decision, so the stored row carries the final id.
        em.persist(gmoodleAgendaLog);
    }

    @Override
    public void edit(GmoodleAgendaLog gmoodleAgendaLog) {
        em.merge(gmoodleAgendaLog);
    }
    @Override
    public void remove(GmoodleAgendaLog gmoodleAgendaLog) {
        // Merge first, since remove requires a managed entity.
        em.remove(em.merge(gmoodleAgendaLog));
    }
    @Override
    public GmoodleAgendaLog find(Object id) {
        return em.find(GmoodleAgendaLog.class, id);
    }
    @Override
    public List<GmoodleAgendaLog> findAll() {
        // Loads every log row with no filter or paging.
        return em.createQuery("select object(o) from GmoodleAgendaLog as o").getResultList();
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
    public Long searchCount(GmoodleAgendaLogDTOP pesq) {
        return getDao().searchCount(pesq);
    }
    @Override
    public List<GmoodleAgendaLog> search(GmoodleAgendaLogDTOP pesq) {
        return getDao().search(pesq);
    }
    
     /**
      * Both delete methods remove logs in bulk through the DAO and return its int result
      * unchanged.
      */
     @Override
    public int deleteByIdPortal(Long idPortal) {
        return getDao().deleteByIdPortal(idPortal);
    }
    @Override
    public int deleteByIdAgenda(Long idAgenda) {
        return getDao().deleteByIdAgenda(idAgenda);
    }
	
    /**
     * Raw List result; its row layout comes from the DAO query.
     */
    @Override
    public List countExecSuccess(GmoodleAgendaLogDTOP pesq) { 
        return getDao().countExecSuccess(pesq);
    }
    /**
     * idAgenda and maxRow are passed to the DAO as given; the DAO decides ordering and applies the
     * limit.
     */
    @Override
    public List getLastIdDate(Long idAgenda, int maxRow) {
       return getDao().getLastIdDate(idAgenda, maxRow);
    }
    /**
     * A fresh DAO per call keeps no state and shares the current EntityManager.
     */
    private GmoodleAgendaLogDAO getDao(){
        return  new GmoodleAgendaLogDAO(em);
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
