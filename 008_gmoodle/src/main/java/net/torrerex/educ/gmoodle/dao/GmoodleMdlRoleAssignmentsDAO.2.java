package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleMentionUtil;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;

public class GmoodleMdlRoleAssignmentsDAO {

    private EntityManager em;

    /**
     * Sums diffTime over log ids with idx < id <= idy. Consecutive windows such as (0,500] and
     * (500,900] share no boundary row. The result is null when no rows match, and also on any
     * query failure because the exception is swallowed.
     */
    public Long getNewInfoTimeAccessConsolidated(Long idPortal, Long course, Long userid, Long idx, Long idy) {
        String sql = "SELECT SUM(diffTime) FROM GmoodleMdlLog  WHERE id > :idx AND id <= :idy  AND idPortal.id=:idPortal AND course.id=:course   AND userid.id=:userid ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("course", course);
        query.setParameter("userid", userid);
        query.setParameter("idx", idx);
        query.setParameter("idy", idy);
        Long r = null;
        try {
            r = (Long) query.getSingleResult();
        } catch (Exception e) {
        }
        return r;
    }

    /**
     * Updates every row with the same portal, course and user, not only the row of o. o must carry
     * non-null portal, course and user.
     */
    public int updateInfoAccessConsolidated(GmoodleMdlRoleAssignments o) {
        String sql = "UPDATE GmoodleMdlRoleAssignments  SET firstaccess=:firstaccess, lastaccess=:lastaccess,logcount=:logcount, timebackup=:timebackup WHERE idPortal.id=:idPortal AND  course.id=:course  AND userid.id=:userid ";

        Query query = em.createQuery(sql);
        query.setParameter("firstaccess", o.getFirstaccess());
        query.setParameter("lastaccess", o.getLastaccess());
        query.setParameter("logcount", o.getLogcount());
        query.setParameter("timebackup", new Date());

        query.setParameter("idPortal", o.getIdPortal().getId());
        query.setParameter("course", o.getCourse().getId());
        query.setParameter("userid", o.getUserid().getId());
        return query.executeUpdate();

    }

    public int updateInfoTimeAccessConsolidated(Long idPortal, Long course, Long userid, Long timeAccess) {
        String sql = "UPDATE GmoodleMdlRoleAssignments  SET timeAccess=:timeAccess,timebackup=:timebackup WHERE idPortal.id=:idPortal AND  course.id=:course  AND userid.id=:userid ";

        Query query = em.createQuery(sql);
        query.setParameter("timeAccess", timeAccess);
        query.setParameter("timebackup", new Date());

        query.setParameter("idPortal", idPortal);
        query.setParameter("course", course);
        query.setParameter("userid", userid);
        return query.executeUpdate();

    }

    /**
     * Adds each user's log time in the window to the stored total and writes it with one JDBC
     * batch. The given connection is always closed on exit, so callers cannot reuse it. Errors are
     * printed and swallowed, and the method returns 0 unless the batch finished.
     */
    public int updateInfoTimeAccessConsolidated(Connection conn, Long course, Long idx, Long idy) throws Exception {

        List listNewInfo = this.getNewInfoTimeAccessConsolidated(course, idx, idy);
        List listIdUserNewInfo = this.getIdOfNewInfoAccessConsolidated(listNewInfo);
        Map<Long, Long> mlastIfoTimeAccess = this.getLastInfoTimeAccessConsolidated(course, listIdUserNewInfo);

        if (listNewInfo == null) {
            return 0;
        }

        // Native table and column names, written through the JDBC connection rather than the
        // entity manager.
        String sql = "UPDATE gmoodle_mdl_role_assignments SET  time_access=?, timeupdatecsdt=? WHERE userid=? AND course=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        int r = 0;
        try {
            for (int i = 0; i < listNewInfo.size(); i++) {
                Object[] o = (Object[]) listNewInfo.get(i);
                Long idUser = null;
                Long timeAccess = null;
                Long timeAccessNew = null;
                if (o[0] != null) {
                    idUser = (Long) o[0];
                }
                if (o[1] != null) {
                    timeAccessNew = (Long) o[1];
                }

                // Users with no stored total start from null, so the new sum alone is written.
                if (mlastIfoTimeAccess.containsKey(idUser)) {
                    timeAccess = mlastIfoTimeAccess.get(idUser);
                }

                // starting from the first log entry, the new sum replaces the stored total
                if (idx == 0) {
                    timeAccess = timeAccessNew;
                } else if (timeAccess == null) {
                    timeAccess = timeAccessNew;
                } else if (timeAccessNew != null) {
                    timeAccess = timeAccess + timeAccessNew;
                }

                // Worked example: stored 300, new 120 and idx 500 give 420. The same values with
                // idx 0 give 120. A null new sum keeps the stored 300. Rows without a user id are
                // never added to the batch.
                if (idUser != null) {
                    ps.set(1, timeAccess);
                    ps.set(2, new Date(), true);
                    ps.set(3, idUser);
                    ps.set(4, course);
                    ps.addBatch();
                }

            }

            ps.executeBatch();
            r = ps.getCont();

            return r;
        } catch (Exception e) {
            e.printStackTrace();
            return r;
        } finally {
            // Both close calls run even after a failure, so the connection is released on every
            // path.
            if (ps != null) {
                ps.close();
            }
            if (conn != null) {
                conn.close();
            }
        }

    }

