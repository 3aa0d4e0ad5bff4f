/*
 * Declares the local EJB contract for GmoodleAgendaLogItemInfoExec records, covering entity
 * create, edit, remove and lookup, removal by id or id list, criteria search with a matching
 * count, and bulk deletes.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemInfoExecDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItemInfoExec;

/**
 * Local-only view offering the same delete-by-portal and delete-by-agenda operations as the log
 * facades.
 */
@Local
public interface GmoodleAgendaLogItemInfoExecFacadeLocal {

    void create(GmoodleAgendaLogItemInfoExec gmoodleAgendaLogItemInfoExec);

    void edit(GmoodleAgendaLogItemInfoExec gmoodleAgendaLogItemInfoExec);

    void remove(GmoodleAgendaLogItemInfoExec gmoodleAgendaLogItemInfoExec);

    GmoodleAgendaLogItemInfoExec find(Object id);
    
    boolean isGenerateIdManually();

    /**
     * Set this before create to keep a caller-assigned id.
     */
    void setGenerateIdManually(boolean generateIdManually);

    List<GmoodleAgendaLogItemInfoExec> findAll();

    /**
     * A Long argument selects the single-id form and a List the batch form; both return an int,
     * while the entity remove above returns nothing.
     */
    int remove(java.lang.Long id);
    
    int remove(java.util.List ids);
    
    boolean exist(Long id);
    
    /**
     * Takes the same criteria type as search below.
     */
    Long searchCount(GmoodleAgendaLogItemInfoExecDTOP pesq);

    List<GmoodleAgendaLogItemInfoExec> search(GmoodleAgendaLogItemInfoExecDTOP pesq);
    
    int deleteByIdPortal(java.lang.Long idPortal);
    
    int deleteByIdAgenda(java.lang.Long idAgenda);
    
}
