/*
 * Copies forum discussion records from remote course portals into local
 * gmoodle_mdl_forum_discussions rows and keeps access statistics on them up to date. Remote rows
 * come either from a direct JDBC Statement or from an HTTP report request (GMoodleXReport). They
 * are turned into entity objects whose local ids join the portal id and the remote id, then
 * enriched with post counts and written in batches through SQLPreparedStatement. Separate
 * consolidation methods read the local log table through JPQL, group it by discussion, and fold
 * the counts and times into each discussion row, either as a full rebuild or as an increment over
 * a log-id window. Search methods run the same filters either against the local entity with JPQL
 * or against the remote tables with raw SQL.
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
import net.torrerex.educ.gmoodle.dto.GmoodleMdlForumDiscussionsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsAccessDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForum;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.ForumFabricaSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

/**
 * @see net.torrerex.educ.gmoodle.entity.GmoodleMdlForumDiscussions
 */
public class GmoodleMdlForumDiscussionsDAO {

    /**
     * Used by every JPQL query, merge and persist here. The no-arg constructor leaves it null,
     * which is enough for methods that work only through a Connection, Statement or sync DTO; any
     * method that reaches em needs the EntityManager constructor.
     */
    private EntityManager em;

    public GmoodleMdlForumDiscussionsDAO() {
    }

    public GmoodleMdlForumDiscussionsDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Binds each entity to one 18-column insert row, runs them as one batch and returns the
     * statement so callers can read its counters. When deleteRecordWithoutKeyIntegrity is true, it
     * then deletes this portal's discussions whose user or course id is positive but has no
     * matching row in the local user or course table. The deletes use the portal id of the first
     * element only. A null list returns the statement without executing anything.
     */
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlForumDiscussions> list, boolean deleteRecordWithoutKeyIntegrity) throws Exception {
        String sql = "INSERT INTO gmoodle_mdl_forum_discussions (id,id_discussion,name,firstpost,groupid,assessed,timemodified,usermodified,timestart,timeend,created,message,postcount,timebackup,course,forum,id_portal,userid) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        // One timestamp is taken before the loop, so every row in this batch gets the same
        // timebackup value.
        Date timeBackup = new Date();
        Long idportal = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlForumDiscussions o = list.get(i);
                if (i == 0) {
                    // Kept only from the first element because the cleanup deletes below are
                    // scoped to a single portal.
                    idportal = o.getIdPortal().getId();
                }
                // Related entities are optional; a missing user, course or forum is bound as a
                // null id instead of dereferencing a null reference.
                Long user = null;
                Long course = null;
                Long forum = null;
                if (o.getUserid() != null) {
                    user = o.getUserid().getId();
                }
                if (o.getCourse() != null) {
                    course = o.getCourse().getId();
                }
                if (o.getForum() != null) {
                    forum = o.getForum().getId();
                }
                ps.set(1, o.getId());
                ps.set(2, o.getIdDiscussion());
                ps.set(3, o.getName());
                ps.set(4, o.getFirstpost());
                ps.set(5, o.getGroupid());
                ps.set(6, o.getAssessed());
                // The extra true argument is passed for every Date column here and in the other
                // statements; the same pattern must be followed when adding date columns.
                ps.set(7, o.getTimemodified(), true);
                ps.set(8, o.getUsermodified(), true);
                ps.set(9, o.getTimestart(), true);
                ps.set(10, o.getTimeend(), true);
                ps.set(11, o.getCreated(), true);
                ps.set(12, o.getMessage());
                ps.set(13, o.getPostcount());
                ps.set(14, timeBackup, true);
                ps.set(15, course);
                ps.set(16, forum);
                ps.set(17, o.getIdPortal().getId());
                ps.set(18, user);
                ps.addBatch();
            }
            // The whole batch is sent once after the loop, so an insert failure surfaces here
            // before any cleanup runs.
            ps.executeBatch();
            if (deleteRecordWithoutKeyIntegrity == true) {
                Statement stm = conn.createStatement();
                int[] result;
                try {
                    // Only rows with userid > 0 are checked, so rows whose user id is 0 or null
                    // survive even with no matching user. The portal id is appended as text rather
                    // than bound.
                    stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_forum_discussions  WHERE id_portal=").append(idportal).append(" AND userid   > 0 AND userid NOT IN (SELECT id FROM gmoodle_mdl_user WHERE id_portal=").append(idportal).append(")").toString());
                    stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_forum_discussions  WHERE id_portal=").append(idportal).append(" AND course  > 0 AND course NOT IN (SELECT id FROM gmoodle_mdl_course WHERE id_portal=").append(idportal).append(")").toString());
                    result = stm.executeBatch();
                } finally {
                    stm.close();
                }
                // Adds the per-statement delete counts to the returned statement's counters.
                ps.updateContSQLDelete(result);
            }
            return ps;
        } else {
            return ps;
        }
    }

    /**
     * Rewrites every mutable column of each listed discussion, matched by local id, in one batch.
     * The portal and the remote discussion id are not changed. A null list returns the statement
     * unexecuted.
     */
    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlForumDiscussions> list) throws Exception {
        String sql = "UPDATE gmoodle_mdl_forum_discussions SET forum=?,userid=?, name=?,firstpost=?,groupid=?,assessed=?,timemodified=?,usermodified=?,timestart=?,timeend=?,created=?,message=?,postcount=?,timebackup=?,course=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup = new Date();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlForumDiscussions o = list.get(i);
                Long user = null;
                Long course = null;
                Long forum = null;
                if (o.getUserid() != null) {
                    user = o.getUserid().getId();
                }
                if (o.getCourse() != null) {
                    course = o.getCourse().getId();
                }
                if (o.getForum() != null) {
                    forum = o.getForum().getId();
                }
                // Parameter order follows the SET list, which starts with forum and userid and
                // differs from the insert's order. Index 16 is the WHERE id.
                ps.set(1, forum);
                ps.set(2, user);
                ps.set(3, o.getName());
                ps.set(4, o.getFirstpost());
                ps.set(5, o.getGroupid());
                ps.set(6, o.getAssessed());
                ps.set(7, o.getTimemodified(), true);
                ps.set(8, o.getUsermodified(), true);
                ps.set(9, o.getTimestart(), true);
                ps.set(10, o.getTimeend(), true);
                ps.set(11, o.getCreated(), true);
                ps.set(12, o.getMessage());
                ps.set(13, o.getPostcount());
                ps.set(14, timeBackup, true);
                ps.set(15, course);
                ps.set(16, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        } else {
            return ps;
        }
    }

    public SQLPreparedStatement updateInfoForImport(Connection conn, List<GmoodleMdlForumDiscussions> list) throws Exception {
        String sql = "UPDATE gmoodle_mdl_forum_discussions SET timebackup=?, firstaccess=?,lastaccess=?,logcount=?,raccesscount=?,postcount=? WHERE id=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        return ps;
    }

    /**
     * Counts distinct users per discussion across the course's forum log entries whose action
     * contains "discussion". The map key is the log's info text, which the consolidation code
     * matches against the remote discussion id as a string. For example, a row ("45", 7) means
     * seven different users opened discussion 45. Rows with a null count still put a null value;
     * rows with a null info are skipped.
     */
    public Map<String, Long> getUserAccessCount(Long course) {
        String sql = "SELECT  o.info, COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlLog o WHERE o.course.id=:course AND o.module=:module AND o.action LIKE '%discussion%' AND o.info IS NOT NULL  GROUP BY  o.info ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("module", "forum");
        List result = query.getResultList();
        Map<String, Long> m = new HashMap<String, Long>();
        if (result == null) {
            return m;
        }
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            String key = null;
            Long value = null;
            if (o[0] != null) {
                key = (String) o[0];//info
            }
            if (o[1] != null) {
                value = (Long) o[1];
            }
            if (key != null) {
                m.put(key, value);
            }
        }
        return m;
    }

    /**
     * Same grouping as getUserAccessCount, but counts only users with a role assignment in the
     * same course that is not flagged deleted. The course id is bound twice, once for the log and
     * once for the role subquery.
     */
    public Map<String, Long> getRaAccessCount(Long course) {
        String sql = "SELECT  o.info, COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlLog o WHERE o.course.id=:course AND o.module=:module AND o.userid.id IN (SELECT  ra.userid.id FROM GmoodleMdlRoleAssignments ra WHERE ra.course.id=:coursera AND ra.mdlDeleted=:mdlDeleted) AND o.action LIKE '%discussion%' AND o.info IS NOT NULL GROUP BY  o.info ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("module", "forum");
        query.setParameter("coursera", course);
        query.setParameter("mdlDeleted", false);
        List result = query.getResultList();
        Map<String, Long> m = new HashMap<String, Long>();
        if (result == null) {
            return m;
        }
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            String key = null;
            Long value = null;
            if (o[0] != null) {
                key = (String) o[0];//info
            }
            if (o[1] != null) {
                value = (Long) o[1];
            }
            if (key != null) {
                m.put(key, value);
            }
        }
        return m;
    }

    /**
     * Groups only the log entries with id in the half-open window (idx, idy] and keeps each raw
     * row as [info, first time, last time, entry count], keyed by info. The consolidation step
     * reads indices 1 to 3 from these arrays, so the select list order must stay fixed.
     */
    public Map<String, Object[]> getNewInfoAccessConsolidated(Long course, Long idx, Long idy) {
        String sql = "SELECT  o.info, MIN(o.time), MAX(o.time),COUNT(o.id)  FROM GmoodleMdlLog o WHERE o.id > :idx AND o.id <= :idy AND o.course.id=:course AND o.module=:module AND o.action LIKE '%discussion%'  AND o.info IS NOT NULL GROUP BY  o.info ";
        Query query = em.createQuery(sql);
        query.setParameter("module", "forum");
        query.setParameter("course", course);
        query.setParameter("idx", idx);
        query.setParameter("idy", idy);
        List result = query.getResultList();
        Map<String, Object[]> m = new HashMap<String, Object[]>();
        if (result == null) {
            return m;
        }
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            String info = null;
            if (o[0] != null) {
                info = (String) o[0];//info
            }
            m.put(info, o);
        }
        return m;
    }

    /**
     * Returns the current stored state per discussion of a course as Object[] rows {local id,
     * remote id, logcount, lastaccess}. updateInfoAccessConsolidated indexes these positions
     * directly.
     */
    public List getLastInfoAccessConsolidated(Long course) {
        String sql = "SELECT o.id,o.idDiscussion,o.logcount,o.lastaccess FROM GmoodleMdlForumDiscussions o WHERE o.course.id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        return query.getResultList();
    }

    /**
     * Returns rows {local id, remote id, timeAccess} for the course's discussions, read by
     * position in updateInfoTimeAccessConsolidated.
     */
    public List getLastInfoTimeAccessConsolidated(Long course) {
        String sql = "SELECT o.id,o.idDiscussion,o.timeAccess FROM GmoodleMdlForumDiscussions o WHERE o.course.id=:course ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        return query.getResultList();
    }

    /**
     * Sums diffTime per discussion over log ids in (idx, idy]. A null idx is treated as 0, meaning
     * from the start. A null or zero idy returns an empty map without querying, so the caller then
     * sees no new time for any discussion.
     */
    public Map<String, Long> getTimeAccess(Long course, Long idx, Long idy) {
        Map<String, Long> m = new HashMap<String, Long>();
        if (idx == null) {
            idx = 0L;
        }
        if (idy == null || idy == 0) {
            return m;
        }
        String sql = "SELECT o.info,SUM(o.diffTime) FROM GmoodleMdlLog o WHERE o.id > :idx AND o.id <= :idy  AND o.course.id=:course AND o.module=:module AND o.action LIKE '%discussion%'  AND o.info IS NOT NULL GROUP BY o.info ";
        Query query = em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("module", "forum");
        query.setParameter("idx", idx);
        query.setParameter("idy", idy);
        List result = query.getResultList();
        if (result == null) {
            return m;
        }
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            String idinfo = null;
            Long timeAccess = null;
            if (o[0] != null) {
                idinfo = (String) o[0];//info
            }
            if (o[1] != null) {
                timeAccess = (Long) o[1];
            }
            m.put(idinfo, timeAccess);
        }
        return m;
    }

    /**
     * Merges log statistics into every stored discussion of the course and returns the batch
     * count. When idx is 0 it is a full rebuild: firstaccess is written and logcount is replaced.
     * Otherwise, new counts are added to the stored ones. Both idx and idy must be non-null
     * because they are unboxed for comparison. The Connection passed in is closed in the finally
     * block, so the caller cannot reuse it.
     */
    public int updateInfoAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception {
        List listLastInfo = getLastInfoAccessConsolidated(course);
        Map<String, Long> mRaAccessCount = getRaAccessCount(course);
        Map<String, Long> mUserAccessCount = getUserAccessCount(course);
        Map<String, Object[]> mNewInfo = null;
        // An empty or inverted window leaves mNewInfo null, so lastaccess keeps its stored value
        // and no new count is found for any discussion.
        if (idy > idx) {
            mNewInfo = getNewInfoAccessConsolidated(course, idx, idy);
        }
        if (listLastInfo == null) {
            return 0;
        }
        String sql = null;
        // The two statements differ only by firstaccess, and the parameter indices below shift by
        // one to match whichever statement is chosen here.
        if (idx == 0) {
            sql = "UPDATE gmoodle_mdl_forum_discussions  SET  firstaccess=?, lastaccess=?,logcount=?,useraccesscount=?,raaccesscount=? WHERE id=?";
        } else {
            sql = "UPDATE gmoodle_mdl_forum_discussions  SET  lastaccess=?,logcount=?,useraccesscount=?,raaccesscount=? WHERE id=? ";
        }

        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        int r = 0;
        try {
            for (int i = 0; i < listLastInfo.size(); i++) {
                Object[] o = (Object[]) listLastInfo.get(i);
                Long id = null;
                Long idDiscusion = null;
                Date firtstAccess = null;
                Date lastAccess = null;
                Date lastAccessNew = null;
                Long logcount = null;
                Long logcountNew = null;
                Long useraccesscount = null;
                Long raaccesscount = null;
                if (o[0] != null) {
                    id = (Long) o[0];
                }
                if (o[1] != null) {
                    idDiscusion = (Long) o[1];
                }
                if (o[2] != null) {
                    logcount = (Long) o[2];
                }
                if (o[3] != null) {
                    lastAccess = (Date) o[3];
                }
                // Keys of the count maps are strings from the log's info column, so the numeric
                // remote id is converted to text before lookup.
                if (idDiscusion != null && mRaAccessCount.containsKey(idDiscusion.toString())) {
                    raaccesscount = mRaAccessCount.get(idDiscusion.toString());
                }
                if (idDiscusion != null && mUserAccessCount.containsKey(idDiscusion.toString())) {
                    useraccesscount = mUserAccessCount.get(idDiscusion.toString());
                }
                //get mNewInfo
                if (idDiscusion != null && mNewInfo != null && mNewInfo.containsKey(idDiscusion.toString())) {
                    Object[] newinfoc = mNewInfo.get(idDiscusion.toString());
                    if (newinfoc != null) {
                        if (newinfoc[1] != null) {
                            firtstAccess = (Date) newinfoc[1];
                        }
                        if (newinfoc[2] != null) {
                            lastAccess = (Date) newinfoc[2];
                        }
                        if (newinfoc[3] != null) {
                            logcountNew = (Long) newinfoc[3];
                        }
                    }
                }
                // Full rebuild: the stored count is discarded. A discussion with no entries in the
                // window therefore gets a null logcount.
                if (idx == 0) {
                    logcount = logcountNew;
                } else {
                    // Incremental run: for example, a stored count of 10 plus 4 new entries in the
                    // window gives 14. A missing side leaves the other value as is.
                    if (logcount == null) {
                        logcount = logcountNew;
                    } else if (logcountNew != null) {
                        logcount = logcount + logcountNew;
                    }
                }
                if (lastAccessNew != null) {
                    lastAccess = lastAccessNew;
                }
                if (idx == 0) {
                    ps.set(1, firtstAccess, true);
                    ps.set(2, lastAccess, true);
                    ps.set(3, logcount);
                    ps.set(4, useraccesscount);
                    ps.set(5, raaccesscount);
                    ps.set(6, id);
                    ps.addBatch();
                } else {
                    ps.set(1, lastAccess, true);
                    ps.set(2, logcount);
                    ps.set(3, useraccesscount);
                    ps.set(4, raaccesscount);
                    ps.set(5, id);
                    ps.addBatch();
                }
            }
            ps.executeBatch();
            r = ps.getCont();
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
     * Adds the diffTime sums from the log window to each stored discussion's time_access and
     * stamps timeupdatecsdt with the current time per row. It returns the batch count. As in
     * updateInfoAccessConsolidated, idx 0 replaces the stored total and any other idx adds to it;
     * idx must be non-null. The given Connection is closed when the method ends.
     */
    public int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception {
        List listLastInfo = getLastInfoTimeAccessConsolidated(course);
        if (listLastInfo == null) {
            return 0;
        }
        Map<String, Long> mNewTimeAccess = getTimeAccess(course, idx, idy);
        String sql = "UPDATE gmoodle_mdl_forum_discussions  SET  time_access=?, timeupdatecsdt=? WHERE id=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        int r = 0;
        try {
            for (int i = 0; i < listLastInfo.size(); i++) {
                Object[] o = (Object[]) listLastInfo.get(i);
                Long id = null;
                Long idDiscusion = null;
                Long timeAccess = null;
                Long timeAccessNew = null;
                if (o[0] != null) {
                    id = (Long) o[0];
                }
                if (o[1] != null) {
                    idDiscusion = (Long) o[1];
                }
                if (o[2] != null) {
                    timeAccess = (Long) o[2];//time_access
                }
                //get mNewTimeAccess
                if (idDiscusion != null && mNewTimeAccess.containsKey(idDiscusion.toString())) {
                    timeAccessNew = mNewTimeAccess.get((idDiscusion.toString()));
                }
                // With idx 0 and no new time for a discussion, time_access is set to null. For
                // example, with idx > 0 a stored 300 plus a new 120 becomes 420.
                if (idx == 0) {
                    timeAccess = timeAccessNew;
                } else {
                    if (timeAccess == null) {
                        timeAccess = timeAccessNew;
                    } else if (timeAccessNew != null) {
                        timeAccess = timeAccess + timeAccessNew;
                    }
                }
                ps.set(1, timeAccess);
                // A new Date is created per row, so rows in one batch can carry slightly different
                // update times.
                ps.set(2, (new Date()), true);
                ps.set(3, id);
                ps.addBatch();
            }
            ps.executeBatch();
            r = ps.getCont();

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
     * Picks elements of list by the Integer positions held in index, keeping the order of index.
     * Null positions and positions at or beyond the list size are skipped, and a null argument
     * yields an empty list.
     */
    public static List<GmoodleMdlForumDiscussions> getListById(List<GmoodleMdlForumDiscussions> list, List index) {
        List<GmoodleMdlForumDiscussions> l = new ArrayList<GmoodleMdlForumDiscussions>();
        if (index == null || list == null) {
            return l;
        }
        for (int i = 0; i < index.size(); i++) {
            Integer ind = (Integer) index.get(i);
            if (ind != null) {
                int id = ind.intValue();
                if (id < list.size()) {
                    l.add(list.get(id));
                }
            }
        }
        return l;
    }

    /**
     * Resolves the local id for a portal's remote discussion id. getSingleResult throws when no
     * row matches, so callers needing a soft check should use exist first.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT o.id FROM GmoodleMdlForumDiscussions o WHERE o.idPortal.id=:idPortal AND o.idDiscussion=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long) query.getSingleResult();
    }

    /**
     * Bulk JPQL delete of all discussions of one portal, returning the number of rows removed.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlForumDiscussions o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }

    /**
     * Loads the entity for a portal and remote discussion id. Like findId, it throws when there is
     * no match.
     */
    public GmoodleMdlForumDiscussions find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlForumDiscussions o WHERE o.idPortal.id=:idPortal AND o.idDiscussion=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlForumDiscussions) query.getSingleResult();
    }

    /**
     * True when at least one discussion matches the portal and remote id, found by counting
     * instead of loading.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlForumDiscussions o WHERE o.idPortal.id=:idPortal AND o.idDiscussion=:idMdl";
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
     * Checks by local id; updateForImport uses it to choose between merge and persist.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlForumDiscussions o WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * True when the portal has any stored discussions.
     */
    public boolean existByPortal(Long idPortal) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlForumDiscussions o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * Stamps the backup time, then merges an entity whose local id already exists or persists a
     * new one. The caller's transaction decides when either is flushed.
     */
    public void updateForImport(GmoodleMdlForumDiscussions o) {
        o.setTimebackup(new Date());
        if (exist(o.getId())) {
            em.merge(o);
        } else {
            em.persist(o);
        }
    }

    public int updateInfoForImport(GmoodleMdlForumDiscussions o) {
        return 0;
    }

    /**
     * Returns the highest remote discussion id stored for the portal, or null when the portal has
     * none.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(o.idDiscussion) FROM GmoodleMdlForumDiscussions o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }

    /**
     * Same as getMaxMdlId(Long), limited to rows whose timebackup is at or before the given time.
     */
    public Long getMaxMdlId(Long idPortal, Date timebackup) {
        String sql = "SELECT MAX(o.idDiscussion) FROM GmoodleMdlForumDiscussions o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);
        return (Long) query.getSingleResult();
    }

    /**
     * Converts the latest timemodified date of the portal to a Long through
     * GmoodleUtil.castToLong.
     */
    public Long getLastTimemodified(Long idPortal) {
        String sql = "SELECT MAX(o.timemodified) FROM GmoodleMdlForumDiscussions o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return GmoodleUtil.castToLong((Date) query.getSingleResult());
    }

    /**
     * Loads discussions of all listed portals through a ComandoSQL IN clause. A null or empty id
     * list returns null, not an empty list.
     */
    public List<GmoodleMdlForumDiscussions> findByPortal(List ids) {
        if (ids != null && ids.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            String sql = new StringBuilder("SELECT o FROM GmoodleMdlForumDiscussions o WHERE ").append(cw.IN("", "o.idPortal.id", ids)).toString();
            Query query = em.createQuery(sql);
            return query.getResultList();
        } else {
            return null;
        }
    }

    /**
     * Builds a version-specific count query through ForumFabricaSQL, runs it on the remote
     * Statement and returns the first column of the first row. It returns null if the query yields
     * no row.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        sql = ForumFabricaSQL.getCountDiscussionsListForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao);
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
     * HTTP counterpart of the Statement count: the same SQL is sent through GMoodleXReport with
     * flag "S", and the response's single result is returned.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;
        sql = ForumFabricaSQL.getCountDiscussionsListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "S");
        r = gmoodleXReport.getResponse().getResult();
        return r;
    }

    /**
     * Reads one page of remote discussions, selected by operation and filter, into entities. It
     * then asks the same Statement for post counts of the fetched ids and stores them as
     * postcount.
     */
    public List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlForumDiscussions> list = new ArrayList<GmoodleMdlForumDiscussions>();
        List listId = new ArrayList();
        String sql = null;
        ResultSet rst = null;
        sql = ForumFabricaSQL.getDiscussionsListForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao, portal.getSisBd(), paginarX, paginarY);
        rst = stm.executeQuery(sql);
        // The whole result set is read before getCountPosts runs. In JDBC, a new query on the same
        // Statement closes the open ResultSet.
        while (rst.next()) {
            GmoodleMdlForumDiscussions o = getResultSet(rst, portal);
            listId.add(o.getIdDiscussion());
            list.add(o);
        }
        if (rst != null) {
            rst.close();
        }
        //Atualizar list
        Map<Long, Long> mposts = getCountPosts(stm, portal.getVersao(), portal.getPrefixoTabela(), listId);
        list = atualizarList(list, mposts);
        return list;
    }

    /**
     * HTTP counterpart of the Statement import. Each report line is parsed by position, and the
     * local ids are built as portal id text followed by remote id text. For example, portal 3 and
     * discussion 45 give local id 345.
     */
    public List<GmoodleMdlForumDiscussions> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlForumDiscussions> list = new ArrayList<GmoodleMdlForumDiscussions>();
        List listId = new ArrayList();
        String sql = null;
        sql = ForumFabricaSQL.getDiscussionsListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao, syncDto.getPortal().getSisBd(), paginarX, paginarY);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");
        for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            String linha = gmoodleXReport.getResponse().getResults().get(i);
            GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
            GmoodleMdlForumDiscussions discussions = new GmoodleMdlForumDiscussions();
            discussions.setIdPortal(syncDto.getPortal());
            // Column positions 1 to 14 must match the select order produced by
            // ForumFabricaSQL.getDiscussionsListForImport.
            discussions.setIdDiscussion(data.getLong(1, true));
            discussions.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(discussions.getIdDiscussion()).toString()));
            Long forumid = data.getLong(2, true);
            // References are attached only for positive remote ids, so a 0 or missing forum,
            // course or user leaves that relation null.
            if (forumid != null && forumid > 0) {
                GmoodleMdlForum forum = new GmoodleMdlForum();
                forum.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(forumid).toString()));
                discussions.setForum(forum);
            }
            Long courseid = data.getLong(3, true);
            if (courseid != null && courseid > 0) {
                GmoodleMdlCourse course = new GmoodleMdlCourse();
                course.setIdCourse(courseid);
                course.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(course.getIdCourse()).toString()));
                discussions.setCourse(course);
            }
            Long muserid = data.getLong(4, true);
            if (muserid != null && muserid > 0) {
                GmoodleMdlUser userid = new GmoodleMdlUser();
                userid.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(muserid).toString()));
                discussions.setUserid(userid);
            }
            discussions.setName(data.getString(5));
            discussions.setFirstpost(data.getLong(6, true));
            discussions.setGroupid(data.getLong(7, true));
            discussions.setAssessed(data.getBoolean(8));
            // Remote time columns arrive as longs and are turned into Date values with
            // GmoodleUtil.castToData.
            discussions.setTimemodified(GmoodleUtil.castToData(data.getLong(9, true)));
            discussions.setUsermodified(GmoodleUtil.castToData(data.getLong(10, true)));
            discussions.setTimestart(GmoodleUtil.castToData(data.getLong(11, true)));
            discussions.setTimeend(GmoodleUtil.castToData(data.getLong(12, true)));
            discussions.setCreated(GmoodleUtil.castToData(data.getLong(13, true)));
            discussions.setMessage(data.getString(14));
            listId.add(discussions.getIdDiscussion());
            list.add(discussions);
        }
        // Post counts come from a second report request, keyed by the remote discussion ids
        // collected above.
        Map<Long, Long> mposts = getCountPosts(syncDto, listId);
        list = atualizarList(list, mposts);
        return list;
    }

    public List<GmoodleMdlForumDiscussions> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception {
        List<GmoodleMdlForumDiscussions> discList = new ArrayList<GmoodleMdlForumDiscussions>();
        return discList;
    }

    /**
     * Maps the current row, by column name, into a new entity bound to the portal. JDBC getLong
     * returns 0 for SQL NULL, so the > 0 checks also skip null forum, course and user columns.
     * Related objects are stubs carrying only the composite id, plus the remote course id for the
     * course.
     */
    private GmoodleMdlForumDiscussions getResultSet(ResultSet rst, GmoodlePortal portal) throws Exception {
        GmoodleMdlForumDiscussions discussions = new GmoodleMdlForumDiscussions();
        discussions.setIdPortal(portal);
        discussions.setIdDiscussion(rst.getLong("id"));
        // Local id is built by joining the decimal texts of the portal id and the remote id, the
        // same scheme used for the forum, course and user stubs below.
        discussions.setId(new Long(new StringBuilder().append(portal.getId()).append(discussions.getIdDiscussion()).toString()));
        if (rst.getLong("forum") > 0) {
            GmoodleMdlForum forum = new GmoodleMdlForum();
            forum.setId(new Long(new StringBuilder().append(portal.getId()).append(rst.getLong("forum")).toString()));
            discussions.setForum(forum);
        }
        if (rst.getLong("course") > 0) {
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            course.setIdCourse(rst.getLong("course"));
            course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
            discussions.setCourse(course);
        }
        if (rst.getLong("userid") > 0) {
            GmoodleMdlUser userid = new GmoodleMdlUser();
            userid.setId(new Long(new StringBuilder().append(portal.getId()).append(rst.getLong("userid")).toString()));
            discussions.setUserid(userid);
        }
        discussions.setName(rst.getString("name"));
        discussions.setFirstpost(rst.getLong("firstpost"));
        discussions.setGroupid(rst.getLong("groupid"));
        discussions.setAssessed(rst.getBoolean("assessed"));
        discussions.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
        discussions.setUsermodified(GmoodleUtil.castToData(rst.getLong("usermodified")));
        discussions.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
        discussions.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));
        discussions.setCreated(GmoodleUtil.castToData(rst.getLong("created")));
        discussions.setMessage(rst.getString("message"));
        return discussions;
    }

    /**
     * Counts local discussions matching the filter from searchJPQL. The o.id > 0 prefix lets every
     * filter clause start with AND.
     */
    public Long searchCount(GmoodleMdlForumDiscussionsDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleMdlForumDiscussions o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        // time1 and time2 are bound only under the same condition that makes searchJPQL write them
        // into the query. Binding a name that is absent from the query, or leaving one unbound,
        // makes JPA fail.
        if (pesq.getCreated1() != null && pesq.getCreated2() != null) {
            query.setParameter("time1", pesq.getCreated1());
            query.setParameter("time2", pesq.getCreated2());
        }
        return (Long) query.getSingleResult();
    }

    /**
     * Same filter as searchCount, newest created first. paginarX is the first result offset and
     * paginarY the page size, applied only when both are set.
     */
    public List<GmoodleMdlForumDiscussions> search(GmoodleMdlForumDiscussionsDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT o FROM GmoodleMdlForumDiscussions o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.created DESC").toString();
        Query query = em.createQuery(sql);
        if (pesq.getCreated1() != null && pesq.getCreated2() != null) {
            query.setParameter("time1", pesq.getCreated1());
            query.setParameter("time2", pesq.getCreated2());
        }
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }

    /**
     * Counts remote discussions by joining forum, discussions, posts, user and course tables under
     * the portal's table prefix. Only posts whose parent is 0 are joined. The filter comes from
     * searchRemoteJPQL, so its aliases d, f, p, u and c must match this join.
     */
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumDiscussionsDTOP pesq) throws Exception {
        Long r = null;
        TextoSql tsql = searchRemoteJPQL(pesq, portal.getSisBd());
        String sql = new StringBuilder("SELECT COUNT(d.id) FROM ").append(portal.getPrefixoTabela()).append("forum f INNER JOIN ").append(portal.getPrefixoTabela()).append("forum_discussions d ON d.forum=f.id INNER JOIN ").append(portal.getPrefixoTabela()).append("forum_posts p ON p.discussion=d.id INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON d.userid=u.id INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON f.course=c.id  WHERE p.parent=0 ").append(tsql.getFiltro()).toString();
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r = rst.getLong(1);
        }
        rst.close();
        return r;
    }

    /**
     * Remote search with the same joins as searchCountRemote. It returns entities enriched with
     * display names and statistics, paged by the dialect-specific limit. created and message are
     * taken from the post columns p.created and p.message, which getResultSet reads by those
     * names.
     */
    public List<GmoodleMdlForumDiscussions> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlForumDiscussionsDTOP pesq) throws Exception {
        List<GmoodleMdlForumDiscussions> discussionsList = new ArrayList<GmoodleMdlForumDiscussions>();
        List listIdCourse = new ArrayList();
        List listId = new ArrayList();
        TextoSql tsql = searchRemoteJPQL(pesq, portal.getSisBd());
        // The select list must include every column name getResultSet reads, plus firstname,
        // lastname, fullname and forumName used just below.
        String sql = new StringBuilder("SELECT d.id,d.forum,d.course,d.userid,d.name,d.firstpost,d.groupid,d.assessed,d.timemodified,d.usermodified,d.timestart,d.timeend,p.created,p.message, u.firstname,u.lastname,c.fullname, f.name AS forumName FROM ").append(portal.getPrefixoTabela()).append("forum f INNER JOIN ").append(portal.getPrefixoTabela()).append("forum_discussions d ON d.forum=f.id INNER JOIN ").append(portal.getPrefixoTabela()).append("forum_posts p ON p.discussion=d.id INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON d.userid=u.id INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON f.course=c.id  WHERE p.parent=0 ").append(tsql.getFiltro()).append("  ORDER BY p.created DESC ").append(tsql.getLimite()).toString();
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            GmoodleMdlForumDiscussions discussion = getResultSet(rst, portal);
            // Stubs from getResultSet get the joined names and the portal so callers can show them
            // without loading the related entities.
            if (discussion.getForum() != null) {
                discussion.getForum().setName(rst.getString("forumName"));
                discussion.getForum().setIdPortal(portal);
            }
            if (discussion.getCourse() != null && discussion.getCourse().getIdCourse() != null) {
                discussion.getCourse().setFullname(rst.getString("fullname"));
                discussion.getCourse().setIdPortal(portal);
                listIdCourse.add(discussion.getCourse().getIdCourse());
            }
            listId.add(discussion.getIdDiscussion());
            if (discussion.getUserid() != null) {
                discussion.getUserid().setFirstname(rst.getString("firstname"));
                discussion.getUserid().setLastname(rst.getString("lastname"));
                discussion.getUserid().setIdPortal(portal);
            }
            discussionsList.add(discussion);
        }
        if (rst != null) {
            rst.close();
        }

        // The follow-up queries run on the same Statement after the result set is closed. They
        // cover post counts per discussion, user counts per remote course, first and last access
        // with log count per discussion, and role-assignment access counts for the forum module
        // with the argument 30.
        Map<Long, Long> mposts = getCountPosts(stm, portal.getVersao(), portal.getPrefixoTabela(), listId);
        Map<Long, Long> musercount = new GmoodleMdlCourseDAO().getUserCountRemote(stm, portal.getVersao(), portal.getPrefixoTabela(), listIdCourse);
        Map<Long, Long[]> macesso = getAccessRemote(stm, portal.getVersao(), portal.getPrefixoTabela(), listId);

        GmoodleMdlRoleAssignmentsDAO ra = new GmoodleMdlRoleAssignmentsDAO();
        GmoodleMdlRoleAssignmentsAccessDTOP radtop = new GmoodleMdlRoleAssignmentsAccessDTOP();
        radtop.setModule("forum");
        radtop.setModuleInstancesInfo(listId);
        Map<Long, Long> musercountacesso = ra.getCountAccessRemote(stm, portal, radtop, 30);
        discussionsList = atualizarList(discussionsList, mposts, musercount, musercountacesso, macesso);
        return discussionsList;

    }

    /**
     * Builds the JPQL WHERE tail for the local search, one ParamComandosSQL clause per DTO field,
     * each prefixed with AND against alias o. A sample search matches one text against name and
     * message concatenated; otherwise name and message are matched separately.
     */
    private TextoSql searchJPQL(GmoodleMdlForumDiscussionsDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(), false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(), false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.forum.id", param.getForum()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.groupid", param.getGroupid()));
        if (param.isSampleSearch()) {
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.name,o.message)", param.getSampleSearchQuery()));
        } else {
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.name", param.getName()));
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.message", param.getMessage()));
        }
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getUserids(), false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(), false));
        // The date range is the only clause written here with named parameters, so searchCount and
        // search must bind time1 and time2 under this same condition.
        if (param.getCreated1() != null && param.getCreated2() != null) {
            filtro.append(" AND  o.created >=:time1 AND o.created <=:time2 ");
        }
        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    /**
     * Builds the raw SQL filter and page limit for the remote search. ComandosProprietarios,
     * created from the portal's database type, supplies the concatenation and limit syntax for
     * that database.
     */
    private TextoSql searchRemoteJPQL(GmoodleMdlForumDiscussionsDTOP param, int sbd) {
        TextoSql tsql = new TextoSql();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "d.id", param.getIdDiscussion()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "d.forum", param.getForum()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "d.groupid", param.getGroupid()));
        if (param.isSampleSearch()) {
            filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("d.name", "p.message"), param.getSampleSearchQuery()));
        } else {
            filtro.append(ParamComandosSQL.Like(" AND  ", "d.name", param.getName()));
            filtro.append(ParamComandosSQL.Like(" AND  ", "p.message", param.getMessage()));
        }
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "u.id", param.getUserid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "u.id", param.getUserids(), false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "f.course", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "f.course", param.getCourses(), false));
        // Remote p.created is compared as a long, so the DTO's date bounds are converted with
        // castToLong before building the Between clause.
        filtro.append(ParamComandosSQL.Between(" AND  ", "p.created", GmoodleUtil.castToLong(param.getCreated1()), GmoodleUtil.castToLong(param.getCreated2())));
        tsql.setFiltro(filtro.toString());
        //Limite
        String limite = "";
        if (param.getPaginarX() != null && param.getPaginarY() != null) {
            limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
        }
        tsql.setLimite(limite);
        return tsql;
    }

    /**
     * Maps each remote discussion id, read from the info column as a long, to {firstaccess,
     * lastaccess, qlog} from a ForumFabricaSQL query over the listed ids.
     */
    public Map<Long, Long[]> getAccessRemote(Statement stm, String versao, String prefisoTabela, List list) throws Exception {
        Map<Long, Long[]> m = new HashMap<Long, Long[]>();
        String sql = ForumFabricaSQL.getInfoAcessByDiscussion(versao, prefisoTabela, list);
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            Long[] acesso = new Long[]{rst.getLong("firstaccess"), rst.getLong("lastaccess"), rst.getLong("qlog")};
            m.put(rst.getLong("info"), acesso);
        }
        rst.close();
        return m;
    }

    /**
     * Maps remote discussion id to its post count from the query built for the listed ids. A
     * discussion absent from the result keeps its existing postcount.
     */
    private Map<Long, Long> getCountPosts(Statement stm, String versao, String prefixoTabela, List discussionsList) throws Exception {
        Map<Long, Long> m = new HashMap<Long, Long>();
        String sql = ForumFabricaSQL.getListCountPostsByDiscussion(versao, prefixoTabela, discussionsList);
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            m.put(rst.getLong("discussion"), rst.getLong("qpost"));
        }
        rst.close();
        return m;
    }

    /**
     * HTTP form of getCountPosts: each report line holds the discussion id in column 1 and the
     * count in column 2.
     */
    private Map<Long, Long> getCountPosts(GMoodleHttpSyncDTO syncDto, List discussionsList) throws Exception {
        Map<Long, Long> m = new HashMap<Long, Long>();
        String sql = ForumFabricaSQL.getListCountPostsByDiscussion(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), discussionsList);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");
        for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            String linha = gmoodleXReport.getResponse().getResults().get(i);
            GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
            m.put(data.getLong(1, true), data.getLong(2, true));
        }
        return m;
    }

    /**
     * Writes the fetched statistics into the same entity objects and returns them in a new list,
     * so the input list's elements are changed too. A null list returns null. mposts and
     * musercount may be null, but musercountacesso and macesso are dereferenced directly and must
     * be non-null.
     */
    private List<GmoodleMdlForumDiscussions> atualizarList(List<GmoodleMdlForumDiscussions> list, Map<Long, Long> mposts, Map<Long, Long> musercount, Map<Long, Long> musercountacesso, Map<Long, Long[]> macesso) {
        List<GmoodleMdlForumDiscussions> l = new ArrayList<GmoodleMdlForumDiscussions>();
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlForumDiscussions o = list.get(i);
            if (mposts != null && mposts.containsKey(o.getIdDiscussion())) {
                o.setPostcount(mposts.get(o.getIdDiscussion()));
            }
            // Course user counts are keyed by the remote course id, not by the composite local id.
            if (musercount != null && o.getCourse() != null && musercount.containsKey(o.getCourse().getIdCourse())) {
                o.getCourse().setRacount(musercount.get(o.getCourse().getIdCourse()));
            }
            if (musercountacesso.containsKey(o.getIdDiscussion())) {
                o.setRaaccesscount(musercountacesso.get(o.getIdDiscussion()));
            }
            // Access times come as longs and are stored as dates. For example, {a, b, 12} sets
            // firstaccess from a, lastaccess from b and logcount to 12.
            if (macesso.containsKey(o.getIdDiscussion())) {
                Long[] d = macesso.get(o.getIdDiscussion());
                o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                o.setLastaccess(GmoodleUtil.castToData(d[1]));
                o.setLogcount(d[2]);
            }
            l.add(o);
        }
        return l;
    }

    /**
     * Import variant that only applies post counts, keyed by remote discussion id. A null map
     * leaves postcount untouched, and a null list returns null.
     */
    private List<GmoodleMdlForumDiscussions> atualizarList(List<GmoodleMdlForumDiscussions> list, Map<Long, Long> mposts) {
        List<GmoodleMdlForumDiscussions> l = new ArrayList<GmoodleMdlForumDiscussions>();
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlForumDiscussions o = list.get(i);
            if (mposts != null && mposts.containsKey(o.getIdDiscussion())) {
                o.setPostcount(mposts.get(o.getIdDiscussion()));
            }
            l.add(o);
        }
        return l;
    }

    private List<GmoodleMdlForumDiscussions> atualizarList(Long idPortal, List list, Map<Long, Long> mposts, Map<Long, Long> musercountacesso, Map<Long, Long[]> macesso) {
        List<GmoodleMdlForumDiscussions> l = new ArrayList<GmoodleMdlForumDiscussions>();
        for (int i = 0; i < list.size(); i++) {
            Long r = (Long) list.get(i);
            GmoodleMdlForumDiscussions o = new GmoodleMdlForumDiscussions();
            o.setId(new Long(new StringBuilder().append(idPortal).append(r).toString()));
            o.setIdDiscussion(r);
            if (mposts != null && mposts.containsKey(o.getIdDiscussion())) {
                o.setPostcount(mposts.get(o.getIdDiscussion()));
            }
            if (musercountacesso.containsKey(o.getIdDiscussion())) {
                o.setRaaccesscount(musercountacesso.get(o.getIdDiscussion()));
            }
            if (macesso.containsKey(o.getIdDiscussion())) {
                Long[] d = macesso.get(o.getIdDiscussion());
                o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                o.setLastaccess(GmoodleUtil.castToData(d[1]));
                o.setLogcount(d[2]);
            }
            l.add(o);
        }
        return l;
    }
}
