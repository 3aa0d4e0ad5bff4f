/*
 * Local business view of RegistroUsuarioFacade, offering the same five operations as the remote
 * view to in-process callers.
 */
package net.torrerex.registro.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.registro.entity.RegistroUsuario;

@Local
public interface RegistroUsuarioFacadeLocal {

	void create(RegistroUsuario registroUsuario);

	void remove(RegistroUsuario registroUsuario);

	RegistroUsuario find(Object id);

	List<RegistroUsuario> findAll();

	boolean exist(Long id);

}
