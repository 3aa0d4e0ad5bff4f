/*
 * Declares the remote EJB view for user-to-role links: CRUD on single AcessoPapelUsuario rows, and
 * create and update from a user id plus a raw list of role ids. It also offers removal by link id,
 * by one role or by a role list, a user-and-role pair check, and a user's links.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoPapelUsuario;

@Remote
public interface AcessoPapelUsuarioFacadeRemote {

    public void create(AcessoPapelUsuario acessoPapelUsuario);

    public void edit(AcessoPapelUsuario acessoPapelUsuario);

    public void remove(AcessoPapelUsuario acessoPapelUsuario);

    public AcessoPapelUsuario find(Object id);

    public List<AcessoPapelUsuario> findAll();

    
    
    public int update(Long idUsuario, List idPapel);
    
    
    public int create(Long idUsuario, List idPapel);
    
   
    public int remove(List ids);
    
    public int remove(Long id);
    
      public int removeByPapel(Long idPapel);
      
      public int removeByPapel(List idsPapel);
    
      
      public boolean exist(Long idUsuario, Long idPapel);
      
      
      
      public List<AcessoPapelUsuario> findPapelByUsuario(Long idUsuario);
    
}
