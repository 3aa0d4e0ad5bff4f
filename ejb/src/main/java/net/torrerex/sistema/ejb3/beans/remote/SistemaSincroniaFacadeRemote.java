/*
 * Remote EJB contract for SistemaSincronia rows: entity create, edit, remove and lookup, bulk
 * creation of X/Y keys under two module ids, existence checks by id, by single keys or by key
 * lists, removal by ids, and counts by X key.
 */
package net.torrerex.sistema.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.entity.SistemaSincronia;

@Remote
public interface SistemaSincroniaFacadeRemote {

    void create(SistemaSincronia sistemaSincronia);

    void edit(SistemaSincronia sistemaSincronia);

    void remove(SistemaSincronia sistemaSincronia);

    SistemaSincronia find(Object id);

    List<SistemaSincronia> findAll();

    void createMany(Long entity,Long moduloX ,Long moduloY ,List chavesXY);
    
    boolean exist(Long id);
    
    boolean exist(Long entity,String chaveX,String chaveY);
    
    boolean exist(Long entity,List chavesX,List chavesY);
    
    int removeAll(List ids);

    Long countByChaveX(Long entity, String chaveX);
    
    Long countByManyChavesX(Long entity, List chavesX);
}
