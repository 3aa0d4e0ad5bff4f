/*
 * Declares the remote EJB view for role-to-privilege links: CRUD on single AcessoPapelPrivilegio
 * rows, and bulk create and edit from a role id plus a raw list of privilege ids. It also offers
 * lookups by user or role, and removal by one role or a role list.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoPapelPrivilegio;

@Remote
public interface AcessoPapelPrivilegioFacadeRemote {
    
    public boolean isGenerateIdManually();
    
    public void setGenerateIdManually(boolean generateIdManually);
    
    public void create(AcessoPapelPrivilegio acessoPapelPrivilegio);

    public void edit(AcessoPapelPrivilegio acessoPapelPrivilegio);

    public void remove(AcessoPapelPrivilegio acessoPapelPrivilegio);

    public AcessoPapelPrivilegio find(Object id);

    public List<AcessoPapelPrivilegio> findAll();
  
    
    
    public void create(Long idPapel, List idPrivilegio);
    
    /**
     * Both lookups return raw Lists, so callers cast the elements themselves.
     */
    public List getPrivilegioByUsuario(Long idUsuario);

    public List getPrivilegioByPapel(Long idPapel);
    
    
    
     public int removeByPapel(Long idPapel);
     
     
     public int removeByPapel(List idPapels);
     
     
     
     public void edit(Long idPapel, List idPrivilegio);
    
    
}
