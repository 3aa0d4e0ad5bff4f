/*
 * Gives local and remote clients create, edit, remove and lookup of AcessoLogNavegacao records
 * through the injected EntityManager. create is the only method that changes an incoming entity:
 * it assigns an id from FabricaID.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.CONSTANT_PREFIXO_PK;
import net.torrerex.acesso.ejb3.bean.local.AcessoLogNavegacaoFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoLogNavegacaoFacadeRemote;
import net.torrerex.acesso.entity.AcessoLogNavegacao;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class AcessoLogNavegacaoFacade implements AcessoLogNavegacaoFacadeLocal, AcessoLogNavegacaoFacadeRemote {

    @PersistenceContext()
    private EntityManager em;

    @Override
    public void create(AcessoLogNavegacao acessoLogNavegacao) {
        // Any id the caller set is replaced by the next value for the ACESSO_LOG_NAVEGACAO prefix.
        acessoLogNavegacao.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.ACESSO_LOG_NAVEGACAO, AcessoLogNavegacao.class.getName()));
        em.persist(acessoLogNavegacao);
    }

    @Override
    public void edit(AcessoLogNavegacao acessoLogNavegacao) {
        em.merge(acessoLogNavegacao);
    }

    @Override
    public void remove(AcessoLogNavegacao acessoLogNavegacao) {
        // The detached argument is merged first so that remove receives a managed instance.
        em.remove(em.merge(acessoLogNavegacao));
    }

    @Override
    public AcessoLogNavegacao find(Object id) {
        return em.find(AcessoLogNavegacao.class, id);
    }

    @Override
    public List<AcessoLogNavegacao> findAll() {
        // No filter and no ordering, so every row is returned.
        return em.createQuery("select object(o) from AcessoLogNavegacao as o").getResultList();
    }
}
