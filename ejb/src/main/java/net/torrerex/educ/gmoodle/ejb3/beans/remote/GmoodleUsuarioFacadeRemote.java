package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleUsuarioDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;

@Remote
public interface GmoodleUsuarioFacadeRemote {

    public void create(GmoodleUsuario entity);

    public void edit(GmoodleUsuario entity);

    public void remove(GmoodleUsuario entity);

    public GmoodleUsuario find(Object id);
    
    /**
     * id is a boxed Long, so a numeric literal needs the L suffix, as in 7L; an int literal such
     * as 7 does not compile.
     */
    public  List<GmoodleMdlUser> findAllMdlUser(Long id);
    
    public Long searchCountMdlUser(GmoodleMdlUserDTOP parameterDto);
    public List<GmoodleMdlUser> searchMdlUser(GmoodleMdlUserDTOP parameterDto);

    public List<GmoodleUsuario> findAll();
    
    public Long searchCount(GmoodleUsuarioDTOP parameterDto);
    public List<GmoodleUsuario> search(GmoodleUsuarioDTOP parameterDto);
        
    public boolean exist(Long id);
	
    public void createMany(List<GmoodleUsuario> usuarios);
    
    /**
     * editLixo(null, b) is ambiguous between the List and Long overloads and needs a cast to pick
     * one.
     */
    public int editLixo(List idList, boolean lixo);
    public int editLixo(Long id, boolean lixo);

}
