/*
 * Local EJB view implemented by AcessoUsuarioFacade. It declares CRUD plus exist and getById keyed
 * by a Long, which that bean answers through AcessoUsuarioDAO.
 */
package net.torrerex.acesso.ejb3.bean.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.entity.AcessoUsuario;

@Local
public interface AcessoUsuarioFacadeLocal {

    public void create(AcessoUsuario acessoUsuario);

    
    public void edit(AcessoUsuario acessoUsuario);

    
    public void remove(AcessoUsuario acessoUsuario);

    
    public AcessoUsuario find(Object id);

    public List<AcessoUsuario> findAll();

	public boolean exist(Long id);

	public AcessoUsuario getById(Long id);

}
