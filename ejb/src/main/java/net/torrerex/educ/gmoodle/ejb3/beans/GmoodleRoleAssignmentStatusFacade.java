/*
 * Stateful session bean that handles GmoodleRoleAssignmentStatus rows for local and remote
 * clients. Single-entity CRUD goes through the injected EntityManager, and bulk, search and name
 * methods forward to a GmoodleRoleAssignmentStatusDAO built per call. create depends on
 * generateIdManually, so a client that wants to supply its own ids calls
 * setGenerateIdManually(true) before create. The setting then lasts for later creates on the same
 * instance.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.educ.gmoodle.dao.GmoodleRoleAssignmentStatusDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleRoleAssignmentStatusDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleRoleAssignmentStatusFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleRoleAssignmentStatusFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.sistema.util.FabricaID;

// Stateful, so the manual-id flag stays with the client that set it; an idle instance goes after
// 30 minutes.
@Stateful
@StatefulTimeout(30)
public class GmoodleRoleAssignmentStatusFacade implements GmoodleRoleAssignmentStatusFacadeLocal, GmoodleRoleAssignmentStatusFacadeRemote {

    @PersistenceContext
    private EntityManager em;
    /**
     * When true, create keeps the id already on the entity. When false, the default, the id is
     * replaced from FabricaID. The flag belongs to the client holding this stateful instance.
     */
    private boolean generateIdManually;

    public void create(GmoodleRoleAssignmentStatus gmoodleRoleAssignmentStatus) {
        // The id is generated unless the flag is on and an id is present. Flag off with id 5 gives
        // a generated id; flag on with id 5 keeps 5; flag on with a null id still gives a
        // generated id, so persist never gets a null key from this method.
        if (!generateIdManually || gmoodleRoleAssignmentStatus.getId() == null) {
            gmoodleRoleAssignmentStatus.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.GMOODLE_ROLE_ASSIGNMENT_STATUS,GmoodleRoleAssignmentStatus.class.getName()));
        }
        em.persist(gmoodleRoleAssignmentStatus);
    }

    public void edit(GmoodleRoleAssignmentStatus gmoodleRoleAssignmentStatus) {
        em.merge(gmoodleRoleAssignmentStatus);
    }

    public void remove(GmoodleRoleAssignmentStatus gmoodleRoleAssignmentStatus) {
        // The entity is merged first so that a detached instance can be removed.
        em.remove(em.merge(gmoodleRoleAssignmentStatus));
    }

    public GmoodleRoleAssignmentStatus find(Object id) {
        // Gives null if nothing has that key.
        return em.find(GmoodleRoleAssignmentStatus.class, id);
    }

    public List<GmoodleRoleAssignmentStatus> findAll() {
        // Unchecked, unpaged query that loads every row.
        return em.createQuery("select object(o) from GmoodleRoleAssignmentStatus as o").getResultList();
    }

   
    public int remove(java.lang.Long id) {
        // remove(null) would not compile, because both remove overloads accept it.
        return getDao().remove(id);
    }
    
    public int remove(java.util.List ids) {
        return getDao().remove(ids);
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

    public Long searchCount(GmoodleRoleAssignmentStatusDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    public List<GmoodleRoleAssignmentStatus> search(GmoodleRoleAssignmentStatusDTOP pesq) {
        return getDao().search(pesq);
    }
    
    public int editDeleted(java.lang.Long id, boolean deleted) {
        return getDao().editDeleted(id,deleted);
    }
    
    public int editDeleted(java.util.List ids, boolean deleted) {
        return getDao().editDeleted(ids,deleted);
    }
    
    public List getName(List ids) {
        // The List overload returns a raw list built by the DAO; the Long overload returns one
        // name.
        return getDao().getName(ids);
    }

    public String getName(java.lang.Long id) {
        return getDao().getName(id);
    }
   
    private GmoodleRoleAssignmentStatusDAO getDao() {
        // A fresh DAO per call on the same EntityManager.
        return new GmoodleRoleAssignmentStatusDAO(em);
    }

    public boolean isGenerateIdManually() {
        return generateIdManually;
    }

    public void setGenerateIdManually(boolean generateIdManually) {
        // The value stays set on this instance until the client changes it or the instance times
        // out.
        this.generateIdManually = generateIdManually;
    }
    
}
