package net.torrerex.acesso.ejb3.bean.remote;

import java.util.Date;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoLog;

/**
 * Remote EJB view of AcessoLog. exist and exit both take a log id, and their names differ by one
 * letter.
 */
@Remote
public interface AcessoLogFacadeRemote {

    public void create(AcessoLog acessoLog);

    public void edit(AcessoLog acessoLog);

    public void remove(AcessoLog acessoLog);

    public AcessoLog find(Object id);

    public List<AcessoLog> findAll();

    
    
     public boolean exist(Long id);
    
     public int exit(Long id);
    
     public Date lastAccess(Long entity, Long id);
     
}
