package net.torrerex.modulo.ejb3.beans.remote;

import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.modulo.entity.ModuloConfText;

/**
 * Remote interface with the same shape as ModuloConfFacadeRemote, except that it offers no
 * findByPrefix. Arguments and results
 * are copied across the call: the Map from find is a snapshot, and create or edit do not update a
 * passed ModuloConfText in place. Raw Map and List parameters skip compile-time type checks, and
 * their contents must be serializable. Overloads resolve by argument count: exist(Long) checks by
 * primary key, exist(Long, String) by entity and variavel. get with three arguments returns the
 * entity; get with two returns only the String value.
 */
@Remote
/**
 * Configurações do módulo em formato texto.
 */
public interface ModuloConfTextFacadeRemote {

    /**
     * Persist uma entidade no banco de dados.
     *
     * @param moduloConfText
     */
    public void create(ModuloConfText moduloConfText);

    /**
     * Update uma entidade no banco de dados.
     *
     * @param moduloConfText
     */
    public void edit(ModuloConfText moduloConfText);

    /**
     * Remove uma entidade do banco de dados.
     *
     * @param moduloConfText
     */
    public void remove(ModuloConfText moduloConfText);

    /**
     * Busca a entity de acordo com a sua primarykey
     *
     * @param id
     * @return ModuloConfText
     */
    public ModuloConfText find(Object id);

    /**
     * Busca todas entidades no banco de dados
     *
     * @return List<ModuloConfText>
     */
    public List<ModuloConfText> findAll();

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
     * Apagar de acordo com alguns parâmetros.
     *
     * @param entity
     * @param modulo
     * @param variavel
     * @return
     */
    public int remove(Long entity, Long modulo, String variavel);

    /**
     * Apagar de acordo com alguns parâmetros.
     *
     * @param entity
     * @param modulo
     * @param conf
     */
    public void removeAll(Long entity, Long modulo, Map conf);

    /**
     * Edita entidades de acordo com alguns parâmetros.
     *
     * @param entity
     * @param modulo
     * @param funcionalidade
     * @param categoria
     * @param conf
     */
    public void edit(Long entity, Long modulo, String funcionalidade, String categoria, Map conf);

    /**
     * Cria entidades de acordo com alguns parâmetros.
     *
     * @param entity
     * @param modulo
     * @param funcionalidade
     * @param categoria
     * @param conf
     */
    public void create(Long entity, Long modulo, String funcionalidade, String categoria, Map conf);

    /**
     * Busca entidades de acordo com alguns parâmetros.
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
    public ModuloConfText get(Long entity, Long modulo, String variavel);

    /**
     * Busca um valor de acordo com alguns parâmetros.
     *
     * @param entity
     * @param variavel
     * @return
     */
    public String get(Long entity, String variavel);

    /**
     * Verifica se a entidade existe no banco de dados de acordo com alguns parâmetros.
     *
     * @param entity
     * @param variavel
     * @return
     */
    public boolean exist(Long entity, String variavel);

}
