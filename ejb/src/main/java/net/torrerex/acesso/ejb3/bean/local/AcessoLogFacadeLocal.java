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
 * Named exit, not exist. It takes a log id and returns an int.
 */
public int exit(Long id);

/**
 * Keyed by entity, leaving out the log with the given id.
 */
public Date lastAccess(Long entity, Long id);
}
