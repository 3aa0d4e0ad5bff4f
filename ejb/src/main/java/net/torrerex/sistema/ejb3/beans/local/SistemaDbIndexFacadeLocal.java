package net.torrerex.sistema.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.dto.SistemaDbIndexDTOP;
import net.torrerex.sistema.entity.SistemaDbIndex;

/**
 * Local view. exist takes a String index while find takes any Object. The remote interface declares
 * the same methods.
 */
@Local
public interface SistemaDbIndexFacadeLocal {

    void create(SistemaDbIndex sistemaDBIndex);

    void edit(SistemaDbIndex sistemaDBIndex);

    void remove(SistemaDbIndex sistemaDBIndex);

    SistemaDbIndex find(Object id);

    List<SistemaDbIndex> findAll();

    int removeAll(List ids);

    boolean exist(String index);
    
    
    Long searchCount(SistemaDbIndexDTOP pesq);

    List<SistemaDbIndex> search(SistemaDbIndexDTOP pesq);

}
