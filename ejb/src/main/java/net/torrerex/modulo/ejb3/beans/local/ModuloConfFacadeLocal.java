package net.torrerex.modulo.ejb3.beans.local;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.modulo.entity.ModuloConf;

/**
 * Most operations here take idModulo, idFuncionalidade and chave instead of an entity.
 */
@Local
public interface ModuloConfFacadeLocal {

    void create(ModuloConf moduloConf);

    void edit(ModuloConf moduloConf);

    void remove(ModuloConf moduloConf);

    ModuloConf find(Object id);

    List<ModuloConf> findAll();

    boolean exist(Long id);

    boolean existCreate(Long idModulo, Long idFuncionalidade, String chave);

    boolean existEdit(Long id, Long idModulo, Long idFuncionalidade, String chave);

    int removeAll(List ids);

    int remove(Long idModulo, Long idFuncionalidade, String chave);

    void removeAll(Long idModulo, Long idFuncionalidade, Map variaveis);

    void edit(Long idModulo, Long idFuncionalidade, String chave, String valor, Map variaveis);

    void create(Long idModulo, Long idFuncionalidade, String chave, String valor, Map variaveis);

    Map<String, String> find(Long idModulo, Long idFuncionalidade, String chave, String valor);

    /**
     * The get overloads differ in return type. Three arguments yield the entity; two arguments,
     * without idFuncionalidade, yield a String.
     */
    ModuloConf get(Long idModulo, Long idFuncionalidade, String chave);

    String get(Long idModulo, String chave);

    boolean exist(Long idModulo, String chave);

    Map<String, String> findByPrefix(Long idModulo, Long idFuncionalidade, String prefixo);

}
