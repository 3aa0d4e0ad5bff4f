/*
 * Local contract implemented by ModuloFuncionalidadeModuloFacade; the lookups use raw List types,
 * so callers must cast elements to whatever the DAO behind it returns.
 */
package net.torrerex.modulo.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.modulo.entity.ModuloFuncionalidadeModulo;

@Local
public interface ModuloFuncionalidadeModuloFacadeLocal {

    void create(ModuloFuncionalidadeModulo moduloFuncionalidadeModulo);

    void edit(ModuloFuncionalidadeModulo moduloFuncionalidadeModulo);

    void remove(ModuloFuncionalidadeModulo moduloFuncionalidadeModulo);

    ModuloFuncionalidadeModulo find(Object id);

    List<ModuloFuncionalidadeModulo> findAll();

    List getModuloByFuncionalidade(List listFuncionalidades);

    String findIdFuncionalidade(Long idModulo);

    List findIdFuncionalidade(List idsModulo);

    boolean existIdFuncionalidade(Long idModulo);
}
