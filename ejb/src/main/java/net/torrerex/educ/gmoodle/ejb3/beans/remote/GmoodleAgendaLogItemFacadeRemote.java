package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;

/**
 * Remote view. Parameters and results must be Serializable.
 */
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

    /**
     * remove(null) is ambiguous between Long, List and entity.
     */
    public int remove(List listId);

    public boolean exist(Long id);

    public Long searchCount(GmoodleAgendaLogItemDTOP dto);

    public List<GmoodleAgendaLogItem> search(GmoodleAgendaLogItemDTOP dto);
    
    public int deleteByIdPortal(Long idPortal);
    
    public int deleteByIdAgenda(Long idAgenda);
    
    /**
     * This takes the whole entity, while most updates here take ids and values.
     */
    public int editByIdLogCourse(GmoodleAgendaLogItem g);
    
    public  List countExecSuccess(GmoodleAgendaLogItemDTOP dto);
    
    /**
     * limit is a primitive int in both course lookups, so a null Integer fails on unboxing.
     */
    public  List getCoursesByLogId(Long idlog, int limit);
    
     public  List getCoursesByAgendaId(Long idagenda, int limit);
}
