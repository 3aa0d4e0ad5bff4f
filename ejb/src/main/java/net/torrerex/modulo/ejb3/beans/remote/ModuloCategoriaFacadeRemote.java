/*
 * Declares the remote EJB contract for ModuloCategoria records. It covers create, edit, remove and
 * find of one entity, findAll, and removal by String key or key list, each with an int result. It
 * also offers duplicate checks split into create and edit cases, and a category lookup from a list
 * of funcionalidades. Being @Remote, arguments and results cross each call as serialized copies.
 */
package net.torrerex.modulo.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.modulo.entity.ModuloCategoria;

@Remote
public interface ModuloCategoriaFacadeRemote {

    public void create(ModuloCategoria moduloCategoria);

    public void edit(ModuloCategoria moduloCategoria);

    public void remove(ModuloCategoria moduloCategoria);

    public ModuloCategoria find(Object id);

    public List<ModuloCategoria> findAll();

    public int remove(String id);

    public int removeAll(List ids);

    public boolean exist(String id);

    public boolean existEdit(ModuloCategoria dto);

    public boolean existCreate(ModuloCategoria dto);

    public List<ModuloCategoria> getCategoriaByFuncioanlidade(List listFuncionalidades);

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
