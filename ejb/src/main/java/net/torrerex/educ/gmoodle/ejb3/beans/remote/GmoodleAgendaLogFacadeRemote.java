/*
 * Declares the remote EJB business view for GmoodleAgendaLog records: CRUD, a generateIdManually
 * property pair, and removal by one Long id or a raw List. It adds bulk deletion scoped by portal
 * or by agenda, a search pair and countExecSuccess on GmoodleAgendaLogDTOP, and getLastIdDate.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;

@Remote
public interface GmoodleAgendaLogFacadeRemote {

    public void create(GmoodleAgendaLog gmoodleAgendaLog);

    public void edit(GmoodleAgendaLog gmoodleAgendaLog);

    public void remove(GmoodleAgendaLog gmoodleAgendaLog);

    public GmoodleAgendaLog find(Object id);

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public List<GmoodleAgendaLog> findAll();

    public int remove(Long id);

    public int remove(List ids);

    public boolean exist(Long id);

    public Long searchCount(GmoodleAgendaLogDTOP pesq);

    public List<GmoodleAgendaLog> search(GmoodleAgendaLogDTOP pesq);
    
    /**
     * deleteByIdPortal and deleteByIdAgenda both take one Long, so passing a portal id to the
     * agenda form compiles unnoticed.
     */
    public int deleteByIdPortal(Long idPortal);
    
    public int deleteByIdAgenda(Long idAgenda);
    
    public List countExecSuccess(GmoodleAgendaLogDTOP pesq);
    
    /**
     * maxRow is a primitive int, so a null Integer argument throws NullPointerException on
     * unboxing.
     */
    public List getLastIdDate(Long idAgenda, int maxRow);
}
