package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodlePortalCategoriaDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;

@Remote
public interface GmoodlePortalCategoriaFacadeRemote {

    public void create(GmoodlePortalCategoria entity);

    public void edit(GmoodlePortalCategoria entity);

    public void remove(GmoodlePortalCategoria entity);

    public GmoodlePortalCategoria find(Object id);

    public List<GmoodlePortalCategoria> findAll();

    /**
     * Ids here are String rather than Long. remove(null) is ambiguous between remove(String) and
     * remove(GmoodlePortalCategoria), and editLixo(null, b) between String and List, so either
     * needs a cast.
     */
    public void removeAll(List portalCategoriaList);
    
    public void remove(String id);

    public boolean exist(String id);
    public boolean existEdit(GmoodlePortalCategoria portalCategoria);
    public boolean existCreate(GmoodlePortalCategoria portalCategoria);


    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public int editLixo(List idList, boolean lixo);
    public int editLixo(String id, boolean lixo);

	
	public Long searchCount(GmoodlePortalCategoriaDTOP parameterDto);
	public List<GmoodlePortalCategoria> search(GmoodlePortalCategoriaDTOP parameterDto);
	
	

}
