package net.torrerex.acesso.ejb3.bean.local;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.entity.AcessoLog;

@Local
public interface AcessoLogFacadeLocal {

    public void create(AcessoLog acessoLog);

    
    public void edit(AcessoLog acessoLog);

    
    public void remove(AcessoLog acessoLog);

    
    public AcessoLog find(Object id);

    public List<AcessoLog> findAll();

public boolean exist(Long id);

/**
 * Named exit, not exist. It takes a user id and returns an int.
 */
public int exit(Long idUsuario);

/**
 * Keyed by both user and system id.
 */
public Date lastAccess(Long idUsuario, Long idSistema);
}
