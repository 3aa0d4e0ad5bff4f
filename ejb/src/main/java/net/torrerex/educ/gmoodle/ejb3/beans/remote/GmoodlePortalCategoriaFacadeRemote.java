/*
 * Declares the remote EJB business interface for GmoodlePortalCategoria records. Ids here are
 * String rather than Long, as seen in remove, exist and editLixo. The existence checks take the
 * whole entity instead of separate fields.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodlePortalCategoriaDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;

@Remote
public interface GmoodlePortalCategoriaFacadeRemote {

    public void create(GmoodlePortalCategoria gmoodlePortalCategoria);

    public void edit(GmoodlePortalCategoria gmoodlePortalCategoria);

    public void remove(GmoodlePortalCategoria gmoodlePortalCategoria);

    public GmoodlePortalCategoria find(Object id);

    public List<GmoodlePortalCategoria> findAll();

    /**
     * removeAll returns void, while editLixo(List) below returns an int count.
     */
    public void removeAll(List ids);
    
    /**
     * Beside remove(GmoodlePortalCategoria), a bare remove(null) is ambiguous and does not
     * compile.
     */
    public void remove(String id);

    public boolean exist(String id);
    public boolean existEdit(GmoodlePortalCategoria dto);
    public boolean existCreate(GmoodlePortalCategoria dto);


    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public int editLixo(List ids, boolean lixo);
    /**
     * editLixo(null, true) matches both the List and the String form and fails to compile.
     */
    public int editLixo(String id, boolean lixo);

	
	public Long searchCount(GmoodlePortalCategoriaDTOP pesq);
	public List<GmoodlePortalCategoria> search(GmoodlePortalCategoriaDTOP pesq);
	
	

}
