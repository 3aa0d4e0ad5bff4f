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

    /**
     * Raw List in and out, so element types are not checked at compile time.
     */
    public List getModuloByFuncionalidade(List id_funcionalidade);

    /**
     * Returns a String because ModuloFuncionalidade has a String primary key. The List overload
     * takes several module ids.
     */
    public String findIdFuncionalidade(Long id_modulo);

    public List findIdFuncionalidade(List id_modulos);

    public boolean existIdFuncionalidade(Long id_modulo);
}
