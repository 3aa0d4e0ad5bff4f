/*
 * Copies Moodle user-enrolment rows from a remote Moodle database into a local table, and queries
 * that local copy. Remote rows come either through a JDBC Statement or through an HTTP report
 * call. Both paths build entities whose ids are the portal id followed by the remote id. Those
 * entities are then written locally by batched JDBC insert/update or one at a time through
 * updateForImport. Every JPQL method uses the EntityManager given to the second constructor, so
 * after the no-argument constructor only the JDBC, remote and static methods can run.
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
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserEnrolmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserEnrolments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.MatriculaFabricaSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlUserEnrolmentsDAO {

    /**
     * Used by every JPQL method; it stays null when the object is built with the no-argument
     * constructor.
     */
    private EntityManager em;

    public GmoodleMdlUserEnrolmentsDAO() {

    }

    public GmoodleMdlUserEnrolmentsDAO(EntityManager em) {
        this.em = em;
    }

//REMOTO - JDBC -------------------------------------------------------------------------------  
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlUserEnrolments> list) throws Exception {
        // Placeholder positions 1 to 12 follow this column order, and the ps.set indexes in the
        // loop below must keep matching it.
        String sql = "INSERT INTO gmoodle_mdl_user_enrolments (id,id_enrolments,status,"
                + "enrolid,userid,timestart,timeend,modifierid,timecreated,timemodified,timebackup,id_portal)"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        // One timestamp is taken per call and shared by every row in the batch, so all rows
        // written together get the same timebackup; getMaxMdlId(idPortal, timebackup) later
        // filters on that value.
        Date timeBackup = new Date();
        if (list != null) {
            GmoodleMdlUserEnrolments o;
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                ps.set(1, o.getId());
                ps.set(2, o.getIdEnrolments());
                ps.set(3, o.getStatus());
                // The enrol, user and portal references must be non-null, or a
                // NullPointerException is thrown while the batch is still being built and nothing
                // is executed.
                ps.set(4, o.getEnrolid().getId());
                ps.set(5, o.getUserid().getId());
                ps.set(6, o.getTimestart(), true);
                ps.set(7, o.getTimeend(), true);
                ps.set(8, o.getModifierid());
                ps.set(9, o.getTimecreated(), true);
                ps.set(10, o.getTimemodified(), true);
                ps.set(11, timeBackup, true);
                ps.set(12, o.getIdPortal().getId());
                ps.addBatch();
            }
            // All rows go in one batch, and an empty list still reaches executeBatch. A null list
            // skips execution, and the statement is returned without any rows added.
            ps.executeBatch();
            return ps;
        } else {
            return ps;
        }
    }

    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlUserEnrolments> list) throws Exception {
        // Only the id in the WHERE clause identifies the row, so id_enrolments and id_portal keep
        // their stored values.
        String sql = "UPDATE gmoodle_mdl_user_enrolments SET status=?,"
                + "enrolid=?,userid=?,timestart=?,timeend=?,modifierid=?,timecreated=?,timemodified=?,timebackup=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup = new Date();
        if (list != null) {
            GmoodleMdlUserEnrolments o;
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                ps.set(1, o.getStatus());
                ps.set(2, o.getEnrolid().getId());
                ps.set(3, o.getUserid().getId());
                ps.set(4, o.getTimestart(), true);
                ps.set(5, o.getTimeend(), true);
                ps.set(6, o.getModifierid());
                ps.set(7, o.getTimecreated(), true);
                ps.set(8, o.getTimemodified(), true);
                ps.set(9, timeBackup, true);
                ps.set(10, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        } else {
            return ps;
        }
    }

//END REMOTO - JDBC -------------------------------------------------------------------------------  
    public static List<GmoodleMdlUserEnrolments> getListById(List<GmoodleMdlUserEnrolments> list, List index) {
        List<GmoodleMdlUserEnrolments> l = new ArrayList<GmoodleMdlUserEnrolments>();
        Integer ind;
        if (index != null) {
            if (list != null) {
                for (int i = 0; i < index.size(); i++) {
                    ind = (Integer) index.get(i);
                    if (ind != null) {
                        int id = (int) ind;
                        if (id < list.size()) {
                            l.add(list.get(id));
                        }
                    }
                }
            } else {
                return l;
            }
        } else {
            return l;
        }

        return l;

    }

    /**
     * getSingleResult throws NoResultException when no row matches and NonUniqueResultException
     * when several do, so exist(idPortal, idMdl) is the check to use first.
     */
    public Long findId(Long idPortal, Long idMdl) {

        String sql = "SELECT id FROM GmoodleMdlUserEnrolments  WHERE idPortal.id=:idPortal AND idEnrolments=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);

        return (Long) query.getSingleResult();

    }

    /**
     * This is a bulk JPQL delete that returns the row count. Entities already loaded in the
     * persistence context are not updated by it.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlUserEnrolments  WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();

    }

    public GmoodleMdlUserEnrolments find(Long idPortal, Long idMdl) {

        String sql = "SELECT o FROM GmoodleMdlUserEnrolments o WHERE o.idPortal.id=:idPortal AND o.idEnrolments=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);

        return (GmoodleMdlUserEnrolments) query.getSingleResult();

    }

    /**
     * COUNT always returns one row, so unlike find this never throws for a missing record; any
     * count above zero means true.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(id) FROM GmoodleMdlUserEnrolments  WHERE idPortal.id=:idPortal AND idEnrolments=:idMdl";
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
        String sql = "SELECT COUNT(id) FROM GmoodleMdlUserEnrolments  WHERE id=:id ";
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

        String sql = "SELECT COUNT(id) FROM GmoodleMdlUserEnrolments  WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;

    }

    /**
     * The timebackup stamp is set before the existence check so that both branches store it.
     * Because the id is built from the portal id and the remote id, importing the same remote row
     * again merges over the earlier copy instead of adding a duplicate.
     */
    public void updateForImport(GmoodleMdlUserEnrolments o) {
        o.setTimebackup(new Date());
        if (exist(o.getId())) {
            em.merge(o);
        } else {
            em.persist(o);
        }
    }

    /**
     * MAX gives null when the portal has no rows, and the caller receives that null.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(idEnrolments) FROM GmoodleMdlUserEnrolments  WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        return (Long) query.getSingleResult();
    }

    /**
     * Same as above, but only rows whose timebackup is at or before the given time are counted,
     * which can exclude rows written by a later batch.
     */
    public Long getMaxMdlId(Long idPortal, Date timebackup) {
        String sql = "SELECT MAX(idEnrolments) FROM GmoodleMdlUserEnrolments  WHERE idPortal.id=:idPortal AND timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);

        return (Long) query.getSingleResult();
    }

    /**
     * The newest modification Date for the portal is converted to a Long by
     * GmoodleUtil.castToLong.
     */
    public Long getLastTimemodified(Long idPortal) {
        String sql = "SELECT MAX(o.timemodified) FROM GmoodleMdlUserEnrolments o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return GmoodleUtil.castToLong((Date) query.getSingleResult());

    }

    /**
     * MAX(o.id) picks a single id when a user has several rows for the same enrol instance; it is
     * null when no row matches.
     */
    public Long getIdByEnrolUser(Long userid, Long enrolid) {
        String sql = "SELECT  MAX(o.id) FROM GmoodleMdlUserEnrolments o WHERE  o.userid.id=:userid AND o.enrolid.id=:enrolid ";
        Query query = em.createQuery(sql);
        query.setParameter("userid", userid);
        query.setParameter("enrolid", enrolid);
        return (Long) query.getSingleResult();
    }

    /**
     * When no row matches, id is null, exist finds a count of zero, and null is returned instead
     * of a NoResultException.
     */
    public Long getStatus(Long userid, Long enrolid) {
        Long id = getIdByEnrolUser(userid, enrolid);
        if (!exist(id)) {
            return null;
        }
        String sql = "SELECT  status FROM GmoodleMdlUserEnrolments  WHERE  id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return (Long) query.getSingleResult();
    }

    //importar REMOTO para LOCAL --------------------------------------------------------------------
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        sql = MatriculaFabricaSQL.getCountListUserEnrolmentsForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao);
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
     * Uses the same count SQL as the JDBC variant, sent through GMoodleXReport with "S" and read
     * back with getResult().
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;

        sql = MatriculaFabricaSQL.getCountListUserEnrolmentsForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "S");
        r = gmoodleXReport.getResponse().getResult();


        return r;
    }

    /**
     * paginarX and paginarY are passed to the SQL factory together with the portal's database
     * type; the finally block closes the ResultSet even when mapping a row throws.
     */
    public List<GmoodleMdlUserEnrolments> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlUserEnrolments> enrolmentList = new ArrayList<GmoodleMdlUserEnrolments>();
        String sql = null;
        ResultSet rst = null;
        sql = MatriculaFabricaSQL.getListUserEnrolmentsForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao, portal.getSisBd(), paginarX, paginarY);
        rst = stm.executeQuery(sql);
        try {
        while (rst.next()) {
            GmoodleMdlUserEnrolments o = getResultSet(rst, portal);
            enrolmentList.add(o);
        }
        } finally {

        if (rst != null) {
            rst.close();
        }
        }

        return enrolmentList;
    }

    /**
     * Remote ids are made local by string concatenation: portal 3 with remote id 45 gives "3" +
     * "45", which is 345. enrolid and userid get the same treatment, so the references point at
     * rows imported from the same portal. Only ids are set on the enrol and user objects.
     * timebackup is left unset here; create, update and updateForImport set it.
     */
    private GmoodleMdlUserEnrolments getResultSet(ResultSet rst, GmoodlePortal portal) throws Exception {
        GmoodleMdlUserEnrolments o = new GmoodleMdlUserEnrolments();
        o.setIdPortal(portal);
        o.setIdEnrolments(rst.getLong("id"));
        o.setId(new Long(portal.getId() + "" + o.getIdEnrolments()));
        o.setStatus(rst.getLong("status"));
        GmoodleMdlEnrol enrol = new GmoodleMdlEnrol();
        enrol.setId(new Long(portal.getId() + "" + rst.getLong("enrolid")));
        o.setEnrolid(enrol);
        GmoodleMdlUser user = new GmoodleMdlUser();
        user.setId(new Long(portal.getId() + "" + rst.getLong("userid")));
        o.setUserid(user);

        // Remote numeric time columns go through GmoodleUtil.castToData to become Dates.
        o.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
        o.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));
        o.setModifierid(rst.getLong("modifierid"));
        o.setTimecreated(GmoodleUtil.castToData(rst.getLong("timecreated")));
        o.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));

        return o;

    }

    /**
     * Each result line is parsed by position with the portal's version: 1 id, 2 status, 3 enrolid,
     * 4 userid, 5 timestart, 6 timeend, 7 modifierid, 8 timecreated, 9 timemodified. This order
     * must match the columns selected by getListUserEnrolmentsForImport, and ids are built the
     * same way as in getResultSet.
     */
    public List<GmoodleMdlUserEnrolments> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlUserEnrolments> list = new ArrayList<GmoodleMdlUserEnrolments>();
        String sql = null;

        sql = MatriculaFabricaSQL.getListUserEnrolmentsForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao, syncDto.getPortal().getSisBd(), paginarX, paginarY);
        // Passing "M" makes the response be read through getResults() as a list of lines, unlike
        // the "S" count call.
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");
        String linha;
        for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            linha = gmoodleXReport.getResponse().getResults().get(i);
            GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());

            GmoodleMdlUserEnrolments o = new GmoodleMdlUserEnrolments();
            o.setIdPortal(syncDto.getPortal());
            o.setIdEnrolments(data.getLong(1, true));
            o.setId(new Long(syncDto.getPortal().getId() + "" + o.getIdEnrolments()));
            o.setStatus(data.getLong(2, true));
            GmoodleMdlEnrol enrol = new GmoodleMdlEnrol();
            enrol.setId(new Long(syncDto.getPortal().getId() + "" + data.getLong(3, true)));
            o.setEnrolid(enrol);
            GmoodleMdlUser user = new GmoodleMdlUser();
            user.setId(new Long(syncDto.getPortal().getId() + "" + data.getLong(4, true)));
            o.setUserid(user);
            o.setTimestart(GmoodleUtil.castToData(data.getLong(5, true)));
            o.setTimeend(GmoodleUtil.castToData(data.getLong(6, true)));
            o.setModifierid(data.getLong(7, true));
            o.setTimecreated(GmoodleUtil.castToData(data.getLong(8, true)));
            o.setTimemodified(GmoodleUtil.castToData(data.getLong(9, true)));

            list.add(o);

        }

        return list;

    }

    public Long searchCount(GmoodleMdlUserEnrolmentsDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // The always-true "o.id > 0" base lets every optional filter start with AND.
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlUserEnrolments o WHERE o.id > 0 " + tsql.getFiltro();
        Query query = em.createQuery(sql);
        bindSearchParameters(query, pesq);
        return (Long) query.getSingleResult();
    }

    public List<GmoodleMdlUserEnrolments> search(GmoodleMdlUserEnrolmentsDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // Ordering by id keeps pages stable between calls. Paging is applied only when both values
        // are set: paginarX is the first result and paginarY is the maximum count.
        String sql = "SELECT o FROM GmoodleMdlUserEnrolments o WHERE o.id > 0 " + tsql.getFiltro() + " ORDER BY o.id";
        Query query = em.createQuery(sql);
        bindSearchParameters(query, pesq);

        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());

        }
        return query.getResultList();

    }

    /**
     * Each clause is added only when hasFilterValue accepts the field. bindSearchParameters
     * repeats exactly the same checks, so every named parameter in the query is bound and none is
     * bound that the query lacks; JPA rejects unknown parameter names.
     */
    private TextoSql searchJPQL(GmoodleMdlUserEnrolmentsDTOP param) {

        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");

        if (hasFilterValue(param.getEntity())) {
            // Filters on the entity field of the owning portal, not of the enrolment itself.
            filtro.append(" AND  o.idPortal.entity = :entity ");
        }
        if (hasFilterValue(param.getIdPortal())) {
            filtro.append(" AND  o.idPortal.id = :idPortal ");
        }
        if (hasFilterValue(param.getId())) {
            filtro.append(" AND  o.id = :id ");
        }

        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    private void bindSearchParameters(Query query, GmoodleMdlUserEnrolmentsDTOP param) {
        if (hasFilterValue(param.getEntity())) {
            query.setParameter("entity", param.getEntity());
        }
        if (hasFilterValue(param.getIdPortal())) {
            query.setParameter("idPortal", param.getIdPortal());
        }
        if (hasFilterValue(param.getId())) {
            query.setParameter("id", param.getId());
        }
    }

    /**
     * Null and blank strings mean "no filter", so "  " is ignored. Any other object counts as a
     * filter, including the number 0.
     */
    private static boolean hasFilterValue(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof String) {
            return !((String) value).trim().isEmpty();
        }
        return true;
    }

    /**
     * The WHERE clause for enrolid.id is built by ParamComandosSQL.In from the given ids. A null
     * or empty list returns null rather than an empty list.
     */
    public List getUserIdByEnrolId(List enrolId) {
        if (enrolId != null && enrolId.size() > 0) {
            String wsql = ParamComandosSQL.In("  WHERE  ", "enrolid.id", enrolId, false);
            String sql = "SELECT  DISTINCT userid.id FROM GmoodleMdlUserEnrolments " + wsql;
            Query query = em.createQuery(sql);
            return query.getResultList();
        }
        return null;
    }
    
    
    /**
     * Builds a map from user id to enrol id for one course. Rows come in ascending timecreated
     * order, so a later put overwrites an earlier one. For example, if user 7 was enrolled through
     * 10 and later through 12, the result is {7=12}. Rows with a null in either column are
     * skipped.
     */
    public Map<Long,Long> getMethodByCourse(Long courseid){
        Map<Long, Long> m=new HashMap<Long, Long>();
        
        String sql = "SELECT DISTINCT o.userid.id,o.enrolid.id FROM GmoodleMdlUserEnrolments o WHERE o.enrolid.courseid.id=:courseid  ORDER BY o.timecreated ";
        Query query = em.createQuery(sql);
        query.setParameter("courseid", courseid);
        
        List result = query.getResultList();
        if(result==null){
            return m;
        }
        Object[] o;
        Long userid;
        Long enrolid;
        for(int i=0;i<result.size();i++){
            o=(Object[])result.get(i);
            if(o!=null){
                userid=null;
                enrolid=null;

                if(o[0]!=null){
                    userid=(Long) o[0];
                }
                 if(o[1]!=null){
                    enrolid=(Long) o[1];
                }
                 
             if(userid!=null && enrolid!=null){
                    m.put(userid, enrolid);
                }
                 
            }
        }
      return  m; 
    }

}
