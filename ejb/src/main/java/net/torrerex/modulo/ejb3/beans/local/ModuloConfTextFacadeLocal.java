/*
 * Local view of the ModuloConfText facade, declaring the same operations as ModuloConfFacadeLocal
 * except findByPrefix, with ModuloConfText in place of ModuloConf.
 */
package net.torrerex.modulo.ejb3.beans.local;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.modulo.entity.ModuloConfText;

@Local
public interface ModuloConfTextFacadeLocal {

    void create(ModuloConfText moduloConfText);

    void edit(ModuloConfText moduloConfText);

    void remove(ModuloConfText moduloConfText);

    ModuloConfText find(Object id);

    List<ModuloConfText> findAll();

    boolean exist(Long id);

    boolean existCreate(Long entity, Long modulo, String variavel);

    /**
     * Takes an id on top of the three key arguments that existCreate takes.
     */
    boolean existEdit(Long entity, Long id, Long modulo, String variavel);

    int removeAll(List ids);

    int remove(Long entity, Long modulo, String variavel);

    /**
     * Returns nothing and takes a raw Map, unlike removeAll(List), which returns an int.
     */
    void removeAll(Long entity, Long modulo, Map conf);

    /**
     * The edit and create overloads take the key fields, a categoria and a raw Map conf
     * instead of an entity.
     */
    void edit(Long entity, Long modulo, String funcionalidade, String categoria, Map conf);

    void create(Long entity, Long modulo, String funcionalidade, String categoria, Map conf);

    /**
     * Returns a String-to-String Map, unlike find(Object id), which returns a single entity.
     */
    Map<String, String> find(Long entity, Long modulo, String funcionalidade, String categoria);

    /**
     * Three arguments return the entity; the two-argument get below, which has no modulo, returns
     * a String.
     */
    ModuloConfText get(Long entity, Long modulo, String variavel);

    String get(Long entity, String variavel);

    boolean exist(Long entity, String variavel);

}
