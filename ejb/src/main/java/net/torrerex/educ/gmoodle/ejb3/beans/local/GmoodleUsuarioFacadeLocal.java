/*
 * Declares the local EJB business view for GmoodleUsuario records that also reaches GmoodleMdlUser
 * rows. A portal-scoped findAllMdlUser and a searchMdlUser pair on GmoodleMdlUserDTOP sit beside
 * the usual CRUD, search, bulk create and lixo flagging.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleUsuarioDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;

@Local
public interface GmoodleUsuarioFacadeLocal {
    public void create(GmoodleUsuario gmoodleUsuario);

    public void edit(GmoodleUsuario gmoodleUsuario);

    public void remove(GmoodleUsuario gmoodleUsuario);

    public GmoodleUsuario find(Object id);

    public List<GmoodleMdlUser> findAllMdlUser(Long idPortal);
    
    public Long searchCountMdlUser(GmoodleMdlUserDTOP pesq);
    
    public List<GmoodleMdlUser> searchMdlUser(GmoodleMdlUserDTOP pesq);


    public List<GmoodleUsuario> findAll();

    public Long searchCount(GmoodleUsuarioDTOP pesq);
   
    public List<GmoodleUsuario> search(GmoodleUsuarioDTOP pesq);

    public boolean exist(Long id);

    /**
     * Takes a typed List<GmoodleUsuario>, unlike editLixo, whose ids list is raw.
     */
    public void createMany(List<GmoodleUsuario> listUsuarios);

    public int editLixo(List ids, boolean lixo);
    
    public int editLixo(Long id, boolean lixo);
}
