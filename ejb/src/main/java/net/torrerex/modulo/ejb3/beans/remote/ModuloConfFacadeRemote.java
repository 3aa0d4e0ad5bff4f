package net.torrerex.modulo.ejb3.beans.remote;

import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.modulo.entity.ModuloConf;

/**
 * Remote interface: all arguments and results are copied, so a Map returned by find or
 * findByPrefix is a snapshot, and writing to it changes nothing stored. Map and List parameters
 * are raw, so their key and value types are not checked at compile time, and their contents must
 * be serializable to cross the call. Several names are overloaded and resolved by argument count
 * and static type. exist(Long) takes a primary key, while exist(Long, String) takes a module id
 * and a chave. get with three arguments returns the entity; with two it returns only a String.
 * removeAll(List) returns a count, while removeAll(Long, Long, Map) returns none. find(Object)
 * accepts any key type, so passing the wrong one still compiles.
 */
@Remote
public interface ModuloConfFacadeRemote {

    /**
     * Persist uma entidade no banco de dados.
     *
     * @param moduloConf
     */
    public void create(ModuloConf moduloConf);

    /**
     * Update uma entidade no banco de dados.
     *
     * @param moduloConf
     */
    public void edit(ModuloConf moduloConf);

    /**
     * Remove uma entidade do banco de dados.
     *
     * @param moduloConf
     */
    public void remove(ModuloConf moduloConf);

    /**
     * Busca uma entidade de acordo com a sua primarykey
     *
     * @param id
     * @return ModuloConf
     */
    public ModuloConf find(Object id);

    /**
     * Busca todas entidades no banco de dados
     *
     * @return List<ModuloConf>
     */
    public List<ModuloConf> findAll();

    /**
     * Verifica se a entidade existe no banco de dados de acordo com a sua primarykey
     *
     * @param id
     * @return
     */
    public boolean exist(Long id);

    /**
     * Verifica se a entidade existe no banco de dados de acordo com alguns construtore com inclusão da primarykey
     *
     * @param idModulo
     * @param idFuncionalidade
     * @param chave
     * @return
     */
    public boolean existCreate(Long idModulo, Long idFuncionalidade, String chave);

    /**
     * Verifica se a entidade existe no banco de dados de acordo com alguns construtore com exceção da primarykey
     *
     * @param id
     * @param idModulo
     * @param idFuncionalidade
     * @param chave
     * @return
     */
    public boolean existEdit(Long id, Long idModulo, Long idFuncionalidade, String chave);

    /**
     * Remove múltiplas entidades no banco de dados de acordo com uma lista de id(primarykey)
     *
     * @param ids
     * @return
     */
    public int removeAll(List ids);

    /**
     * Apagar de acordo com alguns construtores
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param chave
     * @return
     */
    public int remove(Long id_modulo, Long id_funcionalidade, String chave);

    /**
     * Apagar de acordo com alguns construtores
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param chaves
     */
    public void removeAll(Long id_modulo, Long id_funcionalidade, Map chaves);

    /**
     * Edita todas entidades de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param prefixo
     * @param id_grupo_two
     * @param values
     */
    public void edit(Long id_modulo, Long id_funcionalidade, String prefixo, String id_grupo_two, Map values);

    /**
     * Cria todas entidades de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param prefixo
     * @param id_grupo_two
     * @param values
     */
    public void create(Long id_modulo, Long id_funcionalidade, String prefixo, String id_grupo_two, Map values);

    /**
     * Busca todas entidades de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param prefixo
     * @param id_grupo_two
     * @return
     */
    public Map<String, String> find(Long id_modulo, Long id_funcionalidade, String prefixo, String id_grupo_two);

    /**
     * Busca uma entidade de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param chave
     * @return
     */
    public ModuloConf get(Long id_modulo, Long id_funcionalidade, String chave);

    /**
     * Busca uma entidade de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param chave
     * @return
     */
    public String get(Long id_modulo, String chave);

    /**
     *
     * Verifica se a entidade existe no banco de dados de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param chave
     * @return
     */
    public boolean exist(Long id_modulo, String chave);

    /**
     * Busca as configurações cujas chaves começam com o prefixo informado.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param prefixo
     * @return
     */
    public Map<String, String> findByPrefix(Long id_modulo, Long id_funcionalidade, String prefixo);

}
