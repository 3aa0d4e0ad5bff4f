/*
 * Stateless session bean for AcessoUsuario. create, edit, remove, find and findAll use the
 * injected EntityManager directly. exist and getById take a Long and go through an
 * AcessoUsuarioDAO created on demand around that same EntityManager.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.dao.AcessoUsuarioDAO;
import net.torrerex.acesso.ejb3.bean.local.AcessoUsuarioFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoUsuarioFacadeRemote;
import net.torrerex.acesso.entity.AcessoUsuario;

@Stateless
public class AcessoUsuarioFacade implements AcessoUsuarioFacadeLocal, AcessoUsuarioFacadeRemote {

    @PersistenceContext
    private EntityManager em;
    

    public void create(AcessoUsuario acessoUsuario) {
        em.persist(acessoUsuario);
    }

    
    public void edit(AcessoUsuario acessoUsuario) {
        em.merge(acessoUsuario);
    }

    
    public void remove(AcessoUsuario acessoUsuario) {
        // Merging first gives remove the managed copy it needs even when the caller passes a
        // detached user.
        em.remove(em.merge(acessoUsuario));
    }

    
    public AcessoUsuario find(Object id) {
        return em.find(AcessoUsuario.class, id);
    }

    public List<AcessoUsuario> findAll() {
        return em.createQuery("select object(o) from AcessoUsuario as o").getResultList();
    }


    public boolean exist(Long id) {
       return getDao().exist(id);
    }

    public AcessoUsuario getById(Long id) {
       return getDao().getById(id);
    }



	/**
	 * Each call gets a new DAO that shares the bean's EntityManager.
	 */
	private AcessoUsuarioDAO getDao() {
		return new AcessoUsuarioDAO(em);
	}


}
