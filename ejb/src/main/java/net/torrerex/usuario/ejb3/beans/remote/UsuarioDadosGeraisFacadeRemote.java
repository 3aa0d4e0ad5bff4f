/*
 * Remote EJB business view offering create, edit, remove, find-by-id and list-all on
 * UsuarioDadosGerais. Arguments and results are passed by value across the call.
 */
package net.torrerex.usuario.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.usuario.entity.UsuarioDadosGerais;

@Remote
public interface UsuarioDadosGeraisFacadeRemote {

    void create(UsuarioDadosGerais usuarioDadosGerais);

    void edit(UsuarioDadosGerais usuarioDadosGerais);

    void remove(UsuarioDadosGerais usuarioDadosGerais);

    UsuarioDadosGerais find(Object id);

    List<UsuarioDadosGerais> findAll();

}
