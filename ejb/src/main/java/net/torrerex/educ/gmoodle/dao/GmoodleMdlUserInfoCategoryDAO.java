/*
 * Data access for portal user-info categories. It writes local rows in JDBC batches, and it runs
 * JPA queries through the injected EntityManager for lookups, existence checks, maximum remote ids
 * and deletion. It also reads a portal's remote categories, either with a JDBC Statement on that
 * database or through an HTTP report request. Both remote paths build entities whose local id
 * joins the portal id and the remote category id as digits. The JPA methods need the constructor
 * that takes an EntityManager, and search and searchCount share the filter from searchJPQL.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoCategoryDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoCategory;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.UsuarioInfoFabricaSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlUserInfoCategoryDAO {
    /**
     * Used by every JPQL method; it stays null after the no-argument constructor, so only the JDBC
     * batch, static and Statement-based methods work then.
     */
    private EntityManager em;

    public GmoodleMdlUserInfoCategoryDAO() {
    }
    public GmoodleMdlUserInfoCategoryDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Each entity becomes one batched row carrying its own id, remote category id and portal id,
     * and the batch runs once at the end. A null list gives back the prepared statement without
     * executing anything, and the statement is returned to the caller open.
     */
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlUserInfoCategory> list) throws Exception {
        String sql = "INSERT INTO gmoodle_mdl_user_info_category (id,id_category,name,sortorder,timebackup,id_portal) VALUES(?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        // One timestamp for the whole batch, so every row written in this call gets the same
        // timebackup.
        Date timeBackup = new Date();
        if (list != null) {            
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlUserInfoCategory o = list.get(i);
                ps.set(1, o.getId());
                ps.set(2, o.getIdCategory());
                ps.set(3, o.getName());
                ps.set(4, o.getSortorder());
                ps.set(5, timeBackup, true);
                // The portal is stored by id only, so each entity must have its portal set or this
                // line fails.
                ps.set(6, o.getIdPortal().getId());
                ps.addBatch();
            }
            ps.executeBatch(); 
            return ps;
        }
        return ps;
    }
    
    /**
     * Batches updates keyed by local id; only name, sortorder and timebackup change, and portal
     * and remote category id stay as stored.
     */
    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlUserInfoCategory> list) throws Exception {
        String sql = "UPDATE gmoodle_mdl_user_info_category SET name=?,sortorder=?,timebackup=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup = new Date();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlUserInfoCategory o = list.get(i);
                ps.set(1, o.getName());
                ps.set(2, o.getSortorder());
                ps.set(3, timeBackup, true);
                ps.set(4, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        }
        return ps;
    }
    
    /**
     * Picks entries of list by position: each element of index is read as an Integer offset into
     * list. Null offsets and offsets not below list.size() are skipped. For example, index [2,
     * null, 9] on a three-element list yields only list.get(2).
     */
    public static List<GmoodleMdlUserInfoCategory> getListById(List <GmoodleMdlUserInfoCategory> list, List index) {
        List<GmoodleMdlUserInfoCategory> l = new ArrayList<GmoodleMdlUserInfoCategory>();
        if ((index == null) || (list == null)) {
            return l;
        }else{           
            for (int i = 0; i < index.size(); i++) {
                Integer ind = (Integer) index.get(i);
                if (ind != null) {
                    int id = ind.intValue();
                    if (id < list.size()) {
                        l.add(list.get(id));
                    }
                }
            }
        }        
        return l;
    }    
    
    /**
     * getSingleResult throws when no row matches the portal and remote category id, so callers can
     * check exist(idPortal, idMdl) first.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT id FROM GmoodleMdlUserInfoCategory  WHERE idPortal.id=:idPortal AND idCategory=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long) query.getSingleResult();
    }

    /**
     * Bulk JPQL delete that skips the persistence context and returns the count of removed rows.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlUserInfoCategory  WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }

    public GmoodleMdlUserInfoCategory find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlUserInfoCategory o WHERE o.idPortal.id=:idPortal AND o.idCategory=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlUserInfoCategory) query.getSingleResult();
    }
    
    /**
     * Counts matches rather than loading them, so a missing pair gives false instead of an
     * exception.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(id) FROM GmoodleMdlUserInfoCategory  WHERE idPortal.id=:idPortal AND idCategory=:idMdl";        
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        } else {
            e = false;
        }
        return e;
    }
    
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(id) FROM GmoodleMdlUserInfoCategory  WHERE id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        } else {
            e = false;
        }
        return e;
    }
    
    public boolean existByPortal(Long idPortal) {
        boolean e = false;
        String sql = "SELECT COUNT(id) FROM GmoodleMdlUserInfoCategory  WHERE idPortal.id=:idPortal";        
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        } else {
            e = false;
        }
        return e;
    }
    
    /**
     * Stamps the import time, then merges when a row with this local id already exists, otherwise
     * persists it as new.
     */
    public void updateForImport(GmoodleMdlUserInfoCategory o) {
        o.setTimebackup(new Date());
        if (exist(o.getId())) {
            em.merge(o);
        } else {
            em.persist(o);
        }
    }
    

    /**
     * MAX over no rows gives null, so a portal without categories returns null, not zero.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(idCategory) FROM GmoodleMdlUserInfoCategory  WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }

    /**
     * Same as the one-argument version, but only rows stamped at or before timebackup count.
     */
    public Long getMaxMdlId(Long idPortal, Date timebackup) {
        String sql = "SELECT MAX(idCategory) FROM GmoodleMdlUserInfoCategory  WHERE idPortal.id=:idPortal AND timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);
        return (Long) query.getSingleResult();
    }

    /**
     * Runs the count query built from the portal's version and table prefix on the remote
     * database. It returns null when no row comes back.
     */
    public Long findCountRemoteForImport(Statement stm,  GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception{
       Long r = null; 
       String sql = null; 
       ResultSet rst = null;
       sql = UsuarioInfoFabricaSQL.getCountListCategoryForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao);
       rst = stm.executeQuery(sql);
       if (rst.next()) { 
          r =  rst.getLong(1);
       }       
       if (rst != null) rst.close();
       return r;  
    }
    /**
     * Same count as the Statement version, sent through an HTTP report request with mode "S", with
     * the value read from getResult.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception{
       Long r = null; 
       String sql = null; 
       sql = UsuarioInfoFabricaSQL.getCountListCategoryForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao);
       GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "S");
       r = gmoodleXReport.getResponse().getResult();
       return r;  
    }
    
    
    
    /**
     * The SQL builder also takes the portal's database system and the paging bounds, so one call
     * reads one page of remote categories. Each row is mapped by getResultSet.
     */
    public List<GmoodleMdlUserInfoCategory> findRemoteForImport(Statement stm,  GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX,Integer paginarY) throws Exception{
       List<GmoodleMdlUserInfoCategory> categoryList = new ArrayList<GmoodleMdlUserInfoCategory>();
       String sql = null; 
       ResultSet rst = null;
       sql = UsuarioInfoFabricaSQL.getListCategoryForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao, portal.getSisBd(), paginarX, paginarY);
       rst = stm.executeQuery(sql);
       while (rst.next()) { 
          GmoodleMdlUserInfoCategory o = getResultSet(rst, portal);             
          categoryList.add(o);
       }       
       if (rst != null) rst.close();
       return categoryList;     
    }    
    
    /**
     * Builds the local id by string concatenation, since portal.getId() plus a String is a String.
     * For example, portal 12 and remote id 5 give "125", so id 125.
     */
    private GmoodleMdlUserInfoCategory getResultSet(ResultSet rst, GmoodlePortal portal) throws Exception{
       GmoodleMdlUserInfoCategory infoCategory = new GmoodleMdlUserInfoCategory();
       infoCategory.setIdPortal(portal);
       infoCategory.setIdCategory(rst.getLong("id"));
       infoCategory.setId(new Long(portal.getId()+ (infoCategory.getIdCategory()+""))  );
       infoCategory.setName(rst.getString("name"));
       infoCategory.setSortorder(rst.getLong("sortorder"));
       return  infoCategory;
    }
    
    /**
     * HTTP version of the remote page read with mode "M": each result line is parsed with the
     * portal version, and columns 1, 2 and 3 are read as remote id, name and sortorder. Ids are
     * built the same way as in getResultSet.
     */
    public List<GmoodleMdlUserInfoCategory> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX,Integer paginarY) throws Exception{
       List<GmoodleMdlUserInfoCategory> categoryList = new ArrayList<GmoodleMdlUserInfoCategory>();
       String sql = null; 
       sql = UsuarioInfoFabricaSQL.getListCategoryForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao, syncDto.getPortal().getSisBd(), paginarX, paginarY);
       GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");
       for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            String linha = gmoodleXReport.getResponse().getResults().get(i);  
            GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());          
            GmoodleMdlUserInfoCategory infoCategory = new GmoodleMdlUserInfoCategory();
            infoCategory.setIdPortal(syncDto.getPortal());
            infoCategory.setIdCategory(data.getLong(1,true));
            infoCategory.setId(new Long(syncDto.getPortal().getId() + (infoCategory.getIdCategory() + "")));
            infoCategory.setName(data.getString(2));
            infoCategory.setSortorder(data.getLong(3,true));
            categoryList.add(infoCategory);
       }
       return categoryList;       
    }
    
    /**
     * Counts with the same filter as search, so page totals match the listed rows.
     */
    public Long searchCount(GmoodleMdlUserInfoCategoryDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // The constant condition o.id > 0 gives the appended " AND ..." fragments something to
        // attach to.
        String sql = new StringBuilder().append("SELECT COUNT(o.id) FROM GmoodleMdlUserInfoCategory o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        return (Long) query.getSingleResult();
    }
    
    /**
     * Orders by name, and pages only when both paginarX (first row offset) and paginarY (maximum
     * rows) are set; otherwise every match is returned.
     */
    public List<GmoodleMdlUserInfoCategory> search(GmoodleMdlUserInfoCategoryDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder().append("SELECT o FROM GmoodleMdlUserInfoCategory o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.name").toString();
        Query query = em.createQuery(sql);
        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }
    
    /**
     * Builds one " AND " fragment each for portal entity, portal id and local id from the DTO's
     * values, to follow the base WHERE clause.
     */
    private TextoSql searchJPQL(GmoodleMdlUserInfoCategoryDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");     
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        
        tsql.setFiltro(filtro.toString());
        return tsql;
    }
}
