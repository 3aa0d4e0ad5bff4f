/*
 * Stateless session bean for GmoodleUsuario and, through the DAO, GmoodleMdlUser data.
 * Single-entity CRUD uses the injected EntityManager, and searches, counts, bulk insert and lixo
 * updates forward to a GmoodleUsuarioDAO created on that manager for each call. Unlike the
 * id-assigning facades, create here persists the entity without setting any id.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.dao.GmoodleUsuarioDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleUsuarioDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleUsuarioFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleUsuarioFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;

@Stateless
public class GmoodleUsuarioFacade implements GmoodleUsuarioFacadeLocal, GmoodleUsuarioFacadeRemote {

    @PersistenceContext
    private EntityManager em;

    public void create(GmoodleUsuario gmoodleUsuario) {
        // No id is assigned here, so the entity is persisted with whatever id it already carries.
        em.persist(gmoodleUsuario);
    }

    public void edit(GmoodleUsuario gmoodleUsuario) {
        em.merge(gmoodleUsuario);
    }

    public void remove(GmoodleUsuario gmoodleUsuario) {
        // A detached entity is merged first, since remove needs a managed instance.
        em.remove(em.merge(gmoodleUsuario));
    }

    public GmoodleUsuario find(Object id) {
        return em.find(GmoodleUsuario.class, id);
    }

    public List<GmoodleUsuario> findAll() {
        return em.createQuery("select object(o) from GmoodleUsuario as o").getResultList();
    }

   
    public List<GmoodleMdlUser> findAllMdlUser(java.lang.Long idPortal) {
        // Users are selected by portal id, and the query is done by the DAO.
        return getDao().findAllMdlUser(idPortal);
    }

    public Long searchCountMdlUser(GmoodleMdlUserDTOP pesq) {
        return getDao().searchCountMdlUser(pesq);
    }

    public List<GmoodleMdlUser> searchMdlUser(GmoodleMdlUserDTOP pesq) {
        return getDao().searchMdlUser(pesq);
    }

    public Long searchCount(GmoodleUsuarioDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    public List<GmoodleUsuario> search(GmoodleUsuarioDTOP pesq) {
        return getDao().search(pesq);
    }
    public boolean exist(Long id) {
        return getDao().exist(id);
    }
    public void createMany(List<GmoodleUsuario> listUsuarios) {
        // The whole list goes to the DAO in one call; nothing is persisted here one entity at a
        // time.
        getDao().createMany(listUsuarios);
    }

    public int editLixo(Long id, boolean lixo) {
        return getDao().editLixo(id,lixo);
    }
    
    public int editLixo(List ids, boolean lixo) {
        return getDao().editLixo(ids,lixo);
    }

    
    public GmoodleUsuarioDAO getDao() {
        // This accessor is public, and each call returns a new DAO wrapping the bean's injected
        // EntityManager.
        return new GmoodleUsuarioDAO(em);
    }
    
}
