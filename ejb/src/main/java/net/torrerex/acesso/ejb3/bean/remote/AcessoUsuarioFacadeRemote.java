/*
 * Declares the remote EJB view for AcessoUsuario: basic CRUD plus an existence check and a fetch
 * by Long id, alongside find, which takes an untyped Object key.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoUsuario;

@Remote
public interface AcessoUsuarioFacadeRemote {

    public void create(AcessoUsuario acessoUsuario);

    public void edit(AcessoUsuario acessoUsuario);

    public void remove(AcessoUsuario acessoUsuario);

    public AcessoUsuario find(Object id);

    public List<AcessoUsuario> findAll();
    
    
    
    
    
     public boolean exist(Long id);
     
     public AcessoUsuario getById(Long id);

  
    
}
