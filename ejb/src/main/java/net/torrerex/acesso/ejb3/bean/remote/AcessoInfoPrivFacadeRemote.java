package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.acesso.dto.AcessoInfoPrivDTOP;
import net.torrerex.acesso.entity.AcessoInfoPriv;

/**
 * Remote EJB view of AcessoInfoPriv. Entities cross it by serialization, which AcessoInfoPriv
 * supports by implementing Serializable.
 */
@Remote
public interface AcessoInfoPrivFacadeRemote {

    public void create(AcessoInfoPriv entity);

    public void edit(AcessoInfoPriv entity);

    public void remove(AcessoInfoPriv entity);

    public AcessoInfoPriv find(Object id);

    public List<AcessoInfoPriv> findAll();

    
    
    public int remove(List ids);
    
    public int remove(Long id);
    
  
    
    public boolean exist(Long entityID);
    
    public boolean existCreate(Long idInfo, String instanciaComp);

    
    public boolean existEdit(Long entityID, Long idInfo, String instanciaComp);

   
    public Long searchCount(AcessoInfoPrivDTOP acessoInfoPrivDTOP);

    public List<AcessoInfoPriv> search(AcessoInfoPrivDTOP acessoInfoPrivDTOP);

     
    /**
     * The map is keyed by Long with Long values. As a remote result, the caller receives a
     * serialized copy, not a live view.
     */
    public Map<Long, Long> msearchCountByInfo(AcessoInfoPrivDTOP acessoInfoPrivDTOP);

}
