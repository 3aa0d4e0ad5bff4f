/*
 * Local business view of the organisation facade: create, edit, single and bulk remove, a full
 * listing, and checks by id and for name or abbrev clashes on create and edit. The bulk remove
 * reports how many rows were deleted.
 */
package net.torrerex.sistema.entity.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.sistema.entity.entity.EntityOrg;

@Local
public interface EntityOrgFacadeLocal {

    void create(EntityOrg entityOrg);

    void edit(EntityOrg entityOrg);

    void remove(EntityOrg entityOrg);

    int remove(List ids);

    List<EntityOrg> findAll();

    boolean exist(Long id);

    boolean existCreate(String name);

    boolean existEdit(Long id, String name);

    boolean existCreateAbbrev(String abbrev);

    boolean existEditAbbrev(Long id, String abbrev);

}
