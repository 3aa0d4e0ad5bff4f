/*
 * Declares the remote EJB contract for SistemaProcessItem records: single-record create, edit,
 * remove and find, bulk removals narrowed by entity, module and reference with an optional
 * minuteCreated value, an existence check, and a count and list search sharing one
 * SistemaProcessItemDTOP filter.
 */
package net.torrerex.sistema.process.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.process.dto.SistemaProcessItemDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessItem;

@Remote
public interface SistemaProcessItemFacadeRemote {

    void create(SistemaProcessItem sistemaProcessItem);

    void edit(SistemaProcessItem sistemaProcessItem);

    void remove(SistemaProcessItem sistemaProcessItem);

    SistemaProcessItem find(Object id);

    List<SistemaProcessItem> findAll();

    int remove(Long sistemaProcessItemId);

    /**
     * The raw List lets the compiler check no element type, and remove(null) needs a cast because
     * three remove overloads accept null.
     */
    int remove(List listId);

    int removeByEntity(Long entity);

    int removeByEntity(Long entity, int minuteCreated);

    int removeByModule(Long entity, Long module);

    int removeByModule(Long entity, Long module, int minuteCreated);

    int removeByReference(Long entity, Long module, Long reference);

    int removeByReference(Long entity, Long module, Long reference, int minuteCreated);

    boolean exist(Long sistemaProcessItemId);

    Long searchCount(SistemaProcessItemDTOP pesq);

    List<SistemaProcessItem> search(SistemaProcessItemDTOP pesq);

}
