/*
 * Defines the remote contract for GmoodleAgendaLogItemInfoExec records. It covers single-entity
 * create, edit, remove and find, id-based existence checks and removal, filtered search with a
 * matching count, and bulk deletion scoped by a portal or agenda id.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemInfoExecDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItemInfoExec;

/**
 * Remote view. Parameters and results must be Serializable.
 */
@Remote
public interface GmoodleAgendaLogItemInfoExecFacadeRemote {

    public void create(GmoodleAgendaLogItemInfoExec gmoodleAgendaLogItemInfoExec);

    public void edit(GmoodleAgendaLogItemInfoExec gmoodleAgendaLogItemInfoExec);

    public void remove(GmoodleAgendaLogItemInfoExec gmoodleAgendaLogItemInfoExec);

    public GmoodleAgendaLogItemInfoExec find(Object id);

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public List<GmoodleAgendaLogItemInfoExec> findAll();

    /**
     * remove(null) is ambiguous between the Long, List and entity overloads and needs a cast.
     */
    public int remove(Long id);

    public int remove(List ids);

    public boolean exist(Long id);

    /**
     * searchCount and search take the same DTO type, so one filter object can give both the total
     * and the result list.
     */
    public Long searchCount(GmoodleAgendaLogItemInfoExecDTOP pesq);

    public List<GmoodleAgendaLogItemInfoExec> search(GmoodleAgendaLogItemInfoExecDTOP pesq);

    public int deleteByIdPortal(Long idPortal);
    
    /**
     * Like deleteByIdPortal, this takes only a parent id and returns an int, not the removed
     * entities.
     */
    public int deleteByIdAgenda(Long idAgenda);
}
