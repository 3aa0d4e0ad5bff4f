package net.torrerex.sistema.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.entity.SistemaSincronia;

/**
 * Local view. The remote interface declares the same methods.
 */
@Local
public interface SistemaSincroniaFacadeLocal {

    void create(SistemaSincronia sistemaSincronia);

    void edit(SistemaSincronia sistemaSincronia);

    void remove(SistemaSincronia sistemaSincronia);

    SistemaSincronia find(Object id);

    List<SistemaSincronia> findAll();

    
    /**
     * chavesXY and the other List parameters are raw, so their element types are not checked
     * at compile time.
     */
    void createMany(Long entity,Long moduloX ,Long moduloY ,List chavesXY);
    
    boolean exist(Long id);
    
    boolean exist(Long entity,String chaveX,String chaveY);
    
    boolean exist(Long entity,List chavesX,List chavesY);
    
    int removeAll(List ids);


    Long countByChaveX(Long entity, String chaveX);
    
    Long countByManyChavesX(Long entity, List chavesX);
    
    
}
