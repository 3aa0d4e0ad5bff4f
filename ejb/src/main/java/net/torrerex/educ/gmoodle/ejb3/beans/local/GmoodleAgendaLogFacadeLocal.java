/*
 * Local business interface for GmoodleAgendaLog entries. It offers CRUD, a manual-id flag for
 * create, search and count, bulk deletes by portal or agenda, execution counts and a query for the
 * latest log entries of an agenda. Delete methods return an int from the implementation.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;

@Local
public interface GmoodleAgendaLogFacadeLocal {

    void create(GmoodleAgendaLog gmoodleAgendaLog);

    void edit(GmoodleAgendaLog gmoodleAgendaLog);

    void remove(GmoodleAgendaLog gmoodleAgendaLog);

    GmoodleAgendaLog find(Object id);
    
    /**
     * The flag only affects later create calls if they reach the same bean instance as the setter.
     */
    boolean isGenerateIdManually();

    void setGenerateIdManually(boolean generateIdManually);

    List<GmoodleAgendaLog> findAll();

    /**
     * remove(null) matches both the Long and List overloads and does not compile.
     */
    int remove(java.lang.Long id);
    
    int remove(java.util.List ids);
    
    boolean exist(Long id);
    
    Long searchCount(GmoodleAgendaLogDTOP pesq);

    List<GmoodleAgendaLog> search(GmoodleAgendaLogDTOP pesq);
    
    int deleteByIdPortal(java.lang.Long idPortal);
    
    /**
     * Removes the logs of one agenda; deleteByIdPortal above removes them by portal instead.
     */
    int deleteByIdAgenda(java.lang.Long idAgenda);
    
    List countExecSuccess(GmoodleAgendaLogDTOP pesq);
    
    /**
     * maxRow is a primitive int, so it cannot be null, unlike idAgenda.
     */
    List getLastIdDate(java.lang.Long idAgenda, int maxRow); 
}
