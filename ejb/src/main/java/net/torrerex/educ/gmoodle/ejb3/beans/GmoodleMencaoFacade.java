package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.educ.gmoodle.dao.GmoodleMencaoDAO;
import net.torrerex.educ.gmoodle.dto.GmoodleMencaoDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMencaoFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodleMencaoFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.sistema.util.FabricaID;

/**
 * Stateful facade for GmoodleMencao, exposed through both the local and the remote interface.
 * Deletes, existence checks, editLixo and name lookups go to a per-call DAO.
 */
// Stateful, so the manual-id flag stays with the client that set it; an idle instance goes after
// 30 minutes.
@Stateful
@StatefulTimeout(30)
public class GmoodleMencaoFacade implements GmoodleMencaoFacadeLocal, GmoodleMencaoFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    /**
     * Defaults to false, so create assigns ids from FabricaID unless this is switched on. A value
     * set through the setter holds for the later calls of the client holding this instance.
     */
    private boolean generateIdManually;


    public GmoodleMencaoFacade() {
    }
     
    @Override
    public void create(GmoodleMencao gmoodleMencao) {
         // When generateIdManually is true, the caller must supply the id before create.
         if (!generateIdManually || gmoodleMencao.getId() == null) {
             // The id is taken from FabricaID.getMaxId for this entity's class name, overwriting
             // any id already on the entity.
             gmoodleMencao.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.GMOODLE_MENCAO, GmoodleMencao.class.getName()));
         }
        em.persist(gmoodleMencao);
     }

    @Override
    public void edit(GmoodleMencao gmoodleMencao) {
        em.merge(gmoodleMencao);
    }

    @Override
    public void remove(GmoodleMencao gmoodleMencao) {
        // The entity is merged first because em.remove rejects detached entities.
        em.remove(em.merge(gmoodleMencao));
    }

    @Override
    public GmoodleMencao find(Object id) {
        return em.find(GmoodleMencao.class, id);
    }

    @Override
    public List<GmoodleMencao> findAll() {
        return em.createQuery("select object(o) from GmoodleMencao as o").getResultList();
    }

    @Override
    public int remove(Long id)
    {
        return getDao().remove(id);
    }
    
    @Override
    public int remove(List ids)
    {
        return getDao().remove(ids);
    }
 
    @Override
    public boolean exist(Long id )
    {
         return getDao().exist(id);
    }
    
    @Override
    public boolean existCreate(Long entity, String nome )
    {
         return getDao().existCreate(entity,nome);
    }
    
    @Override
    public boolean existEdit(Long entity,Long id, String nome )
    {
         return getDao().existEdit(entity, id,nome);
    }


    @Override
    public Long searchCount(GmoodleMencaoDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    @Override
    public List<GmoodleMencao> search(GmoodleMencaoDTOP pesq) {
        return getDao().search(pesq);
    }

    @Override
    public int editLixo(Long id, boolean lixo) {
        return getDao().editLixo(id, lixo);
    }

    @Override
    public int editLixo(List ids, boolean lixo) {
        return getDao().editLixo(ids, lixo);
    }
    
    @Override
    public List getName(List ids)
    {
        return getDao().getName(ids);
    }
    
    @Override
    public String getName(Long id)
    {
        return getDao().getName(id);
    }

    private GmoodleMencaoDAO getDao(){
        return new GmoodleMencaoDAO(em);
    }
      
        public boolean isGenerateIdManually() {
        return generateIdManually;
    }

    public void setGenerateIdManually(boolean generateIdManually) {
        this.generateIdManually = generateIdManually;
    }
}
