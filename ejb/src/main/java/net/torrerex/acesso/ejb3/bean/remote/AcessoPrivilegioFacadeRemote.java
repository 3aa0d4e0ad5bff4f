/*
 * Offers only basic remote CRUD for AcessoPrivilegio; entities passed in or returned travel by
 * value, so edits to a returned copy stay local.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoPrivilegio;

@Remote
public interface AcessoPrivilegioFacadeRemote {

    public void create(AcessoPrivilegio acessoPrivilegio);

    public void edit(AcessoPrivilegio acessoPrivilegio);

    public void remove(AcessoPrivilegio acessoPrivilegio);

    public AcessoPrivilegio find(Object id);

    public List<AcessoPrivilegio> findAll();
      
    
    
    
}
