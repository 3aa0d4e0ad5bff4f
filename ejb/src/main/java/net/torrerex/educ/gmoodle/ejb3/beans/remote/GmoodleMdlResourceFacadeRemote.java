/*
 * EJB remote business interface offering only create, edit, remove, find by id and findAll on
 * GmoodleMdlResource entities, with no search or import methods.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.entity.GmoodleMdlResource;

@Remote
public interface GmoodleMdlResourceFacadeRemote {

    void create(GmoodleMdlResource gmoodleMdlResource);

    void edit(GmoodleMdlResource gmoodleMdlResource);

    void remove(GmoodleMdlResource gmoodleMdlResource);

    GmoodleMdlResource find(Object id);

    List<GmoodleMdlResource> findAll();

}
