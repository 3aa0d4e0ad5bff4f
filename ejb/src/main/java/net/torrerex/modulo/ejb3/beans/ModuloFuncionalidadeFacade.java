/*
 * Persists, merges, removes and queries ModuloFuncionalidade rows for one client session, filling
 * key-derived fields on create unless the client has switched to manual ids. The entity methods
 * and every DAO call share the one injected EntityManager, so both work in the same persistence
 * context. The only per-instance state is generateIdManually, which starts false; a client that
 * supplies its own id, geracao and ordem must call setGenerateIdManually(true) before create.
 */
package net.torrerex.modulo.ejb3.beans;

import java.util.List;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.modulo.CONSTANT_PREFIXO_PK;
import net.torrerex.modulo.dao.ModuloFuncionalidadeDAO;
import net.torrerex.modulo.ejb3.beans.local.ModuloFuncionalidadeFacadeLocal;
import net.torrerex.modulo.ejb3.beans.remote.ModuloFuncionalidadeFacadeRemote;
import net.torrerex.modulo.entity.ModuloFuncionalidade;
import net.torrerex.sistema.util.FabricaID;

/**
 * Stateful facade for ModuloFuncionalidade. Entity methods use the EntityManager directly; the
 * id-based methods go through ModuloFuncionalidadeDAO.
 */
// Stateful, so the manual-id flag stays with the client that set it; an idle instance goes after
// 30 minutes.
@Stateful
@StatefulTimeout(30)
public class ModuloFuncionalidadeFacade implements ModuloFuncionalidadeFacadeLocal, ModuloFuncionalidadeFacadeRemote {

    @PersistenceContext
    private EntityManager em;
    /**
     * Java's default leaves this false; while it is true, create keeps the id, geracao and ordem
     * the caller set.
     */
    private boolean generateIdManually;

    @Override
    public void create(ModuloFuncionalidade moduloFuncionalidade) {
        // With the flag false, any id already on the entity goes to FabricaID.getMaxId with the
        // table prefix and class name, and the returned value replaces it.
        if (!generateIdManually) {
            // Assign the next id and derive the generation and order in the key tree from it
            moduloFuncionalidade.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.MODULO_FUNCIONALIDADE, moduloFuncionalidade.getId(), ModuloFuncionalidade.class.getName()));
            // Both geracao and ordem read the id set just above, after
            // ChaveModuloTree.removerModuloDV, so these lines must follow setId or they would use
            // the old id.
            moduloFuncionalidade.setGeracao(ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(moduloFuncionalidade.getId())));
            moduloFuncionalidade.setOrdem(ChaveTree.getOrdem(ChaveModuloTree.removerModuloDV(moduloFuncionalidade.getId())));
        }
        // No existence check is made before persist in either branch; a caller that needs one can
        // call exist first.
        em.persist(moduloFuncionalidade);
    }

    @Override
    public void edit(ModuloFuncionalidade moduloFuncionalidade) {
        // merge copies the detached state onto a managed instance, and its result is dropped, so
        // the argument itself stays detached.
        em.merge(moduloFuncionalidade);
    }

    @Override
    public void remove(ModuloFuncionalidade moduloFuncionalidade) {
        // em.remove accepts only a managed instance, so a possibly detached argument is merged
        // first and the managed copy is removed.
        em.remove(em.merge(moduloFuncionalidade));
    }

    @Override
    public ModuloFuncionalidade find(Object id) {
        // em.find returns null when no row has this key.
        return em.find(ModuloFuncionalidade.class, id);
    }

    @Override
    public List<ModuloFuncionalidade> findAll() {
        // Returns every row with no filter or ordering; the raw result list is passed back as the
        // typed list unchecked.
        return em.createQuery("select object(o) from ModuloFuncionalidade as o").getResultList();
    }

    @Override
    public int remove(String id) {
        return getDao().remove(id);
    }

    @Override
    public int removeAll(List ids) {
        return getDao().removeAll(ids);
    }

    @Override
    public int removeAll() {
        return getDao().removeAll();
    }

    @Override
    public boolean exist(String id) {
        return getDao().exist(id);
    }

    @Override
    public boolean exist(ModuloFuncionalidade dto) {
        return getDao().exist(dto);
    }

    @Override
    public boolean existEdit(ModuloFuncionalidade dto) {
        return getDao().existEdit(dto);
    }

    @Override
    public List<ModuloFuncionalidade> findByModulo(Long modulo) {
        return getDao().findByModulo(modulo);
    }

    /**
     * A fresh DAO on each call wraps the same EntityManager, so its queries join the caller's
     * transaction.
     */
    private ModuloFuncionalidadeDAO getDao() {
        return new ModuloFuncionalidadeDAO(em);
    }

    @Override
    public boolean isGenerateIdManually() {
        return generateIdManually;
    }

    @Override
    public void setGenerateIdManually(boolean generateIdManually) {
        this.generateIdManually = generateIdManually;
    }
}
