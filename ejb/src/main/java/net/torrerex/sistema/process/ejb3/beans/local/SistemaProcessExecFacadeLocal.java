/*
 * Local business view of the process-execution facade: entity CRUD, bulk removal by id, entity,
 * module or process name, and lookup and update of a referenceCtr value keyed by referenceKey.
 */
package net.torrerex.sistema.process.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.process.dto.SistemaProcessExecDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessExec;

@Local
public interface SistemaProcessExecFacadeLocal {

    void create(SistemaProcessExec sistemaProcessExec);

    void edit(SistemaProcessExec sistemaProcessExec);

    void remove(SistemaProcessExec sistemaProcessExec);

    SistemaProcessExec find(Object id);

    List<SistemaProcessExec> findAll();

    int remove(Long sistemaProcessExecId);

    int remove(List listId);

    int removeByEntity(Long entity);

    int removeByModule(Long entity, Long module);

    int removeByNameProcess(Long entity, String namedProcess);

    boolean exist(Long sistemaProcessExecId);

    /**
     * exist is overloaded on Long and String, so a bare null argument does not compile until it is
     * cast to one of the two types.
     */
    boolean exist(String referenceKey);

    Long getReferenceCtr(String referenceKey);

    /**
     * Pairs with getReferenceCtr, which reads the value this method writes for the same
     * referenceKey.
     */
    int updateReferenceCtr(String referenceKey, Long referenceCtr);

    Long searchCount(SistemaProcessExecDTOP pesq);

    List<SistemaProcessExec> search(SistemaProcessExecDTOP pesq);
    
}
