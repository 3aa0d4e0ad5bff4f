/*
 * Local business view of the process-item facade, the same operations as the process facade:
 * entity CRUD, removals by entity, module or reference with optional minuteCreated, and DTOP
 * search plus searchCount.
 */
package net.torrerex.sistema.process.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.process.dto.SistemaProcessItemDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessItem;

@Local
public interface SistemaProcessItemFacadeLocal {

    void create(SistemaProcessItem sistemaProcessItem);

    void edit(SistemaProcessItem sistemaProcessItem);

    void remove(SistemaProcessItem sistemaProcessItem);

    SistemaProcessItem find(Object id);

    List<SistemaProcessItem> findAll();

    int remove(Long sistemaProcessItemId);

    /**
     * Raw List, so nothing checks element types when compiling; a bare null here clashes with
     * remove(Long) and remove(SistemaProcessItem) and must be cast.
     */
    int remove(List listId);

    int removeByEntity(Long entity);

    /**
     * minuteCreated is a primitive int; removeByEntity(entity) and this overload are separate
     * methods that callers choose between by arity.
     */
    int removeByEntity(Long entity, int minuteCreated);

    int removeByModule(Long entity, Long module);

    int removeByModule(Long entity, Long module, int minuteCreated);

    int removeByReference(Long entity, Long module, Long reference);

    int removeByReference(Long entity, Long reference);

    /**
     * These four overloads differ only in arity. Adding or dropping module or minuteCreated silently
     * switches to another overload.
     */
    int removeByReference(Long entity, Long module, Long reference, int minuteCreated);

    int removeByReference(Long entity, Long reference, int minuteCreated);

    boolean exist(Long sistemaProcessItemId);

    Long searchCount(SistemaProcessItemDTOP pesq);

    List<SistemaProcessItem> search(SistemaProcessItemDTOP pesq);
    
}
