/*
 * Declares the local EJB business view for GmoodlePortalCategoria records, keyed by String ids
 * rather than Long. It has CRUD, removal and lixo flagging by one id or a raw List, uniqueness
 * checks that take a whole entity, and a search pair on GmoodlePortalCategoriaDTOP.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodlePortalCategoriaDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;

@Local
public interface GmoodlePortalCategoriaFacadeLocal {

    public void create(GmoodlePortalCategoria gmoodlePortalCategoria);

    public void edit(GmoodlePortalCategoria gmoodlePortalCategoria);

    public void remove(GmoodlePortalCategoria gmoodlePortalCategoria);

    public GmoodlePortalCategoria find(Object id);

    public List<GmoodlePortalCategoria> findAll();
    
    /**
     * Bulk removal returns void here, while bulk editLixo returns an int.
     */
    public void removeAll(List ids);
    
    public void remove(String id);
    
    public boolean exist(String id);
    
     public boolean existEdit(GmoodlePortalCategoria dto);
    
    public boolean existCreate(GmoodlePortalCategoria dto);

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public int editLixo(List ids, boolean lixo);
    
     public int editLixo(String id, boolean lixo);
     
    public Long searchCount(GmoodlePortalCategoriaDTOP pesq);
   
    public List<GmoodlePortalCategoria> search(GmoodlePortalCategoriaDTOP pesq);
}