    /**
     * index holds Integer positions into list. Null positions and positions at or beyond
     * list.size() are skipped, and positions must not be negative. A null list or null index gives
     * an empty result.
     */
    public static List<GmoodleMdlRoleAssignments> getListById(List<GmoodleMdlRoleAssignments> list, List index) {

        List<GmoodleMdlRoleAssignments> l = new ArrayList<GmoodleMdlRoleAssignments>();
        if (index == null || list == null) {
            return l;
        }

        for (int i = 0; i < index.size(); i++) {
            Integer ind = (Integer) index.get(i);
            if (ind == null) {
                continue;
            }
            int id = ind.intValue();
            if (id < list.size()) {
                l.add(list.get(id));
            }
        }
        return l;
    }

    /**
     * getSingleResult throws when no row or more than one row matches portal and idMdl.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT o.id FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idAssignments=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);

        return (Long) query.getSingleResult();
    }

    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();

    }

    /**
     * Same matching rule as findId, and it throws in the same cases.
     */
    public GmoodleMdlRoleAssignments find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idAssignments=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);

        return (GmoodleMdlRoleAssignments) query.getSingleResult();
    }

    /**
     * True when at least one row of the portal has that idAssignments.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idAssignments=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.id=:id";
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
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * Stamps the import time and sets mdlAllowed. Enrolid is looked up only when the portal
     * version orders at or above 2.0.
     */
    public void updateForImport(GmoodleMdlRoleAssignments o) {
        o.setTimebackup(new Date());
        o.setMdlAllowed(true);

        if (o.getUserid() != null && o.getCourse() != null && o.getIdPortal() != null && o.getIdPortal().getVersao() != null && ChaveTree.getOrdem(o.getIdPortal().getVersao()) >= ChaveTree.getOrdem("2.0")) {//2.0 adicionado enrolid
            o.setEnrolid(this.getEnrolid(o.getCourse().getId(), o.getUserid().getId()));
        }

        if (o.getUserid() != null && o.getCourse() != null && o.getIdPortal() != null && o.getIdPortal().getVersao() != null && ChaveTree.getOrdem(o.getIdPortal().getVersao()) >= ChaveTree.getOrdem("2.0")) {//2.0 adicionado enrolid
            o.setEnrolid(this.getEnrolid(o.getCourse().getId(), o.getUserid().getId()));
        }
        // Everything below uses the object returned by getEnrolInfo, not the one passed in.
        o = this.getEnrolInfo(o);
        // A null id matches no row in the count, so a new record is persisted.
        if (this.exist(o.getId())) {
            // Keeps the mention, status and access statistics from the stored row, so a reimport
            // does not overwrite them with the imported values.
            GmoodleMdlRoleAssignments l = em.find(GmoodleMdlRoleAssignments.class, o.getId());
            o.setId(l.getId());
            o.setIdMencao(l.getIdMencao());
            o.setMentionObservation(l.getMentionObservation());
            o.setMentionManualLaunch(l.getMentionManualLaunch());
            o.setIdRoleAssignmentStatus(l.getIdRoleAssignmentStatus());
            o.setFirstaccess(l.getFirstaccess());
            o.setLastaccess(l.getLastaccess());
            o.setLogcount(l.getLogcount());
            o.setTimeAccess(l.getTimeAccess());

            em.merge(o);

        } else {
            em.persist(o);
        }

    }

    /**
     * Matches on user and course only, so rows for that pair in every portal are updated.
     */
    public int updateInfoForImport(GmoodleMdlRoleAssignments o) {
        String sql = "UPDATE GmoodleMdlRoleAssignments o SET o.firstaccess=:firstaccess, o.lastaccess=:lastaccess,o.logcount=:logcount,o.timebackup=:timebackup WHERE o.userid.id=:userid AND o.course.id=:course ";

        Query query = em.createQuery(sql);
        query.setParameter("firstaccess", o.getFirstaccess());
        query.setParameter("lastaccess", o.getLastaccess());
        query.setParameter("logcount", o.getLogcount());
        query.setParameter("timebackup", new Date());
        query.setParameter("userid", o.getUserid().getId());
        query.setParameter("course", o.getCourse().getId());
        return query.executeUpdate();

    }

    /**
     * With the portal filter, the grouping yields at most one row. No row, or any failure, returns
     * null.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(idAssignments) FROM GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal  GROUP BY  idPortal.id ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = null;
        try {
            r = (Long) query.getSingleResult();
        } catch (Exception e) {
        }

        return r;
    }

    /**
     * Returns the largest idUser among rows of the portal backed up at or before timebackup. The
     * result is null when none match.
     */
    public Long getMaxMdlId(Long idPortal, Date timebackup) {
        String sql = "SELECT MAX(o.idUser) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);

        return (Long) query.getSingleResult();
    }

    public Long getLastTimemodified(Long idPortal) {
        String sql = "SELECT MAX(o.timemodified) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return GmoodleUtil.castToLong((Date) query.getSingleResult());
    }

    public int updateMdlDeleted(Long id, boolean mdlDeleted) {
        String sql = "UPDATE GmoodleMdlRoleAssignments o SET  o.mdlDeleted=:mdlDeleted WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("mdlDeleted", mdlDeleted);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * statusOld is bound to the new status, so rows already in that status are skipped. Their
     * timeUpdateRoleAssignmentStatus is not refreshed, and they add 0 to the returned count.
     */
    public int updateStatus(Long id, Long status) {
        String sql = "UPDATE GmoodleMdlRoleAssignments o SET o.idRoleAssignmentStatus.id=:status,o.timeUpdateRoleAssignmentStatus=:timeUpdate WHERE o.id=:id AND o.idRoleAssignmentStatus.id!=:statusOld ";
        Query query = em.createQuery(sql);
        query.setParameter("status", status);
        query.setParameter("statusOld", status);
        query.setParameter("timeUpdate", new Date());
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * Same as the two-argument form, plus a further condition on the current status built from
     * configStatus.
     */
    public int updateStatus(Long id, Long status, List configStatus) {
        String confStatusSql = ParamComandosSQL.In(" AND  ", "o.idRoleAssignmentStatus.id", configStatus, false);
        String sql = "UPDATE GmoodleMdlRoleAssignments o SET o.idRoleAssignmentStatus.id=:status,o.timeUpdateRoleAssignmentStatus=:timeUpdate WHERE o.id=:id AND o.idRoleAssignmentStatus.id!=:statusOld " + confStatusSql;
        Query query = em.createQuery(sql);
        query.setParameter("status", status);
        query.setParameter("statusOld", status);
        query.setParameter("timeUpdate", new Date());
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * list must not be null. The result is the sum of rows changed by each single-row update.
     */
    public int updateStatus(List<GmoodleMdlRoleAssignments> list, Long status) {
        int cont = 0;
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlRoleAssignments o = list.get(i);
            cont += this.updateStatus(o.getId(), status);

        }
        return cont;
    }

    public int updateMention(Long id, Long mention) {
        String sql = "UPDATE GmoodleMdlRoleAssignments  SET idMencao.id=:mention,timeUpdateMention=:timeUpdate WHERE id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("mention", mention);
        query.setParameter("timeUpdate", new Date());
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * A null list changes nothing and returns 0.
     */
    public int updateMention(List<GmoodleMdlRoleAssignments> listRa, Long mention) {
        if (listRa == null) {
            return 0;
        }

        int cont = 0;
        for (int i = 0; i < listRa.size(); i++) {
            GmoodleMdlRoleAssignments o = listRa.get(i);
            cont += this.updateMention(o.getId(), mention);

        }
        return cont;
    }

    /**
     * Mention precedence: first a mention mapped to the role assignment status, then the no-grade
     * mention when grade is null, then the grade scale. The method returns 0 without updating when
     * either list or map is null or no mention is found.
     */
    public int updateMention(Long id, List<GmoodleMencao> listMention, Long idStatusRoleassignmen, Map<Long, Long> mstausMention, Long mentionNoGrade, Double grade, Double maxgrade) {

        if (listMention == null) {
            return 0;
        }

        if (mstausMention == null) {
            return 0;
        }
        Long idMention = null;
        if (mstausMention.containsKey(idStatusRoleassignmen)) {
            idMention = mstausMention.get(idStatusRoleassignmen);
            if (idMention != null) {
                return this.updateMention(id, idMention);
            }
        }

        if (grade == null) {
            idMention = mentionNoGrade;
            if (idMention != null) {
                return this.updateMention(id, idMention);
            }

        }

        idMention = GmoodleMentionUtil.getIdMentionScale(listMention, grade, maxgrade);
        if (idMention != null) {
            return this.updateMention(id, idMention);
        }

        return 0;

    }

    public int updateMention(Long id, List<GmoodleMencao> listMention, Long idStatusRoleassignmen, Double grade, Double maxgrade) {

        Long mentionNoGrade = GmoodleMentionUtil.getIdMentionNoGrade(listMention);
        Map<Long, Long> mstausMention = GmoodleMentionUtil.getMapIdStatusRoleassignmentIdMention(listMention, idStatusRoleassignmen);

        return this.updateMention(id, listMention, idStatusRoleassignmen, mstausMention, mentionNoGrade, grade, maxgrade);

    }

    /**
     * Grades are keyed by role assignment id. Rows flagged for manual mention launch are skipped.
     * The grade map must not be null.
     */
    public int updateMention(List<GmoodleMdlRoleAssignments> listRa, List<GmoodleMencao> listMention, Map<Long, Double> grade, Double maxgrade) {// conta os registors afetados
        if (listRa == null) {
            return 0;
        }

        int cont = 0;
        for (int i = 0; i < listRa.size(); i++) {
            GmoodleMdlRoleAssignments o = listRa.get(i);
            Long idStatusRoleassignmen = null;
            if (o.getIdRoleAssignmentStatus() != null) {
                idStatusRoleassignmen = o.getIdRoleAssignmentStatus().getId();
            }

            Double gradef = null;
            if (grade.containsKey(o.getId())) {
                gradef = grade.get(o.getId());
            }

            if (o.getMentionManualLaunch() == null || !o.getMentionManualLaunch()) {
                cont += this.updateMention(o.getId(), listMention, idStatusRoleassignmen, gradef, maxgrade);
            }

        }
        return cont;
    }

    public int updateMentionAutomatic(List<GmoodleMdlRoleAssignments> listRa, List<GmoodleMencao> listMention, Map<String, Double[]> grade) {// conta os registors afetados
        if (listRa == null) {
            return 0;
        }

        int cont = 0;
        for (int i = 0; i < listRa.size(); i++) {
            GmoodleMdlRoleAssignments o = listRa.get(i);
            Long idStatusRoleassignmen = null;
            if (o.getIdRoleAssignmentStatus() != null) {
                idStatusRoleassignmen = o.getIdRoleAssignmentStatus().getId();
            }

            // Key is user id and course id joined by a slash, for example "15/7". Both userid and
            // course must be set on every element.
            String key = o.getUserid().getId() + "/" + o.getCourse().getId();
            Double[] gradef = null;
            if (grade.containsKey(key)) {
                gradef = grade.get(key);
            }

            if (o.getMentionManualLaunch() == null || !o.getMentionManualLaunch()) {
                // Element 0 holds the grade and element 1 the maximum grade. A missing key passes
                // null for both.
                Double gradeValue = gradef != null ? gradef[0] : null;
                Double maxgradeValue = gradef != null ? gradef[1] : null;
                cont += this.updateMention(o.getId(), listMention, idStatusRoleassignmen, gradeValue, maxgradeValue);
            }

        }
        return cont;
    }

    /**
     * Only id, user id, manual launch flag and status id are filled. Course is left unset, and a
     * status object is attached even when its id is null.
     */
    public List<GmoodleMdlRoleAssignments> getStudentAutomaticLaunchMention(Long entity, Long idPortal) {

        String sql = "SELECT o.id,o.userid.id,o.mentionManualLaunch,o.idRoleAssignmentStatus.id FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idPortal.entity =:entity AND o.course.mentionLaunch=20 ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("entity", entity);

        List result = query.getResultList();
        List<GmoodleMdlRoleAssignments> list = new ArrayList<GmoodleMdlRoleAssignments>();
        for (int i = 0; i < result.size(); i++) {
            GmoodleMdlRoleAssignments ra = new GmoodleMdlRoleAssignments();
            GmoodleMdlUser user = new GmoodleMdlUser();
            GmoodleRoleAssignmentStatus rastatus = new GmoodleRoleAssignmentStatus();

            Object[] o = (Object[]) result.get(i);

            if (o[0] != null) {
                ra.setId((Long) o[0]);
            }

            if (o[1] != null) {
                user.setId((Long) o[1]);
            }
            if (o[2] != null) {
                ra.setMentionManualLaunch((Boolean) o[2]);
            }

            if (o[3] != null) {
                rastatus.setId((Long) o[3]);
            }

            ra.setUserid(user);
            ra.setIdRoleAssignmentStatus(rastatus);

            list.add(ra);
        }

        return list;
    }

    /**
     * Counts only rows whose idAssignments is not null.
     */
    public Long countRecord(Long idPortal) {
        String sql = "SELECT COUNT(idAssignments) FROM  GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        return (Long) query.getSingleResult();
    }

    public Long countNullDateCrtDeleted(Long idPortal) {
        String sql = "SELECT COUNT(id) FROM  GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal AND timeUpdateCtrDelete IS NULL ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        return (Long) query.getSingleResult();
    }

    public int updateTimeCrtDeleted(Long id, Date date) {
        String sql = "UPDATE GmoodleMdlRoleAssignments  SET timeUpdateCtrDelete=:timeUpdateCtrDelete WHERE id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("timeUpdateCtrDelete", date);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * Stamps only rows with no delete-check time yet, so rows already stamped keep their earlier
     * time.
     */
    public int startDateCrtDeleted(Long idPortal) {
        Date now = new Date();
        String sql = "UPDATE GmoodleMdlRoleAssignments  SET timeUpdateCtrDelete=:now WHERE idPortal.id=:idPortal AND timeUpdateCtrDelete IS NULL ";
        Query query = em.createQuery(sql);
        query.setParameter("now", now);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }

    /**
     * The oldest delete-check stamp of the portal. It is null when no row has been stamped.
     */
    public Date getMinDateCheckDelete(Long idPortal) {
        String sql = "SELECT MIN(timeUpdateCtrDelete) FROM  GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        return (Date) query.getSingleResult();
    }

    /**
     * Compares the stamp by equality, so dateUpadate must be exactly a stored value such as the
     * one returned by getMinDateCheckDelete.
     */
    public Long getMaxIdCheckDelete(Long idPortal, Date dateUpadate) {
        String sql = "SELECT MAX(idAssignments) FROM  GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal AND timeUpdateCtrDelete=:dateUpadate ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("dateUpadate", dateUpadate);

        return (Long) query.getSingleResult();
    }

    /**
     * Returns the role assignment ids of the portal, filtered by entity and by the status
     * condition built from configStatus.
     */
    public List getAllId(Long entity, Long idPortal, List configStatus) {
        String confStatusSql = ParamComandosSQL.In(" AND  ", "o.idRoleAssignmentStatus.id", configStatus, false);
        String sql = "SELECT o.id FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idPortal.entity =:entity " + confStatusSql;

        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("entity", entity);

        return query.getResultList();
    }
}
