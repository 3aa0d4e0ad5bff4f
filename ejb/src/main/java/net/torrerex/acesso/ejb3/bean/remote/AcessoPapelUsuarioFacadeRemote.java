package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoPapelUsuario;

/**
 * Remote EJB view of AcessoPapelUsuario. Its List-taking methods use raw types, so the compiler
 * does not check element types.
 */
@Remote
public interface AcessoPapelUsuarioFacadeRemote {

    public void create(AcessoPapelUsuario entity);

    public void edit(AcessoPapelUsuario entity);

    public void remove(AcessoPapelUsuario entity);

    public AcessoPapelUsuario find(Object id);

    public List<AcessoPapelUsuario> findAll();

    
    
    public int update(Long idUsuario, List papeis);
    
    
    public int create(Long idUsuario, List papeis);
    
   
    /**
     * remove comes in entity, List and Long forms, and removeByPapel in Long and List forms. A
     * bare null argument is ambiguous among them and needs a cast.
     */
    public int remove(List entityIDs);
    
    public int remove(Long entityID);
    
      public int removeByPapel(Long idPapel);
      
      public int removeByPapel(List entityIDs);
    
      
      public boolean exist(Long entity, Long entityPapel);
      
      
      
      public List<AcessoPapelUsuario> findPapelByUsuario(Long idUsuario);
    
}
