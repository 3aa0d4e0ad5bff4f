/*
 * Keeps a local copy of a Moodle portal's roles and fetches those roles from the remote portal so
 * they can be imported. Local storage takes two routes: JDBC batch inserts and updates on a
 * caller's Connection, and JPQL lookups, counts, deletes and merge/persist through the
 * EntityManager. Remote roles come either from a JDBC Statement run against the portal database or
 * from a GMoodleXReport sent over HTTP. Both routes use SQL built by UsuarioFabricaSQL for the
 * portal's version and table prefix. Both also give each role a local id made of the portal id
 * followed by the remote role id, so rows can later be matched and merged.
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

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.UsuarioFabricaSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.util.Param;

public class GmoodleMdlRoleDAO {
    /**
     * Stays null after the no-argument constructor, so only the JDBC batch methods, the static
     * index helper and the remote fetches can be used then; every JPQL method dereferences it.
     */
    private EntityManager em;

    public GmoodleMdlRoleDAO() {
    }

    public GmoodleMdlRoleDAO(EntityManager em) {
      this.em = em;
    }

    /**
     * Adds one batch entry per role and runs the whole batch once, with every row sharing the
     * timestamp taken before the loop. A null list returns the statement without executing
     * anything. Each role needs a non-null portal, or the call to getId on it throws a
     * NullPointerException partway through building the batch.
     */
    public SQLPreparedStatement create(Connection conn,List<GmoodleMdlRole> list) throws Exception {
        String sql = "INSERT INTO gmoodle_mdl_role (id,id_role,name,shortname,description,sortorder,timebackup,id_portal) VALUES(?,?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup = new Date();
        if (list != null) {
            GmoodleMdlRole o;
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                ps.set(1, o.getId());
                ps.set(2, o.getIdRole());
                ps.set(3, o.getName());
                ps.set(4, o.getShortname());
                ps.set(5, o.getDescription());
                ps.set(6, o.getSortorder());
                ps.set(7, timeBackup, true);
                ps.set(8, o.getIdPortal().getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        }
        return ps;
    }

    /**
     * Rows are matched by the local id alone, and only name, shortname, description, sortorder and
     * the shared timestamp are rewritten; idRole and the portal link never change here. A null
     * list returns the statement without executing.
     */
    public SQLPreparedStatement update(Connection conn,List<GmoodleMdlRole> list) throws Exception {
        String sql = "UPDATE gmoodle_mdl_role SET name=?,shortname=?,description=?,sortorder=?,timebackup=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup = new Date();
        if (list != null) {
            GmoodleMdlRole o;
            for (int i = 0; i < list.size(); i++) {
                o = list.get(i);
                ps.set(1, o.getName());
                ps.set(2, o.getShortname());
                ps.set(3, o.getDescription());
                ps.set(4, o.getSortorder());
                ps.set(5, timeBackup, true);
                ps.set(6, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        }
        return ps;
    }    

    /**
     * Treats each entry of index as a position in list and collects the roles at those positions
     * in index order. For example, with three roles and index [2, null, 5, 0], it returns the
     * roles at positions 2 and 0: the null entry is skipped and 5 is out of range. An entry that
     * is not an Integer throws ClassCastException, and a negative position makes list.get throw.
     */
    public static List<GmoodleMdlRole> getListById(List<GmoodleMdlRole> list, List index) {
       List<GmoodleMdlRole> l = new ArrayList<GmoodleMdlRole>();
       if(index==null || list==null){return l;}
      int id;
      Integer ind;
        for (int i = 0; i < index.size(); i++) {
            ind=(Integer) index.get(i);
            if(ind==null){continue;}
            id=(int)ind;
            if(id<list.size()){
             l.add(list.get(id));
            }
           
        }
    return l;
    }
    
    /**
     * getSingleResult throws NoResultException when the portal has no role with that remote id,
     * and NonUniqueResultException when it has several. The same holds for find below.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT o.id FROM GmoodleMdlRole o WHERE o.idPortal.id=:idPortal AND o.idRole=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter( "idPortal", idPortal);
        query.setParameter( "idMdl", idMdl);
        return (Long)query.getSingleResult();
    }
    
    /**
     * Bulk JPQL delete that returns the number of rows removed. It skips the persistence context,
     * so managed GmoodleMdlRole instances already loaded are not updated, and JPA requires an
     * active transaction for executeUpdate.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlRole o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter( "idPortal", idPortal);
        return query.executeUpdate();
    }
    
    public  GmoodleMdlRole find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlRole o WHERE o.idPortal.id=:idPortal AND o.idRole=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter( "idPortal", idPortal);
        query.setParameter( "idMdl", idMdl);
        return (GmoodleMdlRole)query.getSingleResult();
    }
    
    /**
     * A count above zero means at least one role in the portal carries that remote idRole.
     */
    public  boolean exist(Long idPortal, Long idMdl) {
        boolean e=false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRole o WHERE o.idPortal.id=:idPortal AND o.idRole=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter( "idPortal", idPortal);
        query.setParameter( "idMdl", idMdl);
      Long r=(Long)query.getSingleResult();
      if(r!=null && r.intValue()>0){e=true;}
      return e;
    }
    
    public  boolean exist(Long id) {
        boolean e=false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRole o WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter( "id", id);
      Long r=(Long)query.getSingleResult();
      if(r!=null && r.intValue()>0){e=true;}
      return e;
    }

    public boolean existByPortal(Long idPortal) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRole o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }
    
    /**
     * Stamps the current time and then chooses merge or persist by checking whether a row already
     * exists with the local id. The id must therefore be set beforehand. The managed copy returned
     * by merge is discarded, so o itself stays detached in the update case.
     */
    public void updateForImport(GmoodleMdlRole o) {
     o.setTimebackup(new Date());
      if(exist(o.getId())){
         em.merge(o);
      }else{
        em.persist(o);
      }
    }
    
    /**
     * JPQL MAX over no rows yields null, so a portal without stored roles returns null rather than
     * zero.
     */
    public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(o.idRole) FROM GmoodleMdlRole o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }
    
    /**
     * Only roles whose timebackup is at or before the given date are counted toward the maximum.
     */
    public Long getMaxMdlId(Long idPortal,Date timebackup) {
        String sql = "SELECT MAX(o.idRole) FROM GmoodleMdlRole o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);
        return (Long) query.getSingleResult();
    } 
    
    
     /**
      * For older versions the count is fixed at 2, matching the two roles that findRemoteForImport
      * builds without a query. Otherwise it returns the first column of the first row, or null
      * when the query returns no row.
      */
     public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao)throws Exception {
      // versions before 1.7 only have the fixed teacher and student roles
      if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.7")){
       return new Long(2);   
      }  
        
        Long r=null;
        String sql=null;
        ResultSet rst = null;
        sql = UsuarioFabricaSQL.getCountListRoleForImport(portal.getVersao(), portal.getPrefixoTabela(),operacao,filtroOperacao);
        rst = stm.executeQuery(sql);
        if (rst.next()) {
         r=rst.getLong(1);
        }
        if(rst!=null){
         rst.close();
        }  
        return r;
    }
     
      /**
       * Same version rule as the Statement variant; for newer versions the count SQL is sent
       * through GMoodleXReport in "S" mode, and its single result is returned unchanged.
       */
      public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao)throws Exception {
       if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())<ChaveTree.getOrdem("1.7")){
       return new Long(2);   
      }  
        Long r=null;
        String sql=null;  
        ResultSet rst = null;
        sql = UsuarioFabricaSQL.getCountListRoleForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
        GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
        r=gmoodleXReport.getResponse().getResult();
        return r;
    }
    
    /**
     * For older versions the remote database is never queried. Two roles are built in memory with
     * remote ids 3 and 5; each name is the id written as text, the other fields are left unset,
     * and the local id is built by concatenation, so portal 12 gives ids 123 and 125. Newer
     * versions read one role per row of the paged query.
     */
    public List<GmoodleMdlRole> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception {
        List<GmoodleMdlRole> roleList = new ArrayList<GmoodleMdlRole>();
      // versions before 1.7 only have the fixed teacher (3) and student (5) roles
      if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.7")){
       GmoodleMdlRole roleTeacher=new GmoodleMdlRole();
       roleTeacher.setIdPortal(portal);
       roleTeacher.setIdRole(new Long(3));
       roleTeacher.setName("3");
       roleTeacher.setId(new Long(portal.getId()+""+roleTeacher.getIdRole()));
       roleList.add(roleTeacher);
       GmoodleMdlRole roleStudent=new GmoodleMdlRole();
       roleStudent.setIdPortal(portal);
       roleStudent.setIdRole(new Long(5));
       roleStudent.setName("5");
       roleStudent.setId(new Long(portal.getId()+""+roleStudent.getIdRole()));
       roleList.add(roleStudent);
       return roleList;
      }
        String sql=null;  
        ResultSet rst = null;
        sql = UsuarioFabricaSQL.getListRoleForImport(portal.getVersao(), portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
        rst = stm.executeQuery(sql);
        while (rst.next()) {
           GmoodleMdlRole o = getResultSet(rst,portal);
            roleList.add(o);
        }
        if(rst!=null){
         rst.close();
        }  
        return roleList;
    }
    
     /**
      * Maps one row by column name, building the local id from the portal id and remote id: portal
      * 7 with remote role 10 becomes id 710. JDBC getLong returns 0 for SQL NULL, so a missing
      * sortorder is stored as 0. An empty name falls back to the shortname.
      */
     private GmoodleMdlRole getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception {
        GmoodleMdlRole role = new GmoodleMdlRole();
        role.setIdPortal(portal);
        role.setIdRole(rst.getLong("id"));
        // local id is the portal id followed by the remote role id
        role.setId(new Long(portal.getId()+""+role.getIdRole()));
        role.setName(rst.getString("name"));
        role.setShortname(rst.getString("shortname"));
        role.setDescription(rst.getString("description"));
        role.setSortorder(rst.getLong("sortorder"));
         if(!Param.temValor(role.getName())){
          role.setName(role.getShortname());
         }
        return role;
    }   
    
    /**
     * HTTP counterpart of the Statement-based fetch. Each line of the "M" report response is
     * parsed into positional fields 1 to 5 in the order id, name, shortname, description,
     * sortorder, the same order as the column mapping above, so the report SQL must keep that
     * column order.
     */
    public List<GmoodleMdlRole> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception {
        List<GmoodleMdlRole> roleList = new ArrayList<GmoodleMdlRole>();
        if (ChaveTree.getOrdem(syncDto.getPortal().getVersao()) < ChaveTree.getOrdem("1.7")) {
            GmoodleMdlRole roleTeacher = new GmoodleMdlRole();
            roleTeacher.setIdPortal(syncDto.getPortal());
            roleTeacher.setIdRole(new Long(3));
            roleTeacher.setName("3");
            roleTeacher.setId(new Long(syncDto.getPortal().getId() + "" + roleTeacher.getIdRole()));
            roleList.add(roleTeacher);
            GmoodleMdlRole roleStudent = new GmoodleMdlRole();
            roleStudent.setIdPortal(syncDto.getPortal());
            roleStudent.setIdRole(new Long(5));
            roleStudent.setName("5");
            roleStudent.setId(new Long(syncDto.getPortal().getId() + "" + roleStudent.getIdRole()));
            roleList.add(roleStudent);
            return roleList;
        }
        String sql = null;
        sql = UsuarioFabricaSQL.getListRoleForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao, syncDto.getPortal().getSisBd(), paginarX, paginarY);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");
        GmoodleMdlRole o;
        String linha;
        GMoodleHttpSyncData data;
        for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            linha = gmoodleXReport.getResponse().getResults().get(i);
            data = new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
            o = new GmoodleMdlRole();
            o.setIdPortal(syncDto.getPortal());
            o.setIdRole(data.getLong(1, true));
            o.setId(new Long(syncDto.getPortal().getId() + "" + o.getIdRole()));
            o.setName(data.getString(2));
            o.setShortname(data.getString(3));
            o.setDescription(data.getString(4));
            o.setSortorder(data.getLong(5, true));
            if (!Param.temValor(o.getName())) {
                o.setName(o.getShortname());
            }
            roleList.add(o);
        }
        return roleList;
    }
    
    
  /**
   * Returns every stored role of the portal as an unchecked cast of the raw JPQL result list, in
   * no guaranteed order.
   */
  public List<GmoodleMdlRole> findByPortal(Long idPortal) {
    String sql = "SELECT o FROM GmoodleMdlRole o WHERE o.idPortal.id=:idPortal";
    Query query = em.createQuery(sql);
    query.setParameter("idPortal", idPortal);
    return query.getResultList();
  }    
    
}
