package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

/**
 * Local business interface. Entities passed in are shared by reference with the bean.
 */
@Local
public interface GmoodleMdlForumFacadeLocal {
    void create(GmoodleMdlForum gmoodleMdlForum);

    void edit(GmoodleMdlForum gmoodleMdlForum);

    void remove(GmoodleMdlForum gmoodleMdlForum);

    GmoodleMdlForum find(Object id);

    List<GmoodleMdlForum> findAll();

    boolean exist(Long id);

    int deleteByIdPortal(Long idPortal);

    Long searchCount(GmoodleMdlForumDTOP gmoodleMdlForumDTOP);

    List<GmoodleMdlForum> search(GmoodleMdlForumDTOP gmoodleMdlForumDTOP);

    Long searchCountRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlForumDTOP gmoodleMdlForumDTOP) throws Exception;

    List<GmoodleMdlForum> searchRemote(Statement stmt, GmoodlePortal portal, GmoodleMdlForumDTOP gmoodleMdlForumDTOP) throws Exception;

    List<GmoodleMdlForum> findRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    Long findCountRemoteForImport(Statement stmt, GmoodlePortal portal, int type, Long idPortal) throws Exception;

    /**
     * The ids list is raw, so a wrong element type compiles and can only fail at run time.
     */
    List<GmoodleMdlForum> findRemoteForImport(Statement stmt, GmoodlePortal portal, List ids) throws Exception;

    Long getMaxMdlId(Long idPortal);

    boolean existByPortal(Long idPortal);

    void updateForImport(GmoodleMdlForum gmoodleMdlForum);

    int updateInfoForImport(GmoodleMdlForum gmoodleMdlForum);

    void createForImport(GmoodleMdlForum gmoodleMdlForum);

    Long getLastTimemodified(Long idPortal);

    /**
     * Order is portal, course, user, while updateInfoTimeAccessConsolidated puts the course id
     * first. All are Long, so a swap compiles.
     */
    int updateInfoAccessConsolidated(Connection conPgPartition, Long idPortal, Long idCourse, Long idUser) throws Exception;

    /**
     * Course id first, then portal id, the reverse of updateInfoAccessConsolidated.
     */
    int updateInfoTimeAccessConsolidated(Connection conPg, Long idCourse, Long idPortal, Long idUser) throws Exception;

    //////////////////http client/////////////////////////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal) throws Exception;

    /**
     * HTTP-client variant that takes a GMoodleHttpSyncDTO instead of a Statement and portal.
     */
    List<GmoodleMdlForum> findRemoteForImport(GMoodleHttpSyncDTO dto, int type, Long idPortal, Integer offset, Integer limit) throws Exception;

    /**
     * Takes a course-module id, not a portal id.
     */
    public String getName(Long idCoursemodule);
}
