/*
 * Declares the remote EJB view for AcessoPapel roles. It covers CRUD, an update of name and
 * description by id, and removal and lixo flag changes for one id or an id list. It also offers
 * existence checks on entity and nome, a lookup of a user's roles, filtered search and count, and
 * a generateIdManually switch.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.dto.AcessoPapelDTOP;
import net.torrerex.acesso.entity.AcessoPapel;

@Remote
public interface AcessoPapelFacadeRemote {

    public void create(AcessoPapel acessoPapel);

    public void edit(AcessoPapel acessoPapel);

    public void remove(AcessoPapel acessoPapel);

    public AcessoPapel find(Object id);

    public List<AcessoPapel> findAll();
    
    public int remove(List ids);
    public int remove(Long id);
    public int edit(Long id, String nome, String descricao);
    public boolean exist(Long id);
    public boolean existCreate(Long entity, String nome);
    public boolean existEdit(Long entity, Long id, String nome);
    public List<AcessoPapel> getByUsuario(Long idUsuario);
    /**
     * editLixo is overloaded on Long and raw List, so editLixo(null, true) does not compile.
     */
    public int editLixo(Long id, boolean lixo);
    public int editLixo(List ids, boolean lixo);
    public Long searchCount(AcessoPapelDTOP pesq);
    public List<AcessoPapel> search(AcessoPapelDTOP pesq);
    public boolean isGenerateIdManually();
    public void setGenerateIdManually(boolean generateIdManually);

    
    
    
    
    
}
