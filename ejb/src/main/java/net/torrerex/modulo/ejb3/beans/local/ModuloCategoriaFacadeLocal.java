/*
 * Local view of the ModuloCategoria facade: entity CRUD, String-id removal and existence checks, a
 * lookup by a raw list of funcionalidades, and the same manual-id flag pair as the funcionalidade
 * facade.
 */
package net.torrerex.modulo.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.modulo.entity.ModuloCategoria;

@Local
public interface ModuloCategoriaFacadeLocal {

    void create(ModuloCategoria moduloCategoria);

    void edit(ModuloCategoria moduloCategoria);

    void remove(ModuloCategoria moduloCategoria);

    ModuloCategoria find(Object id);

    List<ModuloCategoria> findAll();

    int remove(String id);

    int removeAll(List ids);

    boolean exist(String id);

    boolean existEdit(ModuloCategoria dto);

    boolean existCreate(ModuloCategoria dto);

    /**
     * Callers and the implementing bean must use this method name exactly as spelled.
     */
    List<ModuloCategoria> getCategoriaByFuncioanlidade(List listFuncionalidades);

    boolean isGenerateIdManually();

    void setGenerateIdManually(boolean generateIdManually);

}
