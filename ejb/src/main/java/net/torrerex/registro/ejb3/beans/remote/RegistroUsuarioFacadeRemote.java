/*
 * Remote business view of RegistroUsuarioFacade, with the same five operations as the local view,
 * for clients that reach the bean through a remote lookup.
 */
package net.torrerex.registro.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.registro.entity.RegistroUsuario;

@Remote
public interface RegistroUsuarioFacadeRemote {

	void create(RegistroUsuario registroUsuario);

	void remove(RegistroUsuario registroUsuario);

	RegistroUsuario find(Object id);

	List<RegistroUsuario> findAll();

	boolean exist(Long id);

}
