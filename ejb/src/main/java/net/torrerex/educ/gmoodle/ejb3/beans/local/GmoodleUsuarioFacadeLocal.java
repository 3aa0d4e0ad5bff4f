package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleUsuarioDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;

/**
 * This facade manages GmoodleUsuario but also reads GmoodleMdlUser, with a separate DTO for that
 * search.
 */
@Local
public interface GmoodleUsuarioFacadeLocal {
    public void create(GmoodleUsuario u);

    public void edit(GmoodleUsuario u);

    public void remove(GmoodleUsuario u);

    public GmoodleUsuario find(Object id);

    public List<GmoodleMdlUser> findAllMdlUser(Long idPortal);
    
    public Long searchCountMdlUser(GmoodleMdlUserDTOP dto);
    
    public List<GmoodleMdlUser> searchMdlUser(GmoodleMdlUserDTOP dto);


    public List<GmoodleUsuario> findAll();

    public Long searchCount(GmoodleUsuarioDTOP dto);
   
    public List<GmoodleUsuario> search(GmoodleUsuarioDTOP dto);

    public boolean exist(Long id);

    /**
     * createMany takes a typed list, while editLixo below takes a raw List.
     */
    public void createMany(List<GmoodleUsuario> lu);

    public int editLixo(List listId, boolean lixo);
    
    /**
     * editLixo(null, b) is ambiguous between List and Long.
     */
    public int editLixo(Long id, boolean lixo);
}
