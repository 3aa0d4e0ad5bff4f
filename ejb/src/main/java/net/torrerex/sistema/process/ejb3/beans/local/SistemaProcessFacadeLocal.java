/*
 * Local business view of the process facade: entity CRUD, bulk removals narrowed by entity, module
 * and reference, some with a minuteCreated age argument, and a DTOP search paired with
 * searchCount.
 */
package net.torrerex.sistema.process.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.process.dto.SistemaProcessDTOP;
import net.torrerex.sistema.process.entity.SistemaProcess;

@Local
public interface SistemaProcessFacadeLocal {

    void create(SistemaProcess sistemaProcess);

    void edit(SistemaProcess sistemaProcess);

    void remove(SistemaProcess sistemaProcess);

    SistemaProcess find(Object id);

    List<SistemaProcess> findAll();

    int remove(Long sistemaProcessId);

    /**
     * The raw List parameter means the element type is not checked when compiling; remove(null)
     * does not compile because both remove(Long) and remove(List) accept it.
     */
    int remove(List listId);

    int removeByEntity(Long entity);

    /**
     * Adding minuteCreated moves the call from the one-argument removeByEntity to this overload, a
     * different query scope.
     */
    int removeByEntity(Long entity, int minuteCreated);

    int removeByModule(Long entity, Long module);

    int removeByModule(Long entity, Long module, int minuteCreated);

    int removeByReference(Long entity, Long module, Long reference);

    int removeByReference(Long entity, Long reference);

    /**
     * The removeByReference overloads differ only in whether module and minuteCreated are passed. minuteCreated
     * is a primitive int and can never be null.
     */
    int removeByReference(Long entity, Long module, Long reference, int minuteCreated);

    int removeByReference(Long entity, Long reference, int minuteCreated);

    boolean exist(Long sistemaProcessId);

    Long searchCount(SistemaProcessDTOP pesq);

    List<SistemaProcess> search(SistemaProcessDTOP pesq);
    
}
