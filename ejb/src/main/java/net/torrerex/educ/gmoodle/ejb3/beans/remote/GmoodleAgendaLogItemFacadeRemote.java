/*
 * Declares the remote EJB business view for GmoodleAgendaLogItem records, matching the agenda log
 * view with CRUD, id or raw List removal, portal and agenda scoped deletes, search and
 * countExecSuccess. It adds an edit keyed by log and course and two course lookups capped by
 * maxRow.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;

@Remote
public interface GmoodleAgendaLogItemFacadeRemote {

    public void create(GmoodleAgendaLogItem gmoodleAgendaLogItem);

    public void edit(GmoodleAgendaLogItem gmoodleAgendaLogItem);

    public void remove(GmoodleAgendaLogItem gmoodleAgendaLogItem);

    public GmoodleAgendaLogItem find(Object id);

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public List<GmoodleAgendaLogItem> findAll();

    public int remove(Long id);

    public int remove(List ids);

    public boolean exist(Long id);

    public Long searchCount(GmoodleAgendaLogItemDTOP pesq);

    public List<GmoodleAgendaLogItem> search(GmoodleAgendaLogItemDTOP pesq);
    
    public int deleteByIdPortal(Long idPortal);
    
    public int deleteByIdAgenda(Long idAgenda);
    
    /**
     * Takes a whole GmoodleAgendaLogItem and returns an int, unlike edit, which returns nothing.
     */
    public int editByIdLogCourse(GmoodleAgendaLogItem dto);
    
    public  List countExecSuccess(GmoodleAgendaLogItemDTOP pesq);
    
    /**
     * maxRow is a primitive int in both course lookups, so a null Integer fails on unboxing.
     */
    public  List getCoursesByLogId(Long logid, int maxRow);
    
     public  List getCoursesByAgendaId(Long agendaId, int maxRow);
}
