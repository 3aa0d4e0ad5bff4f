/*
 * Gives local and remote clients create, edit, remove and lookup of AcessoPapel records, plus bulk
 * removal, name-based duplicate checks, roles by user, lixo flag updates and filtered search.
 * Entity writes use the injected EntityManager. Other calls go to an AcessoPapelDAO built on that
 * em for each call. create reads the per-instance generateIdManually flag to decide whether a
 * caller-supplied id is kept.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.List;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.CONSTANT_PREFIXO_PK;
import net.torrerex.acesso.dao.AcessoPapelDAO;
import net.torrerex.acesso.dao.AcessoPapelPrivilegioDAO;
import net.torrerex.acesso.dto.AcessoPapelDTOP;
import net.torrerex.acesso.ejb3.bean.local.AcessoPapelFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoPapelFacadeRemote;
import net.torrerex.acesso.entity.AcessoPapel;
import net.torrerex.sistema.util.FabricaID;

// Stateful, so the manual-id flag stays with the client that set it; an idle instance goes after
// 30 minutes.
@Stateful
@StatefulTimeout(30)
public class AcessoPapelFacade implements AcessoPapelFacadeLocal, AcessoPapelFacadeRemote {

    @PersistenceContext()
    private EntityManager em;
    /**
     * False by default, so create generates ids until a client calls setGenerateIdManually(true).
     */
    private boolean generateIdManually;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //        Abstract facade
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void create(AcessoPapel acessoPapel) {
        // The caller's id is kept only when the flag is true and an id is present. With the flag
        // true and id 5, 5 is persisted. With the flag true and a null id, an id is generated.
        // With the flag false and id 5, 5 is overwritten.
        if (!this.generateIdManually || acessoPapel.getId() == null) {
            acessoPapel.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.ACESSO_PAPEL, AcessoPapel.class.getName()));
        }
        em.persist(acessoPapel);
    }

    @Override
    public void edit(AcessoPapel acessoPapel) {
        em.merge(acessoPapel);
    }

    @Override
    public void remove(AcessoPapel acessoPapel) {
        // Merging first turns a detached role into the managed copy that remove requires.
        em.remove(em.merge(acessoPapel));
    }

    @Override
    public AcessoPapel find(Object id) {
        return em.find(AcessoPapel.class, id);
    }

    @Override
    public List<AcessoPapel> findAll() {
        // Loads every AcessoPapel row with no filter or ordering.
        return em.createQuery("select object(o) from AcessoPapel as o").getResultList();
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
    public int edit(Long id, String nome, String descricao) {
        // Passes the id, nome and descricao to the DAO and returns its int result unchanged,
        // without loading the entity.
        return getDao().edit(id, nome, descricao);
    }

    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }

    @Override
    public boolean existCreate(Long entity, String nome) {
        return getDao().existCreate(entity, nome);
    }

    @Override
    public boolean existEdit(Long entity, Long id, String nome) {
        // Takes the record's id in addition to the entity and nome values that existCreate
        // receives.
        return getDao().existEdit(entity, id, nome);

    }

    @Override
    public List<AcessoPapel> getByUsuario(Long idUsuario) {
        return getDao().getByUsuario(idUsuario);
    }

    @Override
    public int editLixo(Long id, boolean lixo) {
        return getDao().editLixo(id, lixo);
    }

    @Override
    public int editLixo(List ids, boolean lixo) {
        // List overload of editLixo: the single lixo value goes to the DAO together with all the
        // ids.
        return getDao().editLixo(ids, lixo);
    }

    @Override
    public Long searchCount(AcessoPapelDTOP pesq) {
        return getDao().searchCount(pesq);
    }

    @Override
    public List<AcessoPapel> search(AcessoPapelDTOP pesq) {
        return getDao().search(pesq);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //         PRIVATE METODO
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private AcessoPapelDAO getDao() {
        // New DAO per call on the injected em.
        return new AcessoPapelDAO(em);
    }

    private AcessoPapelPrivilegioDAO getPapelPrivilegioDao() {
        return new AcessoPapelPrivilegioDAO(em);
    }

    public boolean isGenerateIdManually() {
        return generateIdManually;
    }

    /**
     * Affects the create calls that come after it on this instance.
     */
    public void setGenerateIdManually(boolean generateIdManually) {
        this.generateIdManually = generateIdManually;
    }
}
