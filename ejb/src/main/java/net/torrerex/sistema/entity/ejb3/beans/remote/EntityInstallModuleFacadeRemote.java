/*
 * Remote business view of the module-install facade, with the same operations as the local view.
 * Arguments and results cross the boundary by serialization, so entities returned here are
 * detached copies.
 */
package net.torrerex.sistema.entity.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.sistema.entity.entity.EntityInstallModule;

@Remote
public interface EntityInstallModuleFacadeRemote {

    void create(EntityInstallModule entityInstallModule);

    void edit(EntityInstallModule entityInstallModule);

    void remove(EntityInstallModule entityInstallModule);

    int remove(List ids);

    List<EntityInstallModule> findAll();

    boolean exist(Long id);

    boolean existByModule(Long entity, Long module);

    boolean existCreate(Long entity, String moduleName);

    boolean existEdit(Long entity, Long id, String moduleName);

}
