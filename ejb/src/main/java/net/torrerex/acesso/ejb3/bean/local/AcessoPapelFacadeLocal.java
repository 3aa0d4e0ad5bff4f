/*
 * Local EJB view of AcessoPapel storage. It declares CRUD, removal by one id or a raw list, and a
 * field-level edit of nome and descricao. It also declares duplicate-name checks scoped by an
 * entity value, lookup by user, setting the lixo flag on one or many ids, and search with a count
 * driven by AcessoPapelDTOP.
 */
package net.torrerex.acesso.ejb3.bean.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.dto.AcessoPapelDTOP;
import net.torrerex.acesso.entity.AcessoPapel;

@Local
public interface AcessoPapelFacadeLocal {

    public void create(AcessoPapel acessoPapel);

    
    public void edit(AcessoPapel acessoPapel);

    
    public void remove(AcessoPapel acessoPapel);

    
    public AcessoPapel find(Object id);

    public List<AcessoPapel> findAll();

    public int remove(List ids);

    public int remove(Long id);

/**
 * This overload of edit takes separate fields and returns an int, while the entity form returns
 * void.
 */
public int edit(Long id, String nome, String descricao);

public boolean exist(Long id);

public boolean existCreate(Long entity, String nome);

public boolean existEdit(Long entity, Long id, String nome);

public List<AcessoPapel> getByUsuario(Long idUsuario);

/**
 * One overload sets lixo for a single id and the other for a raw list of ids.
 */
public int editLixo(Long id, boolean lixo);

public int editLixo(List ids, boolean lixo);

public Long searchCount(AcessoPapelDTOP pesq);

public List<AcessoPapel> search(AcessoPapelDTOP pesq);


    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);
}
