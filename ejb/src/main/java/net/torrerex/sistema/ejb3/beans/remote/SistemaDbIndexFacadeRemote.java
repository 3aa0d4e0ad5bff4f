/*
 * Remote EJB contract for SistemaDbIndex entities: create, edit, remove, lookup and listing,
 * removal by an untyped id list, an existence check by a String index, and a count plus a result
 * list for a SistemaDbIndexDTOP search.
 */
package net.torrerex.sistema.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.dto.SistemaDbIndexDTOP;
import net.torrerex.sistema.entity.SistemaDbIndex;

@Remote
public interface SistemaDbIndexFacadeRemote {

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
