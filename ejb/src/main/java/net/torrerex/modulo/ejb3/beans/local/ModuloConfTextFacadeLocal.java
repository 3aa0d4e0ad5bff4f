package net.torrerex.modulo.ejb3.beans.local;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import net.torrerex.modulo.entity.ModuloConfText;

/**
 * Mirrors ModuloConfFacadeLocal for ModuloConfText, but offers no findByPrefix.
 */
@Local
public interface ModuloConfTextFacadeLocal {

    void create(ModuloConfText moduloConf);

    void edit(ModuloConfText moduloConf);

    void remove(ModuloConfText moduloConf);

    ModuloConfText find(Object id);

    List<ModuloConfText> findAll();

    boolean exist(Long id);

    boolean existCreate(Long idModulo, Long idFuncionalidade, String chave);

    boolean existEdit(Long id, Long idModulo, Long idFuncionalidade, String chave);

    int removeAll(List ids);

    int remove(Long idModulo, Long idFuncionalidade, String chave);

    void removeAll(Long idModulo, Long idFuncionalidade, Map variaveis);

    /**
     * The edit and create overloads take the key fields, a value and a raw Map of variaveis
     * instead of an entity.
     */
    void edit(Long idModulo, Long idFuncionalidade, String chave, String valor, Map variaveis);

    void create(Long idModulo, Long idFuncionalidade, String chave, String valor, Map variaveis);

    Map<String, String> find(Long idModulo, Long idFuncionalidade, String chave, String valor);

    ModuloConfText get(Long idModulo, Long idFuncionalidade, String chave);

    String get(Long idModulo, String chave);

    boolean exist(Long idModulo, String chave);

}
