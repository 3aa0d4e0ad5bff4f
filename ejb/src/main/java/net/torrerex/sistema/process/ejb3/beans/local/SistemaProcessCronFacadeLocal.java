/*
 * Local business view of the cron-entry facade: entity create, edit, remove, find and list, plus
 * bulk removals scoped by id, entity, module or age, and a DTOP-driven search paired with
 * searchCount.
 */
package net.torrerex.sistema.process.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.process.dto.SistemaProcessCronDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessCron;

@Local
public interface SistemaProcessCronFacadeLocal {

    void create(SistemaProcessCron sistemaProcessCron);

    void edit(SistemaProcessCron sistemaProcessCron);

    void remove(SistemaProcessCron sistemaProcessCron);

    SistemaProcessCron find(Object id);

    List<SistemaProcessCron> findAll();

    int remove(Long sistemaProcessCronId);

    int remove(List listId);

    int removeByEntity(Long entity);

    /**
     * minuteCreated is a primitive int, so every call passes a value; the two- and three-argument
     * removeByModule overloads are told apart only by this argument.
     */
    int removeByEntity(Long entity, int minuteCreated);

    int removeByModule(Long entity, Long module);

    int removeByModule(Long entity, Long module, int minuteCreated);

    boolean exist(Long sistemaProcessCronId);

    Long searchCount(SistemaProcessCronDTOP pesq);

    List<SistemaProcessCron> search(SistemaProcessCronDTOP pesq);

    /**
     * Returns long where the other bulk removals return int.
     */
    long removeAfterDay(Long day);
    
}
