/*
 * Stateless session bean that reads and writes GmoodlePortal rows for both local and remote
 * clients. create, edit, remove, find and findAll work directly on the container-injected
 * EntityManager. Every other method forwards its arguments unchanged to a GmoodlePortalDAO built
 * on that same manager and returns the DAO's result as is. Apart from the injected manager, the
 * bean keeps no state between calls, so any pooled instance can serve any caller.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.educ.gmoodle.dao.GmoodlePortalDAO;
import net.torrerex.educ.gmoodle.dto.GmoodlePortalDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodlePortalFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class GmoodlePortalFacade implements GmoodlePortalFacadeLocal, GmoodlePortalFacadeRemote {

    @PersistenceContext
    private EntityManager em;

    public void create(GmoodlePortal gmoodlePortal) {
        // Whatever id the caller put on the entity is overwritten with the value
        // FabricaID.getMaxId returns for the portal prefix constant and this class name. The id
        // must be set before persist, because persist registers the entity under the id it
        // carries.
        gmoodlePortal.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.GMOODLE_PORTAL,GmoodlePortal.class.getName()));
        em.persist(gmoodlePortal);
    }

    public void edit(GmoodlePortal gmoodlePortal) {
        // merge copies the state into a managed instance and returns it; the argument itself stays
        // detached, so later changes to it are not tracked unless edit is called again.
        em.merge(gmoodlePortal);
    }

    public void remove(GmoodlePortal gmoodlePortal) {
        // EntityManager.remove only accepts a managed instance, so a detached portal is merged
        // first and the managed copy is removed.
        em.remove(em.merge(gmoodlePortal));
    }

    public GmoodlePortal find(Object id) {
        // Returns null when no row has that id; a key of the wrong type makes the EntityManager
        // throw IllegalArgumentException.
        return em.find(GmoodlePortal.class, id);
    }

    public List<GmoodlePortal> findAll() {
        // Unchecked query over every portal row with no paging, so the whole table is loaded.
        return em.createQuery("select object(o) from GmoodlePortal as o").getResultList();
    }

   
    public int remove(java.util.List ids) {
        // The two remove overloads differ only in the argument type, so a literal null argument
        // does not compile, because both overloads match.
        return getDao().remove(ids);
    }

    public int remove(Long id) {
        return getDao().remove(id);
    }

    public boolean exist(Long id) {
        return getDao().exist(id);
    }
    public boolean existCreate(Long entity, String nome) {
        return getDao().existCreate(entity, nome);
    }

    public boolean existEdit(Long entity, Long id, String nome) {
        return getDao().existEdit(entity, id, nome);
    }
    public int editDbPassword(java.lang.Long id, String dbPassword) {
        return getDao().editDbPassword(id, dbPassword);
    }

    public Long count(java.lang.Long entity) {
        return getDao().count(entity);
    }

    public Long searchCount(GmoodlePortalDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    public List<GmoodlePortal> search(GmoodlePortalDTOP pesq) {
        return getDao().search(pesq);
    }
    
    public int editLixo(java.lang.Long id, boolean lixo) {
        // One id or a list of ids gets the same lixo value; the DAO does the update.
        return getDao().editLixo(id,lixo);
    }
    
    public int editLixo(java.util.List ids, boolean lixo) {
        return getDao().editLixo(ids,lixo);
    }
    
    public List getIdByCourses(List courseids) {
        return getDao().getIdByCourses(courseids);
    }
    
    public int updateCronExec(java.lang.Long id, boolean cronExec) {
        return getDao().updateCronExec(id, cronExec);
    }
    public boolean existEntityForExecCronImport() {
        return getDao().existEntityForExecCronImport();
    }

    public List getEntityForExecCronImport() {
        return getDao().getEntityForExecCronImport();
    }
    
    public boolean existEntity() {
        return getDao().existEntity();
    }

    public List getEntity() {
        return getDao().getEntity();
    }
    
    public boolean existPortalForExecCronImport() {
        return getDao().existPortalForExecCronImport();
    }
    public List<GmoodlePortal> getPortalForExecCronImport() {
        return getDao().getPortalForExecCronImport();
    }
    
    public List getPortalIdForExecCronImport() {
        return getDao().getPortalIdForExecCronImport();
    }
    
    public boolean existPortalForExecCronImport(Long entity) {
        // The Long entity overloads pass entity to the DAO, while the no-argument versions call
        // the DAO's parameterless variants.
        return getDao().existPortalForExecCronImport(entity);
    }
    public List<GmoodlePortal> getPortalForExecCronImport(Long entity) {
        return getDao().getPortalForExecCronImport(entity);
    }
    
    public List getPortalIdForExecCronImport(Long entity) {
        return getDao().getPortalIdForExecCronImport(entity);
    }
    
    public int updateImportLocked(java.lang.Long id, boolean importLocked) {
        return getDao().updateImportLocked(id, importLocked);
    }
    
    public List getEntityForExecCronWithoutDbConnectionStatus() {
        return getDao().getEntityForExecCronWithoutDbConnectionStatus();
    }
    public List<GmoodlePortal> getPortalForExecCronWithoutDbConnectionStatus() {
        return getDao().getPortalForExecCronWithoutDbConnectionStatus();
    }
    public List<GmoodlePortal> getPortalForExecCronWithoutDbConnectionStatus(Long entity) {
        return getDao().getPortalForExecCronWithoutDbConnectionStatus(entity);
    }
    public String getName(java.lang.Long id) {
        return getDao().getName(id);
    }
    
    public List<Long> getListId(boolean lixo) {
        return getDao().getListId(lixo);
    }
    
    public int updateLogDeprecatedStatus( Long id, String status) {
        return getDao().updateLogDeprecatedStatus(id, status);
    }
    
    public int updateLogDeprecatedEdition( Long id, Integer edition) {
        return getDao().updateLogDeprecatedEdition(id, edition);
    }
    
    public int updateLogDeprecatedIdseq( Long id, Long idseq) {
        return getDao().updateLogDeprecatedIdseq(id, idseq);
    }
    
    public int updateLogDeprecatedInfo( Long id, String info) {
        return getDao().updateLogDeprecatedInfo(id, info);
    }
   
    private GmoodlePortalDAO getDao() {
        // A new DAO on each call ties it to the injected manager, so DAO work shares the
        // persistence context that the CRUD methods use.
        return new GmoodlePortalDAO(em);
    }
}
