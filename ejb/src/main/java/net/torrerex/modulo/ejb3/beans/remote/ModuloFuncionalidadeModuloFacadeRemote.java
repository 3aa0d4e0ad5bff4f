/*
 * Declares the remote EJB contract for the link rows between a module key and a
 * ModuloFuncionalidade: basic CRUD plus lookups between module keys and funcionalidades.
 */
package net.torrerex.modulo.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.modulo.entity.ModuloFuncionalidadeModulo;

@Remote
public interface ModuloFuncionalidadeModuloFacadeRemote {

    public void create(ModuloFuncionalidadeModulo moduloFuncionalidadeModulo);

    public void edit(ModuloFuncionalidadeModulo moduloFuncionalidadeModulo);

    public void remove(ModuloFuncionalidadeModulo moduloFuncionalidadeModulo);

    public ModuloFuncionalidadeModulo find(Object id);

    public List<ModuloFuncionalidadeModulo> findAll();

    public List getModuloByFuncionalidade(List listFuncionalidades);

    public String findIdFuncionalidade(Long idModulo);

    /**
     * Overloads the Long version above: one Long yields a String, while a List yields a raw List
     * whose element type goes unchecked.
     */
    public List findIdFuncionalidade(List idsModulo);

    public boolean existIdFuncionalidade(Long idModulo);
}
