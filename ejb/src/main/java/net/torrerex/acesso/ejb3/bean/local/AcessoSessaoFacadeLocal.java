/*
 * Local EJB view implemented by AcessoSessaoFacade. It declares CRUD plus session lookups and
 * removals keyed by a String id, and removal of a user's sessions with an optional day count. It
 * also resolves a session to its user or to that user's id.
 */
package net.torrerex.acesso.ejb3.bean.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.entity.AcessoSessao;
import net.torrerex.acesso.entity.AcessoUsuario;

@Local
public interface AcessoSessaoFacadeLocal {

    public void create(AcessoSessao acessoSessao);

    
    public void edit(AcessoSessao acessoSessao);

    
    public void remove(AcessoSessao acessoSessao);

    
    public AcessoSessao find(Object id);

    public List<AcessoSessao> findAll();

	public boolean exist(String id);

	public AcessoSessao getById(String id);

	public int removeById(String id);

	public int removeByUsuario(Long idUsuario);

	public Long getIdUsuarioById(String id);

	/**
	 * In AcessoSessaoFacade both removeByUsuario overloads pass their arguments straight to the
	 * DAO.
	 */
	public int removeByUsuario(Long idUsuario, int diasAnterioresAcesso);

	public AcessoUsuario getUsuarioById(String id);

}
