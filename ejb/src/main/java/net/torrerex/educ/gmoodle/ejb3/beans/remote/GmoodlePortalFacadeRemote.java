/*
 * Declares the remote EJB business interface for GmoodlePortal records. It covers entity CRUD,
 * Long- and raw-List-based remove and editLixo, existence checks, and search with count. It adds
 * queries and flag updates around cron-driven import, each offered both without an argument and
 * with a Long entity.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodlePortalDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;

@Remote
public interface GmoodlePortalFacadeRemote {

    public void create(GmoodlePortal gmoodlePortal);

    public void edit(GmoodlePortal gmoodlePortal);

    public void remove(GmoodlePortal gmoodlePortal);

    public GmoodlePortal find(Object id);

    public List<GmoodlePortal> findAll();

    public int remove(Long id);
    public int remove(List ids);

    public boolean exist(Long id);
    public boolean existCreate(Long entity, String nome);
    public boolean existEdit(Long entity, Long id, String nome);

    /**
     * The id and the new password travel as separate arguments rather than a whole entity, and the
     * int result is returned to the caller.
     */
    public int editDbPassword(Long id, String dbPassword);
    public Long count(Long entity);
    public Long searchCount(GmoodlePortalDTOP pesq);
    public List<GmoodlePortal> search(GmoodlePortalDTOP pesq);
    
    public int editLixo(List ids, boolean lixo);
    public int editLixo(Long id, boolean lixo);
	/**
	 * Both the argument and the result are raw Lists, so neither element type is checked by the
	 * compiler.
	 */
	public List getIdByCourses(List courseids);
	/**
	 * cronExec is a primitive boolean, so the flag can only be set true or false, never null.
	 */
	public int updateCronExec(Long id, boolean cronExec);
	public boolean existEntityForExecCronImport();
	public List getEntityForExecCronImport();
	public boolean existEntity();
	public List getEntity();


	public boolean existPortalForExecCronImport();
	public List<GmoodlePortal> getPortalForExecCronImport();
	public List<GmoodlePortal> getPortalIdForExecCronImport();


	/**
	 * Each ...ForExecCronImport query has an overload taking an entity. The literal must be
	 * written as 5L, because 5 is an int and does not box to Long.
	 */
	public boolean existPortalForExecCronImport(Long entity);
	public List<GmoodlePortal> getPortalForExecCronImport(Long entity);
	public List<GmoodlePortal> getPortalIdForExecCronImport(Long entity);
	/**
	 * importLocked is likewise a primitive boolean.
	 */
	public int updateImportLocked(Long id, boolean importLocked);
	public List getEntityForExecCronWithoutDbConnectionStatus();
	public List<GmoodlePortal> getPortalForExecCronWithoutDbConnectionStatus();
	public List<GmoodlePortal> getPortalForExecCronWithoutDbConnectionStatus(Long entity);
}
