/*
 * Local contract of ModuloFuncionalidadeFacade, covering entity CRUD, String-id removal and
 * existence checks, and a lookup by modulo. Call setGenerateIdManually(true) before create when
 * the caller supplies its own id.
 */
package net.torrerex.modulo.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.modulo.entity.ModuloFuncionalidade;

@Local
public interface ModuloFuncionalidadeFacadeLocal {

    void create(ModuloFuncionalidade moduloFuncionalidade);

    void edit(ModuloFuncionalidade moduloFuncionalidade);

    void remove(ModuloFuncionalidade moduloFuncionalidade);

    ModuloFuncionalidade find(Object id);

    List<ModuloFuncionalidade> findAll();

    int remove(String id);

    int removeAll(List ids);

    int removeAll();

    boolean exist(String id);

    boolean exist(ModuloFuncionalidade dto);

    boolean existEdit(ModuloFuncionalidade dto);

    List<ModuloFuncionalidade> findByModulo(Long modulo);

    boolean isGenerateIdManually();

    void setGenerateIdManually(boolean generateIdManually);

}
