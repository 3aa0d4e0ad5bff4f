package net.torrerex.sistema.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.dto.SistemaDbIndexDTOP;
import net.torrerex.sistema.entity.SistemaDbIndex;

/**
 * Local view. exist takes a String id while find takes any Object. The remote interface declares
 * the same methods.
 */
@Local
public interface SistemaDbIndexFacadeLocal {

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
