package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoSessao;
import net.torrerex.acesso.entity.AcessoUsuario;

/**
 * Remote EJB view of AcessoSessao. Sessions are looked up by a String id, unlike the Long ids used
 * for users.
 */
@Remote
public interface AcessoSessaoFacadeRemote {

    public void create(AcessoSessao entity);

    public void edit(AcessoSessao entity);

    public void remove(AcessoSessao entity);

    public AcessoSessao find(Object id);

    public List<AcessoSessao> findAll();

    public boolean exist(String id);
    
    public AcessoSessao getById(String id);
    public int removeById(String id);
    public int removeByUsuario(Long idUsuario);
    /**
     * This adds an hour count to removeByUsuario. As a primitive int it cannot be null.
     */
    public int removeByUsuario(Long idUsuario, int horas);
    public Long getIdUsuarioById(String id);
    public AcessoUsuario getUsuarioById(String id);
    
     
}
