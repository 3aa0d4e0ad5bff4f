/*
 * Local EJB contract for SistemaControleEditSincronia entities, limited to create, edit, remove,
 * lookup by any id object and listing all, with no bulk removal or existence checks.
 */
package net.torrerex.sistema.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.entity.SistemaControleEditSincronia;

@Local
public interface SistemaControleEditSincroniaFacadeLocal {

    void create(SistemaControleEditSincronia sistemaControleEditSincronia);

    void edit(SistemaControleEditSincronia sistemaControleEditSincronia);

    void remove(SistemaControleEditSincronia sistemaControleEditSincronia);

    SistemaControleEditSincronia find(Object id);

    List<SistemaControleEditSincronia> findAll();
}
