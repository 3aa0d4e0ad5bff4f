/*
 * Declares the local EJB view of resource records: create, edit, remove, find by id and findAll,
 * with no portal, import or search operations.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlResource;

@Local
public interface GmoodleMdlResourceFacadeLocal {

    void create(GmoodleMdlResource gmoodleMdlResource);

    void edit(GmoodleMdlResource gmoodleMdlResource);

    void remove(GmoodleMdlResource gmoodleMdlResource);

    GmoodleMdlResource find(Object id);

    List<GmoodleMdlResource> findAll();
    
}
