/*
 * Gives local and remote clients create, edit, remove and lookup of AcessoPapelUsuario links
 * between users and roles. It also offers bulk create and update by user, removal by id or role, a
 * pair existence check and role lookup by user. The single-entity create assigns an id from
 * FabricaID. Every bulk and query call goes to an AcessoPapelUsuarioDAO built on the injected em
 * for each call.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.CONSTANT_PREFIXO_PK;
import net.torrerex.acesso.dao.AcessoPapelUsuarioDAO;
import net.torrerex.acesso.ejb3.bean.local.AcessoPapelUsuarioFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoPapelUsuarioFacadeRemote;
import net.torrerex.acesso.entity.AcessoPapelUsuario;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class AcessoPapelUsuarioFacade implements AcessoPapelUsuarioFacadeLocal,AcessoPapelUsuarioFacadeRemote {

    @PersistenceContext()
    private EntityManager em;    
 
    ////////////////////////////////////////////////////////////////////////////////
    //    Abstract facade
    ////////////////////////////////////////////////////////////////////////////////   
     @Override
    public void create(AcessoPapelUsuario acessoPapelUsuario) {
        // Whatever id the caller set is overwritten with the next value for the
        // ACESSO_PAPEL_USUARIO prefix.
        acessoPapelUsuario.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.ACESSO_PAPEL_USUARIO, AcessoPapelUsuario.class.getName())); 
        em.persist(acessoPapelUsuario);
    }
     @Override
    public void edit(AcessoPapelUsuario acessoPapelUsuario) {
        em.merge(acessoPapelUsuario);
    }
    @Override
    public void remove(AcessoPapelUsuario acessoPapelUsuario) {
        // remove needs a managed instance, so the argument is merged first.
        em.remove(em.merge(acessoPapelUsuario));
    }
    @Override
    public AcessoPapelUsuario find(Object id) {
        return em.find(AcessoPapelUsuario.class, id);
    }
    @Override
    public List<AcessoPapelUsuario> findAll() {
        // Returns all rows, unfiltered and unordered.
        return em.createQuery("select object(o) from AcessoPapelUsuario as o").getResultList();
    }

    @Override
    public int update(Long idUsuario, List idPapel) {
        return getDao().update(idUsuario, idPapel);
    }

    @Override
    public int create(Long idUsuario, List idPapel) {
        // Unlike the single-entity create, this path assigns no FabricaID here; the user id and
        // role id list go straight to the DAO, and its int result is returned.
        return getDao().create(idUsuario, idPapel);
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
    public int removeByPapel(Long idPapel) {
        return getDao().removeByPapel(idPapel);
    }

    @Override
    public int removeByPapel(List idsPapel) {
        return getDao().removeByPapel(idsPapel);
    }

    @Override
    public boolean exist(Long idUsuario, Long idPapel) {
        // Checks a single user and role pair, both passed as Long ids.
        return getDao().exist(idUsuario, idPapel);
    }

    @Override
    public List<AcessoPapelUsuario> findPapelByUsuario(Long idUsuario) {
        return getDao().findPapelByUsuario(idUsuario);
    }


    
    ////////////////////////////////////////////////////////////////////////////////
    //    PRIVATE METODO
    ////////////////////////////////////////////////////////////////////////////////     
    private AcessoPapelUsuarioDAO getDao(){
        // Fresh DAO on the injected em for each call.
        return new AcessoPapelUsuarioDAO(em);
    }
    
}
