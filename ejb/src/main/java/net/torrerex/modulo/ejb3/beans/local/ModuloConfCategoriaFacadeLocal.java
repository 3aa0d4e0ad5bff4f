/*
 * Local view of the ModuloConfCategoria facade, with entity CRUD, String-id removal returning an
 * int, bulk removal by a raw id list and separate existence checks for create and edit.
 */
package net.torrerex.modulo.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.modulo.entity.ModuloConfCategoria;

@Local
public interface ModuloConfCategoriaFacadeLocal {

    void create(ModuloConfCategoria moduloConfCategoria);

    void edit(ModuloConfCategoria moduloConfCategoria);

    void remove(ModuloConfCategoria moduloConfCategoria);

    ModuloConfCategoria find(Object id);

    List<ModuloConfCategoria> findAll();

    int remove(String id);

    int removeAll(List ids);

    boolean exist(String id);

    boolean existEdit(ModuloConfCategoria dto);

    boolean existCreate(ModuloConfCategoria dto);
}
