/*
 * Local EJB view for AcessoAutenticar records. Besides CRUD it declares login and password checks,
 * user-id lookups by login with or without a password, and per-user queries on active status and
 * the start and end of the valid access period. It also declares password and login updates that
 * return an int.
 */
package net.torrerex.acesso.ejb3.bean.local;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.entity.AcessoAutenticar;
import net.torrerex.acesso.entity.AcessoUsuario;

@Local
public interface AcessoAutenticarFacadeLocal {

    public void create(AcessoAutenticar acessoAutenticar);

    
    public void edit(AcessoAutenticar acessoAutenticar);

    
    public void remove(AcessoAutenticar acessoAutenticar);

    
    public AcessoAutenticar find(Object id);

    public List<AcessoAutenticar> findAll();

    /**
     * This setter and the void getEntityManager both take configuration from the caller rather
     * than returning data; getEntityManager takes a persistence unit name.
     */
    public void setGenerateIdManually(boolean generateIdManually);      
    public void getEntityManager(String persistenceUnit);

    public boolean checkLogin(String login);

    /**
     * This overload adds a user id beside the login, in the same way existEditLogin pairs with
     * existLogin.
     */
    public boolean checkLogin(Long idUsuario, String login);

    public boolean checkSenha(String login, String senha);

    public Long getIdUsuario(String login, String senha);

    public Long getIdUsuario(String login);

public boolean isAcessoAtivo(long idUsuario);

public Date getAcessoPeriodoValidoInicio(long idUsuario);

public Date getAcessoPeriodoValidoFim(long idUsuario);

public AcessoUsuario getByIdUsuario(long idUsuario);

public boolean existByIdUsuario(Long idUsuario);

/**
 * Both update methods take the user id and new values directly and return an int instead of an
 * entity.
 */
public int editSenha(Long idUsuario, String senha);

public int editLoginSenha(Long idUsuario, String login, String senha);

public boolean checkSenhaById(Long idUsuario, String senha);

public boolean existLogin(String login);

public boolean existEditLogin(Long idUsuario, String login);

public String getLogin(Long idUsuario);
}
