/*
 * Local EJB business view giving callers in the same application create, edit, remove, find-by-id
 * and list-all operations on UsuarioGrupo entities.
 */
package net.torrerex.usuario.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.usuario.entity.UsuarioGrupo;

@Local
public interface UsuarioGrupoFacadeLocal {

    void create(UsuarioGrupo usuarioGrupo);

    void edit(UsuarioGrupo usuarioGrupo);

    void remove(UsuarioGrupo usuarioGrupo);

    UsuarioGrupo find(Object id);

    List<UsuarioGrupo> findAll();

}
