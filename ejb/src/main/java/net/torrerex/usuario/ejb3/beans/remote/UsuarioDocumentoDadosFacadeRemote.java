/*
 * Remote EJB business view offering create, edit, remove, find-by-id and list-all on
 * UsuarioDocumentoDados. Arguments and results are serialized copies, not shared instances.
 */
package net.torrerex.usuario.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.usuario.entity.UsuarioDocumentoDados;

@Remote
public interface UsuarioDocumentoDadosFacadeRemote {

    void create(UsuarioDocumentoDados usuarioDocumentoDados);

    void edit(UsuarioDocumentoDados usuarioDocumentoDados);

    void remove(UsuarioDocumentoDados usuarioDocumentoDados);

    UsuarioDocumentoDados find(Object id);

    List<UsuarioDocumentoDados> findAll();

}
