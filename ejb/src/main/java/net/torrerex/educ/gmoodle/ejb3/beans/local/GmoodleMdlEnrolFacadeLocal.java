/*
 * Declares the local EJB contract for enrolment records: entity CRUD, count and list pairs read
 * through a Statement or a GMoodleHttpSyncDTO, import writes, local search, and lookups by course
 * or entity. Unlike the course facades, it has no exist, no raw-list findRemoteForImport and no
 * remote search.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlEnrolDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlEnrolFacadeLocal {
    void create(GmoodleMdlEnrol gmoodleMdlEnrol);

    void edit(GmoodleMdlEnrol gmoodleMdlEnrol);

    void remove(GmoodleMdlEnrol gmoodleMdlEnrol);

    GmoodleMdlEnrol find(Object id);

    List<GmoodleMdlEnrol> findAll();

    Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlEnrol> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    int deleteByIdPortal(Long idPortal);

    boolean existByPortal(Long idPortal);

    Long getMaxMdlId(Long idPortal);

    void updateForImport(GmoodleMdlEnrol o);

    void createForImport(GmoodleMdlEnrol o);

    //////////////////http client/////////////////////////////////////////
    Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    List<GmoodleMdlEnrol> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    Long searchCount(GmoodleMdlEnrolDTOP pesq);

    List<GmoodleMdlEnrol> search(GmoodleMdlEnrolDTOP pesq);

    Long getLastTimemodified(Long idPortal);

    /**
     * Returns a raw List, as getPluginByEntity does, so callers cast the elements themselves.
     */
    List getMethodByCourse(Long courseid);

    /**
     * getName(null) does not compile, because null fits both this List overload and the Long one;
     * cast the null to choose.
     */
    public List getName(List ids);

    public String getName(Long id);

    public List getPluginByEntity(Long entity);
}
