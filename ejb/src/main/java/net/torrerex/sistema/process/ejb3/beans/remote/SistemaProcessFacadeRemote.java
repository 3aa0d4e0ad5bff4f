/*
 * Declares the remote EJB contract for SistemaProcess records: single-record create, edit, remove
 * and find, bulk removals narrowed by entity, module and reference with an optional minuteCreated
 * value, an existence check, and a count and list search sharing one SistemaProcessDTOP filter.
 */
package net.torrerex.sistema.process.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.process.dto.SistemaProcessDTOP;
import net.torrerex.sistema.process.entity.SistemaProcess;

@Remote
public interface SistemaProcessFacadeRemote {

    void create(SistemaProcess sistemaProcess);

    void edit(SistemaProcess sistemaProcess);

    void remove(SistemaProcess sistemaProcess);

    SistemaProcess find(Object id);

    List<SistemaProcess> findAll();

    int remove(Long sistemaProcessId);

    int remove(List listId);

    int removeByEntity(Long entity);

    int removeByEntity(Long entity, int minuteCreated);

    int removeByModule(Long entity, Long module);

    int removeByModule(Long entity, Long module, int minuteCreated);

    int removeByReference(Long entity, Long module, Long reference);

    int removeByReference(Long entity, Long module, Long reference, int minuteCreated);

    boolean exist(Long sistemaProcessId);

    Long searchCount(SistemaProcessDTOP pesq);

    List<SistemaProcess> search(SistemaProcessDTOP pesq);

}
