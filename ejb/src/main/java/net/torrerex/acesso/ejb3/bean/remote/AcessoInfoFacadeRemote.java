/*
 * Declares the remote EJB view for AcessoInfo records: CRUD, removal by one or many ids, existence
 * checks for create and edit, a per-user lookup, and search and count driven by an AcessoInfoDTOP
 * filter.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.dto.AcessoInfoDTOP;
import net.torrerex.acesso.entity.AcessoInfo;

@Remote
public interface AcessoInfoFacadeRemote {

    public void create(AcessoInfo acessoInfo);

    public void edit(AcessoInfo acessoInfo);

    public void remove(AcessoInfo acessoInfo);

    public AcessoInfo find(Object id);

    public List<AcessoInfo> findAll();

    
    /**
     * remove is overloaded on AcessoInfo, raw List and Long, so a bare null argument does not
     * compile because the call is ambiguous.
     */
    public int remove(List ids);
    public int remove(Long id);
    
    
     public boolean exist(Long id);
     
     public boolean existCreate(Long modulo, Long componente, Long usuario); 
     
     public boolean existEdit(Long id, Long modulo, Long componente, Long usuario);
     
      public List getPriviilegioByUsuario(Long usuario);
 
 
      public Long searchCount(AcessoInfoDTOP pesq);

      public List<AcessoInfo> search(AcessoInfoDTOP pesq);
    
}
