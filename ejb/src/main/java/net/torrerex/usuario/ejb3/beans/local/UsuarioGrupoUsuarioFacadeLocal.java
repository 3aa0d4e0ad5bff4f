package net.torrerex.usuario.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.usuario.entity.UsuarioGrupoUsuario;

/**
 * Local view: arguments and results are passed by reference within the application, not copied.
 */
@Local
public interface UsuarioGrupoUsuarioFacadeLocal {

    void create(UsuarioGrupoUsuario grupoUsuario);

    void edit(UsuarioGrupoUsuario grupoUsuario);

    void remove(UsuarioGrupoUsuario grupoUsuario);

    UsuarioGrupoUsuario find(Object id);

    List<UsuarioGrupoUsuario> findAll();

}
