/*
 * Copies grade-letter rows from a remote Moodle database into a local JPA store and queries them
 * in both places. Remote rows are read either through a JDBC Statement or through an HTTP report
 * call (GMoodleXReport). Each row becomes a GmoodleMdlGradeLetters whose local id is the portal id
 * joined to the remote letter id. An upper boundary is derived for each row when the remote schema
 * holds only lower ones. Local rows are written in JDBC batches (create, update) or through the
 * EntityManager (updateForImport, deleteByIdPortal), and searched with JPQL built from a
 * GmoodleMdlGradeLettersDTOP filter. Methods that run JPQL or persist need the constructor that
 * takes an EntityManager.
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
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeLettersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeLetters;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.GradeLetterFactorySQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlGradeLettersDAO {

    /**
     * Shared by every JPQL query and by updateForImport; stays null when the no-arg constructor is
     * used.
     */
    private EntityManager em;

    public GmoodleMdlGradeLettersDAO() {

    }

    public GmoodleMdlGradeLettersDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Binds the eight columns of each entity in the order of the INSERT and sends them as one
     * batch. id_portal is read from the related portal, so each entity needs a non-null idPortal.
     * With a null list nothing is bound or executed, but the prepared statement is still returned
     * to the caller.
     */
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlGradeLetters> list) throws Exception {
        String sql = "INSERT INTO gmoodle_mdl_grade_letters (id,id_letter,courseid,lowerboundary,upperboundary,letter,timebackup,id_portal) VALUES(?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        GmoodleMdlGradeLetters o;
        // Taken once, before the loop, so every row of the batch gets the same timebackup value.
        Date timeBackup = new Date();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                ps.set(1, o.getId());
                ps.set(2, o.getIdLetter());
                ps.set(3, o.getCourseid());
                ps.set(4, o.getLowerboundary());
                ps.set(5, o.getUpperboundary());
                ps.set(6, o.getLetter());
                ps.set(7, timeBackup, true);
                ps.set(8, o.getIdPortal().getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }
        return ps;
    }

    /**
     * Uses the same batch pattern as create, but id is bound last because it only appears in the
     * WHERE clause. id_portal is never changed by this update.
     */
    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlGradeLetters> list) throws Exception {
        String sql = "UPDATE gmoodle_mdl_grade_letters SET id_letter=?,courseid=?, lowerboundary=?,upperboundary=?,letter=?,timebackup=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        GmoodleMdlGradeLetters o;
        Date timeBackup = new Date();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                ps.set(1, o.getIdLetter());
                ps.set(2, o.getCourseid());
                ps.set(3, o.getLowerboundary());
                ps.set(4, o.getUpperboundary());
                ps.set(5, o.getLetter());
                ps.set(6, timeBackup, true);
                ps.set(7, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }
        return ps;
    }

    /**
     * Treats the entries of index as positions in list, not as entity ids. Null entries and
     * positions at or beyond list.size() are skipped. Example: list of 3 and index [2, null, 5, 0]
     * gives [list[2], list[0]]. Each entry is cast to Integer, so index must hold Integers.
     */
    public static List<GmoodleMdlGradeLetters> getListById(List<GmoodleMdlGradeLetters> list, List index) {
        int id;
        Integer ind;
        List<GmoodleMdlGradeLetters> l = new ArrayList<GmoodleMdlGradeLetters>();
        if (index != null && list != null) {
            for (int i = 0; i < index.size(); i++) {
                ind = (Integer) index.get(i);
                if (ind != null) {
                    id = ind.intValue();
                    if (id < list.size()) {
                        l.add(list.get(id));
                    }
                }
            }
        }
        return l;
    }

    /**
     * Looks up the local id for a (portal, remote letter id) pair. getSingleResult throws
     * NoResultException when no row matches and NonUniqueResultException when several do.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT o.id FROM GmoodleMdlGradeLetters o WHERE o.idPortal.id=:idPortal AND o.idLetter=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long) query.getSingleResult();
    }

    /**
     * Bulk JPQL delete of every letter of the portal; returns the number of rows removed. Entities
     * already loaded in the persistence context are not updated by a bulk delete.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlGradeLetters o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }

    /**
     * Same lookup as findId but returns the whole entity, with the same exceptions on zero or
     * several matches.
     */
    public GmoodleMdlGradeLetters find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlGradeLetters o WHERE o.idPortal.id=:idPortal AND o.idLetter=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlGradeLetters) query.getSingleResult();
    }

    /**
     * True only when the count of rows for the (portal, remote letter id) pair is above zero.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        Long r;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGradeLetters o WHERE o.idPortal.id=:idPortal AND o.idLetter=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        r = (Long) query.getSingleResult();
        if (r != null) {
            if (r.intValue() > 0) {
                e = true;
            }
        }
        return e;
    }

    /**
     * Checks by local composite id; updateForImport relies on this check to choose between merge
     * and persist.
     */
    public boolean exist(Long id) {
        boolean e = false;
        Long r;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGradeLetters o WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        r = (Long) query.getSingleResult();
        if (r != null) {
            if (r.intValue() > 0) {
                e = true;
            }
        }
        return e;
    }

    /**
     * True when the portal has at least one stored grade letter.
     */
    public boolean existByPortal(Long idPortal) {
        boolean e = false;
        Long r;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGradeLetters o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        r = (Long) query.getSingleResult();
        if (r != null) {
            if (r.intValue() > 0) {
                e = true;
            }
        }
        return e;
    }

    /**
     * The timestamp is set before the branch, so merged and newly persisted entities both carry
     * the import time. An existing row with the same id is merged; otherwise the entity is
     * persisted as new.
     */
    public void updateForImport(GmoodleMdlGradeLetters o) {
        o.setTimebackup(new Date());
        if (exist(o.getId())) {
            em.merge(o);
        } else {
            em.persist(o);
        }

    }

    /**
     * Highest remote letter id stored for the portal; JPQL MAX over no rows yields null, so
     * callers must handle null.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(o.idLetter) FROM GmoodleMdlGradeLetters o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }

    /**
     * Same as above, limited to rows whose timebackup is at or before the given date.
     */
    public Long getMaxMdlId(Long idPortal, Date timebackup) {
        String sql = "SELECT MAX(o.idLetter) FROM GmoodleMdlGradeLetters  o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);
        return (Long) query.getSingleResult();
    }

    /**
     * Builds an IN clause over the portal ids with ComandoSQL. Returns null, not an empty list,
     * when ids is null or empty.
     */
    public List<GmoodleMdlGradeLetters> findByPortal(List ids) {
        if (ids != null && ids.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            String sql = new StringBuilder("SELECT o FROM GmoodleMdlGradeLetters o WHERE ").append(cw.IN("", "o.idPortal.id", ids)).toString();
            Query query = em.createQuery(sql);
            return query.getResultList();
        }
        return null;
    }

    /**
     * Runs the count SQL that GradeLetterFactorySQL builds for the portal's version, table prefix
     * and operation. Returns the first column of the first row, or null when no row comes back.
     * The caller's Statement is left open.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;
        ResultSet rst = null;

        sql = GradeLetterFactorySQL.getCountListForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao);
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
     * Sends the same count SQL through GMoodleXReport in mode "S" and returns the single result
     * from the response.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;

        sql = GradeLetterFactorySQL.getCountListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "S");
        r = gmoodleXReport.getResponse().getResult();
        return r;
    }

    /**
     * Reads a page of remote grade letters over JDBC. From version 1.8.7 on (compared through
     * ChaveTree.getOrdem), rows carry a contextid, which is translated to a course id through a
     * map loaded first.
     */
    public List<GmoodleMdlGradeLetters> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlGradeLetters> letterList = new ArrayList<GmoodleMdlGradeLetters>();
        String sql = null;
        ResultSet rst = null;
        GmoodleMdlGradeLetters dto;
        Map<Long, Long> mcourseContext = new HashMap<Long, Long>();

        if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.8.7")) {
            // Loaded before the main query runs on the same Statement, because executing a new
            // query on a JDBC Statement closes its open ResultSet.
            mcourseContext = new GmoodleMdlCourseDAO(em).getIdContextIdCourse(stm, portal.getVersao(), portal.getPrefixoTabela());
        }

        sql = GradeLetterFactorySQL.getListForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao, portal.getSisBd(), paginarX, paginarY);
        rst = stm.executeQuery(sql);
        // cont, uppergrade and course carry state between rows for deriving missing upper
        // boundaries.
        int cont = 1;
        double uppergrade = 100;
        Long course = null;
        while (rst.next()) {
            dto = getResultSet(rst, portal, mcourseContext);

            // Only rows from the 1.8.7+ schema reach this branch, since getResultSet leaves their
            // upper boundary null. The first row of a course gets 100; each later row of the same
            // course gets the previous row's lower boundary minus 0.1. Example: course 5 with
            // lower boundaries 90, 80, 70 gets upper boundaries 100, 89.9, 79.9. Consecutive rows
            // of a course are treated as adjacent bands, so the result depends on the query's row
            // order.
            if (dto.getUpperboundary() == null) {
                if (cont == 1) {
                    dto.setUpperboundary(uppergrade);
                    course = dto.getCourseid().longValue();
                    uppergrade = dto.getLowerboundary();
                } else if (Objects.equals(course, dto.getCourseid())) {
                    // Subtracting 0.1 keeps this band just below the one above, which starts
                    // exactly at uppergrade.
                    dto.setUpperboundary((uppergrade - 0.1));
                    uppergrade = dto.getLowerboundary();
                } else {
                    // A new course starts again from 100, and its lower boundary becomes the
                    // ceiling for the next row.
                    uppergrade = 100;
                    dto.setUpperboundary(uppergrade);
                    course = dto.getCourseid();
                    uppergrade = dto.getLowerboundary();
                }
            }

            letterList.add(dto);
            cont++;
        }

        if (rst != null) {
            rst.close();
        }
        return letterList;
    }

    /**
     * HTTP counterpart of the JDBC import. The SQL is sent through GMoodleXReport in mode "M", and
     * each returned line is parsed by column position. Positions 1 to 5 stand for id, context or
     * course, lower boundary, letter and, for older versions only, upper boundary.
     */
    public List<GmoodleMdlGradeLetters> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlGradeLetters> letterList = new ArrayList<GmoodleMdlGradeLetters>();
        String sql = null;
        GmoodleMdlGradeLetters dto;
        GMoodleHttpSyncData data;
        Map<Long, Long> mcourseContext = new HashMap<Long, Long>();

        if (ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("1.8.7")) {
            // Same version test as the JDBC path; the context-to-course map is fetched over HTTP
            // here.
            mcourseContext = new GmoodleMdlCourseDAO(em).getIdContextIdCourse(syncDto);
        }

        sql = GradeLetterFactorySQL.getListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao, syncDto.getPortal().getSisBd(), paginarX, paginarY);

        int cont = 1;
        double uppergrade = 100;
        Long course = null;
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");
        for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {

            String linha = gmoodleXReport.getResponse().getResults().get(i);
            data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());

            dto = new GmoodleMdlGradeLetters();
            dto.setIdPortal(syncDto.getPortal());
            dto.setIdLetter(data.getLong(1,true));
            // The local id is the decimal text of the portal id followed by that of the letter id.
            // Example: portal 12 and letter 345 give "12345", so the id is 12345.
            dto.setId(new Long(syncDto.getPortal().getId() + "" + dto.getIdLetter()));
            dto.setLetter(data.getString(4));

            if (ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("1.8.7")) {
                Long context = data.getLong(2,true);
                // A context that is missing from the map is stored unchanged as the course id.
                if (mcourseContext.containsKey(context)) {
                    dto.setCourseid(mcourseContext.get(context));
                } else {
                    dto.setCourseid(context);
                }
                dto.setLowerboundary(data.getDouble(3,true));
            } else {
                dto.setCourseid(data.getLong(2,true));
                dto.setLowerboundary(data.getDouble(3,true));
                dto.setUpperboundary(data.getDouble(5,true));
            }

            // Same upper-boundary derivation as the JDBC import, applied to rows in the order the
            // report returns them.
            if (dto.getUpperboundary() == null) {
                if (cont == 1) {
                    dto.setUpperboundary(uppergrade);
                    course = dto.getCourseid().longValue();
                    uppergrade = dto.getLowerboundary();
                } else if (Objects.equals(course, dto.getCourseid())) {
                    dto.setUpperboundary((uppergrade - 0.1));
                    uppergrade = dto.getLowerboundary();
                } else {
                    uppergrade = 100;
                    dto.setUpperboundary(uppergrade);
                    course = dto.getCourseid();
                    uppergrade = dto.getLowerboundary();
                }
            }

            letterList.add(dto);
            cont++;
        }

        return letterList;
    }

    /**
     * Maps the current row by column name, so the SELECT that feeds it must use these names for
     * the portal's version. From 1.8.7 on it reads contextid and lowerboundary and leaves the
     * upper boundary null for the caller to fill in. Older versions read courseid, grade_low and
     * grade_high. JDBC getLong returns 0 for SQL NULL, so a null contextid is looked up as 0.
     */
    private GmoodleMdlGradeLetters getResultSet(ResultSet rst, GmoodlePortal portal, Map<Long, Long> mcourseContext) throws Exception {
        GmoodleMdlGradeLetters letter = new GmoodleMdlGradeLetters();
        letter.setIdPortal(portal);
        letter.setIdLetter(rst.getLong("id"));
        // Same portal-plus-letter concatenation as the HTTP import, so both paths produce the same
        // local ids.
        letter.setId(new Long(portal.getId() + "" + letter.getIdLetter()));
        letter.setLetter(rst.getString("letter"));

        if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.8.7")) {
            Long context = rst.getLong("contextid");
            if (mcourseContext.containsKey(context)) {
                letter.setCourseid(mcourseContext.get(context));
            } else {
                letter.setCourseid(context);
            }
            letter.setLowerboundary(rst.getDouble("lowerboundary"));
        } else {
            letter.setCourseid(rst.getLong("courseid"));
            letter.setLowerboundary(rst.getDouble("grade_low"));
            letter.setUpperboundary(rst.getDouble("grade_high"));
        }

        return letter;
    }

    /**
     * The fixed "o.id > 0" condition lets every filter fragment start with AND. The count ignores
     * the paging fields.
     */
    public Long searchCount(GmoodleMdlGradeLettersDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleMdlGradeLetters o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();

        Query query = em.createQuery(sql);
        return (Long) query.getSingleResult();
    }

    /**
     * Paging is applied only when both values are set: paginarX is the offset of the first row,
     * paginarY the maximum number of rows.
     */
    public List<GmoodleMdlGradeLetters> search(GmoodleMdlGradeLettersDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT o FROM GmoodleMdlGradeLetters o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();

        Query query = em.createQuery(sql);
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }

    /**
     * Counts rows directly in the remote table named by the portal's prefix plus grade_letters.
     * The filter comes from searchRemoteJPQL, and its limit is not applied to the count.
     */
    public Long searchCountRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeLettersDTOP pesq) throws Exception {
        Long r = null;
        TextoSql tsql = searchRemoteJPQL(pesq, portal.getSisBd(), portal.getVersao());

        String sql = new StringBuilder("SELECT COUNT(id) FROM ").append(portal.getPrefixoTabela()).append("grade_letters   WHERE id>0 ").append(tsql.getFiltro()).toString();

        ResultSet rst = null;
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
     * Runs an ad-hoc remote search. The column list depends on the version so that getResultSet
     * finds the names it reads, and the limit text from searchRemoteJPQL is appended for paging.
     */
    public List<GmoodleMdlGradeLetters> searchRemote(Statement stm, GmoodlePortal portal, GmoodleMdlGradeLettersDTOP pesq) throws Exception {
        List<GmoodleMdlGradeLetters> letterList = new ArrayList<GmoodleMdlGradeLetters>();
        TextoSql tsql = searchRemoteJPQL(pesq, portal.getSisBd(), portal.getVersao());
        String sql = "";
        Map<Long, Long> mcourseContext = new HashMap<Long, Long>();
        if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.8.7")) {
            sql = new StringBuilder("SELECT id,contextid,lowerboundary,letter FROM ").append(portal.getPrefixoTabela()).append("grade_letters  WHERE id>0 ").append(tsql.getFiltro()).append("   ").append(tsql.getLimite()).toString();
            // The context map is loaded with the same Statement before the main query executes,
            // for the same ResultSet-closing reason as in findRemoteForImport.
            mcourseContext = new GmoodleMdlCourseDAO(em).getIdContextIdCourse(stm, portal.getVersao(), portal.getPrefixoTabela());
        } else {
            sql = new StringBuilder("SELECT id,courseid,grade_low,letter,grade_high FROM ").append(portal.getPrefixoTabela()).append("grade_letters WHERE id>0 ").append(tsql.getFiltro()).append(" ").append(tsql.getLimite()).toString();
        }
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        GmoodleMdlGradeLetters dto;
        int cont = 1;
        double uppergrade = 100;
        Long course = null;
        // Each row is mapped by getResultSet and gets the same upper-boundary derivation as the
        // import methods.
        while (rst.next()) {
            dto = getResultSet(rst, portal, mcourseContext);

            if (dto.getUpperboundary() == null) {
                if (cont == 1) {
                    dto.setUpperboundary(uppergrade);
                    course = dto.getCourseid();
                    uppergrade = dto.getLowerboundary();
                } else if (Objects.equals(course, dto.getCourseid())) {
                    dto.setUpperboundary((uppergrade - 0.1));
                    uppergrade = dto.getLowerboundary();
                } else {
                    uppergrade = 100;
                    dto.setUpperboundary(uppergrade);
                    course = dto.getCourseid();
                    uppergrade = dto.getLowerboundary();
                }
            }

            letterList.add(dto);
            cont++;
        }

        if (rst != null) {
            rst.close();
        }
        return letterList;
    }

    /**
     * Builds the local JPQL filter from the DTO on entity paths. It covers the id, portal id,
     * portal entity, included and excluded portal id lists, portal category, remote letter id,
     * course and a LIKE on the letter text. The fragments are joined in order into the returned
     * TextoSql.
     */
    private TextoSql searchJPQL(GmoodleMdlGradeLettersDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(), false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(), false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idLetter", param.getIdLetter()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.courseid", param.getCourse()));
        filtro.append(ParamComandosSQL.Like(" AND  ", "o.letter", param.getLetter()));


        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    /**
     * Builds the filter on raw remote column names. getId and getIdLetter are both compared with
     * the remote id column. From 1.8.7 on the course filter uses contextid, earlier versions use
     * courseid.
     */
    private TextoSql searchRemoteJPQL(GmoodleMdlGradeLettersDTOP param, int sbd, String versao) {
        TextoSql tsql = new TextoSql();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "id", param.getIdLetter()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "id", param.getIdLetter()));
        filtro.append(ParamComandosSQL.Like(" AND  ", "letter", param.getLetter()));

        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.8.7")) {
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "contextid", param.getContextid()));
        } else {
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "courseid", param.getCourse()));
        }

        tsql.setFiltro(filtro.toString());

        // The limit text comes from ComandosProprietarios for the portal's database type. It is
        // built only when both paging values are set; otherwise it stays empty, so appending it to
        // the SQL changes nothing.
        String limite = "";
        if (param.getPaginarX() != null && param.getPaginarY() != null) {
            limite = cp.Limite(param.getPaginarX().intValue(), param.getPaginarY().intValue());
        }
        tsql.setLimite(limite);

        return tsql;
    }
}
