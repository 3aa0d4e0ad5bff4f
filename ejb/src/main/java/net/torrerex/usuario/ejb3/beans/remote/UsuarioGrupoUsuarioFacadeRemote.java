/*
 * Remote EJB business view offering create, edit, remove, find-by-id and list-all on
 * UsuarioGrupoUsuario. Each argument and result is passed as a serialized copy.
 */
package net.torrerex.usuario.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.usuario.entity.UsuarioGrupoUsuario;

@Remote
public interface UsuarioGrupoUsuarioFacadeRemote {

    void create(UsuarioGrupoUsuario usuarioGrupoUsuario);

    void edit(UsuarioGrupoUsuario usuarioGrupoUsuario);

    void remove(UsuarioGrupoUsuario usuarioGrupoUsuario);

    UsuarioGrupoUsuario find(Object id);

    List<UsuarioGrupoUsuario> findAll();

}
