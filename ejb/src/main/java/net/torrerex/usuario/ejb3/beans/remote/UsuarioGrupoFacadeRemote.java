/*
 * Remote EJB business view offering create, edit, remove, find-by-id and list-all on UsuarioGrupo,
 * with values copied across the call.
 */
package net.torrerex.usuario.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.usuario.entity.UsuarioGrupo;

@Remote
public interface UsuarioGrupoFacadeRemote {

    void create(UsuarioGrupo usuarioGrupo);

    void edit(UsuarioGrupo usuarioGrupo);

    void remove(UsuarioGrupo usuarioGrupo);

    UsuarioGrupo find(Object id);

    List<UsuarioGrupo> findAll();

}
