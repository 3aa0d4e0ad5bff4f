/*
 * Local EJB view that declares only CRUD over AcessoPrivilegio, with find taking an untyped Object
 * id.
 */
package net.torrerex.acesso.ejb3.bean.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.entity.AcessoPrivilegio;

@Local
public interface AcessoPrivilegioFacadeLocal {

    public void create(AcessoPrivilegio acessoPrivilegio);

    
    public void edit(AcessoPrivilegio acessoPrivilegio);

    
    public void remove(AcessoPrivilegio acessoPrivilegio);

    
    public AcessoPrivilegio find(Object id);

    public List<AcessoPrivilegio> findAll();
}
