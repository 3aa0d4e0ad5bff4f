package net.torrerex.sistema.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.dto.SistemaDbIndexDTOP;
import net.torrerex.sistema.entity.SistemaDbIndex;

/**
 * Remote view. The SistemaDbIndexDTOP argument is passed by value, so changes the bean makes to it
 * are not seen by the caller.
 */
@Remote
public interface SistemaDbIndexFacadeRemote {

    void create(SistemaDbIndex sistemaDbIndex);

    void edit(SistemaDbIndex sistemaDbIndex);

    void remove(SistemaDbIndex sistemaDbIndex);

    SistemaDbIndex find(Object id);

    List<SistemaDbIndex> findAll();

    int removeAll(List idAll);
    
    boolean exist(String id);
    
    
    Long searchCount(SistemaDbIndexDTOP param);

    List<SistemaDbIndex> search(SistemaDbIndexDTOP param);



}
