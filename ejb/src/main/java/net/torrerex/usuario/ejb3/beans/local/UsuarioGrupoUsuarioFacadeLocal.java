/*
 * Local EJB business view giving callers in the same application create, edit, remove, find-by-id
 * and list-all operations on UsuarioGrupoUsuario entities.
 */
package net.torrerex.usuario.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.usuario.entity.UsuarioGrupoUsuario;

@Local
public interface UsuarioGrupoUsuarioFacadeLocal {

    void create(UsuarioGrupoUsuario usuarioGrupoUsuario);

    void edit(UsuarioGrupoUsuario usuarioGrupoUsuario);

    void remove(UsuarioGrupoUsuario usuarioGrupoUsuario);

    UsuarioGrupoUsuario find(Object id);

    List<UsuarioGrupoUsuario> findAll();

}
