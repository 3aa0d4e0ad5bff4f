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
     * listChavesXY and the other List parameters are raw, so their element types are not checked
     * at compile time.
     */
    void createMany(Long idEntity,Long idModuloX ,Long idModuloY ,List listChavesXY);
    
    boolean exist(Long id);
    
    boolean exist(Long idEntity,String idChaveX,String idChaveY);
    
    boolean exist(Long idEntity,List listChavesX,List listChavesY);
    
    int removeAll(List idAll);


    Long countByChaveX(Long idModuloX, String idChave);
    
    Long countByManyChavesX(Long idModuloX, List idChaveXlist);
    
    
}
