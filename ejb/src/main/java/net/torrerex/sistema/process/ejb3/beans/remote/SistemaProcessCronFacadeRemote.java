/*
 * Declares the remote EJB contract for SistemaProcessCron records: single-record create, edit,
 * remove and find, bulk removals chosen by id, id list, entity, module or an extra minuteCreated
 * value, an existence check, and a count and list search sharing one SistemaProcessCronDTOP
 * filter.
 */
package net.torrerex.sistema.process.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.process.dto.SistemaProcessCronDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessCron;

@Remote
public interface SistemaProcessCronFacadeRemote {

    void create(SistemaProcessCron sistemaProcessCron);

    void edit(SistemaProcessCron sistemaProcessCron);

    void remove(SistemaProcessCron sistemaProcessCron);

    SistemaProcessCron find(Object id);

    List<SistemaProcessCron> findAll();

    /**
     * remove(null) does not compile without a cast, because the SistemaProcessCron, Long and List
     * overloads all accept null.
     */
    int remove(Long sistemaProcessCronId);

    int remove(List listId);

    int removeByEntity(Long entity);

    int removeByEntity(Long entity, int minuteCreated);

    int removeByModule(Long entity, Long module);

    int removeByModule(Long entity, Long module, int minuteCreated);

    boolean exist(Long sistemaProcessCronId);

    Long searchCount(SistemaProcessCronDTOP pesq);

    List<SistemaProcessCron> search(SistemaProcessCronDTOP pesq);

    long removeAfterDay(Long day);
}
