/*
 * Stateless session bean storing AcessoSessao entities through a container-injected EntityManager.
 * The generic create, edit, remove, find and findAll methods call the EntityManager directly. The
 * String-keyed lookups and removals instead go to an AcessoSessaoDAO that is built fresh around
 * that same EntityManager on every call, so both paths work in one persistence context. create
 * first swaps the caller's user reference for the instance the EntityManager loads.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.dao.AcessoSessaoDAO;
import net.torrerex.acesso.ejb3.bean.local.AcessoSessaoFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoSessaoFacadeRemote;
import net.torrerex.acesso.entity.AcessoSessao;
import net.torrerex.acesso.entity.AcessoUsuario;

@Stateless
public class AcessoSessaoFacade implements AcessoSessaoFacadeLocal, AcessoSessaoFacadeRemote {

    @PersistenceContext
    private EntityManager em;
    

    public void create(AcessoSessao acessoSessao) {
        // The session ends up pointing at the user the EntityManager loads by that id. An unknown
        // id leaves the reference null, and a null idUsuario throws NullPointerException.
        acessoSessao.setIdUsuario(em.find(AcessoUsuario.class, acessoSessao.getIdUsuario().getId()));

        em.persist(acessoSessao);
    }

    public void edit(AcessoSessao acessoSessao) {
        em.merge(acessoSessao);
    }

    public void remove(AcessoSessao acessoSessao) {
        // EntityManager.remove needs a managed instance, so the argument is merged first and the
        // managed copy that merge returns is removed.
        em.remove(em.merge(acessoSessao));
    }

    public AcessoSessao find(Object id) {
        return em.find(AcessoSessao.class, id);
    }

    public List<AcessoSessao> findAll() {
        // With no ORDER BY the query returns every AcessoSessao row in no set order.
        return em.createQuery("select object(o) from AcessoSessao as o").getResultList();
    }


    public boolean exist(String id) {
       return getDao().exist(id);
    }

    public AcessoSessao getById(String id) {
       return getDao().getById(id);
    }

    public int removeById(String id) {
       return getDao().removeById(id);
    }

    public int removeByUsuario(Long idUsuario)
    {
	    return getDao().removeByUsuario(idUsuario);
    }

    public Long getIdUsuarioById(String id) {
       return getDao().getIdUsuarioById(id);
    }

    public int removeByUsuario(Long idUsuario, int diasAnterioresAcesso)
    {
	    return getDao().removeByUsuario(idUsuario, diasAnterioresAcesso);
    }

    public AcessoUsuario getUsuarioById(String id) {
       return getDao().getUsuarioById(id);
    }



	/**
	 * Each call builds a new DAO around the injected EntityManager, so the bean keeps no DAO
	 * instance between calls.
	 */
	private AcessoSessaoDAO getDao() {
		return new AcessoSessaoDAO(em);
	}


}
