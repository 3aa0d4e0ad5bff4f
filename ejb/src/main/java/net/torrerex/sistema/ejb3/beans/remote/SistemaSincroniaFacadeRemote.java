package net.torrerex.sistema.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.entity.SistemaSincronia;

/**
 * Remote view with the same methods as the local one. Raw List arguments must hold serializable
 * elements to cross it.
 */
@Remote
public interface SistemaSincroniaFacadeRemote {

    void create(SistemaSincronia sistemaSincronia);

    void edit(SistemaSincronia sistemaSincronia);

    void remove(SistemaSincronia sistemaSincronia);

    SistemaSincronia find(Object id);

    List<SistemaSincronia> findAll();

    void createMany(Long idEntity,Long idModuloX ,Long idModuloY ,List listChavesXY);
    
    boolean exist(Long id);
    
    boolean exist(Long idEntity,String idChaveX,String idChaveY);
    
    boolean exist(Long idEntity,List listChavesX,List listChavesY);
    
    int removeAll(List idAll);

    Long countByChaveX(Long idModuloX, String idChave);
    
    Long countByManyChavesX(Long idModuloX, List idChaveXlist);
}
