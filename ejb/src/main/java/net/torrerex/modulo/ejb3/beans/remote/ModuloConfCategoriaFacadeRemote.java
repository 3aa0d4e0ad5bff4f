package net.torrerex.modulo.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.modulo.entity.ModuloConfCategoria;

/**
 * Remote interface: entities, ids and lists are copied into the call, so the caller's objects are
 * never updated in place. Read the entity back with find after create or edit to see its stored
 * state. The two remove overloads are picked by static type. A String argument always selects
 * removal by primary key, which returns an int. remove(ModuloConfCategoria) returns nothing.
 */
@Remote
/**
 * Categorias das variáveis de configuração do módulo.
 */
public interface ModuloConfCategoriaFacadeRemote {

    /**
     * Persist uma entity no banco de dados.
     *
     * @param moduloConfCategoria
     */
    public void create(ModuloConfCategoria moduloConfCategoria);

    /**
     * Update a entity no banco de dados.
     *
     * @param moduloConfCategoria
     */
    public void edit(ModuloConfCategoria moduloConfCategoria);

    /**
     * Remove a entity do banco de dados.
     *
     * @param moduloConfCategoria
     */
    public void remove(ModuloConfCategoria moduloConfCategoria);

    /**
     * Busca a entity de acordo com a sua primarykey
     *
     * @param id
     * @return ModuloConfCategoria
     */
    public ModuloConfCategoria find(Object id);

    /**
     * Busca todas entitys no banco de dados
     *
     * @return List<ModuloConfCategoria>
     */
    public List<ModuloConfCategoria> findAll();

    /**
     * Remove entity no banco de dados de acordo com a sua primarykey
     *
     * @param id
     * @return int
     */
    public int remove(String id);

    /**
     * Remove multiplas entitys no banco de dados de acordo com uma lista de primarykey
     *
     * @param ids
     * @return int
     */
    public int removeAll(List ids);

    /**
     * Verifica se a entity existe no banco de dados de acordo com a sua primarykey
     *
     * @param id
     * @return boolean
     */
    public boolean exist(String id);

    /**
     * Verifica se a entity existe no banco de dados de acordo com alguns construtore com exceção da primarykey
     *
     * @param dto
     * @return boolean
     */
    public boolean existEdit(ModuloConfCategoria dto);

    /**
     * Verifica se a entity existe no banco de dados de acordo com alguns construtore com inclusão da primarykey
     *
     * @param dto
     * @return boolean
     */
    public boolean existCreate(ModuloConfCategoria dto);
}
