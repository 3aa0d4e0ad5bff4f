package net.torrerex.sistema.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.entity.SistemaControleEdit;

/**
 * Remote view, so arguments and results pass by value and entities crossing it must be
 * serializable. It has the same methods as the local interface.
 */
@Remote
public interface SistemaControleEditFacadeRemote {

    void create(SistemaControleEdit sistemaControleEdit);

    void edit(SistemaControleEdit sistemaControleEdit);

    void remove(SistemaControleEdit sistemaControleEdit);

    SistemaControleEdit find(Object id);

    List<SistemaControleEdit> findAll();

    int removeAll(List idAll);
    
    boolean exist(Long id);

    boolean exist(Long idUser, Long idEntity, String idCadKey, int minuteRegister);
    
    boolean existPendencia(Long idUser, Long idEntity, String idCadKey);

    void create(Long idUser, Long idEntity, String idCadKey, int minuteRegister);
}
