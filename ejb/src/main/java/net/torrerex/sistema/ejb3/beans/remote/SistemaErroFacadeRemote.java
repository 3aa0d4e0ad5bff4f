/*
 * Remote EJB contract mirroring the local SistemaErro view; callers in other JVMs pass and receive
 * entities as serialized copies.
 */
package net.torrerex.sistema.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.entity.SistemaErro;

@Remote
public interface SistemaErroFacadeRemote {

    void create(SistemaErro sistemaErro);

    void edit(SistemaErro sistemaErro);

    void remove(SistemaErro sistemaErro);

    SistemaErro find(Object id);

    List<SistemaErro> findAll();

    int removeAll(List ids);
    
   
    
}
