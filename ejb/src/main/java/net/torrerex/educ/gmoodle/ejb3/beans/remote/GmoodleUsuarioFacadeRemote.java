/*
 * Declares the remote EJB business interface for GmoodleUsuario records, with CRUD, search, count,
 * batch create and editLixo. It also has GmoodleMdlUser queries that take the same
 * GmoodleMdlUserDTOP as the GmoodleMdlUser facade.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleUsuarioDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;

@Remote
public interface GmoodleUsuarioFacadeRemote {

    public void create(GmoodleUsuario gmoodleUsuario);

    public void edit(GmoodleUsuario gmoodleUsuario);

    public void remove(GmoodleUsuario gmoodleUsuario);

    public GmoodleUsuario find(Object id);
    
    /**
     * idPortal is a boxed Long, so a numeric literal needs the L suffix, as in 7L; an int literal such
     * as 7 does not compile.
     */
    public  List<GmoodleMdlUser> findAllMdlUser(Long idPortal);
    
    /**
     * Takes the same filter type as the GmoodleMdlUser facade's search, so one filter object fits
     * both interfaces.
     */
    public Long searchCountMdlUser(GmoodleMdlUserDTOP pesq);
    public List<GmoodleMdlUser> searchMdlUser(GmoodleMdlUserDTOP pesq);

    public List<GmoodleUsuario> findAll();
    
    public Long searchCount(GmoodleUsuarioDTOP pesq);
    public List<GmoodleUsuario> search(GmoodleUsuarioDTOP pesq);
        
    public boolean exist(Long id);
	
    /**
     * The list is typed List<GmoodleUsuario>, so other element types are rejected at compile time;
     * the method returns void.
     */
    public void createMany(List<GmoodleUsuario> listUsuarios);
    
    /**
     * editLixo(null, false) matches both the List and the Long form and fails to compile.
     */
    public int editLixo(List ids, boolean lixo);
    public int editLixo(Long id, boolean lixo);

}
