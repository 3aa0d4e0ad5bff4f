/*
 * Declares the remote EJB contract for ModuloVariaveisConf records, limited to create, edit,
 * remove, find by any key object and findAll, with serialized copies crossing each call.
 */
package net.torrerex.modulo.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.modulo.entity.ModuloVariaveisConf;

@Remote
public interface ModuloVariaveisConfFacadeRemote {

    public void create(ModuloVariaveisConf moduloVariaveisConf);

    public void edit(ModuloVariaveisConf moduloVariaveisConf);

    public void remove(ModuloVariaveisConf moduloVariaveisConf);

    public ModuloVariaveisConf find(Object id);

    public List<ModuloVariaveisConf> findAll();
}
