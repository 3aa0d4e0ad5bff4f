/*
 * Gives local and remote clients create, edit, remove and lookup of AcessoInfoPriv records, plus
 * bulk removal, duplicate checks and filtered search. Entity writes use the injected EntityManager
 * directly. Queries and bulk removals go to an AcessoInfoPrivDAO built on that em for each call.
 * searchCount, search and msearchCountByInfo all take the same AcessoInfoPrivDTOP filter.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.CONSTANT_PREFIXO_PK;
import net.torrerex.acesso.dao.AcessoInfoPrivDAO;
import net.torrerex.acesso.dto.AcessoInfoPrivDTOP;
import net.torrerex.acesso.ejb3.bean.local.AcessoInfoPrivFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoInfoPrivFacadeRemote;
import net.torrerex.acesso.entity.AcessoInfoPriv;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class AcessoInfoPrivFacade implements AcessoInfoPrivFacadeLocal, AcessoInfoPrivFacadeRemote {

    @PersistenceContext()
    private EntityManager em;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //   ABSTRACT FACADE
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void create(AcessoInfoPriv acessoInfoPriv) {
        // The caller's id is discarded; the next FabricaID value for the ACESSO_INFO_PRIV prefix
        // is used instead.
        acessoInfoPriv.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.ACESSO_INFO_PRIV, AcessoInfoPriv.class.getName()));
        em.persist(acessoInfoPriv);
    }

    @Override
    public void edit(AcessoInfoPriv acessoInfoPriv) {
        em.merge(acessoInfoPriv);
    }

    @Override
    public void remove(AcessoInfoPriv acessoInfoPriv) {
        // remove needs a managed instance, so a detached argument is merged and the managed copy
        // is removed.
        em.remove(em.merge(acessoInfoPriv));
    }

    @Override
    public AcessoInfoPriv find(Object id) {
        return em.find(AcessoInfoPriv.class, id);
    }

    @Override
    public List<AcessoInfoPriv> findAll() {
        // Returns every AcessoInfoPriv row, unfiltered and in no set order.
        return em.createQuery("select object(o) from AcessoInfoPriv as o").getResultList();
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
    public boolean existCreate(Long idInfo, String instanciaComp) {

        return getDao().existCreate(idInfo, instanciaComp);
    }

    @Override
    public boolean existEdit(Long id, Long idInfo, String instanciaComp) {
        // Receives the record's own id on top of the idInfo and instanciaComp pair that
        // existCreate gets.
        return getDao().existEdit(id, idInfo, instanciaComp);
    }

    @Override
    public Long searchCount(AcessoInfoPrivDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    @Override
    public List<AcessoInfoPriv> search(AcessoInfoPrivDTOP pesq) {
        return getDao().search(pesq);
    }

    @Override
    public Map<Long, Long> msearchCountByInfo(AcessoInfoPrivDTOP pesq) {
        // The Long-to-Long map comes straight from the DAO for the same filter that search uses.
        return getDao().msearchCountByInfo(pesq);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //      PRIVATE METHOD
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    
    private AcessoInfoPrivDAO getDao() {
        // A new DAO on the injected em for each call.
        return new AcessoInfoPrivDAO(em);
    }
}
