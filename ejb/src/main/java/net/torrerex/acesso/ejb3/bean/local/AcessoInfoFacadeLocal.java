/*
 * Local EJB view of AcessoInfo storage. Beyond CRUD it declares removal by one id or a raw list,
 * duplicate checks on module, component and user, a per-user lookup, and search with a count
 * driven by AcessoInfoDTOP.
 */
package net.torrerex.acesso.ejb3.bean.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.dto.AcessoInfoDTOP;
import net.torrerex.acesso.entity.AcessoInfo;

@Local
public interface AcessoInfoFacadeLocal {

    public void create(AcessoInfo acessoInfo);

    
    public void edit(AcessoInfo acessoInfo);

    
    public void remove(AcessoInfo acessoInfo);

    
    public AcessoInfo find(Object id);

    public List<AcessoInfo> findAll();

/**
 * The raw List leaves the element type of ids unfixed by the signature.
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
