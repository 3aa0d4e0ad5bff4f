/*
 * Gives local and remote clients create, edit, remove and lookup of AcessoInfo records, along with
 * bulk removal, duplicate checks, privilege lookup by user and filtered search. Single-entity
 * writes go to the injected EntityManager. Everything else goes to an AcessoInfoDAO built on that
 * same em for each call, so DAO work and entity writes share one persistence context.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.CONSTANT_PREFIXO_PK;
import net.torrerex.acesso.dao.AcessoInfoDAO;
import net.torrerex.acesso.dto.AcessoInfoDTOP;
import net.torrerex.acesso.ejb3.bean.local.AcessoInfoFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoInfoFacadeRemote;
import net.torrerex.acesso.entity.AcessoInfo;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class AcessoInfoFacade implements AcessoInfoFacadeLocal, AcessoInfoFacadeRemote {

    @PersistenceContext()
    private EntityManager em;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //   ABSTRACT FACADE
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void create(AcessoInfo acessoInfo) {
        // Any id the caller set is replaced by the next FabricaID value for the ACESSO_INFO prefix
        // before persisting.
        acessoInfo.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.ACESSO_INFO, AcessoInfo.class.getName()));
        em.persist(acessoInfo);
    }

    @Override
    public void edit(AcessoInfo acessoInfo) {
        em.merge(acessoInfo);
    }

    @Override
    public void remove(AcessoInfo acessoInfo) {
        // A detached entity from a client is merged first, because remove only accepts managed
        // instances.
        em.remove(em.merge(acessoInfo));
    }

    @Override
    public AcessoInfo find(Object id) {
        // Returns null when no row has that id.
        return em.find(AcessoInfo.class, id);
    }

    @Override
    public List<AcessoInfo> findAll() {
        // The query has no filter and no ordering, so every AcessoInfo row is loaded into memory
        // in no set order.
        return em.createQuery("select object(o) from AcessoInfo as o").getResultList();
    }
    
    @Override
    public int remove(List ids) {
        return getDao().remove(ids);
    } 

    @Override
    public int remove(Long id) {
        return getDao().remove(id);
    }

    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }

    @Override
    public boolean existCreate(Long modulo, Long componente, Long usuario){
        return getDao().existCreate(modulo, componente, usuario);
    }

    @Override
    public boolean existEdit(Long id, Long modulo, Long componente, Long usuario) {
        // Takes the record's own id in addition to the modulo, componente and usuario values that
        // existCreate receives.
        return getDao().existEdit(id, modulo, componente, usuario);
    }

    @Override
    public List getPriviilegioByUsuario(Long usuario) {
        return getDao().getPriviilegioByUsuario(usuario);
    }

    @Override
    public Long searchCount(AcessoInfoDTOP pesq){
        // Uses the same filter object as search but returns a single Long rather than the
        // entities.
        return getDao().searchCount(pesq);
    }

    @Override
    public List<AcessoInfo> search(AcessoInfoDTOP pesq) {
        return getDao().search(pesq);
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //      PRIVATE METHOD
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private AcessoInfoDAO getDao() {
        // Built anew per call on the injected em.
        return new AcessoInfoDAO(em);
    }
}
