/*
 * Local EJB contract for creating, changing, finding, listing and deleting SistemaErro entities;
 * removeAll takes an untyped id list and returns an int.
 */
package net.torrerex.sistema.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.entity.SistemaErro;

@Local
public interface SistemaErroFacadeLocal {

    void create(SistemaErro sistemaErro);

    void edit(SistemaErro sistemaErro);

    void remove(SistemaErro sistemaErro);

    SistemaErro find(Object id);

    List<SistemaErro> findAll();

    int removeAll(List ids);
    
}
