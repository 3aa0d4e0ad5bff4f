/*
 * Local business interface for GmoodleAgenda, covering CRUD, a deleted flag, search and count,
 * execution and log counts, and deletion of every agenda for one portal. The generateIdManually
 * pair means the implementation must keep per-client state between calls.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;

@Local
public interface GmoodleAgendaFacadeLocal {

    void create(GmoodleAgenda gmoodleAgenda);

    void edit(GmoodleAgenda gmoodleAgenda);

    void remove(GmoodleAgenda gmoodleAgenda);

    GmoodleAgenda find(Object id);
    
    /**
     * The flag is set by one call and read by a later create, so it only matters when both calls
     * reach the same bean instance.
     */
    boolean isGenerateIdManually();

    void setGenerateIdManually(boolean generateIdManually);

    List<GmoodleAgenda> findAll();

    int remove(java.lang.Long id);
    
    int remove(java.util.List ids);
    
    boolean exist(Long id);
    
    int editDeleted(java.lang.Long id, boolean deleted);
    
    int editDeleted(java.util.List ids, boolean deleted);
    
    Long searchCount(GmoodleAgendaDTOP pesq);

    List<GmoodleAgenda> search(GmoodleAgendaDTOP pesq);
    
    /**
     * Both counts return a raw List, so callers cast the elements themselves.
     */
    List countExecSuccess(GmoodleAgendaDTOP pesq);
    
    List countLog(GmoodleAgendaDTOP pesq);
    
    /**
     * The portal id is a Long object, so null can be passed through to the implementation.
     */
    int deleteByIdPortal(java.lang.Long idPortal);
   
}
