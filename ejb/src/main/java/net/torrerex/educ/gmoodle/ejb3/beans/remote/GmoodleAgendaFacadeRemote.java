/*
 * Declares the remote EJB business view for GmoodleAgenda records: CRUD, a generateIdManually
 * property pair, removal and deleted flagging by one Long id or a raw List, portal-wide deletion,
 * and search methods that all take one GmoodleAgendaDTOP.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;

@Remote
public interface GmoodleAgendaFacadeRemote {

    public void create(GmoodleAgenda gmoodleAgenda);

    public void edit(GmoodleAgenda gmoodleAgenda);

    public void remove(GmoodleAgenda gmoodleAgenda);

    public GmoodleAgenda find(Object id);

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public List<GmoodleAgenda> findAll();

    public int remove(Long id);

    public int remove(List ids);

    public boolean exist(Long id);

    public int editDeleted(Long id, boolean deleted);

    public int editDeleted(List ids, boolean deleted);

    public Long searchCount(GmoodleAgendaDTOP pesq);

    public List<GmoodleAgenda> search(GmoodleAgendaDTOP pesq);
    
    /**
     * countExecSuccess and countLog return raw Lists, so callers cast each element themselves.
     */
    public List countExecSuccess(GmoodleAgendaDTOP pesq);
    
    public List countLog(GmoodleAgendaDTOP pesq);

    public int deleteByIdPortal(Long idPortal);
}
