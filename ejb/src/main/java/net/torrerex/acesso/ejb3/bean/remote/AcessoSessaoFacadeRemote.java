/*
 * Declares the remote EJB view for AcessoSessao rows, keyed by a String id rather than a number.
 * It offers CRUD, existence and fetch by that id, removal by id or by user, and lookup of the user
 * id or AcessoUsuario behind a session id.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoSessao;
import net.torrerex.acesso.entity.AcessoUsuario;

@Remote
public interface AcessoSessaoFacadeRemote {

    public void create(AcessoSessao acessoSessao);

    public void edit(AcessoSessao acessoSessao);

    public void remove(AcessoSessao acessoSessao);

    public AcessoSessao find(Object id);

    public List<AcessoSessao> findAll();

    public boolean exist(String id);
    
    public AcessoSessao getById(String id);
    public int removeById(String id);
    public int removeByUsuario(Long idUsuario);
    /**
     * This adds a day count to removeByUsuario. As a primitive int it cannot be null.
     */
    public int removeByUsuario(Long idUsuario, int diasAnterioresAcesso);
    public Long getIdUsuarioById(String id);
    public AcessoUsuario getUsuarioById(String id);
    
     
}
