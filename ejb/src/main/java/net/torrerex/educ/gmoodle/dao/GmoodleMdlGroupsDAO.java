/*
 * Reads and writes Moodle group records in two stores: a local database reached through JPA or a
 * JDBC Connection, and a remote Moodle database reached through a JDBC Statement or the HTTP
 * report service. The remote finders turn each row into a GmoodleMdlGroups entity whose local id
 * joins the portal id and the Moodle id. The batch methods then insert or update those entities
 * locally. updateInfoAccessConsolidated recomputes per-group access totals from local member, role
 * and log entities and writes them back. The search methods put together a base query and a filter
 * string built by searchJPQL or searchRemoteMdlJPQL, adding paging when both paging values are
 * set.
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

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.GrupoFabricaSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlGroupsDAO
{
    /**
     * Used only by the JPQL methods; the JDBC methods work on the Connection or Statement passed
     * in.
     */
    private EntityManager em;

    /**
     * Leaves em null, so an instance built this way can only use the methods that take a
     * Connection, Statement or sync DTO.
     */
    public GmoodleMdlGroupsDAO ()
    {

    }

    public GmoodleMdlGroupsDAO (EntityManager em)
    {
        this.em = em;
    }


    /**
     * Batch-inserts every entity with one prepared statement and returns it so the caller can read
     * its counters. Every entity needs a non-null idPortal, because its id is read for each row. A
     * null list inserts nothing and skips the cleanup delete.
     */
    public SQLPreparedStatement create (Connection conn, List<GmoodleMdlGroups> list, boolean deleteRecordWithoutKeyIntegrity) throws Exception
    {
        String sql = "INSERT INTO gmoodle_mdl_groups (id,id_group,name,description,enrolmentkey,picture,hidepicture,timecreated,timemodified,lastaccess,firstaccess,logcount,usercount,useraccesscount,timebackup,id_portal,courseid) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        GmoodleMdlGroups o;
        // One timestamp is shared by every row of the batch, so all rows inserted together carry
        // the same timebackup.
        Date timeBackup = new Date();
        Long idportal = null;

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                // The portal id of the first entity scopes the cleanup delete below, so the list
                // is expected to hold groups of a single portal.
                if(i == 0){
                    idportal = o.getIdPortal().getId();
                }
                Long course = null;
                // A group without a course is bound as a null courseid rather than failing on the
                // dereference.
                if(o.getCourseid() != null){
                    course =  o.getCourseid().getId();
                }
                ps.set(1, o.getId());
                ps.set(2, o.getIdGroup());
                ps.set(3, o.getName());
                ps.set(4, o.getDescription());
                ps.set(5, o.getEnrolmentkey());
                ps.set(6, o.getPicture());
                ps.set(7, o.getHidepicture());
                ps.set(8, o.getTimecreated(),true);
                ps.set(9, o.getTimemodified(),true);
                ps.set(10, o.getLastaccess(),true);
                ps.set(11, o.getFirstaccess(),true);
                ps.set(12, o.getLogcount());
                ps.set(13, o.getUsercount());
                ps.set(14, o.getUseraccesscount());
                // timebackup always comes from this call's clock, never from the entity.
                ps.set(15, timeBackup,true);
                ps.set(16, o.getIdPortal().getId());
                ps.set(17, course);
                ps.addBatch();
            }
            ps.executeBatch();

            // Removes this portal's groups that point to a course (courseid > 0) that is not among
            // the portal's rows in gmoodle_mdl_course. This runs after the insert batch, so the
            // rows just inserted are checked as well. Groups with a null or zero courseid are
            // kept.
            if(deleteRecordWithoutKeyIntegrity){
                Statement stm = conn.createStatement();
                stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_groups  WHERE id_portal=")
                        .append(idportal)
                        .append("  AND courseid > 0  AND courseid NOT IN (SELECT id FROM gmoodle_mdl_course WHERE id_portal=").append(idportal)
                        .append(")").toString());
                int[] result;
                try {
                    result = stm.executeBatch();
                } finally {
                    stm.close();
                }
                // Adds the per-statement delete counts to the counters of the returned prepared
                // statement.
                ps.updateContSQLDelete(result);
            }

        }
        return ps;
    }


    /**
     * Batch-updates every column except id_group and id_portal, matching rows on the local id. A
     * row whose id is not in the table changes nothing, and nothing here checks that.
     */
    public SQLPreparedStatement update (Connection conn, List<GmoodleMdlGroups> list) throws Exception
    {
        String sql = "UPDATE gmoodle_mdl_groups SET timebackup=?,courseid=?, name=?,description=?,enrolmentkey=?,picture=?,hidepicture=?,timecreated=?,timemodified=?,lastaccess=?,firstaccess=?,logcount=?,usercount=?,useraccesscount=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        GmoodleMdlGroups o;
        Date timeBackup = new Date();


        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                Long course = null;
                if(o.getCourseid() != null){
                    course =  o.getCourseid().getId();
                }
                // The timebackup parameter comes first here, unlike in create, because the
                // parameter order must follow the SET clause.
                ps.set(1, timeBackup,true);
                ps.set(2, course);
                ps.set(3, o.getName());
                ps.set(4, o.getDescription());
                ps.set(5, o.getEnrolmentkey());
                ps.set(6, o.getPicture());
                ps.set(7, o.getHidepicture());
                ps.set(8, o.getTimecreated(),true);
                ps.set(9, o.getTimemodified(),true);
                ps.set(10, o.getLastaccess(),true);
                ps.set(11, o.getFirstaccess(),true);
                ps.set(12, o.getLogcount());
                ps.set(13, o.getUsercount());
                ps.set(14, o.getUseraccesscount());

                ps.set(15, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }
        return ps;
    }


    /**
     * Refreshes only the access statistics and timebackup of existing rows, leaving name, course
     * and the other descriptive fields as they are.
     */
    public SQLPreparedStatement updateInfoForImport (Connection conn, List<GmoodleMdlGroups> list) throws Exception
    {
        String sql = "UPDATE gmoodle_mdl_groups SET timebackup=?, firstaccess=?,lastaccess=?,logcount=?,useraccesscount=?,usercount=? WHERE id=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        GmoodleMdlGroups o;
        Date timeBackup = new Date();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                ps.set(1, timeBackup,true);
                ps.set(2, o.getFirstaccess(),true);
                ps.set(3, o.getLastaccess(),true);
                ps.set(4, o.getLogcount());
                ps.set(5, o.getUseraccesscount());
                ps.set(6, o.getUsercount());
                ps.set(7, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }
        return ps;
    }

    /**
     * Returns one Object[] per group of the course: group id, earliest firstaccess, latest
     * lastaccess, summed logcount, number of joined member rows and summed timeAccess. Only
     * members who have a role assignment in the same course that is not marked deleted are
     * counted. The index order is what updateInfoAccessConsolidated relies on.
     */
    public List getInfoAccessConsolidated(Long course){
        String sql = "SELECT  m.groupid.id, MIN(rs.firstaccess), MAX(rs.lastaccess),SUM(rs.logcount),COUNT(m.id),SUM(rs.timeAccess) FROM GmoodleMdlGroupsMembers m,GmoodleMdlRoleAssignments rs " +
                                "WHERE m.userid.id=rs.userid.id AND m.groupid.courseid.id=rs.course.id AND   m.groupid.courseid.id=:course AND rs.mdlDeleted=:mdlDeleted " +
                                "GROUP BY  m.groupid.id ";
        Query query = em.createQuery(sql);
        query.setParameter("course",course);
        query.setParameter("mdlDeleted",false);
        return query.getResultList();

    }

    /**
     * Counts, per group of the course, the distinct members who have both a role assignment that
     * is not deleted and at least one log entry in that course. Groups with no such member do not
     * appear in the map.
     */
    public Map<Long,Long> getInfoAccessConsolidatedUseraccess(Long course){

        String sql = "SELECT  m.groupid.id, COUNT(DISTINCT l.userid.id) FROM GmoodleMdlGroupsMembers m,GmoodleMdlRoleAssignments rs , GmoodleMdlLog l  " +
                "WHERE m.userid.id=rs.userid.id AND m.groupid.courseid.id=rs.course.id AND m.userid.id=l.userid.id AND m.groupid.courseid.id=l.course.id " +
                "AND  l.userid.id=rs.userid.id AND l.course.id=rs.course.id AND m.groupid.courseid.id=:course AND rs.mdlDeleted=:mdlDeleted  GROUP BY  m.groupid.id ";
        Query query = em.createQuery(sql);
        query.setParameter("course",course);
        query.setParameter("mdlDeleted",false);
        List result = query.getResultList();

        Map<Long,Long> m = new HashMap<Long,Long>();
        // A null result gives an empty map, so callers can use containsKey without a null check.
        if(result == null){
            return m;
        }


        for(int i=0;i<result.size();i++){
            Object o [] = (Object[]) result.get(i);
            Long key = null;
            Long value = null;
            if(o[0] != null){
                key = (Long) o[0];
            }
            if(o[1] != null){
                value = (Long) o[1];
            }
            // Rows whose group id is null are dropped; a null count is stored as a null value
            // under its key.
            if(key != null){
                m.put(key, value);
            }
        }


        return m;
    }


    /**
     * Combines the two consolidated queries and writes their totals into timeupdatecsdt, the
     * access columns and time_access of each group. It returns the prepared statement's counter.
     * Past the null check below, this method takes ownership of conn and closes it, so the caller
     * must not reuse it.
     */
    public int updateInfoAccessConsolidated(Connection conn, Long course) throws Exception{
        List listInfo = getInfoAccessConsolidated(course);
        Map<Long,Long> minfoUseraccess = getInfoAccessConsolidatedUseraccess(course);
        // Returning here happens before any statement is opened, and conn is left as it was.
        if(listInfo == null){
            return 0;
        }
        String sql = "UPDATE gmoodle_mdl_groups SET timeupdatecsdt=?, firstaccess=?,lastaccess=?,logcount=?,useraccesscount=?,usercount=?,time_access=? WHERE id=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        int r = 0;
        try {
            for(int i=0;i<listInfo.size();i++){
                Object o [] = (Object[]) listInfo.get(i);
                Long idGroup = null;
                Date firtstAccess = null;
                Date lastAccess = null;
                Long countAccess = null;
                Long useraccesscount = null;
                Long timeAccess = null;
                Long usercount = null;

                // Built per row, so rows of one batch may carry slightly different timeupdatecsdt
                // values.
                Date timeBackup = new Date();

                if(o[0] != null){
                    idGroup = (Long) o[0];
                }
                if(o[1] != null){
                    firtstAccess = (Date) o[1];
                }
                if(o[2] != null){
                    lastAccess = (Date)o[2];
                }
                if(o[3] != null){
                    countAccess = (Long)o[3];
                }
                // Index 4 holds COUNT(m.id), which becomes usercount, and index 5 holds
                // SUM(timeAccess); the order follows the SELECT list of getInfoAccessConsolidated.
                if(o[4] != null){
                    usercount =  (Long)o[4];
                }
                if(o[5] != null){
                    timeAccess =  (Long)o[5];
                }


                // A group missing from the distinct-user map gets a null useraccesscount. For
                // example, a group whose members have role assignments but no log entries is
                // written with useraccesscount null and its summed logcount.
                if(minfoUseraccess.containsKey(idGroup)){
                    useraccesscount = minfoUseraccess.get(idGroup);
                }

                ps.set(1, timeBackup,true);
                ps.set(2, firtstAccess,true);
                ps.set(3, lastAccess,true);
                ps.set(4, countAccess);
                ps.set(5, useraccesscount);
                ps.set(6, usercount);
                ps.set(7, timeAccess);
                ps.set(8, idGroup);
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
     * Picks entries of list by the Integer positions in index, in index order. Null positions and
     * positions at or past the list size are skipped. For example, a list of 3 groups with index
     * [2, null, 5, 0] gives the groups at positions 2 and 0.
     */
    public static List<GmoodleMdlGroups> getListById(List<GmoodleMdlGroups> list, List index){
        List<GmoodleMdlGroups> l = new ArrayList<GmoodleMdlGroups>();
        if(index == null || list == null){
            return l;
        }
        for(int i=0;i< index.size();i++){
            Integer ind = (Integer) index.get(i);
            if(ind != null){
                int id = ind.intValue();
                if(id < list.size()){
                    l.add(list.get(id));
                }
            }
        }
        return l;
    }


    /**
     * getSingleResult throws a JPA NoResultException when no group matches and
     * NonUniqueResultException when several do; exist(idPortal, idMdl) can be checked first.
     */
    public Long findId(Long idPortal,Long idMdl){
        String sql = "SELECT o.id FROM GmoodleMdlGroups o WHERE o.idPortal.id=:idPortal AND o.idGroup=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("idMdl",idMdl);
        return (Long) query.getSingleResult();
    }

    /**
     * A JPQL bulk delete: it runs straight against the database and returns the row count, without
     * going through entities already loaded in the persistence context.
     */
    public int deleteByIdPortal(Long idPortal){
        String sql = "DELETE  FROM  GmoodleMdlGroups o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        return query.executeUpdate();
    }

    /**
     * Same matching and exception rules as findId, but returns the whole entity.
     */
    public GmoodleMdlGroups find(Long idPortal,Long idMdl){
        String sql = "SELECT o FROM GmoodleMdlGroups o WHERE o.idPortal.id=:idPortal AND o.idGroup=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("idMdl",idMdl);
        return (GmoodleMdlGroups) query.getSingleResult();
    }


    /**
     * True only when at least one group of the portal has this Moodle id.
     */
    public boolean exist(Long idPortal,Long idMdl){
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGroups o WHERE o.idPortal.id=:idPortal AND o.idGroup=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("idMdl",idMdl);
        Long r = (Long) query.getSingleResult();
        if(r != null && r.intValue() > 0){
            e = true;
        }
        return e;
    }

    public boolean exist(Long id){
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGroups o WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id",id);
        Long r = (Long) query.getSingleResult();
        if(r != null && r.intValue() > 0){
            e = true;
        }
        return e;
    }

    public boolean existByPortal(Long idPortal){
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGroups o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        Long r = (Long) query.getSingleResult();
        if(r != null && r.intValue() > 0){
            e = true;
        }
        return e;
    }

    /**
     * Stamps timebackup, then merges when a row with this id already exists and persists
     * otherwise. The existence check is a separate query, so the choice reflects the database at
     * that moment.
     */
    public void updateForImport(GmoodleMdlGroups o){
        o.setTimebackup(new Date());
        if(exist(o.getId())){
            em.merge(o);
        }else{
            em.persist(o);
        }
    }

    /**
     * A JPQL bulk update of the access fields only. It returns the number of rows changed, 0 when
     * the id is absent, and does not refresh any managed copy of the entity.
     */
    public int updateInfoForImport(GmoodleMdlGroups o){
        String sql = "UPDATE GmoodleMdlGroups o SET o.firstaccess=:firstaccess,o.lastaccess=:lastaccess,o.logcount=:logcount,o.useraccesscount=:useraccesscount,o.usercount=:usercount,o.timebackup=:timebackup WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("firstaccess",o.getFirstaccess());
        query.setParameter("lastaccess",o.getLastaccess());
        query.setParameter("logcount",o.getLogcount());
        query.setParameter("useraccesscount",o.getUseraccesscount());
        query.setParameter("usercount",o.getUsercount());
        query.setParameter("timebackup",new Date());
        query.setParameter("id",o.getId());
        return query.executeUpdate();
    }

    /**
     * MAX over no rows yields null, so a portal with no groups returns null rather than 0.
     */
    public Long getMaxMdlId(Long idPortal){
        String sql = "SELECT MAX(o.idGroup) FROM GmoodleMdlGroups o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        return (Long) query.getSingleResult();
    }

    /**
     * Same as above, but only among rows whose timebackup is not later than the given date.
     */
    public Long getMaxMdlId(Long idPortal,Date timebackup){
        String sql = "SELECT MAX(o.idGroup) FROM GmoodleMdlGroups o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("timebackup",timebackup);
        return (Long) query.getSingleResult();
    }

    public Long getLastTimemodified(Long idPortal){
        String sql = "SELECT MAX(o.timemodified) FROM GmoodleMdlGroups o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        return GmoodleUtil.castToLong((Date) query.getSingleResult());
    }

    /**
     * The portal ids are written into the query text by ComandoSQL.IN rather than bound as
     * parameters. A null or empty id list returns null, not an empty list.
     */
    public List<GmoodleMdlGroups> findByPortal(List ids){
        if(ids != null && ids.size() > 0){
            ComandoSQL cw = new ComandoSQL(false);
            String sql = new StringBuilder().append("SELECT o FROM GmoodleMdlGroups o WHERE ").append(cw.IN("", "o.idPortal.id", ids)).toString();
            Query query = em.createQuery(sql);
            return query.getResultList();
        }
        return null;

    }


    /**
     * Runs the existence query first, so a missing id gives null instead of a NoResultException.
     */
    public String getName(Long id){
        if(!exist(id)){
            return null;
        }
        String r = null;
        String sql = "SELECT  name FROM  GmoodleMdlGroups  WHERE id=:id ";
        Query query  = em.createQuery(sql);
        query.setParameter("id", id);
        return (String)query.getSingleResult();
    }


    /**
     * Runs the count SQL built by GrupoFabricaSQL for this portal's version and table prefix.
     * Returns null when the query yields no row.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        sql = GrupoFabricaSQL.getCountListForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
        rst = stm.executeQuery(sql);
        if(rst.next()){
            r = rst.getLong(1);
        }
        if (rst != null) {
            rst.close();
        }
        return r;
    }

    /**
     * Same count, but sent through the HTTP report service and taken from the response's single
     * result.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        sql = GrupoFabricaSQL.getCountListForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql,"S");
        r =  gmoodleXReport.getResponse().getResult();
        return r;
    }

    /**
     * Lists remote groups for import through JDBC, turning each row into an entity with
     * getResultSet. Paging values are passed on to GrupoFabricaSQL rather than applied here.
     */
    public List<GmoodleMdlGroups> findRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
        List<GmoodleMdlGroups> list = new ArrayList<GmoodleMdlGroups>();
        String sql = null;
        ResultSet rst = null;
        sql = GrupoFabricaSQL.getListForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            GmoodleMdlGroups o = getResultSet(rst,portal);
            list.add(o);
        }
        if (rst != null) {
            rst.close();
        }
        return list;
    }

    /**
     * HTTP version of the import listing. Each response line is parsed by GMoodleHttpSyncData, and
     * fields are read by position: 1 id, 2 courseid, 3 name, 4 description, 5 picture, 6
     * hidepicture, 7 and 8 the created and modified times, 9 enrolmentkey.
     */
    public List<GmoodleMdlGroups> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{
        List<GmoodleMdlGroups> list = new ArrayList<GmoodleMdlGroups>();
        String sql = null;
        sql = GrupoFabricaSQL.getListForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql,"M");
        for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++){
            String linha = gmoodleXReport.getResponse().getResults().get(i);
            GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
            GmoodleMdlGroups o = new GmoodleMdlGroups();
            o.setIdPortal(syncDto.getPortal());
            o.setIdGroup(data.getLong(1,true));
            // The local id is the decimal text of the portal id followed by the Moodle id. For
            // example, portal 7 and group 42 give "742", so 742L. Text longer than a long can hold
            // makes the Long constructor throw NumberFormatException.
            o.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(o.getIdGroup()).toString()));
            Long courseid = data.getLong(2,true);
            // Courses are attached as detached stubs that carry only the Moodle course id and the
            // composed local id, built the same way as the group id.
            if(courseid != null && courseid > 0){
                GmoodleMdlCourse course = new GmoodleMdlCourse();
                course.setIdCourse(courseid);
                course.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(course.getIdCourse()).toString()));
                o.setCourseid(course);
            }
            o.setName(data.getString(3));
            o.setDescription(data.getString(4));
            // Position 9 is read only when getOrdem ranks the portal version at or above that of
            // 1.8.7; older portals keep a null enrolment key.
            if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("1.8.7")){
                o.setEnrolmentkey(data.getString(9));
            }
            o.setPicture(data.getLong(5,true));
            o.setHidepicture(data.getBoolean(6));
            o.setTimecreated(GmoodleUtil.castToData(data.getLong(7,true)));
            o.setTimemodified(GmoodleUtil.castToData(data.getLong(8, true)));
            list.add(o);
        }
        return list;
 }
    public List<GmoodleMdlGroups> findRemoteForImport(Statement stm, GmoodlePortal portal, List list) throws Exception{
        List<GmoodleMdlGroups> listGroup = new ArrayList<GmoodleMdlGroups>();
        return listGroup;
    }

    /**
     * Maps one remote row, by column name, to a new entity that is not yet persisted. The
     * ResultSet must expose id, courseid, name, description, picture, hidepicture, timecreated and
     * timemodified, plus enrolmentkey when the version is 1.8.7 or later.
     */
    private GmoodleMdlGroups getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception{
        GmoodleMdlGroups o = new GmoodleMdlGroups();
        o.setIdPortal(portal);
        o.setIdGroup(rst.getLong("id"));
        // local id is the portal id followed by the Moodle id
        o.setId(new Long(new StringBuilder().append(portal.getId()).append(o.getIdGroup()).toString()));
        // JDBC getLong returns 0 for SQL NULL, so a group with a null or zero courseid gets no
        // course.
        if(rst.getLong("courseid") > 0){
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            course.setIdCourse(rst.getLong("courseid"));
            course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
            o.setCourseid(course);
        }
        o.setName(rst.getString("name"));
        o.setDescription(rst.getString("description"));
        if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.8.7")){
            o.setEnrolmentkey(rst.getString("enrolmentkey"));
        }
        o.setPicture(rst.getLong("picture"));
        o.setHidepicture(rst.getBoolean("hidepicture"));
        o.setTimecreated(GmoodleUtil.castToData(rst.getLong("timecreated")));
        o.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
        return o;
    }

    /**
     * The course parameter is matched on the local course id, not the Moodle course id.
     */
    public List<Long> getIdsByCourse(Long courseid){
        String sql = "SELECT  id FROM  GmoodleMdlGroups  WHERE  courseid.id=: courseid";
        Query query  = em.createQuery(sql);
        query.setParameter("courseid", courseid);
        return query.getResultList();
    }

    public  List<Long> getIds(GmoodleMdlGroupsDTOP pesq){
        TextoSql tsql = searchJPQL(pesq);
        // The condition o.id > 0 lets every filter fragment from searchJPQL start with AND.
        String sql = new StringBuilder().append("SELECT  o.id FROM GmoodleMdlGroups o WHERE o.id > 0  ").append(tsql.getFiltro()).toString();
        Query query  = em.createQuery(sql);
        return query.getResultList();
    }

    public  Long searchCount(GmoodleMdlGroupsDTOP pesq){
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder().append("SELECT  COUNT(o.id) FROM GmoodleMdlGroups o WHERE o.id > 0  ").append(tsql.getFiltro()).toString();
        Query query  = em.createQuery(sql);
        return (Long)query.getSingleResult();
    }


    /**
     * Results are ordered by name. Paging is applied only when both values are set: paginarX is
     * the first row offset and paginarY the maximum number of rows.
     */
    public List<GmoodleMdlGroups> search(GmoodleMdlGroupsDTOP pesq){
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder().append("SELECT  o FROM GmoodleMdlGroups o WHERE o.id > 0  ").append(tsql.getFiltro()).append(" ORDER BY o.name").toString();
        Query query  = em.createQuery(sql);
        if(pesq.getPaginarX() != null && pesq.getPaginarY() != null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }


    /**
     * Counts remote groups with the same filter as searchRemote but without its limit. For
     * versions from 1.8 up to but not including 1.9, the groups_courses_groups join is needed
     * because the course filter for that range refers to cg.courseid.
     */
    public Long searchCountRemote(Statement stm, GmoodlePortal portal,GmoodleMdlGroupsDTOP pesq) throws Exception{
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        TextoSql tsql = searchRemoteMdlJPQL(pesq,portal);
        if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.8") && ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.9"))
        {
            sql = new StringBuilder().append("SELECT COUNT(g.id) FROM ").append(portal.getPrefixoTabela()).append("groups g INNER JOIN ").append(portal.getPrefixoTabela()).append("groups_courses_groups cg ON g.id=cg.groupid WHERE g.id>0 ").append(tsql.getFiltro()).toString();
        }else{
            sql = new StringBuilder().append("SELECT COUNT(id) FROM ").append(portal.getPrefixoTabela()).append("groups g  WHERE g.id>0 ").append(tsql.getFiltro()).toString();
        }
        rst = stm.executeQuery(sql);
        if(rst.next()){
            r = rst.getLong(1);
        }
        if (rst != null) {
            rst.close();
        }
        return r;
    }


    /**
     * Lists remote groups for one page, then fills in access statistics and member counts by two
     * further queries keyed by the Moodle group ids on this page.
     */
    public List<GmoodleMdlGroups> searchRemote(Statement stm, GmoodlePortal portal,GmoodleMdlGroupsDTOP pesq) throws Exception{
        List<GmoodleMdlGroups> list = new ArrayList<GmoodleMdlGroups>();
        List listId = new ArrayList();
        String sql = null;
        TextoSql tsql = searchRemoteMdlJPQL(pesq,portal);
        ResultSet rst = null;

        // Three SQL forms by version. From 1.9 the course id comes from the groups table. From 1.8
        // up to 1.9 it comes from groups_courses_groups. Below 1.8 enrolmentkey is not selected,
        // which matches getResultSet reading it only from 1.8.7. The inner join with course drops
        // groups whose course row is missing.
        if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.9")){
            sql = new StringBuilder().append("SELECT g.id,g.courseid,g.name,g.description,g.picture,g.hidepicture,g.timecreated,g.timemodified,g.enrolmentkey,c.fullname FROM ").append(portal.getPrefixoTabela()).append("groups g INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON g.courseid=c.id WHERE g.id>0   ").append(tsql.getFiltro()).append(" ORDER BY g.name ").append(tsql.getLimite()).toString();
        }else if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.8") && ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.9")){
            sql = new StringBuilder().append("SELECT g.id,cg.courseid,g.name,g.description,g.picture,g.hidepicture,g.timecreated,g.timemodified,g.enrolmentkey,c.fullname FROM ").append(portal.getPrefixoTabela()).append("groups g INNER JOIN ").append(portal.getPrefixoTabela()).append("groups_courses_groups cg ON g.id=cg.groupid  INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON cg.courseid=c.id WHERE g.id>0  ").append(tsql.getFiltro()).append(" ORDER BY g.name  ").append(tsql.getLimite()).toString();
        }else{
            sql = new StringBuilder().append("SELECT g.id,g.courseid,g.name,g.description,g.picture,g.hidepicture,g.timecreated,g.timemodified,c.fullname  FROM ").append(portal.getPrefixoTabela()).append("groups g INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON g.courseid=c.id   WHERE g.id>0   ").append(tsql.getFiltro()).append(" ORDER BY g.name  ").append(tsql.getLimite()).toString();
        }




        rst = stm.executeQuery(sql);
        while (rst.next()){
            GmoodleMdlGroups o = getResultSet(rst,portal);
            // fullname is read from the current row before moving on; the course stub also gets
            // the portal so it is complete for later use.
            if(o.getCourseid() != null){
                o.getCourseid().setFullname(rst.getString("fullname"));
                o.getCourseid().setIdPortal(portal);
            }

            listId.add(o.getIdGroup());

            list.add(o);
        }



        // The follow-up queries run on the same Statement only after the loop has consumed every
        // row. Under JDBC, running another query on a Statement closes its open ResultSet, so
        // reading rows after these calls would fail.
        if(list.size() > 0){
            Map<Long,Long[]> macesso =  getInfoAccessRemote(stm,portal.getVersao(),portal.getPrefixoTabela(),listId);
            Map<Long,Long> mmemberscount =  getCountMembersRemote(stm,portal.getVersao(),portal.getPrefixoTabela(),listId);
            list = atualizarList(list, macesso, mmemberscount);
        }



        if (rst != null) {
            rst.close();
        }
        return list;
    }



    /**
     * Builds the local JPQL filter as concatenated fragments from ParamComandosSQL, each starting
     * with AND, on top of the base o.id > 0. With sample search on, one LIKE over name and
     * description joined together replaces the separate name and description filters.
     */
    private  TextoSql searchJPQL(GmoodleMdlGroupsDTOP param){
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.id", param.getIds(),false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.id", param.getIdsNot(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.courseid.category.id", param.getCourseCategoryId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.courseid.id", param.getCourseid()));
        if(param.isSampleSearch()){
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.name,o.description)", param.getSampleSearchQuery()));
        }else{
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.name", param.getName()));
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.description", param.getDescription()));
        }
        tsql.setFiltro(filtro.toString());

        return tsql;

    }

    /**
     * Builds the filter and row limit for remote SQL over the alias g, and cg in the 1.8 to 1.9
     * range. Both id and idGroup filter g.id, because a remote row's id is the Moodle id. Unlike
     * the local filter, the name and description filters are appended even when sample search is
     * on.
     */
    private TextoSql searchRemoteMdlJPQL(GmoodleMdlGroupsDTOP param,GmoodlePortal portal){
        TextoSql tsql = new TextoSql();

        ComandosProprietarios cp = new ComandosProprietarios(portal.getSisBd());

        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "g.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "g.id", param.getIdGroup()));
        filtro.append(ParamComandosSQL.In(" AND  ", "g.id", param.getIds(),false));
        if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.8") && ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.9")){
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "cg.courseid", param.getCourseid()));
        }else{
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "g.courseid", param.getCourseid()));
        }

        if(param.isSampleSearch()){
            filtro.append(ParamComandosSQL.Like(" AND  ", "CONCAT(g.name,g.description)", param.getSampleSearchQuery()));
        }

        filtro.append(ParamComandosSQL.Like(" AND  ", "g.name", param.getName()));
        filtro.append(ParamComandosSQL.Like(" AND  ", "g.description", param.getDescription()));
        tsql.setFiltro(filtro.toString());


        // The limit clause comes from ComandosProprietarios for the portal's database system, and
        // only when both paging values are set; otherwise it stays empty.
        String limite = "";
        if(param.getPaginarX() != null && param.getPaginarY() != null){
            limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
        }
        tsql.setLimite(limite);

        return tsql;

    }



    /**
     * Maps each Moodle group id to a Long[4]: first access, last access, log count and user count,
     * in the order atualizarList reads them. NULL columns arrive as 0 through getLong.
     */
    public Map<Long,Long[]> getInfoAccessRemote(Statement stm, String versao, String prefisoTabela, List grupoList) throws Exception{
        Map<Long,Long[]> m = new HashMap<Long,Long[]>();
        String sql = GrupoFabricaSQL.getListInfoAcess(versao, prefisoTabela, grupoList);
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        while (rst.next()){
            Long[] acesso = new Long[4];
            acesso[0] = rst.getLong("firstaccess");
            acesso[1] = rst.getLong("lastaccess");
            acesso[2] = rst.getLong("qlog");
            acesso[3] = rst.getLong("quser");
            // A repeated id in the result keeps the values of its last row.
            m.put(rst.getLong("id"), acesso);
        }

        return m;
    }


    /**
     * Maps Moodle group id to member count, taken from the groupid and quser columns of the SQL
     * built by GrupoFabricaSQL.
     */
    public Map<Long,Long> getCountMembersRemote(Statement stm, String versao, String prefisoTabela, List groupList) throws Exception{
        Map<Long,Long> m = new HashMap<Long,Long>();
        String sql = GrupoFabricaSQL.getListCountMembers(versao, prefisoTabela, groupList);
        ResultSet rst = null;
        rst = stm.executeQuery(sql);
        while (rst.next()){
            m.put(rst.getLong("groupid"), rst.getLong("quser"));
        }

        return m;
    }


    /**
     * Copies the access values and member counts onto the same entity objects, mutating them, and
     * returns them in a new list. Groups absent from a map keep their current values.
     * mmemberscount may be null, but macesso must not be.
     */
    private List<GmoodleMdlGroups> atualizarList(List<GmoodleMdlGroups> list, Map<Long,Long[]> macesso,Map<Long,Long> mmemberscount){

        List<GmoodleMdlGroups> l = new ArrayList<GmoodleMdlGroups>();
        if(list == null){
            return null;
        }else{
            GmoodleMdlGroups o;
            for(int i=0;i<list.size();i++){
                o = list.get(i);
                if(macesso.containsKey(o.getIdGroup())){
                    Long[] d = macesso.get(o.getIdGroup());
                    // d[0] and d[1] are turned into dates through castToData; d[2] and d[3] become
                    // logcount and useraccesscount unchanged.
                    o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                    o.setLastaccess(GmoodleUtil.castToData(d[1]));
                    o.setLogcount(d[2]);
                    o.setUseraccesscount(d[3]);
                }
                if(mmemberscount != null) {
                    if (mmemberscount.containsKey(o.getIdGroup())) {
                        o.setUsercount(mmemberscount.get(o.getIdGroup()));
                    }
                }
                l.add(o);
            }
        }

        return l;
    }

    private List<GmoodleMdlGroups> atualizarList(Long idPortal,List list, Map<Long,Long[]> macesso,Map<Long,Long> mmemberscount){

        List<GmoodleMdlGroups> l = new ArrayList<GmoodleMdlGroups>();
        if(list == null){
            return null;
        }else{
            Long r = null;
            GmoodleMdlGroups o = null;
            for(int i=0;i<list.size();i++){
                r = (Long) list.get(i);
                o = new GmoodleMdlGroups();
                o.setId(new Long(new StringBuilder().append(idPortal).append(r).toString()));
                o.setIdGroup(r);
                if(macesso.containsKey(o.getIdGroup())){
                    Long[] d = macesso.get(o.getIdGroup());
                    o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                    o.setLastaccess(GmoodleUtil.castToData(d[1]));
                    o.setLogcount(d[2]);
                    o.setUseraccesscount(d[3]);
                }
                if(mmemberscount != null){
                    if(mmemberscount.containsKey(o.getIdGroup())){
                        o.setUsercount(mmemberscount.get(o.getIdGroup()));
                    }
                }
                l.add(o);
            }
        }

        return l;
    }

}
