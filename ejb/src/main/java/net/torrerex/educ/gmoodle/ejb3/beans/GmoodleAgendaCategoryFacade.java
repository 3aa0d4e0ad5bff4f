/*
 * Stateless EJB that stores and queries GmoodleAgendaCategory entities through the
 * container-injected EntityManager. create, edit, entity remove, find and findAll call the
 * EntityManager directly; removal by id, existence checks, soft-delete flagging, search and count,
 * child-id and name lookups go to a GmoodleAgendaCategoryDAO built on that same EntityManager for
 * each call. create is the one method that derives data: it sets the id first and then computes
 * generation and sort order from it, so that order of steps must be kept.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dao.GmoodleAgendaCategoryDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleAgendaCategoryDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleAgendaCategoryFacadeLocal;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaCategory;
import net.torrerex.sistema.util.FactoryID;

@Stateless
public class GmoodleAgendaCategoryFacade implements GmoodleAgendaCategoryFacadeLocal {
    @PersistenceContext
    private EntityManager em;
    

    @Override
    public void create(GmoodleAgendaCategory gmoodleAgendaCategory) {
       // The id comes from FactoryID.getMaxId, given the EntityManager, the module number 10128,
       // the incoming id and the entity class name; the incoming id is replaced by whatever it
       // returns.
       gmoodleAgendaCategory.setId(FactoryID.getMaxId(em, 10128, gmoodleAgendaCategory.getId(), GmoodleAgendaCategory.class.getName()));
       // Must run after the id is set: ChaveModuloTree strips the check digit from the new id and
       // ChaveTree derives the generation from the remainder.
       gmoodleAgendaCategory.setGeneration(ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(gmoodleAgendaCategory.getId())));
       // Sort order comes from the same stripped id, so generation and sort order always agree
       // with the stored id.
       gmoodleAgendaCategory.setSortorder(ChaveTree.getOrdem(ChaveModuloTree.removerModuloDV(gmoodleAgendaCategory.getId())));
       // Persisted only after all three derived values are set, so the new row is written with
       // them.
       em.persist(gmoodleAgendaCategory);
    }

    @Override
    public void edit(GmoodleAgendaCategory gmoodleAgendaCategory) {
       em.merge(gmoodleAgendaCategory);
    }
    @Override
    public void remove(GmoodleAgendaCategory gmoodleAgendaCategory) {
        // remove needs a managed instance, so a possibly detached argument is merged first;
        // passing a detached entity straight to remove would throw IllegalArgumentException.
        em.remove(em.merge(gmoodleAgendaCategory));
    }
    @Override
    public GmoodleAgendaCategory find(Object id) {
        return em.find(GmoodleAgendaCategory.class, id);
    }
    @Override
    public List<GmoodleAgendaCategory> findAll() {
        // Loads every row with no paging or filter; the raw result list is returned as is.
        return em.createQuery("select object(o) from GmoodleAgendaCategory as o").getResultList();
    }
    /**
     * Removal by id goes through the DAO and its int result is passed through unchanged, unlike
     * the entity overload above.
     */
    @Override
    public int remove(String id) {
        return getDao().remove(id);
    }
    @Override
    public int remove(List ids) {
        return getDao().remove(ids);
    }
    @Override
    public boolean exist(String id) {
       return getDao().exist(id);  
    }
    @Override
    public boolean existCreate(GmoodleAgendaCategory dto) {      
       return getDao().existCreate(dto);  
    }
    @Override
    public boolean existEdit(GmoodleAgendaCategory dto) {
       return getDao().existEdit(dto);  
    }
    /**
     * Both editDeleted overloads set a deleted flag through the DAO instead of removing rows.
     */
    @Override
    public int editDeleted(String id, boolean deleted) {
        return getDao().editDeleted(id, deleted);
    }
    @Override
    public int editDeleted(List ids, boolean deleted) {
       return getDao().editDeleted(ids, deleted);
    }
    @Override
    public Long searchCount(GmoodleAgendaCategoryDTOP pesq) {
        return getDao().searchCount(pesq);
    }
    @Override
    public List<GmoodleAgendaCategory> search(GmoodleAgendaCategoryDTOP pesq) {
        return getDao().search(pesq);
    }
    /**
     * onlyChild is passed to the DAO as given; the DAO decides which descendants are included.
     */
    @Override
    public List<String> getIdChild(String id, boolean onlyChild) {
         return getDao().getIdChild(id,onlyChild);
    }

    @Override
    public String getName(String id) {
         return getDao().getName(id);
    }
   @Override
    public String getNameWithPath(String id) {
        return getDao().getNameWithPath(id);
    }
    @Override
    public Map<String, String> getNames(List ids) {
         return getDao().getNames(ids);
    }
    /**
     * A new DAO per call holds no state between calls and shares the current EntityManager and
     * transaction.
     */
    private GmoodleAgendaCategoryDAO getDao(){
        return  new GmoodleAgendaCategoryDAO(em);
    }

}
