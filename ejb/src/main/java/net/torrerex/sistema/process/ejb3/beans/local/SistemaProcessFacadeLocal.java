package net.torrerex.sistema.process.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.process.dto.SistemaProcessDTOP;
import net.torrerex.sistema.process.entity.SistemaProcess;

/**
 * Local, in-process view. Entity arguments are passed by reference.
 */
@Local
public interface SistemaProcessFacadeLocal {

    void create(SistemaProcess sistemaProcess);

    void edit(SistemaProcess sistemaProcess);

    void remove(SistemaProcess sistemaProcess);

    SistemaProcess find(Object id);

    List<SistemaProcess> findAll();

    int remove(Long id);

    int remove(List ids);

    int removeByEntity(Long entity);

    int removeByEntity(Long entity, int days);

    int removeByModule(Long entity, Long module);

    int removeByModule(Long entity, Long module, int days);

    int removeByReference(Long entity, Long module, Long reference);

    int removeByReference(Long entity, Long module);

    /**
     * The removeByReference overloads differ only in whether reference and limit are passed. limit
     * is a primitive int and can never be null.
     */
    int removeByReference(Long entity, Long module, Long reference, int limit);

    int removeByReference(Long entity, Long module, int limit);

    boolean exist(Long id);

    Long searchCount(SistemaProcessDTOP pesq);

    List<SistemaProcess> search(SistemaProcessDTOP pesq);
    
}
