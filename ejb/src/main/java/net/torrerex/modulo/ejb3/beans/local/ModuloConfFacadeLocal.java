package net.torrerex.modulo.ejb3.beans.local;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.modulo.entity.ModuloConf;

/**
 * Most operations here take entity, modulo and variavel instead of an entity.
 */
@Local
public interface ModuloConfFacadeLocal {

    void create(ModuloConf moduloConf);

    void edit(ModuloConf moduloConf);

    void remove(ModuloConf moduloConf);

    ModuloConf find(Object id);

    List<ModuloConf> findAll();

    boolean exist(Long id);

    boolean existCreate(Long entity, Long modulo, String variavel);

    boolean existEdit(Long entity, Long id, Long modulo, String variavel);

    int removeAll(List ids);

    int remove(Long entity, Long modulo, String variavel);

    void removeAll(Long entity, Long modulo, Map conf);

    void edit(Long entity, Long modulo, String funcionalidade, String categoria, Map conf);

    void create(Long entity, Long modulo, String funcionalidade, String categoria, Map conf);

    Map<String, String> find(Long entity, Long modulo, String funcionalidade, String categoria);

    /**
     * The get overloads differ in return type. Three arguments yield the entity; two arguments,
     * without modulo, yield a String.
     */
    ModuloConf get(Long entity, Long modulo, String variavel);

    String get(Long entity, String variavel);

    boolean exist(Long entity, String variavel);

    Map<String, String> findByPrefix(Long entity, Long modulo, String variavelPrefix);

}
