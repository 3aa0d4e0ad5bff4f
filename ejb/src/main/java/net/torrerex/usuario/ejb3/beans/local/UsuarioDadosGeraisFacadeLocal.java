/*
 * Local EJB business view through which callers in the same application create, edit, remove, look
 * up by id and list every UsuarioDadosGerais entity.
 */
package net.torrerex.usuario.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.usuario.entity.UsuarioDadosGerais;

@Local
public interface UsuarioDadosGeraisFacadeLocal {

    void create(UsuarioDadosGerais usuarioDadosGerais);

    void edit(UsuarioDadosGerais usuarioDadosGerais);

    void remove(UsuarioDadosGerais usuarioDadosGerais);

    UsuarioDadosGerais find(Object id);

    List<UsuarioDadosGerais> findAll();

}
