/*
 * Declares the remote EJB contract for ModuloFuncionalidade records keyed by a String id. It
 * offers single-entity CRUD, removal by key or key list, a no-argument removeAll, existence checks
 * and a lookup by module key. Entities passed in or returned are serialized copies.
 */
package net.torrerex.modulo.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.modulo.entity.ModuloFuncionalidade;

@Remote
public interface ModuloFuncionalidadeFacadeRemote {

    public void create(ModuloFuncionalidade moduloFuncionalidade);

    public void edit(ModuloFuncionalidade moduloFuncionalidade);

    public void remove(ModuloFuncionalidade moduloFuncionalidade);

    public ModuloFuncionalidade find(Object id);

    public List<ModuloFuncionalidade> findAll();

    public int remove(String id);

    public int removeAll(List ids);

    public int removeAll();

    /**
     * exist is overloaded on String and ModuloFuncionalidade, so a literal null argument matches
     * both equally and will not compile; remove has the same clash.
     */
    public boolean exist(String id);

    public boolean exist(ModuloFuncionalidade dto);

    public boolean existEdit(ModuloFuncionalidade dto);

    public List<ModuloFuncionalidade> findByModulo(Long modulo);

    /**
     * Indica se o ID é gerado manualmente.
     *
     * @return
     */
    public boolean isGenerateIdManually();

    /**
     * Define se o ID é gerado manualmente.
     *
     * @param generateIdManually
     */
    public void setGenerateIdManually(boolean generateIdManually);

}
