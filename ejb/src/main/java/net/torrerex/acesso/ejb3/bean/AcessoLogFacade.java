/*
 * Gives local and remote clients create, edit, remove and lookup of AcessoLog records, plus checks
 * by id, the exit call and last-access lookup. create attaches the log to a managed AcessoUsuario
 * loaded by id before persisting. The remaining queries go to an AcessoLogDAO built on the same em
 * for each call.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.CONSTANT_PREFIXO_PK;
import net.torrerex.acesso.dao.AcessoLogDAO;
import net.torrerex.acesso.ejb3.bean.local.AcessoLogFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoLogFacadeRemote;
import net.torrerex.acesso.entity.AcessoLog;
import net.torrerex.acesso.entity.AcessoUsuario;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class AcessoLogFacade implements AcessoLogFacadeLocal, AcessoLogFacadeRemote {

    @PersistenceContext()
    private EntityManager em;

    @Override
    public void create(AcessoLog acessoLog) {
        // Overwrites any caller id with the next FabricaID value for the ACESSO_LOG prefix.
        acessoLog.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.ACESSO_LOG, AcessoLog.class.getName()));
        // Only the user's id is read from the incoming object; getIdUsuario() must not be null,
        // and an unknown id leaves a null reference.
        acessoLog.setIdUsuario(em.find(AcessoUsuario.class, acessoLog.getIdUsuario().getId()));
        em.persist(acessoLog);
    }

    @Override
    public void edit(AcessoLog acessoLog) {
        em.merge(acessoLog);
    }

    @Override
    public void remove(AcessoLog acessoLog) {
        // A detached log is merged first, since remove accepts only managed instances.
        em.remove(em.merge(acessoLog));
    }

    @Override
    public AcessoLog find(Object id) {
        return em.find(AcessoLog.class, id);
    }

    @Override
    public List<AcessoLog> findAll() {
        return em.createQuery("select object(o) from AcessoLog as o").getResultList();
    }

    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }    

    @Override
    public int exit(Long id) {
        return getDao().exit(id);
    }    

    @Override
    public Date lastAccess(Long entity, Long id) {
        return getDao().lastAccess(entity, id);
    }

    public AcessoLogDAO getDao() {
        // Unlike the private getDao of the other facades, this one is public; it still builds a
        // new DAO per call.
        return new AcessoLogDAO(em);
    } 
}
