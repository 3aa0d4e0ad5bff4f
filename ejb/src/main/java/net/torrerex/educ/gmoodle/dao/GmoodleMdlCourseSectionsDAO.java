/*
 * Moves Moodle course-section rows between a remote Moodle database and a local
 * gmoodle_mdl_course_sections table, and answers searches and access statistics over both. There
 * are three ways in. Remote rows arrive through a JDBC Statement or an HTTP report, and are turned
 * into entities whose local id is the portal id followed by the Moodle id. Those entities are
 * written in batches through SQLPreparedStatement on a plain Connection. Searches, counts and
 * existence checks go through JPA on the injected EntityManager. Remote search results are
 * enriched with access, activity and user counts gathered by further queries on the same
 * Statement, then merged by atualizarList.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseSectionsLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsAccessDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRLogDTO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.CursoFabricaSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleMdlCourseSectionsDAO {
    /**
     * Only the JPQL-based methods read this field; the JDBC and remote methods work without it.
     */
    private EntityManager em;

    /**
     * With this constructor em stays null, so only the Connection, Statement and HTTP based
     * methods can be used, as searchRemote does with the other DAOs it builds this way.
     */
    public GmoodleMdlCourseSectionsDAO() {
    }

    public GmoodleMdlCourseSectionsDAO(EntityManager em) {
        this.em = em;
    }


    /////////////// metodos sem jpa(usando SQLPreparedStatement)--------------
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlCourseSections> list,boolean deleteRecordWithoutKeyIntegrity) throws Exception {
        // Column order here fixes the parameter positions 1 to 9 used in the loop below.
        String sql = "INSERT INTO gmoodle_mdl_course_sections (id,id_section,section,summary,sequence,visible,timebackup,course,id_portal) VALUES(?,?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        // One timestamp is taken for the whole batch, so every row inserted by this call gets the
        // same timebackup.
        Date timeBackup=new Date();
        // A null list skips both the insert and the cleanup delete, and the wrapper is returned
        // unused.
        if (list != null) {
            Long idportal=null;
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlCourseSections cs = list.get(i);
                // The portal of the first element is the one the cleanup delete uses, so a list is
                // expected to hold sections of a single portal.
                if(i==0){
                    idportal=cs.getIdPortal().getId();
                }
                Long course =null;
                // A section without a course gets a null course column rather than failing on
                // getCourse().
                if(cs.getCourse()!=null){
                course=cs.getCourse().getId();
                }
                ps.set(1, cs.getId());
                ps.set(2, cs.getIdSection());
                ps.set(3, cs.getSection());
                ps.set(4, cs.getSummary());
                ps.set(5,cs.getSequence());
                ps.set(6,cs.getVisible());
                ps.set(7, timeBackup, true);
                ps.set(8, course);
                ps.set(9, cs.getIdPortal().getId());
                ps.addBatch();
            }
            ps.executeBatch();
            // After inserting, this removes this portal's sections that point at a positive course
            // id absent from gmoodle_mdl_course for the same portal, so sections never reference a
            // course that was not imported.
            if(deleteRecordWithoutKeyIntegrity){
                Statement stm = conn.createStatement();
                stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_course_sections  WHERE id_portal=").append(idportal).append(" AND course  > 0 AND course NOT IN (SELECT id FROM gmoodle_mdl_course WHERE id_portal=").append(idportal).append(")").toString());
                int[] result;
                try {
                    result = stm.executeBatch();
                } finally {
                    stm.close();
                }
                // The delete counts are handed to the wrapper, so the caller can read inserts and
                // deletes from the one returned object.
                ps.updateContSQLDelete(result);
            }
        }
        // The wrapper is returned without being closed here, leaving its counters for the caller
        // to read.
        return ps;
    }

    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlCourseSections> list) throws Exception {
        // The WHERE id=? makes position 7 the key. It is the composed local id, not the Moodle id.
        String sql = "UPDATE gmoodle_mdl_course_sections SET timebackup=?,course=?,section=?,summary=?,sequence=?,visible=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        // All rows in the batch share this timebackup value.
        Date timeBackup=new Date();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlCourseSections cs = list.get(i);
                Long course =null;
                if(cs.getCourse()!=null){
                course=cs.getCourse().getId();
                }
                ps.set(1,timeBackup,true);
                ps.set(2, course);
                ps.set(3, cs.getSection());
                ps.set(4, cs.getSummary());
                ps.set(5,cs.getSequence());
                ps.set(6,cs.getVisible());

                ps.set(7, cs.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }
        return ps;
    }
    public SQLPreparedStatement updateInfoForImport(Connection conn, List<GmoodleMdlCourseSections> list) throws Exception {
        String sql = "UPDATE gmoodle_mdl_course_sections SET timebackup=?, firstaccess=?,lastaccess=?,logcount=?,useraccesscount=?,raccesscount=?,activitycount=? WHERE id=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);

        return ps;
    }

    /**
     * Aggregates the course's modules per section. The row layout is [section id, earliest
     * firstaccess, latest lastaccess, summed logcount, max useraccesscount, max raaccesscount,
     * module count, summed timeAccess], and updateInfoAccessConsolidated reads it by these
     * positions.
     */
    public List getInfoAccessConsolidated(Long course){
        String sql = "SELECT " +
                " o.section.id, MIN(o.firstaccess), MAX(o.lastaccess),SUM(o.logcount),MAX(o.useraccesscount),MAX(o.raaccesscount),COUNT(o.id),SUM(o.timeAccess) " +
                " FROM GmoodleMdlCourseModules o  WHERE  o.course.id=:course" +
                " GROUP BY  o.section.id ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        return  query.getResultList();
    }
    /**
     * Writes the per-section aggregates of getInfoAccessConsolidated back onto the sections of one
     * course and returns the count kept by the wrapper. The finally block closes both the
     * statement and the given Connection, so the caller cannot use that connection afterwards.
     */
    public int updateInfoAccessConsolidated(Connection conn,Long course) throws Exception {
        String sql = "UPDATE gmoodle_mdl_course_sections SET timeupdatecsdt=?, firstaccess=?,lastaccess=?,logcount=?,useraccesscount=?,raaccesscount=?,activitycount=?,time_access=?  WHERE id=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        // A single timestamp marks every section updated in this run.
        Date timeUpdateCld=new Date();
        List listCsdt=getInfoAccessConsolidated(course);
        if(listCsdt==null){
            return 0;
        }

        int r=0;
        try {
            Long id,logcount,useraccesscount,raaccesscount,activitycount,timeAccess;
            for (int i = 0; i < listCsdt.size(); i++) {
                Object[] o = (Object[]) listCsdt.get(i);
                 id = null;
                 Date firstaccess = null;
                 Date lastaccess = null;
                 logcount = null;
                 useraccesscount = null;
                 raaccesscount = null;
                 activitycount = null;
                 timeAccess = null;

                // Each column is left null when the aggregate is null, which is what the JDBC
                // wrapper then binds, instead of defaulting to zero.
                if (o[0] != null) {
                    id = (Long) o[0];
                }
                if (o[1] != null) {
                    firstaccess = (Date) o[1];
                }
                if (o[2] != null) {
                    lastaccess = (Date) o[2];
                }
                if (o[3] != null) {
                    logcount = (Long) o[3];
                }
                if (o[4] != null) {
                    useraccesscount = (Long) o[4];
                }
                if (o[5] != null) {
                    raaccesscount = (Long) o[5];
                }
                if (o[6] != null) {
                    activitycount = (Long) o[6];
                }
                if (o[7] != null) {
                    timeAccess = (Long) o[7];
                }
                // Rows grouped under a null section id are skipped, since they have no section row
                // to update.
                if(id!=null){
                    ps.set(1, timeUpdateCld, true);
                    ps.set(2, firstaccess, true);
                    ps.set(3, lastaccess, true);
                    ps.set(4, logcount);
                    ps.set(5, useraccesscount);
                    ps.set(6, raaccesscount);
                    ps.set(7, activitycount);
                    ps.set(8, timeAccess);
                    ps.set(9, id);
                    ps.addBatch();
                }

            }
            ps.executeBatch();
            r=ps.getCont();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (ps != null) {
                ps.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
        return r;
    }
    /**
     * Picks elements of list by position, taking positions from index as Integers. Null entries
     * are ignored, and so are positions at or beyond the list size. For example, a list of 3 with
     * index [0, 2, 5, null] returns the elements at 0 and 2. Null inputs give an empty list.
     */
    public static List<GmoodleMdlCourseSections> getListById(List<GmoodleMdlCourseSections> list, List index) {
        List<GmoodleMdlCourseSections> l = new ArrayList<GmoodleMdlCourseSections>();
        if (index == null || list == null) {
            return l;

        }
        for (int i = 0; i < index.size(); i++) {
            Integer ind = (Integer) index.get(i);
            if (ind != null) {
                int id = (int)ind;
                if (id < list.size()) {
                    GmoodleMdlCourseSections o = list.get(id);
                    l.add(o);
                }
            }
        }

       return l;
    }
    /////////////// metodos com jpa--------------
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT o.id FROM GmoodleMdlCourseSections o WHERE o.idPortal.id=:idPortal AND o.idSection=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long) query.getSingleResult();
    }

    /**
     * Runs as a JPQL bulk delete, so entities already loaded in the persistence context are not
     * updated by it.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlCourseSections o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }

    /**
     * Same lookup as findId but returns the entity, and it throws the same way when there is no
     * match or more than one.
     */
    public GmoodleMdlCourseSections find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlCourseSections o WHERE o.idPortal.id=:idPortal AND o.idSection=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlCourseSections) query.getSingleResult();
    }

    /**
     * Tests presence by counting, so unlike find it never throws for a missing row.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlCourseSections o WHERE o.idPortal.id=:idPortal AND o.idSection=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * Checks the composed local id, which is the key updateForImport uses to choose between merge
     * and persist.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlCourseSections o WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }
    public boolean existByPortal(Long idPortal) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlCourseSections o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * The timebackup is stamped before choosing the operation. Existing ids are merged and new
     * ones persisted, so the same call serves both first import and re-import.
     */
    public void updateForImport(GmoodleMdlCourseSections o){
        o.setTimebackup(new Date());
        if(exist(o.getId())){
            em.merge(o);
        }else{
            em.persist(o);
        }
    }

    /**
     * Builds a display label from the section number and summary. Both present gives "summary -
     * section", for example "Intro - 2". A section with no summary gives just the section. In
     * every other case the result is null. Which values count as present is decided by
     * Param.temValor. getSingleResult throws when the id does not exist.
     */
    public String getName(Long id){
        String sql = " SELECT  section,summary FROM GmoodleMdlCourseSections  WHERE  id=:id ";
        Query query=em.createQuery(sql);
        query.setParameter("id", id);
        String r=null;
        Object[] o=(Object[])query.getSingleResult();
        if(o!=null){
            String section="";
            String summery="";
            if(o[0]!=null){
                section=o[0].toString();
            }
            if(o[1]!=null){
                summery=(String)o[1];
            }
            if(Param.temValor(section)&&Param.temValor(summery)){
                r=new StringBuilder(summery).append(" - ").append(section).toString();
            }else if(Param.temValor(section)&&!Param.temValor(summery)){
                r=section;
            }
        }

        return r;
    }

    /**
     * JPQL bulk update of the access statistics by id. It skips the persistence context, so a
     * managed copy of the same section keeps its old values until refreshed.
     */
    public int updateInfoForImport(GmoodleMdlCourseSections o) {
        String sql = "UPDATE GmoodleMdlCourseSections o SET o.firstaccess=:firstaccess,o.lastaccess=:lastaccess,o.logcount=:logcount,o.useraccesscount=:useraccesscount,o.activitycount=:activitycount,o.timebackup=:timebackup WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("firstaccess", o.getFirstaccess());
        query.setParameter("lastaccess", o.getLastaccess());
        query.setParameter("logcount", o.getLogcount());
        query.setParameter("useraccesscount", o.getUseraccesscount());
        query.setParameter("activitycount", o.getActivitycount());
        query.setParameter("timebackup",new Date());
        query.setParameter("id",o.getId());
        return query.executeUpdate();
    }

    /**
     * Returns the highest Moodle section id imported for the portal. By JPQL's MAX semantics it is
     * null when the portal has no sections.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(o.idSection) FROM GmoodleMdlCourseSections o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }

    /**
     * Same as above, but only counts rows whose timebackup is at or before the given date.
     */
    public Long getMaxMdlId(Long idPortal, Date timebackup) {
        String sql = "SELECT MAX(o.idSection) FROM GmoodleMdlCourseSections o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);
        return (Long) query.getSingleResult();
    }

    /**
     * An empty or null id list gives null, not an empty list, so callers must check for null.
     */
    public List<GmoodleMdlCourseSections> findByPortal(List ids) {
        if (ids != null && ids.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            String sql = "SELECT o FROM GmoodleMdlCourseSections o WHERE " + cw.IN("", "o.idPortal.id", ids);
            Query query = em.createQuery(sql);
            return query.getResultList();

        }
        return null;
    }


    /**
     * Counts the remote sections to import. CursoFabricaSQL builds the SQL for the portal's Moodle
     * version and table prefix. The result is null when the query returns no row. The Statement
     * stays open for the caller.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        sql = CursoFabricaSQL.getCountSectionsListForImport(portal.getVersao(), portal.getPrefixoTabela(),operacao,filtroOperacao);
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r = rst.getLong(1);
        }
        if (rst != null) {
            rst.close();
        }

        return r;
    }
    /**
     * HTTP counterpart of the count above. The same SQL is sent through GMoodleXReport with mode
     * "S", and the single result is read from its response.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        sql = CursoFabricaSQL.getCountSectionsListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
        GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
        r=gmoodleXReport.getResponse().getResult();

        return r;
    }
    /**
     * Pages through remote sections using the portal's database type and paginarX and paginarY,
     * and maps each row with getResultSet.
     */
    public List<GmoodleMdlCourseSections> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao,Long filtroOperacao, Integer paginarX,Integer paginarY) throws Exception {
        List<GmoodleMdlCourseSections> sectionList = new ArrayList<GmoodleMdlCourseSections>();
        String sql = null;
        ResultSet rst = null;
        sql = CursoFabricaSQL.getSectionsListForImport(portal.getVersao(), portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
        rst = stm.executeQuery(sql);

        while (rst.next()) {
            GmoodleMdlCourseSections o = getResultSet(rst, portal);
            sectionList.add(o);
        }

        if (rst != null) {
            rst.close();
        }
        return sectionList;
    }

    public List<GmoodleMdlCourseSections> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception {
        return null;
    }

    /**
     * Maps one remote row, using the column names id, course, section, summary, sequence and
     * visible. The returned course is a stub holding only its ids, not a loaded entity.
     */
    private GmoodleMdlCourseSections getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception {
        GmoodleMdlCourseSections session = new GmoodleMdlCourseSections();
        session.setIdPortal(portal);
        session.setIdSection(rst.getLong("id"));
        // local id is the portal id followed by the Moodle id
        session.setId(new Long(new StringBuilder().append(portal.getId()).append(session.getIdSection()).toString()));
        // JDBC getLong yields 0 for SQL NULL, so both a missing course and course 0 leave the
        // section without a course.
        if(rst.getLong("course")>0) {
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            // The course id is composed like the section id. Portal 3 and Moodle course 12 give
            // local course id 312, which is the id create stores in the course column.
            course.setId(new Long(new StringBuilder().append(portal.getId()).append(rst.getLong("course")).toString()));
            course.setIdCourse(rst.getLong("course"));
            session.setCourse(course);
        }
        session.setSection(rst.getLong("section"));
        session.setSummary(rst.getString("summary"));
        session.setSequence(rst.getString("sequence"));
        session.setVisible(rst.getBoolean("visible"));
        return session;
    }

    /**
     * HTTP counterpart of the JDBC import. Rows come back as text lines from GMoodleXReport in
     * mode "M". They are read by position 1 to 6 in the same order as getResultSet's columns: id,
     * course, section, summary, sequence, visible.
     */
    public List<GmoodleMdlCourseSections> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao,Long filtroOperacao, Integer paginarX,Integer paginarY) throws Exception {
        List<GmoodleMdlCourseSections> sectionList = new ArrayList<GmoodleMdlCourseSections>();
        String sql = null;
        sql = CursoFabricaSQL.getSectionsListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
        GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
        String linha;
        GMoodleHttpSyncData data=null;
        for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            linha=gmoodleXReport.getResponse().getResults().get(i);
            GmoodleMdlCourseSections session = new GmoodleMdlCourseSections();
            data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
            session.setIdPortal(syncDto.getPortal());
            // The id is composed as in getResultSet, so portal 3 and Moodle section 45 give 345 on
            // both import paths.
            session.setIdSection(data.getLong(1,true));
            session.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(session.getIdSection()).toString()));
            Long courseid=data.getLong(2,true);
            // Here a null course id is possible, unlike with JDBC getLong, so both null and
            // non-positive ids leave the course unset.
            if(courseid!=null&&courseid>0) {
                GmoodleMdlCourse course = new GmoodleMdlCourse();
                course.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(courseid).toString()));
                course.setIdCourse(courseid);
                session.setCourse(course);
            }
            session.setSection(data.getLong(3,true));
            session.setSummary(data.getString(4));
            session.setSequence(data.getString(5));
            session.setVisible(data.getBoolean(6));
            sectionList.add(session);
        }

        return sectionList;
    }
    /**
     * The fixed o.id > 0 condition lets every filter fragment from searchJPQL start with AND.
     */
    public Long searchCount(GmoodleMdlCourseSectionsDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = "SELECT  COUNT(o.id) FROM GmoodleMdlCourseSections o WHERE o.id > 0  "+tsql.getFiltro();
        Query query = em.createQuery(sql);
        return (Long)query.getSingleResult();
    }

    public List<GmoodleMdlCourseSections> search(GmoodleMdlCourseSectionsDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // Results are ordered by course and then section number, which keeps paging stable across
        // calls.
        String sql = "SELECT  o FROM GmoodleMdlCourseSections o WHERE o.id > 0  "+tsql.getFiltro()+" ORDER BY o.course.id,o.section";
        Query query = em.createQuery(sql);
        // paginarX is used as the first row offset and paginarY as the page size. Both must be set
        // for paging to apply.
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX().intValue());
            query.setMaxResults(pesq.getPaginarY().intValue());
        }
        return query.getResultList();
    }

    /**
     * Counts remote sections matching the same filter as searchRemote. The inner join on the
     * course table leaves out sections whose course row is absent. The limit part of the filter is
     * not used here, so the count covers all pages.
     */
    public Long searchCountRemote(Statement stm, GmoodlePortal portal,GmoodleMdlCourseSectionsDTOP pesq) throws Exception {
     Long r=null;
     String sql = null;
     ResultSet rst = null;
     TextoSql tsql = searchRemoteMdlJPQL(pesq,portal.getSisBd());
     sql="SELECT COUNT(s.id) FROM "+portal.getPrefixoTabela()+"course_sections s INNER JOIN "+portal.getPrefixoTabela()+"course c ON c.id=s.course   WHERE s.id>0 "+tsql.getFiltro();
     rst = stm.executeQuery(sql);
     if (rst.next()) {
        r = rst.getLong(1);
     }
     if (rst != null) {
        rst.close();
     }
     return r;
    }
    /**
     * Loads a page of remote sections with their course names, then enriches them with four
     * lookups. These are access data per section, user count per course, activity count per
     * section, and role-assignment access count per section. atualizarList then merges everything
     * by Moodle id.
     */
    public List<GmoodleMdlCourseSections> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseSectionsDTOP pesq) throws Exception {
        List<GmoodleMdlCourseSections> sectionList = new ArrayList<GmoodleMdlCourseSections>();
        List sectionIdList = new ArrayList();
        // The map is used as a set: each course id is both key and value, so each course appears
        // once in listIdCourse.
        Map<Long,Long> mcourse = new HashMap<Long,Long>();
        List listIdCourse = new ArrayList();
        String sql = null;
        TextoSql tsql = searchRemoteMdlJPQL(pesq,portal.getSisBd());
        ResultSet rst = null;
        sql="SELECT s.id,s.course,s.section,s.summary,s.sequence,s.visible,c.fullname FROM "+portal.getPrefixoTabela()+"course_sections s INNER JOIN "+portal.getPrefixoTabela()+"course c ON c.id=s.course   WHERE s.id>0 "+tsql.getFiltro()+" ORDER BY s.course,s.section  "+tsql.getLimite();
        rst = stm.executeQuery(sql);
        // The result set is read to the end before the extra lookups below run, because running
        // another query on the same Statement closes the current ResultSet in JDBC.
        while (rst.next()) {
            GmoodleMdlCourseSections session = getResultSet(rst, portal);
            if(session.getCourse()!=null) {
                session.getCourse().setFullname(rst.getString("fullname"));
                session.getCourse().setIdPortal(portal);
                mcourse.put(session.getCourse().getIdCourse(), session.getCourse().getIdCourse());
            }
            sectionIdList.add(session.getIdSection());
            sectionList.add(session);
        }
        // When no section matched, the extra queries are skipped, which also avoids building IN
        // clauses from empty lists.
        if (sectionList.size() > 0) {
         //Complementando a lista com outra informaçao contadas
         listIdCourse = Param.converterKeyMapParaList(mcourse);
         Map<Long, Long[]> macesso = getInfoAccessRemote(stm, portal.getVersao(), portal.getPrefixoTabela(), sectionIdList);
         Map<Long, Long> musercount = new GmoodleMdlCourseDAO().getUserCountRemote(stm, portal.getVersao(), portal.getPrefixoTabela(), listIdCourse);

         Map<Long, Long> mactivitycount = getCountActivityRemote(stm, portal.getVersao(), portal.getPrefixoTabela(), sectionIdList);

         GmoodleMdlRoleAssignmentsDAO ra=new GmoodleMdlRoleAssignmentsDAO();
         GmoodleMdlRoleAssignmentsAccessDTOP radtop=new GmoodleMdlRoleAssignmentsAccessDTOP();
         radtop.setCourses(listIdCourse);
         Map<Long,Long> musercountacesso=ra.getCountAccessSectionCourseRemote(stm,portal,radtop);

         sectionList = atualizarList(sectionList, macesso, mactivitycount, musercount,musercountacesso);

        }
        if (rst != null) {
         rst.close();
        }

        return sectionList;
    }

    /**
     * Aggregates local log entries per section through course modules and role assignments: first
     * and last log time, distinct log count and distinct user count. The result is a map keyed by
     * section id.
     */
    public Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseSectionsLogDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = "SELECT  o.section.id,MIN(l.time),MAX(l.time),COUNT(DISTINCT l.id), COUNT( DISTINCT l.userid.id)" +
                " FROM GmoodleMdlCourseModules o,GmoodleMdlRoleAssignments ra,GmoodleMdlLog l" +
                " WHERE l.course.id=ra.course.id AND ra.userid.id=l.userid.id AND o.idModule=l.cmid AND o.idPortal.id=l.idPortal.id "+tsql.getFiltro()+
                " GROUP BY o.section.id ";


        Query query = em.createQuery(sql);
        // Paging applies to the grouped rows, that is, to sections, not to individual log entries.
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX().intValue());
            query.setMaxResults(pesq.getPaginarY().intValue());
        }
        // The time parameters are bound under the same condition that made searchJPQL add the
        // time1 and time2 clause, so the query and its bindings always agree.
        if(pesq.getLogtime1()!=null&&pesq.getLogtime2()!=null) {
            query.setParameter("time1",pesq.getLogtime1());
            query.setParameter("time2",pesq.getLogtime2());
        }
        List result=query.getResultList();
        Map<Long, GmoodleRLogDTO> m=new HashMap<Long, GmoodleRLogDTO>();
        for (int i = 0; i < result.size(); i++) {
            GmoodleRLogDTO rl = new GmoodleRLogDTO();
            Object[] o=(Object[])result.get(i);
            if(o[0]!=null) {
                rl.setId(new Long(o[0].toString()));
            }
            if(o[1]!=null) {
                rl.setFirstaccess((Date)o[1]);
            }
            if(o[2]!=null) {
                rl.setLastaccess((Date)o[2]);
            }
            if(o[3]!=null){
                rl.setLogcount(new Long(o[3].toString()));
            }
            if(o[4]!=null){
                rl.setRaccesscount(new Long(o[4].toString()));
            }
            // Rows whose section id is null end up under the null key of the map.
            m.put(rl.getId(), rl);
        }
        return m;
    }


    /**
     * Remote counterpart of msearchLog, built from raw SQL over the prefixed course_sections,
     * course_modules and log tables. Keys are composed as portal id plus Moodle section id, so
     * they line up with local section ids. Unlike the local version, the log count is not
     * distinct.
     */
    public Map<Long,GmoodleRLogDTO> msearchLogRemote(Statement stm, GmoodlePortal portal, GmoodleMdlCourseSectionsLogDTOP pesq) throws Exception {
        TextoSql tsql = searchRemoteMdlJPQL(pesq,portal.getSisBd());
        ResultSet rst = null;
        String sql="SELECT s.id, MIN(l.time)AS firstaccess ,MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog,COUNT( DISTINCT l.userid) AS quser " +
                " FROM  "+portal.getPrefixoTabela()+"course_sections s INNER JOIN "+portal.getPrefixoTabela()+"course_modules m ON s.id=m.section INNER JOIN "+portal.getPrefixoTabela()+"log l ON m.id=l.cmid " +
                " WHERE m.id>0 "+tsql.getFiltro()+" GROUP BY s.id";
        rst = stm.executeQuery(sql);
        Map<Long,GmoodleRLogDTO> m=new HashMap<Long, GmoodleRLogDTO>();
        while (rst.next()) {
            GmoodleRLogDTO rl = new GmoodleRLogDTO();
            rl.setId(new Long(new StringBuilder().append(portal.getId()).append(rst.getLong("id")).toString()));
            // The remote times come back as longs and are converted to Date by
            // GmoodleUtil.castToData.
            rl.setFirstaccess(GmoodleUtil.castToData(rst.getLong("firstaccess")));
            rl.setLastaccess(GmoodleUtil.castToData(rst.getLong("lastaccess")));
            rl.setLogcount(rst.getLong("qlog"));
            rl.setRaccesscount(rst.getLong("quser"));
            m.put(rl.getId(), rl);
        }
        rst.close();
        return m;
    }



    /**
     * Builds the JPQL filter for section searches. It refers to the alias o, so it fits only
     * queries that alias GmoodleMdlCourseSections as o. The fragments are joined in order and
     * appended after o.id > 0 by the callers, which is why each one starts with AND.
     */
    private TextoSql searchJPQL(GmoodleMdlCourseSectionsDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "o.id",param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "o.idPortal.id",param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ","o.idPortal.id",param.getIdsPortal(),false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ","o.idPortal.id",param.getIdsNotPortal(),false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  "," OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
        filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","o.summary",param.getSummary()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(),false));
        tsql.setFiltro(filtro.toString());
        return tsql;
    }
     /**
      * Log filter for msearchLog. It refers to the aliases o, ra and l, so it is only valid inside
      * that query's FROM clause.
      */
     private TextoSql searchJPQL(GmoodleMdlCourseSectionsLogDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "o.section.id",param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "o.idPortal.id",param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ","o.idPortal.id",param.getIdsPortal(),false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  "," OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
        filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","o.summary",param.getSummary()));
        // The course filters are applied to both the module and the log, keeping the join
        // restricted to log entries of the same courses.
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(),false));

        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "ra.roleid.idRole", param.getRoleid()));

        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.course.id", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "l.course.id", param.getCourses(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.userid.id", param.getLoguser()));
        filtro.append(ParamComandosSQL.In(" AND  ", "l.userid.id", param.getLogusers(),false));
        // This adds named parameters that the caller has to bind. msearchLog does so under the
        // same condition.
        if(param.getLogtime1()!=null&&param.getLogtime2()!=null) {
            filtro.append(" AND  l.time >=:time1 AND l.time <=:time2 ");
        }

        tsql.setFiltro(filtro.toString());
        return tsql;
     }
    /**
     * Builds the native SQL filter over alias s for the remote section queries. Both the id and
     * idSection criteria compare against s.id, the Moodle id.
     */
    private TextoSql searchRemoteMdlJPQL(GmoodleMdlCourseSectionsDTOP param,int sbd) {
        TextoSql tsql = new TextoSql();

        ComandosProprietarios cp=new ComandosProprietarios(sbd);

        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "s.id",param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "s.id",param.getIdSection()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "s.course",param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ","s.course",param.getCourses(),false));
        filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","s.summary",param.getSummary()));
        tsql.setFiltro(filtro.toString());

        String limite="";
        // The database-specific limit clause comes from ComandosProprietarios and is built only
        // when both paging values are set. searchRemote appends it after the ORDER BY.
        if(param.getPaginarX()!=null&&param.getPaginarY()!=null){
            limite=cp.Limite(param.getPaginarX(), param.getPaginarY());
        }
        tsql.setLimite(limite);
        return tsql;
    }
  /**
   * Native SQL filter over the aliases m, s and l for msearchLogRemote.
   */
  private TextoSql searchRemoteMdlJPQL(GmoodleMdlCourseSectionsLogDTOP param,int sbd) {
        TextoSql tsql = new TextoSql();
        new ComandosProprietarios(sbd);
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "m.id",param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "s.id",param.getIdSection()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "m.course",param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ","m.course",param.getCourses(),false));

        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "l.course",param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ","l.course",param.getCourses(),false));

        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "m.section",param.getIdSection()));


        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "l.userid",param.getLoguser()));
        filtro.append(ParamComandosSQL.In(" AND  ","l.userid",param.getLogusers(),false));
        // Remote log times are stored as numbers, so the Date bounds are converted with
        // GmoodleUtil.castToLong before the Between.
        filtro.append(ParamComandosSQL.Between(" AND  ", "l.time", GmoodleUtil.castToLong(param.getLogtime1()),GmoodleUtil.castToLong( param.getLogtime2())));
        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    /**
     * Returns, for each remote Moodle section id, the array [firstaccess, lastaccess, qlog,
     * quser]. atualizarList reads these by position. The keys are Moodle ids, not composed local
     * ids.
     */
    public Map<Long,Long[]> getInfoAccessRemote(Statement stm,String versao,String prefisoTabela,List sectionsList)throws Exception{
         Map<Long,Long[]> m=new HashMap<Long, Long[]>();
         String sql = CursoFabricaSQL.getListInfoAcessBySections(versao, prefisoTabela,sectionsList);
         ResultSet rst = null;
         rst = stm.executeQuery(sql);
         while (rst.next()) {
              Long[] acesso=new Long[4];
              acesso[0]=rst.getLong("firstaccess");
              acesso[1]=rst.getLong("lastaccess");
              acesso[2]=rst.getLong("qlog");
              acesso[3]=rst.getLong("quser");
              m.put(rst.getLong("id"),acesso);
         }
         rst.close();
         return m;
    }
    /**
     * Returns the distinct course ids of the given remote sections. The section ids go into an IN
     * clause built by ComandoSQL.
     */
    public List getIdCourseById(Statement stm,String versao,String prefisoTabela,List sectionsList)throws Exception{
         List l=new ArrayList();
         ComandoSQL cw=new ComandoSQL(false);
         String sql=new StringBuilder("SELECT DISTINCT course FROM ").append(prefisoTabela).append("course_sections WHERE  id> 0 ").append(cw.IN(" AND ","id", sectionsList)).toString();
         ResultSet rst =null;
         rst=stm.executeQuery(sql);
         while(rst.next()){
             l.add(rst.getLong("course"));
         }
         rst.close();
         return l;
    } 
    /**
     * Maps each remote Moodle section id to its count of modules, as returned in the qmodule
     * column.
     */
    public Map<Long,Long> getCountActivityRemote(Statement stm,String versao,String prefisoTabela,List sectionsList)throws Exception{
        Map<Long,Long> m=new HashMap<Long, Long>();
        String sql = CursoFabricaSQL.getListActivityCountBySections(versao, prefisoTabela,sectionsList);
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            m.put(rst.getLong("section"), rst.getLong("qmodule"));
        }
        rst.close();
        return m;
    }
    /**
     * Copies data from the lookup maps onto each section, matching sections by Moodle section id
     * and courses by Moodle course id. It changes the given entities and collects them into a new
     * list, and returns null for a null list. macesso and musercountacesso are read without null
     * checks. For example, with macesso holding 45 -> {t1, t2, 10, 3}, section 45 gets logcount 10
     * and useraccesscount 3.
     */
    private List<GmoodleMdlCourseSections> atualizarList(List<GmoodleMdlCourseSections> list, Map<Long,Long[]> macesso,Map<Long,Long> mactivitycount,Map<Long,Long> musercount,Map<Long,Long>musercountacesso){
        List<GmoodleMdlCourseSections> l=new ArrayList<GmoodleMdlCourseSections>();
        if(list==null){
            return null;
        }
        Long[] d;
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlCourseSections cs = list.get(i);
            if(macesso.containsKey(cs.getIdSection())){
                d = macesso.get(cs.getIdSection());
                // Index 0 and 1 hold the first and last access as longs, converted to Date. Index
                // 2 holds the log count and index 3 the user count, as filled by
                // getInfoAccessRemote.
                cs.setFirstaccess(GmoodleUtil.castToData(d[0]));
                cs.setLastaccess(GmoodleUtil.castToData(d[1]));
                cs.setLogcount(d[2]);
                cs.setUseraccesscount(d[3]);
            }
            if(mactivitycount!=null&&mactivitycount.containsKey(cs.getIdSection())){
                cs.setActivitycount(mactivitycount.get(cs.getIdSection()));
            }
            if(musercount!=null&&musercount.containsKey(cs.getCourse().getIdCourse())){
                cs.getCourse().setRacount(musercount.get(cs.getCourse().getIdCourse()));
            }
            if(musercountacesso.containsKey(cs.getIdSection())){
                cs.setRaaccesscount(musercountacesso.get(cs.getIdSection()));
            }
            l.add(cs);
        }
        return l;
    }
    private List<GmoodleMdlCourseSections> atualizarList(Long idPortal,List list, Map<Long,Long[]> macesso,Map<Long,Long> mactivitycount,Map<Long,Long>musercountacesso){
        List<GmoodleMdlCourseSections> l=new ArrayList<GmoodleMdlCourseSections>();
        if(list==null){
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Long r=(Long)list.get(i);

            GmoodleMdlCourseSections o=new GmoodleMdlCourseSections();
            o.setId(new Long(new StringBuilder().append(idPortal).append(r).toString()));
            o.setIdSection(r);


            Long[] d;
            if(macesso.containsKey(o.getIdSection())){
                d = macesso.get(o.getIdSection());
                o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                o.setLastaccess(GmoodleUtil.castToData(d[1]));
                o.setLogcount(d[2]);
                o.setUseraccesscount(d[3]);
            }
            if(mactivitycount!=null&&mactivitycount.containsKey(o.getIdSection())){
                o.setActivitycount(mactivitycount.get(o.getIdSection()));
            }

            if(musercountacesso.containsKey(o.getIdSection())){
                o.setRaaccesscount(musercountacesso.get(o.getIdSection()));
            }
            l.add(o);
        }
        return l;
    }
}
