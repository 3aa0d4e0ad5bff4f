/*
 * Local EJB business view through which callers in the same application create, edit, remove, look
 * up by id and list all UsuarioDocumentoDados entities.
 */
package net.torrerex.usuario.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.usuario.entity.UsuarioDocumentoDados;

@Local
public interface UsuarioDocumentoDadosFacadeLocal {

    void create(UsuarioDocumentoDados usuarioDocumentoDados);

    void edit(UsuarioDocumentoDados usuarioDocumentoDados);

    void remove(UsuarioDocumentoDados usuarioDocumentoDados);

    UsuarioDocumentoDados find(Object id);

    List<UsuarioDocumentoDados> findAll();

}
