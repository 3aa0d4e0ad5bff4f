/*
 * Local contract implemented by ModuloVariaveisConfFacade, limited to create, edit, remove, find
 * by key and findAll.
 */
package net.torrerex.modulo.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.modulo.entity.ModuloVariaveisConf;

@Local
public interface ModuloVariaveisConfFacadeLocal {

    void create(ModuloVariaveisConf moduloVariaveisConf);

    void edit(ModuloVariaveisConf moduloVariaveisConf);

    void remove(ModuloVariaveisConf moduloVariaveisConf);

    ModuloVariaveisConf find(Object id);

    List<ModuloVariaveisConf> findAll();
}
