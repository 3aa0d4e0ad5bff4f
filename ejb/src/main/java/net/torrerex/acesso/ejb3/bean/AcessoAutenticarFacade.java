/*
 * Gives local and remote clients create, edit, remove and lookup of AcessoAutenticar records, plus
 * login, password and access-period queries. Entity writes go straight to the EntityManager: the
 * id comes from FabricaID, and the password goes through Param.md5 on create, and on edit only
 * when it differs from the stored value. Every query and bulk update goes to an
 * AcessoAutenticarDAO built on the same em. The em starts as the injected context, but
 * getEntityManager can swap it for one built from a named persistence unit; that unit's factory is
 * closed on the next swap or when the instance is destroyed.
 */
package net.torrerex.acesso.ejb3.bean;

import java.util.Date;
import java.util.List;

import javax.annotation.PreDestroy;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceContext;

import net.torrerex.acesso.CONSTANT_PREFIXO_PK;
import net.torrerex.acesso.dao.AcessoAutenticarDAO;
import net.torrerex.acesso.ejb3.bean.local.AcessoAutenticarFacadeLocal;
import net.torrerex.acesso.ejb3.bean.remote.AcessoAutenticarFacadeRemote;
import net.torrerex.acesso.entity.AcessoAutenticar;
import net.torrerex.acesso.entity.AcessoUsuario;
import net.torrerex.sistema.util.FabricaID;
import net.torrerex.util.Param;

@Stateless
public class AcessoAutenticarFacade implements AcessoAutenticarFacadeLocal, AcessoAutenticarFacadeRemote {

    /**
     * Starts as the container-injected context; after getEntityManager runs it is the replacement,
     * and every later getDao call on this instance builds on that replacement.
     */
    @PersistenceContext()
    private EntityManager em;    
    private boolean generateIdManually;
    /**
     * Null until getEntityManager runs; fecharEmf closes it.
     */
    private EntityManagerFactory emf;

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //   Abstract Facade
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void create(AcessoAutenticar acessoAutenticar) {
        // Any id the caller set is overwritten with the next FabricaID value for this prefix and
        // class name.
        acessoAutenticar.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.ACESSO_AUTENTICAR, AcessoAutenticar.class.getName()));
        // The caller's password is replaced by its Param.md5 result before the entity is
        // persisted.
        acessoAutenticar.setSenha(Param.md5(acessoAutenticar.getSenha()));
        // The caller's user object is swapped for the one loaded by its id, so only that id needs
        // filling in; getIdUsuario() must not be null, and an unknown id leaves the reference null
        // because find returns null.
        acessoAutenticar.setIdUsuario(em.find(AcessoUsuario.class, acessoAutenticar.getIdUsuario().getId()));
        em.persist(acessoAutenticar);
    }

    @Override
    public void edit(AcessoAutenticar acessoAutenticar) {
        // Loads the stored row so the incoming password can be compared with the one already
        // saved.
        AcessoAutenticar atual = em.find(AcessoAutenticar.class, acessoAutenticar.getId());
        // Only a changed password is hashed. If the stored value is X and X is sent back, X is
        // kept. If novaSenha is sent, Param.md5(novaSenha) is stored. With no stored row the value
        // is always hashed. getSenha() must not be null.
        if (atual == null || !acessoAutenticar.getSenha().equals(atual.getSenha())) {
            acessoAutenticar.setSenha(Param.md5(acessoAutenticar.getSenha()));
        }
        em.merge(acessoAutenticar);
    }

    @Override
    public void remove(AcessoAutenticar acessoAutenticar) {
        // EntityManager.remove accepts only managed instances, so a detached entity from a client
        // is merged first and the managed copy is removed.
        em.remove(em.merge(acessoAutenticar));
    }

    @Override
    public AcessoAutenticar find(Object id) {
        return em.find(AcessoAutenticar.class, id);
    }

    @Override
    public List<AcessoAutenticar> findAll() {
        return em.createQuery("select object(o) from AcessoAutenticar as o").getResultList();
    }

    @Override
    public void setGenerateIdManually(boolean generateIdManually) {
        this.generateIdManually = generateIdManually;
    }    
    
    @Override
    public void getEntityManager(String persistenceUnit) {
        //gera um entitymenager baseado em uma persistenceunit enviada
        fecharEmf();
        // The previous factory was closed just above, so at most one is held; the new em serves
        // all calls that follow on this instance.
        emf = Persistence.createEntityManagerFactory(persistenceUnit);
        em = emf.createEntityManager();
    }

    /**
     * The container calls this before discarding the instance, and getEntityManager calls it
     * before each swap; it does nothing if no factory exists or it is already closed.
     */
    @PreDestroy
    private void fecharEmf() {
        if (emf != null && emf.isOpen()) {
            emf.close();
        }
    }
    @Override
    public boolean checkLogin(String login) {
        return getDao().checkLogin(login);
    }
    @Override
    public boolean checkLogin(Long idUsuario, String login) {
        return getDao().checkLogin(idUsuario, login);
    }
    @Override
    public boolean checkSenha(String login, String senha) {
        return getDao().checkSenha(login, senha);
    }
    @Override
    public Long getIdUsuario(String login, String senha) {
        return getDao().getIdUsuario(login, senha);
    }
    
    @Override
    public Long getIdUsuario(String login) {
        return getDao().getIdUsuario(login);
    }
    
    @Override
    public boolean isAcessoAtivo(long usuario) {
        return getDao().isAcessoAtivo(usuario);
    }

    @Override
    public Date getAcessoPeriodoValidoInicio(long usuario) {
        return getDao().getAcessoPeriodoValidoInicio(usuario);
    }

    @Override
    public Date getAcessoPeriodoValidoFim(long usuario) {
        return getDao().getAcessoPeriodoValidoFim(usuario);
    }

    @Override
    public AcessoUsuario getByIdUsuario(long idUsuario) {
        return getDao().getByIdUsuario(idUsuario);
    }

    @Override
    public boolean existByIdUsuario(Long idUsuario) {
        return getDao().existByIdUsuario(idUsuario);
    }

    @Override
    public int editSenha(Long idUsuario, String senha) {
        return getDao().editSenha(idUsuario, senha);
    }

    @Override
    public int editLoginSenha(Long idUsuario, String login, String senha) {
        return getDao().editLoginSenha(idUsuario, login, senha);
    }

    @Override
    public boolean checkSenhaById(Long idUsuario, String senha) {
        return getDao().checkSenhaById(idUsuario, senha);
    }

    @Override
    public boolean existLogin(String login) {
        return getDao().existLogin(login);
    }
    
    @Override
    public boolean existEditLogin(Long idUsuario, String login) {
        return getDao().existEditLogin(idUsuario, login);
    }
    

    @Override
    public String getLogin(Long idUsuario) {
        return getDao().getLogin(idUsuario);
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    //     PRIVATE METODO
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    private AcessoAutenticarDAO getDao() {
        // Built fresh on each call, so it always uses whichever em is current, including one set
        // by getEntityManager.
        return new AcessoAutenticarDAO(em);
    }
}
