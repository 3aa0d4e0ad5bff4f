/*
 * Local EJB contract for SistemaControleEdit records: entity create, edit, remove, lookup and
 * listing, removal by an untyped id list, existence checks by id or by entity, module and record
 * key, and a creation overload that takes those keys with an operation code.
 */
package net.torrerex.sistema.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.entity.SistemaControleEdit;

@Local
public interface SistemaControleEditFacadeLocal {

    void create(SistemaControleEdit sistemaControleEdit);

    void edit(SistemaControleEdit sistemaControleEdit);

    void remove(SistemaControleEdit sistemaControleEdit);

    SistemaControleEdit find(Object id);

    List<SistemaControleEdit> findAll();

    int removeAll(List ids);
    
    boolean exist(Long id);

    boolean exist(Long entity, Long idModulo, String idRegistro, int situacaoSincronia);
    
    boolean existPendencia(Long entity, Long idModulo, String idRegistro);

    void create(Long entity, Long idModulo, String idRegistro, int operacao);
}
