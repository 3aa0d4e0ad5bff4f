/*
 * Serves ContatoTipo persistence to both local and remote clients. create, edit, remove, find and
 * findAll work on the injected EntityManager directly. The id-list removals, lixo updates and
 * existence checks pass straight to a ContatoTipoDAO built on that same EntityManager. The only
 * per-client state is the generateIdManually flag, which a client sets before calling create so
 * that create keeps the id the client supplies.
 */
package net.torrerex.contato.ejb3.beans;

import java.util.List;

import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.torrerex.contato.CONSTANT_PREFIXO_PK;
import net.torrerex.contato.dao.ContatoTipoDAO;
import net.torrerex.contato.ejb3.beans.local.ContatoTipoFacadeLocal;
import net.torrerex.contato.ejb3.beans.remote.ContatoTipoFacadeRemote;
import net.torrerex.contato.entity.ContatoTipo;
import net.torrerex.sistema.util.FabricaID;

/**
 * Stateful bean behind both the local and remote views. Each DAO call below builds a new
 * ContatoTipoDAO on the injected EntityManager.
 */
// Stateful, so the manual-id flag stays with the client that set it; an idle instance goes after
// 30 minutes.
@Stateful
@StatefulTimeout(30)
public class ContatoTipoFacade implements ContatoTipoFacadeLocal, ContatoTipoFacadeRemote {

    /**
     * Injected by the container and shared by the direct calls and every DAO that getDao builds,
     * so all of them see one persistence context.
     */
    @PersistenceContext
    private EntityManager em;
    /**
     * Defaults to false, so create assigns ids unless the client holding this instance turns it
     * on.
     */
    private boolean generateIdManually;

    @Override
    public void create(ContatoTipo contatoTipo) {
        // The id is replaced unless manual mode is on and an id is present. With the flag false
        // and id 7, create assigns a new id. With the flag true and id 7, it keeps 7. With the
        // flag true and a null id, it still assigns a new id.
        if (!generateIdManually || contatoTipo.getId() == null) {
            // Asks FabricaID for the id, passing the EntityManager, the CONTATO_TIPO prefix
            // constant and the entity class name.
            contatoTipo.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.CONTATO_TIPO, ContatoTipo.class.getName()));
        }
        em.persist(contatoTipo);
    }

    @Override
    public void edit(ContatoTipo contatoTipo) {
        em.merge(contatoTipo);
    }

    @Override
    public void remove(ContatoTipo contatoTipo) {
        // remove only accepts a managed instance, so merge first turns a detached argument into
        // the managed copy that is then deleted.
        em.remove(em.merge(contatoTipo));
    }

    @Override
    public ContatoTipo find(Object id) {
        return em.find(ContatoTipo.class, id);
    }

    @Override
    public List<ContatoTipo> findAll() {
        return em.createQuery("select object(o) from ContatoTipo as o").getResultList();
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
    public int editLixo(Long id, boolean lixo) {
        return getDao().editLixo(id, lixo);
    }

    @Override
    public int editLixo(List ids, boolean lixo) {
        return getDao().editLixo(ids, lixo);
    }

    @Override
    public boolean exist(Long id) {
        return getDao().exist(id);
    }

    @Override
    public boolean existByCodigo(Long entity, String codigo) {
        return getDao().existByCodigo(entity, codigo);
    }

    @Override
    public boolean existCreate(Long entity, String nome) {
        return getDao().existCreate(entity, nome);
    }

    @Override
    public boolean existEdit(Long entity, Long id, String nome) {
        return getDao().existEdit(entity, id, nome);
    }

    /**
     * A fresh DAO on each call holds no state of its own.
     */
    private ContatoTipoDAO getDao() {
        return new ContatoTipoDAO(em);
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
