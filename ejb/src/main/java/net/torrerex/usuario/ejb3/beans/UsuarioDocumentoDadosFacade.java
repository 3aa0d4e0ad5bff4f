/*
 * Gives stateless CRUD access to UsuarioDocumentoDados through a container-injected EntityManager,
 * using the same pattern as UsuarioDadosGeraisFacade for a different entity. Unlike
 * UsuarioDocumentoFacade and UsuarioSistemaFacade, create assigns no id itself.
 */
package net.torrerex.usuario.ejb3.beans;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.usuario.ejb3.beans.local.UsuarioDocumentoDadosFacadeLocal;
import net.torrerex.usuario.ejb3.beans.remote.UsuarioDocumentoDadosFacadeRemote;
import net.torrerex.usuario.entity.UsuarioDocumentoDados;

@Stateless
public class UsuarioDocumentoDadosFacade implements UsuarioDocumentoDadosFacadeLocal, UsuarioDocumentoDadosFacadeRemote { 
    @PersistenceContext
    private EntityManager em;
    
    public void create(UsuarioDocumentoDados usuarioDocumentoDados) {
        em.persist(usuarioDocumentoDados);
    }

    public void edit(UsuarioDocumentoDados usuarioDocumentoDados) {
        // The value merge returns is dropped, so the argument stays detached and later changes to
        // it are not written.
        em.merge(usuarioDocumentoDados);
    }

    public void remove(UsuarioDocumentoDados usuarioDocumentoDados) { 
        em.remove(em.merge(usuarioDocumentoDados));
    }

    public UsuarioDocumentoDados find(Object id) { 
        return em.find(UsuarioDocumentoDados.class, id);
    }

    @SuppressWarnings("unchecked")
    public List<UsuarioDocumentoDados> findAll() { 
        return em.createQuery("select object(o) from UsuarioDocumentoDados as o").getResultList();
    }
}
