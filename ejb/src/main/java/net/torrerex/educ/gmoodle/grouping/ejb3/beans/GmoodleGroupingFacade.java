/*
 * Stateless session bean for GmoodleGrouping records, reached through local and remote views.
 * create assigns the key and the two fields derived from it before persisting. The other entity
 * operations go straight to the injected EntityManager. Lookup, deleted-flag, search and name
 * queries are passed to a GmoodleGroupingDAO made for each call over that EntityManager. Keys here
 * are Strings, unlike the Long record keys of the data facade.
 */
package net.torrerex.educ.gmoodle.grouping.ejb3.beans;

import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.educ.gmoodle.grouping.dao.GmoodleGroupingDAO;
import net.torrerex.educ.gmoodle.grouping.dto.GmoodleGroupingDTOP;
import net.torrerex.educ.gmoodle.grouping.ejb3.beans.local.GmoodleGroupingFacadeLocal;
import net.torrerex.educ.gmoodle.grouping.ejb3.beans.remote.GmoodleGroupingFacadeRemote;
import net.torrerex.educ.gmoodle.grouping.entity.GmoodleGrouping;
import net.torrerex.sistema.util.FactoryID;

@Stateless
public class GmoodleGroupingFacade implements GmoodleGroupingFacadeLocal, GmoodleGroupingFacadeRemote {
    @PersistenceContext
    private EntityManager em;

    @Override
    public void create(GmoodleGrouping gmoodleGrouping){
        // The key comes from FactoryID, given the entity manager, the grouping prefix constant,
        // the caller's current id and the entity class name; the result overwrites whatever id the
        // caller set.
        gmoodleGrouping.setId(FactoryID.getMaxId(em, CONSTANT_PREFIXO_PK.GMOODLE_GROUPING, gmoodleGrouping.getId(), GmoodleGrouping.class.getName()));

        // Generation and sort order are both computed from the newly assigned id after
        // ChaveModuloTree.removerModuloDV, so these lines must follow setId; run earlier, they
        // would be derived from the caller's id instead.
        gmoodleGrouping.setGeneration(ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(gmoodleGrouping.getId())));
        gmoodleGrouping.setSortorder(ChaveTree.getOrdem(ChaveModuloTree.removerModuloDV(gmoodleGrouping.getId())));

        // Persisting last makes the stored row carry the assigned id, generation and sort order
        // together.
        em.persist(gmoodleGrouping);
    }

   @Override
    public void edit(GmoodleGrouping gmoodleGrouping) {
        em.merge(gmoodleGrouping);
    }

    @Override
    public void remove(GmoodleGrouping gmoodleGrouping) {
        // Merged first because remove needs a managed instance; detached or remotely sent
        // groupings would otherwise fail.
        em.remove(em.merge(gmoodleGrouping));
    }

    @Override
    public GmoodleGrouping find(Object id) {
        return em.find(GmoodleGrouping.class, id);
    }

    @Override
    public List<GmoodleGrouping> findAll() {
       return em.createQuery("select object(o) from GmoodleGrouping as o").getResultList();
    }  
    
    @Override
    public int remove(String id) {
        return getDao().remove(id);
    }

    @Override
    public int remove(List ids) {
        return getDao().remove(ids);
    }
    
    @Override
    public boolean exist(String id){
        return getDao().exist(id);
    }
    
    /**
     * The existence checks take the whole entity rather than a key, leaving the DAO to choose
     * which fields it compares.
     */
    @Override
    public boolean existCreate(GmoodleGrouping dto){
        return getDao().existCreate(dto);
    }
    
    @Override
    public boolean existEdit(GmoodleGrouping dto){
        return getDao().existEdit(dto);
    }

    @Override
    public int editDeleted(String id, boolean deleted){
        return getDao().editDeleted(id, deleted);
    }

    @Override
    public int editDeleted(List ids, boolean deleted){
        return getDao().editDeleted(ids, deleted);
    }

    @Override
    public Long searchCount(GmoodleGroupingDTOP pesq){
        return getDao().searchCount(pesq);
    }
        
    @Override
    public List<GmoodleGrouping> search(GmoodleGroupingDTOP pesq){
        return getDao().search(pesq);
    }
    
    @Override
    public List<String> getIdChild(String id, boolean onlyChild){
        return getDao().getIdChild(id, onlyChild);
    }
    
    @Override
    public Map<String,String> getEmail(String id, boolean onlyChild){
        return getDao().getEmail(id, onlyChild);
    }
    
    @Override
    public String getName(String id){
        return getDao().getName(id);
    }

    @Override
    public String getNameWithPath(String id){
        return getDao().getNameWithPath(id);
    }

    @Override
    public Map<String,String> getNames(List ids){
        return getDao().getNames(ids);
    }

    /**
     * Built anew per call around the shared EntityManager; nothing is cached in the bean.
     */
    private GmoodleGroupingDAO getDao() {
        return new GmoodleGroupingDAO(em);
    }
    
}
