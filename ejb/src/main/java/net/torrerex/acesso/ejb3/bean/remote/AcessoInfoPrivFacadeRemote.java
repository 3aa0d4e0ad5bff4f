/*
 * Declares the remote EJB view for AcessoInfoPriv rows: CRUD, removal by id or id list, and
 * existence checks on an info id paired with instanciaComp. Search, count and per-info counts are
 * driven by an AcessoInfoPrivDTOP filter.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.acesso.dto.AcessoInfoPrivDTOP;
import net.torrerex.acesso.entity.AcessoInfoPriv;

@Remote
public interface AcessoInfoPrivFacadeRemote {

    public void create(AcessoInfoPriv acessoInfoPriv);

    public void edit(AcessoInfoPriv acessoInfoPriv);

    public void remove(AcessoInfoPriv acessoInfoPriv);

    public AcessoInfoPriv find(Object id);

    public List<AcessoInfoPriv> findAll();

    
    
    public int remove(List ids);
    
    public int remove(Long id);
    
  
    
    public boolean exist(Long id);
    
    public boolean existCreate(Long idInfo, String instanciaComp);

    
    /**
     * existEdit takes the row's own id in addition to the pair that existCreate uses.
     */
    public boolean existEdit(Long id, Long idInfo, String instanciaComp);

   
    public Long searchCount(AcessoInfoPrivDTOP pesq);

    public List<AcessoInfoPriv> search(AcessoInfoPrivDTOP pesq);

     
    public Map<Long, Long> msearchCountByInfo(AcessoInfoPrivDTOP pesq);

}
