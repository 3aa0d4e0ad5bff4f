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
 * and static type. exist(Long) takes a primary key, while exist(Long, String) takes an entity
 * and a variavel. get with three arguments returns the entity; with two it returns only a String.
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
     * @param entity
     * @param modulo
     * @param variavel
     * @return
     */
    public boolean existCreate(Long entity, Long modulo, String variavel);

    /**
     * Verifica se a entidade existe no banco de dados de acordo com alguns construtore com exceção da primarykey
     *
     * @param entity
     * @param id
     * @param modulo
     * @param variavel
     * @return
     */
    public boolean existEdit(Long entity, Long id, Long modulo, String variavel);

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
     * @param entity
     * @param modulo
     * @param variavel
     * @return
     */
    public int remove(Long entity, Long modulo, String variavel);

    /**
     * Apagar de acordo com alguns construtores
     *
     * @param entity
     * @param modulo
     * @param conf
     */
    public void removeAll(Long entity, Long modulo, Map conf);

    /**
     * Edita todas entidades de acordo com alguns parâmetros.
     *
     * @param entity
     * @param modulo
     * @param funcionalidade
     * @param categoria
     * @param conf
     */
    public void edit(Long entity, Long modulo, String funcionalidade, String categoria, Map conf);

    /**
     * Cria todas entidades de acordo com alguns parâmetros.
     *
     * @param entity
     * @param modulo
     * @param funcionalidade
     * @param categoria
     * @param conf
     */
    public void create(Long entity, Long modulo, String funcionalidade, String categoria, Map conf);

    /**
     * Busca todas entidades de acordo com alguns parâmetros.
     *
     * @param entity
     * @param modulo
     * @param funcionalidade
     * @param categoria
     * @return
     */
    public Map<String, String> find(Long entity, Long modulo, String funcionalidade, String categoria);

    /**
     * Busca uma entidade de acordo com alguns parâmetros.
     *
     * @param entity
     * @param modulo
     * @param variavel
     * @return
     */
    public ModuloConf get(Long entity, Long modulo, String variavel);

    /**
     * Busca uma entidade de acordo com alguns parâmetros.
     *
     * @param entity
     * @param variavel
     * @return
     */
    public String get(Long entity, String variavel);

    /**
     *
     * Verifica se a entidade existe no banco de dados de acordo com alguns parâmetros.
     *
     * @param entity
     * @param variavel
     * @return
     */
    public boolean exist(Long entity, String variavel);

    /**
     * Busca as configurações cujas chaves começam com o prefixo informado.
     *
     * @param entity
     * @param modulo
     * @param variavelPrefix
     * @return
     */
    public Map<String, String> findByPrefix(Long entity, Long modulo, String variavelPrefix);

}
