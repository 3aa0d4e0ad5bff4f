/*
 * Local EJB view of AcessoInfoPriv storage. It declares CRUD, removal by one id or a raw list, and
 * duplicate checks on an info id plus a component-instance string. Searches driven by
 * AcessoInfoPrivDTOP come with a single total count or counts grouped per info.
 */
package net.torrerex.acesso.ejb3.bean.local;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.acesso.dto.AcessoInfoPrivDTOP;
import net.torrerex.acesso.entity.AcessoInfoPriv;

@Local
public interface AcessoInfoPrivFacadeLocal {

    public void create(AcessoInfoPriv acessoInfoPriv);

    
    public void edit(AcessoInfoPriv acessoInfoPriv);

    
    public void remove(AcessoInfoPriv acessoInfoPriv);

    
    public AcessoInfoPriv find(Object id);

    public List<AcessoInfoPriv> findAll();

public int remove(List ids);

public int remove(Long id);

public boolean exist(Long id);

public boolean existCreate(Long idInfo, String instanciaComp);

public boolean existEdit(Long id, Long idInfo, String instanciaComp);

public Long searchCount(AcessoInfoPrivDTOP pesq);

public List<AcessoInfoPriv> search(AcessoInfoPrivDTOP pesq);

/**
 * Unlike searchCount, this returns counts in a map keyed by a Long.
 */
public Map<Long, Long> msearchCountByInfo(AcessoInfoPrivDTOP pesq);
}
