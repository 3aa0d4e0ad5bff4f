/*
 * Declares the remote EJB contract for GmoodleIportal records: local create, edit, find and
 * remove, id-based removal, and field updates keyed by portal id. It also offers findRemote
 * variants that read a portal's record through a Statement, a GmoodlePortal alone or a
 * GMoodleHttpSyncDTO, each declaring Exception.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.sql.Statement;
import java.util.Date;
import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.entity.GmoodleIportal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Remote
public interface GmoodleIportalFacadeRemote {

    public void create(GmoodleIportal gmoodleIportal);

    public void edit(GmoodleIportal gmoodleIportal);

    public void remove(GmoodleIportal gmoodleIportal);

    public GmoodleIportal find(Object id);

    public List<GmoodleIportal> findAll();

    public void updateMany(List<GmoodleIportal> iportalList);

    /**
     * Id-based removal returns an int, while the entity-based remove returns nothing. removeAll
     * takes a raw List, so the compiler does not check its id element types.
     */
    int remove(Long id);

    int removeAll(List ids);

    public boolean exist(Long id);

    int updateConnectionBd(Long idPortal, boolean connectionBd);

    GmoodleIportal findRemote(GmoodlePortal portal) throws Exception;

    GmoodleIportal findRemote(Statement stm, GmoodlePortal portal) throws Exception;

    List<GmoodleIportal> findRemoteAll(List<GmoodlePortal> portalList) throws Exception;

    void update(GmoodleIportal iportal);

    GmoodleIportal findByIdPortal(Long portalId);

    int updateUsereditcount(Long idPortal, Long usereditcount);

    Long countUsereditcount(Long idCourse, Date deadOfStudent);

    Long count(Long idCourse);

    Long countUser(Long idPortal);

    GmoodleIportal findRemote(GMoodleHttpSyncDTO syncDto) throws Exception;
}
