/*
 * Local business interface for GmoodleAgendaLogItem records. It offers CRUD, a manual-id flag,
 * search and count, bulk deletes by portal or agenda, an update keyed by log and course, and
 * course and count queries by log or agenda. Several queries return raw Lists whose element types
 * the caller has to know.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;

@Local
public interface GmoodleAgendaLogItemFacadeLocal {

    void create(GmoodleAgendaLogItem gmoodleAgendaLogItem);

    void edit(GmoodleAgendaLogItem gmoodleAgendaLogItem);

    void remove(GmoodleAgendaLogItem gmoodleAgendaLogItem);

    GmoodleAgendaLogItem find(Object id);
    
    /**
     * The flag set here is read by later create calls on the same instance.
     */
    boolean isGenerateIdManually();

    void setGenerateIdManually(boolean generateIdManually);

    List<GmoodleAgendaLogItem> findAll();

    int remove(java.lang.Long id);
    
    int remove(java.util.List ids);
    
    boolean exist(Long id);
    
    Long searchCount(GmoodleAgendaLogItemDTOP pesq);

    List<GmoodleAgendaLogItem> search(GmoodleAgendaLogItemDTOP pesq);
    
    int deleteByIdPortal(java.lang.Long idPortal);
    
    int deleteByIdAgenda(java.lang.Long idAgenda);
    
    /**
     * An entity is passed instead of an id, and the int result comes from the implementation.
     */
    public int editByIdLogCourse(GmoodleAgendaLogItem dto);
    
    /**
     * countExecSuccess is overloaded on GmoodleAgendaLogItemDTOP and Long, so
     * countExecSuccess(null) does not compile without a cast.
     */
    List countExecSuccess(GmoodleAgendaLogItemDTOP pesq);
    
    /**
     * maxRow is a primitive int passed alongside the log id, so it cannot be null.
     * getCoursesByAgendaId takes the same pair keyed by agenda.
     */
    List getCoursesByLogId(java.lang.Long logid, int maxRow);
    
    List getCoursesByAgendaId(java.lang.Long agendaId, int maxRow);
    
    List countExecSuccess(java.lang.Long logid);
    
    /**
     * Unlike the raw-list queries above, this one is typed to GmoodleAgendaLogItem.
     */
    List<GmoodleAgendaLogItem> getByIdLog(java.lang.Long logid);
}
