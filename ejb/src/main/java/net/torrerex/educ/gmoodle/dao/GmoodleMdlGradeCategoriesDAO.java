/*
 * Copies Moodle grade-category rows from a remote portal into local storage and answers queries
 * about them. Remote rows come either from SQL run on a JDBC Statement or from an HTTP report
 * request. Both paths build their SQL with AvaliacaoFabricaSQL from the portal's version and table
 * prefix, and both map rows to entities whose local id is the portal id followed by the remote id.
 * The entities are then written in JDBC batches by create and update, or one at a time through the
 * EntityManager by updateForImport. The JPQL queries need the EntityManager passed to the
 * one-argument constructor.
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
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeCategoriesDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.AvaliacaoFabricaSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlGradeCategoriesDAO {

    /**
     * Used by every JPQL method; it stays null with the no-argument constructor, so only the JDBC,
     * batch and remote-fetch methods can run on such an instance.
     */
    private EntityManager em;

    public GmoodleMdlGradeCategoriesDAO() {
    }

    public GmoodleMdlGradeCategoriesDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Adds one INSERT per entity to a single batch and runs it once. A null list returns the
     * prepared statement without executing anything. All rows written in one call share the same
     * timebackup, because the Date is taken once before the loop.
     */
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlGradeCategories> list) throws Exception {
        String sql = "INSERT INTO gmoodle_mdl_grade_categories (id,id_categories,parent,depth,path,fullname,aggregation,keephigh,droplow,aggregateonlygraded,aggregateoutcomes,aggregatesubcats,hidden,course,timecreated,timemodified,timebackup,id_portal) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup = new Date();
        GmoodleMdlGradeCategories o;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                ps.set(1, o.getId());
                ps.set(2, o.getIdCategories());
                ps.set(3, o.getParent());
                ps.set(4, o.getDepth());
                ps.set(5, o.getPath());
                ps.set(6, o.getFullname());
                ps.set(7, o.getAggregation());
                ps.set(8, o.getKeephigh());
                ps.set(9, o.getDroplow());
                ps.set(10, o.getAggregateonlygraded());
                ps.set(11, o.getAggregateoutcomes());
                ps.set(12, o.getAggregatesubcats());
                ps.set(13, o.getHidden());
                // The course and portal references must be set on each entity; only their ids are
                // written, as foreign-key values.
                ps.set(14, o.getCourse().getId());
                ps.set(15, o.getTimecreated(), true);
                ps.set(16, o.getTimemodified(), true);
                ps.set(17, timeBackup, true);
                ps.set(18, o.getIdPortal().getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        }
        return ps;
    }

    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlGradeCategories> list) throws Exception {
        // Mirrors create, but id moves to the last parameter for the WHERE clause. id_categories
        // and id_portal are not rewritten, so a row keeps its portal and remote id.
        String sql = "UPDATE gmoodle_mdl_grade_categories SET parent=?,depth=?,path=?,fullname=?,aggregation=?,keephigh=?,droplow=?,aggregateonlygraded=?,aggregateoutcomes=?,aggregatesubcats=?,hidden=?,course=?,timecreated=?,timemodified=?,timebackup=? WHERE id=?";

        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup = new Date();
        GmoodleMdlGradeCategories o;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                ps.set(1, o.getParent());
                ps.set(2, o.getDepth());
                ps.set(3, o.getPath());
                ps.set(4, o.getFullname());
                ps.set(5, o.getAggregation());
                ps.set(6, o.getKeephigh());
                ps.set(7, o.getDroplow());
                ps.set(8, o.getAggregateonlygraded());
                ps.set(9, o.getAggregateoutcomes());
                ps.set(10, o.getAggregatesubcats());
                ps.set(11, o.getHidden());
                ps.set(12, o.getCourse().getId());
                ps.set(13, o.getTimecreated(), true);
                ps.set(14, o.getTimemodified(), true);
                ps.set(15, timeBackup, true);
                ps.set(16, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        }
        return ps;
    }

    /**
     * The index list holds positions in list, not entity ids, and its elements must be Integers.
     * Null entries and positions at or past the end are skipped. Example: a list of 3 with index
     * [2, null, 5, 0] gives [list[2], list[0]].
     */
    public static List<GmoodleMdlGradeCategories> getListById(List<GmoodleMdlGradeCategories> list, List index) {
        List<GmoodleMdlGradeCategories> l = new ArrayList<GmoodleMdlGradeCategories>();
        if (index == null || list == null) {
            return l;
        }

        Integer ind;
        int id;
        for (int i = 0; i < index.size(); i++) {
            ind = (Integer) index.get(i);
            if (ind != null) {
                id = ind.intValue();
                if (id < list.size()) {
                    l.add(list.get(id));
                }
            }
        }
        return l;
    }

    /**
     * Matches on the idEnrolments field. getSingleResult throws when no row or more than one row
     * matches, so callers that are unsure can check exist(idPortal, idMdl) first.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT id FROM GmoodleMdlGradeCategories  WHERE idPortal.id=:idPortal AND idEnrolments=:idMdl";

        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long) query.getSingleResult();
    }

    /**
     * A JPQL bulk delete returns the number of rows removed. Under standard JPA it needs an active
     * transaction and does not update entities already loaded in the persistence context.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlGradeCategories  WHERE idPortal.id=:idPortal";

        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }

    public GmoodleMdlGradeCategories find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlGradeCategories o WHERE o.idPortal.id=:idPortal AND o.idEnrolments=:idMdl";

        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlGradeCategories) query.getSingleResult();
    }

    /**
     * A JPQL COUNT returns a Long, and the method reports whether at least one row matches the
     * pair.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(id) FROM GmoodleMdlGradeCategories  WHERE idPortal.id=:idPortal AND idEnrolments=:idMdl";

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
     * Checks by the composed local id, which is the key updateForImport uses to choose between
     * merge and persist.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(id) FROM GmoodleMdlGradeCategories  WHERE id=:id ";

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
        String sql = "SELECT COUNT(id) FROM GmoodleMdlGradeCategories  WHERE idPortal.id=:idPortal";

        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }


    /**
     * The backup stamp is set before the existence check, so both the merge and the persist store
     * it. The choice depends only on whether a row with the same composed id is already stored.
     */
    public void updateForImport(GmoodleMdlGradeCategories o){
        o.setTimebackup(new Date());
        if(exist(o.getId())){
            em.merge(o);
        }else{
            em.persist(o);
        }
    }

    /**
     * Returns the highest remote category id stored for the portal. JPQL MAX over no rows gives
     * null, so the result is null for a portal with nothing imported.
     */
    public Long getMaxMdlId(Long idPortal){
        String sql = "SELECT MAX(idCategories) FROM GmoodleMdlGradeCategories  WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        return (Long) query.getSingleResult();
    }

    /**
     * Same as the one-argument form, but it only counts rows whose backup stamp is at or before
     * the given time, giving the highest remote id as of that moment.
     */
    public Long getMaxMdlId(Long idPortal,Date timebackup){
        String sql = "SELECT MAX(idCategories) FROM GmoodleMdlGradeCategories  WHERE idPortal.id=:idPortal AND timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);

        return (Long) query.getSingleResult();
    }

    /**
     * Returns the newest modification time among the portal's rows, converted to a Long by
     * GmoodleUtil.castToLong.
     */
    public Long getLastTimemodified(Long idPortal){
        String sql = "SELECT MAX(o.timemodified) FROM GmoodleMdlGradeCategories o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);

        return GmoodleUtil.castToLong((Date)query.getSingleResult());
    }

    /**
     * Runs the count query directly on the remote database. The first column of the first row is
     * the count, and the result stays null if no row comes back.
     */
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception {
        Long r=null;
        String sql =null;
        ResultSet rst = null;

        sql =AvaliacaoFabricaSQL.getCountCategoriesForImport(portal.getVersao(),portal.getPrefixoTabela(), operacao,filtroOperacao);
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
     * Same count through the HTTP report. Mode "S" reads one scalar through getResult, while the
     * row-fetching method uses "M" and getResults.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception {
        Long r=null;
        String sql =null;
        sql =AvaliacaoFabricaSQL.getCountCategoriesForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(), operacao,filtroOperacao);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql,"S");
        r = gmoodleXReport.getResponse().getResult();

        return r;
    }

    /**
     * Fetches one page of remote categories, with paginarX and paginarY passed to the SQL factory
     * together with the database kind. Each row goes through getResultSet, and the finally block
     * closes the result set even if mapping fails partway.
     */
    public List<GmoodleMdlGradeCategories> findRemoteForImport(Statement stm, GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        List<GmoodleMdlGradeCategories> categoryList  = new ArrayList<GmoodleMdlGradeCategories>();
        String sql =null;
        ResultSet rst = null;
        GmoodleMdlGradeCategories o;
        sql =AvaliacaoFabricaSQL.getCategoriesForImport(portal.getVersao(),portal.getPrefixoTabela(), operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
        rst = stm.executeQuery(sql);

        try {
        while (rst.next()){
            o=getResultSet(rst,portal);
            categoryList.add(o);
        }
        } finally {

        if (rst != null) {
            rst.close();
        }
        }
        return categoryList;
    }

    /**
     * Reads columns by name and builds a detached entity. Its course is a new object carrying only
     * an id, which persist or merge can link to the matching course row.
     */
    private GmoodleMdlGradeCategories getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception{
        GmoodleMdlGradeCategories o = new GmoodleMdlGradeCategories();
        o.setIdPortal(portal);

        // local ids are the portal id followed by the remote Moodle id
        o.setIdCategories(rst.getLong("id"));
        o.setId(new Long(portal.getId() + "" + o.getIdCategories()));

        GmoodleMdlCourse course = new GmoodleMdlCourse();
        // The course id is composed the same way as the category id. JDBC getLong returns 0 for
        // SQL NULL, so portal 7 with a null courseid gives 70.
        course.setId(new Long(portal.getId() + "" + rst.getLong("courseid")));
        o.setCourse(course);



        o.setParent(rst.getLong("parent"));
        o.setDepth(rst.getLong("depth"));
        o.setPath(rst.getString("path"));
        o.setFullname(rst.getString("fullname"));

        o.setAggregation(rst.getLong("aggregation"));
        o.setKeephigh(rst.getLong("keephigh"));
        o.setDroplow(rst.getLong("droplow"));

        // Neither this mapper nor the HTTP one sets aggregatesubcats, so batch writes store
        // whatever a new entity holds for it.
        o.setAggregateonlygraded(rst.getBoolean("aggregateonlygraded"));
        o.setAggregateoutcomes(rst.getBoolean("aggregateoutcomes"));

        o.setTimecreated(GmoodleUtil.castToData(rst.getLong("timecreated")));
        o.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));

        // The hidden column is read only for portal versions ordered at or after 2.4 by
        // ChaveTree.getOrdem. For older versions hidden is left unset.
        if(ChaveTree.getOrdem(portal.getVersao())>=ChaveTree.getOrdem("2.4")){
            o.setHidden(rst.getBoolean("hidden"));
        }

        return o;
    }

    /**
     * The HTTP counterpart of the JDBC page fetch. Each result line is parsed by
     * GMoodleHttpSyncData, and columns are taken by 1-based position in the same order as the
     * names read by getResultSet.
     */
    public List<GmoodleMdlGradeCategories> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        List<GmoodleMdlGradeCategories> list = new ArrayList<GmoodleMdlGradeCategories>();
        String sql =null;


        sql =AvaliacaoFabricaSQL.getCategoriesForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(), operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql,"M");
        for(int i=0; i<gmoodleXReport.getResponse().getResults().size();i++){
            String linha = gmoodleXReport.getResponse().getResults().get(i);
            GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());

            GmoodleMdlGradeCategories o = new GmoodleMdlGradeCategories();
            o.setIdPortal(syncDto.getPortal());

            o.setIdCategories(data.getLong(1,true));
            o.setId(new Long(syncDto.getPortal().getId() + "" + o.getIdCategories()));
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            course.setId(new Long(syncDto.getPortal().getId() + "" + data.getLong(2,true)));
            o.setCourse(course);

            o.setParent(data.getLong(3,true));
            o.setDepth(data.getLong(4,true));
            o.setPath(data.getString(5));
            o.setFullname(data.getString(6));

            o.setAggregation(data.getLong(7,true));
            o.setKeephigh(data.getLong(8,true));
            o.setDroplow(data.getLong(9,true));

            o.setAggregateonlygraded(data.getBoolean(10,true));
            o.setAggregateoutcomes(data.getBoolean(11,true));

            o.setTimecreated(GmoodleUtil.castToData(data.getLong(12,true)));
            o.setTimemodified(GmoodleUtil.castToData(data.getLong(13,true)));

            // Column 14 is read only for version 2.4 or later, matching the JDBC mapper.
            if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())>=ChaveTree.getOrdem("2.4")){
                o.setHidden(data.getBoolean(14,true));
            }

            list.add(o);
        }

        return list;
    }

    /**
     * The filter fragments from searchJPQL each start with AND, so they are appended after the
     * always-present o.id > 0 condition. That condition also leaves out rows with non-positive
     * ids.
     */
    public Long searchCount(GmoodleMdlGradeCategoriesDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGradeCategories o WHERE o.id > 0 " + tsql.getFiltro();

        Query query = em.createQuery(sql);
        return (Long) query.getSingleResult();
    }

    public List<GmoodleMdlGradeCategories> search(GmoodleMdlGradeCategoriesDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = "SELECT o FROM GmoodleMdlGradeCategories o WHERE o.id > 0 " + tsql.getFiltro() + " ORDER BY o.name";

        Query query = em.createQuery(sql);
        // Paging applies only when both values are set: paginarX is the offset of the first row
        // and paginarY the maximum row count.
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }

    /**
     * Builds the WHERE fragments from portal entity, portal id and category id. The fragments are
     * concatenated into the query text instead of being bound as parameters, so searchCount and
     * search run without setParameter calls.
     */
    private TextoSql searchJPQL(GmoodleMdlGradeCategoriesDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));

        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    /**
     * Maps remote category id to full name for one course, given by its composed local id.
     */
    public Map<Long,String> getMapNameByCourse(Long courseid){
        Map<Long,String> m = new HashMap<>();
        String sql = "SELECT o.idCategories,o.fullname FROM GmoodleMdlGradeCategories o WHERE o.course.id=:courseid ";
        Query query = em.createQuery(sql);
        query.setParameter("courseid", courseid);
        List result = query.getResultList();
        if(result==null){
            return m;
        }
        Object[] o;
        Long id;
        String name;
        for(int i=0; i<result.size();i++){
            o=(Object[])result.get(i);
            // Rows with a null id are dropped, while a null name is kept as a null value. If a
            // remote id repeats, the later row overwrites the earlier one in the HashMap.
            if(o==null){continue;}
            id=null;
            name=null;
            if(o[0]!=null){id=(Long)o[0];}
            if(o[1]!=null){name=(String)o[1];}

            if(id!=null){
                m.put(id,name);
            }

        }

        return m;
    }
}
