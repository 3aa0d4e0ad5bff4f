/*
 * Declares the remote EJB business view over AcessoAutenticar records. It offers basic create,
 * edit, remove and find operations, plus login, password and access-period queries keyed by a
 * login string or a user id. Being @Remote, arguments and results cross the boundary by value, so
 * changing a returned entity has no server-side effect unless it is sent back through a call.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.Date;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoAutenticar;
import net.torrerex.acesso.entity.AcessoUsuario;

@Remote
public interface AcessoAutenticarFacadeRemote {

    public void create(AcessoAutenticar acessoAutenticar);

    public void edit(AcessoAutenticar acessoAutenticar);

    public void remove(AcessoAutenticar acessoAutenticar);

    public AcessoAutenticar find(Object id);

    public List<AcessoAutenticar> findAll();
    
    public void setGenerateIdManually(boolean generateIdManually);

    public void getEntityManager(String persistenceUnit);
    public boolean checkLogin(String login);

    public boolean checkLogin(Long idUsuario, String login);
    public boolean checkSenha(String login, String senha);
    public Long getIdUsuario(String login, String senha);
    public Long getIdUsuario(String login);

    
    /**
     * isAcessoAtivo, both period getters and getByIdUsuario take a primitive long, so passing a
     * null Long unboxes at the call site and throws NullPointerException before the remote call
     * starts; the Long-typed methods can receive null.
     */
    public boolean isAcessoAtivo(long idUsuario);
    
    public Date getAcessoPeriodoValidoInicio(long idUsuario);

    public Date getAcessoPeriodoValidoFim(long idUsuario);
 
    public AcessoUsuario getByIdUsuario(long idUsuario);

    public boolean existByIdUsuario(Long idUsuario);
    
    public int editSenha(Long idUsuario, String senha);
    
    public int editLoginSenha( Long idUsuario, String login, String senha);
    
    public boolean checkSenhaById(Long idUsuario, String senha);
    public boolean existLogin(String login);
    
    public boolean existEditLogin(Long idUsuario, String login);
    
    public String getLogin(Long idUsuario);
    


    
}
