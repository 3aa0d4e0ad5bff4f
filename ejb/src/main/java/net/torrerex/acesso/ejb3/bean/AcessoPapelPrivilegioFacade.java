/*
 * Gives local and remote clients create, edit, remove and lookup of AcessoPapelPrivilegio links
 * between roles and privileges. It also offers bulk create and edit by role id, removal by role,
 * and privilege lookups by user or role. Single-entity writes use the injected EntityManager. The
 * bulk and lookup calls go to an AcessoPapelPrivilegioDAO built on that em for each call. The
 * generateIdManually flag affects only the single-entity create.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.CONSTANT_PREFIXO_PK;
import net.torrerex.acesso.dao.AcessoPapelPrivilegioDAO;
import net.torrerex.acesso.ejb3.bean.local.AcessoPapelPrivilegioFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoPapelPrivilegioFacadeRemote;
import net.torrerex.acesso.entity.AcessoPapelPrivilegio;
import net.torrerex.sistema.util.FabricaID;

@Stateless
public class AcessoPapelPrivilegioFacade implements AcessoPapelPrivilegioFacadeLocal, AcessoPapelPrivilegioFacadeRemote {

    @PersistenceContext()
    private EntityManager em;
    /**
     * Defaults to false; while it is false, every single-entity create draws a new id.
     */
    private boolean generateIdManually;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //      Abstract facade
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void create(AcessoPapelPrivilegio acessoPapelPrivilegio) {
        // When the flag is true, the caller's id is persisted as given and nothing is generated
        // for a null id, unlike AcessoPapelFacade.create, which falls back to FabricaID.
        if (!generateIdManually) {
            acessoPapelPrivilegio.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.ACESSO_PAPEL_PRIVILEGIO, AcessoPapelPrivilegio.class.getName()));
        }
        em.persist(acessoPapelPrivilegio);
    }

    @Override
    public void edit(AcessoPapelPrivilegio acessoPapelPrivilegio) {
        em.merge(acessoPapelPrivilegio);
    }

    @Override
    public void remove(AcessoPapelPrivilegio acessoPapelPrivilegio) {
        // A detached link is merged before removal, because remove accepts only managed instances.
        em.remove(em.merge(acessoPapelPrivilegio));
    }

    @Override
    public AcessoPapelPrivilegio find(Object id) {
        return em.find(AcessoPapelPrivilegio.class, id);
    }

    @Override
    public List<AcessoPapelPrivilegio> findAll() {
        return em.createQuery("select object(o) from AcessoPapelPrivilegio as o").getResultList();
    }
    
    @Override
    public void create(Long idPapel, List idPrivilegio) {
        // This bulk path does not read generateIdManually; the role id and privilege id list go to
        // the DAO unchanged.
        getDao().create(idPapel, idPrivilegio);
    }

    @Override
    public List getPrivilegioByUsuario(Long idUsuario) {
        return getDao().getPrivilegioByUsuario(idUsuario);
    }

    @Override
    public List getPrivilegioByPapel(Long idPapel) {
        return getDao().getPrivilegioByPapel(idPapel);
    }

    @Override
    public int removeByPapel(Long idPapel) {
        return getDao().removeByPapel(idPapel);
    }

    @Override
    public int removeByPapel(List idPapels) {
        // List overload of removeByPapel; returns the DAO's int result unchanged.
        return getDao().removeByPapel(idPapels);
    }

    @Override
    public void edit(Long idPapel, List idPrivilegio) {
        // Hands the role id and its new privilege id list to the DAO; nothing is validated here.
        getDao().edit(idPapel, idPrivilegio);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //       PRIVATE METODO
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private AcessoPapelPrivilegioDAO getDao() {
        // Each call gets a fresh DAO on the injected em.
        return new AcessoPapelPrivilegioDAO(em);
    }

    public boolean isGenerateIdManually() {
        return generateIdManually;
    }

    public void setGenerateIdManually(boolean generateIdManually) {
        this.generateIdManually = generateIdManually;
    }
}
