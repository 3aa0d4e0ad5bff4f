/*
 * Stores user profile field definitions that are copied from remote portals and keeps them keyed
 * per portal. Rows arrive from a remote database through a JDBC Statement or from GMoodleXReport
 * lines, and getResultSet or the inline mapping turns them into GmoodleMdlUserInfoField objects.
 * Those objects are written in bulk through create or update, or one at a time through
 * updateForImport. The other methods use the EntityManager given to the constructor for lookups,
 * existence checks, cleanup per portal and filtered, paged searches. Every method that uses em
 * fails when the no-argument constructor was used.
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

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoFieldDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoCategory;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.UsuarioInfoFabricaSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleMdlUserInfoFieldDAO {

    private EntityManager em;

    public GmoodleMdlUserInfoFieldDAO() {
    }

    public GmoodleMdlUserInfoFieldDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Inserts every element as one JDBC batch with all 21 columns, including the local id and the
     * portal id. A null list returns the statement without running a batch. An empty list runs an
     * empty batch. The statement is returned to the caller and is not closed here.
     */
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlUserInfoField> list) throws Exception {
        String sql = "INSERT INTO gmoodle_mdl_user_info_field (id,id_field,shortname,name,description,sortorder,required,visible,forceunique,signup,defaultdata,"
                + "param1,param2,param3,param4,param5,categoryid,locked,datatype,timebackup,id_portal) "
                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        GmoodleMdlUserInfoField o;
        // Captured once before the loop, so every row in the batch gets the same backup timestamp.
        Date timeBackup = new Date();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                ps.set(1, o.getId());
                ps.set(2, o.getIdField());
                ps.set(3, o.getShortname());
                ps.set(4, o.getName());
                ps.set(5, o.getDescription());
                ps.set(6, o.getSortorder());
                ps.set(7, o.getRequired());
                ps.set(8, o.getVisible());
                ps.set(9, o.getForceunique());
                ps.set(10, o.getSignup());
                ps.set(11, o.getDefaultdata());
                ps.set(12, o.getParam1());
                ps.set(13, o.getParam2());
                ps.set(14, o.getParam3());
                ps.set(15, o.getParam4());
                ps.set(16, o.getParam5());
                // Stores only the category id, so categoryid and idPortal must both be non-null on
                // every element.
                ps.set(17, o.getCategoryid().getId());
                ps.set(18, o.getLocked());
                ps.set(19, o.getDatatype());
                ps.set(20, timeBackup, true);
                ps.set(21, o.getIdPortal().getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        } else {
            return ps;
        }
    }

    /**
     * Rewrites the mutable columns of each existing row, matched by the local id bound last at
     * position 19. The id_portal and id_field columns are not touched, so moving a row to another
     * portal needs a different path.
     */
    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlUserInfoField> list) throws Exception {
        String sql = "UPDATE gmoodle_mdl_user_info_field SET shortname=?,name=?,description=?,sortorder=?,required=?,visible=?,forceunique=?,signup=?,defaultdata=?,"
                + "param1=?,param2=?,param3=?,param4=?,param5=?,categoryid=?, locked=?,datatype=?,timebackup=? "
                + "WHERE id=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        GmoodleMdlUserInfoField o;
        Date timeBackup = new Date();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {

                o = list.get(i);

                ps.set(1, o.getShortname());
                ps.set(2, o.getName());
                ps.set(3, o.getDescription());
                ps.set(4, o.getSortorder());
                ps.set(5, o.getRequired());
                ps.set(6, o.getVisible());
                ps.set(7, o.getForceunique());
                ps.set(8, o.getSignup());
                ps.set(9, o.getDefaultdata());
                ps.set(10, o.getParam1());
                ps.set(11, o.getParam2());
                ps.set(12, o.getParam3());
                ps.set(13, o.getParam4());
                ps.set(14, o.getParam5());
                ps.set(15, o.getCategoryid().getId());
                ps.set(16, o.getLocked());
                ps.set(17, o.getDatatype());
                ps.set(18, timeBackup, true);
                ps.set(19, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        } else {
            return ps;
        }
    }

    /**
     * Picks elements of list by position, where index holds Integer positions. Null entries and
     * positions at or past list.size() are skipped. For example, with a list of size 3 and index
     * [0, null, 5, 2], the result is [list[0], list[2]]. The result is a new list and may be
     * empty, but it is never null.
     */
    public static List<GmoodleMdlUserInfoField> getListById(List<GmoodleMdlUserInfoField> list, List index) {
        List<GmoodleMdlUserInfoField> l = new ArrayList<GmoodleMdlUserInfoField>();
        if (index == null || list == null) {
            return l;
        }
        Integer ind;
        int id;
        for (int i = 0; i < index.size(); i++) {
            ind = (Integer) index.get(i);
            if (ind != null) {
                id = ind;
                if (id < list.size()) {
                    l.add(list.get(id));
                }
            }
        }
        return l;
    }

    /**
     * Maps a portal and remote field id to the local id. JPA getSingleResult throws
     * NoResultException when there is no match and NonUniqueResultException when there are
     * several.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT id FROM GmoodleMdlUserInfoField  WHERE idPortal.id=:idPortal AND idField=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long) query.getSingleResult();
    }

    /**
     * Bulk JPQL delete, which bypasses the persistence context, so entities already loaded in em
     * can go stale. Returns the number of rows removed.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlUserInfoField  WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }

    /**
     * Same lookup as findId but returns the whole entity, with the same exceptions on zero or
     * several matches.
     */
    public GmoodleMdlUserInfoField find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlUserInfoField o WHERE o.idPortal.id=:idPortal AND o.idField=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlUserInfoField) query.getSingleResult();
    }

    /**
     * COUNT returns a Long, so any count above zero means the portal and remote id pair is already
     * stored.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(id) FROM GmoodleMdlUserInfoField  WHERE idPortal.id=:idPortal AND idField=:idMdl";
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
        String sql = "SELECT COUNT(id) FROM GmoodleMdlUserInfoField  WHERE id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * True when the portal has at least one stored field.
     */
    public boolean existByPortal(Long idPortal) {
        boolean e = false;
        String sql = "SELECT COUNT(id) FROM GmoodleMdlUserInfoField  WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * Upsert keyed on the local id, which the import mapping has already built. The timestamp is
     * refreshed before the existence check, so both merge and persist write the current time.
     */
    public void updateForImport(GmoodleMdlUserInfoField o) {
        o.setTimebackup(new Date());
        if (exist(o.getId())) {
            em.merge(o);
        } else {
            em.persist(o);
        }
    }

    /**
     * Highest remote field id stored for the portal. JPA returns null from MAX when no rows match,
     * so callers must handle null.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(idField) FROM GmoodleMdlUserInfoField  WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }

    /**
     * Like the single-argument overload, but only counts rows whose last backup is at or before
     * the given date.
     */
    public Long getMaxMdlId(Long idPortal, Date timebackup) {
        String sql = "SELECT MAX(idField) FROM GmoodleMdlUserInfoField  WHERE idPortal.id=:idPortal AND timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);
        return (Long) query.getSingleResult();
    }
    
    /**
     * Counts remote rows through a direct JDBC Statement. The SQL comes from
     * UsuarioInfoFabricaSQL, built from the portal version and table prefix, and the first column
     * of the first row is read. Returns null when the query yields no row.
     */
    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception {
        Long r = null;

        String sql = null;
        ResultSet rst = null;
        sql = UsuarioInfoFabricaSQL.getCountListFieldForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao);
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
     * HTTP variant of the count. It builds the same SQL and reads the single value from the
     * GMoodleXReport response, not from a ResultSet.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception {
        Long r = null;
        String sql = null;

        sql = UsuarioInfoFabricaSQL.getCountListFieldForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao);

        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "S");

        r = gmoodleXReport.getResponse().getResult();

        return r;
    }

    /**
     * Runs the generated list query over JDBC and maps each row through getResultSet. paginarX,
     * paginarY and the portal's database system are passed to the SQL builder, so paging happens
     * in the remote query.
     */
    public List<GmoodleMdlUserInfoField> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlUserInfoField> list = new ArrayList<GmoodleMdlUserInfoField>();
        GmoodleMdlUserInfoField o;

        String sql = null;
        ResultSet rst = null;
        sql = UsuarioInfoFabricaSQL.getListFieldForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao, portal.getSisBd(), paginarX, paginarY);
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            o = getResultSet(rst, portal);
            list.add(o);
        }

        if (rst != null) {
            rst.close();
        }
        return list;
    }

    /**
     * Reads columns by name. The new object is tied to the given portal and carries both the
     * remote id (idField) and the derived local id.
     */
    private GmoodleMdlUserInfoField getResultSet(ResultSet rst, GmoodlePortal portal) throws Exception {
        GmoodleMdlUserInfoField o = new GmoodleMdlUserInfoField();
        o.setIdPortal(portal);
        o.setIdField(rst.getLong("id"));
        // local id = portal id digits followed by the remote id digits
        o.setId(new Long(portal.getId() + "" + o.getIdField()));
        o.setShortname(rst.getString("shortname"));
        o.setName(rst.getString("name"));
        o.setDatatype(rst.getString("datatype"));
        o.setDescription(rst.getString("description"));

        GmoodleMdlUserInfoCategory category = new GmoodleMdlUserInfoCategory();
        // The category id is derived the same way as the field id, so it points at the locally
        // stored category of the same portal. The category object is new and has only its id set.
        category.setId(new Long(portal.getId() + "" + rst.getLong("categoryid")));
        o.setCategoryid(category);

        o.setSortorder(rst.getLong("sortorder"));
        o.setRequired(rst.getInt("required"));
        o.setLocked(rst.getInt("locked"));
        o.setVisible(rst.getInt("visible"));
        o.setForceunique(rst.getInt("forceunique"));
        o.setSignup(rst.getInt("signup"));
        o.setDefaultdata(rst.getString("defaultdata"));
        o.setParam1(rst.getString("param1"));
        o.setParam2(rst.getString("param2"));
        o.setParam3(rst.getString("param3"));
        o.setParam4(rst.getString("param4"));
        o.setParam5(rst.getString("param5"));
        return o;
    }

    /**
     * HTTP variant of findRemoteForImport. Each result line is parsed by GMoodleHttpSyncData for
     * the portal version, and columns are read by position 1 to 18. These positions follow the
     * same order that the JDBC path reads by name, so the generated query must return columns in
     * exactly that order.
     */
    public List<GmoodleMdlUserInfoField> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlUserInfoField> list = new ArrayList<GmoodleMdlUserInfoField>();
        GmoodleMdlUserInfoField o;
        String linha;
        GMoodleHttpSyncData data;

        String sql = null;
        sql = UsuarioInfoFabricaSQL.getListFieldForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao, syncDto.getPortal().getSisBd(), paginarX, paginarY);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");

        for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            linha = gmoodleXReport.getResponse().getResults().get(i);
            data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());

            o = new GmoodleMdlUserInfoField();
            o.setIdPortal(syncDto.getPortal());
            o.setIdField(data.getLong(1, true));
            // Composite local id: for portal 3 and remote id 45, the concatenation "3" + "45"
            // gives 345.
            o.setId(new Long(syncDto.getPortal().getId() + "" + o.getIdField()));
            o.setShortname(data.getString(2));
            o.setName(data.getString(3));
            o.setDatatype(data.getString(4));
            o.setDescription(data.getString(5));

            GmoodleMdlUserInfoCategory category = new GmoodleMdlUserInfoCategory();
            category.setId(new Long(syncDto.getPortal().getId() + "" + data.getLong(6, true)));
            o.setCategoryid(category);

            o.setSortorder(data.getLong(7, true));
            o.setRequired(data.getInteger(8));
            o.setLocked(data.getInteger(9));
            o.setVisible(data.getInteger(10));
            o.setForceunique(data.getInteger(11));
            o.setSignup(data.getInteger(12));
            o.setDefaultdata(data.getString(13));
            o.setParam1(data.getString(14));
            o.setParam2(data.getString(15));
            o.setParam3(data.getString(16));
            o.setParam4(data.getString(17));
            o.setParam5(data.getString(18));
            list.add(o);
        }

        return list;
    }

    /**
     * Loads only id and name for the portal and wraps each pair in a new, unmanaged
     * GmoodleMdlUserInfoField. Null columns leave the matching property unset, and null rows are
     * skipped.
     */
    public List<GmoodleMdlUserInfoField> getListIdName(Long idPortal) {
        String sql = "SELECT id,name FROM GmoodleMdlUserInfoField   WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        List result = query.getResultList();
        List<GmoodleMdlUserInfoField> l = new ArrayList<GmoodleMdlUserInfoField>();
        if (result == null) {
            return l;
        }

        Object[] o;
        GmoodleMdlUserInfoField f;
        for (int i = 0; i < result.size(); i++) {
            o = (Object[]) result.get(i);
            if (o != null) {
                f = new GmoodleMdlUserInfoField();
                if (o[0] != null) {
                    f.setId((Long) o[0]);
                }
                if (o[1] != null) {
                    f.setName((String) o[1]);
                }
                l.add(f);
            }
        }
        return l;
    }

    /**
     * Builds a map from shortname to datatype for the portal. Rows whose shortname fails
     * Param.temValor are left out. The datatype may be null. If two rows share a shortname, the
     * later row overwrites the earlier one.
     */
    public Map<String, String> getDatatype(Long idPortal) {
        Map<String, String> m = new HashMap<String, String>();
        String sql = "SELECT shortname,datatype FROM GmoodleMdlUserInfoField   WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        List result = query.getResultList();
        List<GmoodleMdlUserInfoField> l = new ArrayList<GmoodleMdlUserInfoField>();
        if (result == null) {
            return m;
        }

        Object[] o;
        String shortname;
        String datatype;

        for (int i = 0; i < result.size(); i++) {
            o = (Object[]) result.get(i);
            if (o != null) {
                shortname = null;
                datatype = null;

                if (o[0] != null) {
                    shortname = (String) o[0];
                }
                if (o[1] != null) {
                    datatype = (String) o[1];
                }

                if (Param.temValor(shortname)) {
                    m.put(shortname, datatype);
                }

            }
        }
        return m;
    }

    /**
     * Counts rows using the same filter as search but without paging, so the count matches the
     * total that search pages through.
     */
    public Long searchCount(GmoodleMdlUserInfoFieldDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // The constant condition o.id > 0 gives the WHERE clause a base, so every filter fragment
        // can start with AND.
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlUserInfoField o WHERE o.id > 0 " + tsql.getFiltro() + "";
        Query query = em.createQuery(sql);

        return (Long) query.getSingleResult();
    }

    public List<GmoodleMdlUserInfoField> search(GmoodleMdlUserInfoFieldDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = "SELECT o FROM GmoodleMdlUserInfoField o WHERE o.id > 0 " + tsql.getFiltro() + " ORDER BY o.name";
        Query query = em.createQuery(sql);

        // Paging applies only when both values are present: paginarX is the first row offset and
        // paginarY is the page size.
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }

    /**
     * Builds the filter fragments for portal entity, portal id and field id, each joined with AND
     * through ParamComandosSQL.
     */
    private TextoSql searchJPQL(GmoodleMdlUserInfoFieldDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));

        tsql.setFiltro(filtro.toString());
        return tsql;
    }

}
