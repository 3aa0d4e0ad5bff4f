package net.torrerex.acesso.ejb3.bean.remote;

import java.util.Date;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoLog;

/**
 * Remote EJB view of AcessoLog. exist takes an entity id while exit takes a user id, and their
 * names differ by one letter.
 */
@Remote
public interface AcessoLogFacadeRemote {

    public void create(AcessoLog entity);

    public void edit(AcessoLog entity);

    public void remove(AcessoLog entity);

    public AcessoLog find(Object id);

    public List<AcessoLog> findAll();

    
    
     public boolean exist(Long entityID);
    
     public int exit(Long idUsuario);
    
     public Date lastAccess(Long idUsuario, Long idInfo);
     
}
