package net.torrerex.modulo.ejb3.beans.remote;

import java.util.List;
import java.util.Map;

import javax.ejb.Remote;

import net.torrerex.modulo.entity.ModuloConfText;

/**
 * Remote interface with the same shape as ModuloConfFacadeRemote, except that create, edit and
 * find take a chave and an obs instead of a prefix and a second group id. Arguments and results
 * are copied across the call: the Map from find is a snapshot, and create or edit do not update a
 * passed ModuloConfText in place. Raw Map and List parameters skip compile-time type checks, and
 * their contents must be serializable. Overloads resolve by argument count: exist(Long) checks by
 * primary key, exist(Long, String) by module and chave. get with three arguments returns the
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
     * Apagar de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param chave
     * @return
     */
    public int remove(Long id_modulo, Long id_funcionalidade, String chave);

    /**
     * Apagar de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param chaves
     */
    public void removeAll(Long id_modulo, Long id_funcionalidade, Map chaves);

    /**
     * Edita entidades de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param chave
     * @param obs
     * @param values
     */
    public void edit(Long id_modulo, Long id_funcionalidade, String chave, String obs, Map values);

    /**
     * Cria entidades de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param chave
     * @param obs
     * @param values
     */
    public void create(Long id_modulo, Long id_funcionalidade, String chave, String obs, Map values);

    /**
     * Busca entidades de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param chave
     * @param obs
     * @return
     */
    public Map<String, String> find(Long id_modulo, Long id_funcionalidade, String chave, String obs);

    /**
     * Busca uma entidade de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param id_funcionalidade
     * @param chave
     * @return
     */
    public ModuloConfText get(Long id_modulo, Long id_funcionalidade, String chave);

    /**
     * Busca um valor de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param chave
     * @return
     */
    public String get(Long id_modulo, String chave);

    /**
     * Verifica se a entidade existe no banco de dados de acordo com alguns parâmetros.
     *
     * @param id_modulo
     * @param chave
     * @return
     */
    public boolean exist(Long id_modulo, String chave);

}
