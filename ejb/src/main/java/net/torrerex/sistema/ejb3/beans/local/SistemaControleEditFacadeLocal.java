package net.torrerex.sistema.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.entity.SistemaControleEdit;

/**
 * Local view, so in-process callers pass arguments by reference. The remote interface declares the
 * same methods.
 */
@Local
public interface SistemaControleEditFacadeLocal {

    void create(SistemaControleEdit sistemaControleEdit);

    void edit(SistemaControleEdit sistemaControleEdit);

    void remove(SistemaControleEdit sistemaControleEdit);

    SistemaControleEdit find(Object id);

    List<SistemaControleEdit> findAll();

    /**
     * Raw List, so the element types of the ids are not checked at compile time.
     */
    int removeAll(List idAll);
    
    boolean exist(Long id);

    boolean exist(Long idUser, Long idEntity, String idCadKey, int minuteRegister);
    
    boolean existPendencia(Long idUser, Long idEntity, String idCadKey);

    void create(Long idUser, Long idEntity, String idCadKey, int minuteRegister);
}
