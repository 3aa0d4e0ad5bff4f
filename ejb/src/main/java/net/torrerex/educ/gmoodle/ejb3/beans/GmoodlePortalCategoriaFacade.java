/*
 * Create assigns the String id through FabricaID and then derives the geracao and ordem fields
 * from that id with ChaveModuloTree and ChaveTree. Edits, id-based removes, existence checks,
 * editLixo and searches go to a GmoodlePortalCategoriaDAO made fresh around the bean's
 * EntityManager. Removing an entity, find and findAll use the EntityManager directly. For create
 * to keep a caller-supplied id, setGenerateIdManually(true) must be called on the same instance
 * first.
 */
package net.torrerex.educ.gmoodle.ejb3.beans;

import java.util.List;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.educ.gmoodle.CONSTANT_PREFIXO_PK;
import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dao.GmoodlePortalCategoriaDAO;
import net.torrerex.educ.gmoodle.dto.GmoodlePortalCategoriaDTOP;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodlePortalCategoriaFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.remote.GmoodlePortalCategoriaFacadeRemote;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;
import net.torrerex.sistema.util.FabricaID;

/**
 * Stateful facade for GmoodlePortalCategoria, exposed locally and remotely. Ids here are Strings,
 * unlike the Long ids of GmoodleMencao.
 */
// Stateful, so the manual-id flag stays with the client that set it; an idle instance goes after
// 30 minutes.
@Stateful
@StatefulTimeout(30)
public class GmoodlePortalCategoriaFacade implements GmoodlePortalCategoriaFacadeLocal, GmoodlePortalCategoriaFacadeRemote {
    @PersistenceContext
    private EntityManager em;
    /**
     * This is false by default, so create derives the id, geracao and ordem. A value set here
     * holds for the later calls of the client holding this instance.
     */
    private boolean generateIdManually;


    public GmoodlePortalCategoriaFacade() {
     }
     
    @Override
    public void create(GmoodlePortalCategoria gmoodlePortalCategoria) {
        // An id is generated unless the manual flag is on and an id is already present, so with
        // the flag on a null id still falls back to generation. The current id, possibly null, is
        // passed to FabricaID along with the prefix and the class name.
        if (!generateIdManually || gmoodlePortalCategoria.getId() == null){
            gmoodlePortalCategoria.setId(FabricaID.getMaxId(em,CONSTANT_PREFIXO_PK.GMOODLE_PORTAL_CATEGORIA,gmoodlePortalCategoria.getId(), GmoodlePortalCategoria.class.getName()));
            // Both lines read the id just set, so they must come after setId; each works on the id
            // as returned by ChaveModuloTree.removerModuloDV. When a caller's id is kept, geracao
            // and ordem stay as the caller set them.
            gmoodlePortalCategoria.setGeracao(ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(gmoodlePortalCategoria.getId())));
            gmoodlePortalCategoria.setOrdem(ChaveTree.getOrdem(ChaveModuloTree.removerModuloDV(gmoodlePortalCategoria.getId())));
        }
        em.persist(gmoodlePortalCategoria);
     }

    @Override
    public void edit(GmoodlePortalCategoria gmoodlePortalCategoria) {
        // Unlike the other facades here, edit does not call em.merge; its effect is whatever
        // GmoodlePortalCategoriaDAO.edit does.
        getDao().edit(gmoodlePortalCategoria);
    }

    @Override
    public void remove(GmoodlePortalCategoria gmoodlePortalCategoria) {
        // The entity is merged before removal, because em.remove rejects a detached instance with
        // IllegalArgumentException.
        em.remove(em.merge(gmoodlePortalCategoria));
    }

    @Override
    public GmoodlePortalCategoria find(Object id) {
        return em.find(GmoodlePortalCategoria.class, id);
    }

    @Override
    public List<GmoodlePortalCategoria> findAll() {
        return em.createQuery("select object(o) from GmoodlePortalCategoria as o").getResultList();
    }

    @Override
    public void remove(String id)
    {
        // The id-based removes return nothing, while editLixo passes on the DAO's int result.
        getDao().remove(id);
    }
    
    @Override
    public void removeAll(List ids)
    {
        getDao().removeAll(ids);
    }
   
    @Override
    public boolean exist(String id )
    {
         return getDao().exist(id);
    }
    
    @Override
    public boolean existEdit(GmoodlePortalCategoria dto )
    {
         return getDao().existEdit(dto);
    }
    
    @Override
    public boolean existCreate(GmoodlePortalCategoria dto )
    {
         return getDao().existCreate(dto);
    }

    @Override
    public int editLixo(String id, boolean lixo) {
        return getDao().editLixo(id,lixo);
    }

    @Override
    public int editLixo(List ids, boolean lixo) {
        return getDao().editLixo(ids, lixo);
    }

    @Override
    public Long searchCount(GmoodlePortalCategoriaDTOP pesq) {
        return getDao().searchCount(pesq);
    }
    
    @Override
    public List<GmoodlePortalCategoria> search(GmoodlePortalCategoriaDTOP pesq) {
        return getDao().search(pesq);
    }
     
    private GmoodlePortalCategoriaDAO getDao(){
       // A new DAO is made on each call, sharing this bean's em and so its transaction; the DAO
       // keeps no state across calls.
       return new GmoodlePortalCategoriaDAO(em);
    }

    public boolean isGenerateIdManually() {
        return generateIdManually;
    }

    /**
     * The flag is kept on this stateful instance only, so it affects only later create calls made
     * through the same client reference.
     */
    public void setGenerateIdManually(boolean generateIdManually) {
        this.generateIdManually = generateIdManually;
    }
    
}
