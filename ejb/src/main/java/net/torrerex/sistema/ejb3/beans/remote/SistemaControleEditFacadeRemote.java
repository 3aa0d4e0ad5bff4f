/*
 * Remote EJB contract with the same methods as the local SistemaControleEdit view, for callers
 * outside the container's JVM; arguments and results travel by value, so changes a caller makes to
 * a returned entity are not seen on the server-side copy.
 */
package net.torrerex.sistema.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.entity.SistemaControleEdit;

@Remote
public interface SistemaControleEditFacadeRemote {

    void create(SistemaControleEdit sistemaControleEdit);

    void edit(SistemaControleEdit sistemaControleEdit);

    void remove(SistemaControleEdit sistemaControleEdit);

    SistemaControleEdit find(Object id);

    List<SistemaControleEdit> findAll();

    int removeAll(List ids);
    
    boolean exist(Long id);

    boolean exist(Long entity, Long idModulo, String idRegistro, int situacaoSincronia);
    
    boolean existPendencia(Long entity, Long idModulo, String idRegistro);

    void create(Long entity, Long idModulo, String idRegistro, int operacao);
}
