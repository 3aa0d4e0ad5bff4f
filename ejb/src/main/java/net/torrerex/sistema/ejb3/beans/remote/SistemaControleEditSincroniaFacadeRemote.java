/*
 * Remote EJB contract for SistemaControleEditSincronia entities with the same five methods as the
 * local view; entities cross the call by value, so callers work on copies.
 */
package net.torrerex.sistema.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.entity.SistemaControleEditSincronia;

@Remote
public interface SistemaControleEditSincroniaFacadeRemote {

    void create(SistemaControleEditSincronia sistemaControleEditSincronia);

    void edit(SistemaControleEditSincronia sistemaControleEditSincronia);

    void remove(SistemaControleEditSincronia sistemaControleEditSincronia);

    SistemaControleEditSincronia find(Object id);

    List<SistemaControleEditSincronia> findAll();

}
