package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.dto.AcessoInfoDTOP;
import net.torrerex.acesso.entity.AcessoInfo;

/**
 * Remote EJB view of AcessoInfo. remove(List) takes a raw List, so the compiler does not check the
 * element type and caller and bean must agree on it.
 */
@Remote
public interface AcessoInfoFacadeRemote {

    public void create(AcessoInfo entity);

    public void edit(AcessoInfo entity);

    public void remove(AcessoInfo entity);

    public AcessoInfo find(Object id);

    public List<AcessoInfo> findAll();

    
    public int remove(List ids);
    public int remove(Long id);
    
    
     public boolean exist(Long entityID);
     
     public boolean existCreate(Long entity, Long idPapel, Long idInfo); 
     
     public boolean existEdit(Long entityID, Long entity, Long idPapel, Long idInfo);
     
      public List getPriviilegioByUsuario(Long idUsuario);
 
 
      public Long searchCount(AcessoInfoDTOP acessoInfoDTOP);

      public List<AcessoInfo> search(AcessoInfoDTOP acessoInfoDTOP);
    
}
