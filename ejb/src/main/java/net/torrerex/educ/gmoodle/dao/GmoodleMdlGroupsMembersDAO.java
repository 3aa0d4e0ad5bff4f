/*
 * Reads and writes group-membership rows for portals in two ways: JPQL on an EntityManager for the
 * local copy, and generated SQL against a portal's remote tables, sent either over a JDBC
 * Statement or through the GMoodleXReport HTTP call. In the import path, findCountRemoteForImport
 * and findRemoteForImport get their SQL from GrupoFabricaSQL and map each row into an entity whose
 * local id is the portal id followed by the remote id. create and update then write those entities
 * in JDBC batches. The JPQL methods need the EntityManager constructor. The search methods pair a
 * private filter builder with a count query and a list query.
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
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGroupsMembersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroups;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGroupsMembers;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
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

public class GmoodleMdlGroupsMembersDAO  {
     /**
      * Set only by the one-argument constructor; with the no-argument constructor it stays null,
      * so every method that calls em.createQuery or em.merge throws NullPointerException, while
      * the Connection, Statement and sync-DTO methods and the static helper still work.
      */
     private EntityManager em;

    public GmoodleMdlGroupsMembersDAO() {
    }

    public GmoodleMdlGroupsMembersDAO(EntityManager em) {
        this.em = em;
    }
    
  

    /**
     * Inserts every entity through one batched prepared statement and, when the flag is set, then
     * deletes this portal's members whose group or user is absent from the local tables. Each
     * element must have a non-null idPortal and groupid, because both are dereferenced; a null
     * userid is bound as null. This method does not close ps; it returns it with the batch and
     * delete results.
     */
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlGroupsMembers> list,boolean deleteRecordWithoutKeyIntegrity) throws Exception {
        String sql = "INSERT INTO gmoodle_mdl_groups_members (id,id_member,timeadded,timebackup,id_portal,userid,groupid) VALUES(?,?,?,?,?,?,?)";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        // One timestamp is shared by the whole batch, so every row written in one call has the
        // same timebackup, which getMaxMdlId(idPortal, timebackup) can filter on.
        Date timeBackup = new Date();
        Long idportal=null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlGroupsMembers o = list.get(i);
                // Only the first element's portal feeds the cleanup statements, so the cleanup
                // assumes every element belongs to that portal. With an empty list idportal stays
                // null and the delete text reads id_portal=null, which matches no row.
                if (i==0) {
                    idportal=o.getIdPortal().getId();
                }
                Long user=null;
                if (o.getUserid()!=null) {
                    user=o.getUserid().getId();
                }
                ps.set(1, o.getId());
                ps.set(2, o.getIdMember());
                ps.set(3, o.getTimeadded(), true);
                ps.set(4, timeBackup, true);
                ps.set(5, o.getIdPortal().getId());
                ps.set(6,user);
                ps.set(7, o.getGroupid().getId());
                ps.addBatch();
            }
            // The inserts run before the deletes, so newly inserted rows that point to a missing
            // group or user are removed in the same call.
            ps.executeBatch();

            // removes members whose group or user no longer exists in the portal
            if (deleteRecordWithoutKeyIntegrity) {
               Statement stm = conn.createStatement();
               // groupid > 0 leaves rows with a zero group untouched, and the subquery is limited
               // to the same portal, so a group id that exists only under another portal still
               // counts as missing.
               stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_groups_members ")
                                   .append(" WHERE id_portal=").append(idportal)
                                   .append(" AND groupid  > 0 AND groupid NOT IN ")
                                   .append("(SELECT id FROM gmoodle_mdl_groups WHERE id_portal=").append(idportal).append(")").toString());
               stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_groups_members ")
                                   .append(" WHERE id_portal=").append(idportal)
                                   .append(" AND userid > 0 ")
                                   .append(" AND userid NOT IN ")
                                   .append("(SELECT id FROM gmoodle_mdl_user WHERE id_portal=").append(idportal).append(")").toString());
                int[] result;
                // The finally block closes the plain Statement even when the delete batch throws;
                // the exception then propagates and updateContSQLDelete is skipped.
                try {
                    result = stm.executeBatch();
                } finally {
                    stm.close();
                }
                // The per-statement delete counts from executeBatch (one for groups, one for
                // users) are passed to ps, so the caller reads both the insert and the delete
                // results from a single object.
                ps.updateContSQLDelete(result);
            }
        }
        
        return ps;
    }

    /**
     * Updates rows matched on the composed local id; id_member and id_portal are never rewritten.
     * groupid must be non-null, and a null userid clears the column. Every row gets the same fresh
     * timebackup.
     */
    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlGroupsMembers> list) throws Exception {
        String sql = "UPDATE gmoodle_mdl_groups_members SET timeadded=?,timebackup=?,userid=?,groupid=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        Date timeBackup = new Date();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GmoodleMdlGroupsMembers o = list.get(i);
                Long user=null;
                if (o.getUserid()!=null) {
                    user=o.getUserid().getId();
                }
                ps.set(1, o.getTimeadded(), true);
                ps.set(2, timeBackup, true);
                ps.set(3,user);
                ps.set(4, o.getGroupid().getId());
                ps.set(5, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }
        return ps;
    }

    /**
     * Picks elements of list by position. index must hold Integer values: null entries and
     * positions at or past list.size() are skipped, and a non-Integer entry throws
     * ClassCastException. Example: with a list of 3 and index [2, null, 5, 0], the result is
     * [list[2], list[0]].
     */
    public static List<GmoodleMdlGroupsMembers> getListById(List<GmoodleMdlGroupsMembers> list, List index) {
        List<GmoodleMdlGroupsMembers> l = new ArrayList<GmoodleMdlGroupsMembers>();
        if (index != null && list != null) {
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
        return l;
    }

    /**
     * Looks up the local id by portal and remote member id. getSingleResult throws
     * NoResultException when nothing matches and NonUniqueResultException when more than one row
     * matches.
     */
    public Long findId(Long idPortal, Long idMdl) {
        String sql = "SELECT o.id FROM GmoodleMdlGroupsMembers o WHERE o.idPortal.id=:idPortal AND o.idMember=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long) query.getSingleResult();
    }

    /**
     * Bulk JPQL delete that returns the number of rows removed; it runs in the database and does
     * not update entities already loaded in em.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql = "DELETE  FROM  GmoodleMdlGroupsMembers o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }

      /**
       * Same lookup as findId, but it returns the whole entity and has the same single-result
       * exceptions.
       */
      public GmoodleMdlGroupsMembers find(Long idPortal, Long idMdl) {
        String sql = "SELECT o FROM GmoodleMdlGroupsMembers o WHERE o.idPortal.id=:idPortal AND o.idMember=:idMdl";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlGroupsMembers) query.getSingleResult();
    }

    /**
     * True when COUNT is above zero for the portal and remote member id; a missing match gives
     * false rather than an exception.
     */
    public boolean exist(Long idPortal, Long idMdl) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGroupsMembers o WHERE o.idPortal.id=:idPortal AND o.idMember=:idMdl";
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
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGroupsMembers o WHERE o.id=:id ";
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
        String sql = "SELECT COUNT(o.id) FROM GmoodleMdlGroupsMembers o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }
    
    /**
     * Stamps timebackup with the current time, then chooses merge or persist by checking whether a
     * row with the same composed id exists, which costs one count query per entity.
     */
    public void updateForImport(GmoodleMdlGroupsMembers o) {
        o.setTimebackup(new Date());
        if (exist(o.getId())) {
            em.merge(o);
        } else {
            em.persist(o);
        }

    }    
    
     /**
      * Highest remote member id stored for the portal; MAX yields null when the portal has no
      * rows.
      */
     public Long getMaxMdlId(Long idPortal) {
        String sql = "SELECT MAX(o.idMember) FROM GmoodleMdlGroupsMembers o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }

    /**
     * Same maximum, but counting only rows whose timebackup is at or before the given time.
     */
    public Long getMaxMdlId(Long idPortal, Date timebackup) {
        String sql = "SELECT MAX(o.idMember) FROM GmoodleMdlGroupsMembers o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);
        return (Long) query.getSingleResult();
    }
    
    public List getMeMembersIdByGroupId(Long id) {
        String sql = "SELECT  userid.id FROM GmoodleMdlGroupsMembers  WHERE groupid.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.getResultList();
    }
    
    /**
     * Maps user id to group name for all memberships in groups of the given course. A user in
     * several such groups keeps only the name from the last row returned, and the query has no
     * ORDER BY. Rows with a null user id are skipped, and a null name is stored as a null value.
     */
    public Map<Long, String> getMapGroupNameByCourse(Long coureid ) {
        String sql = "SELECT  o.userid.id,o.groupid.name FROM GmoodleMdlGroupsMembers o  WHERE o.groupid.courseid.id=:coureid ";
        Query query = em.createQuery(sql);
        query.setParameter("coureid", coureid);
        List result = query.getResultList();
        Map<Long, String> m = new HashMap<Long, String>();
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            if (o!=null) {
                Long userid = null;
                String groupname = null;
                if (o[0] != null) {
                    userid = (Long) o[0];
                }
                if (o[1] != null) {
                    groupname = (String) o[1];
                }
                if (userid != null) {
                    m.put(userid, groupname);
                }
            }
        }
        return m;
    }    
    
    /**
     * ids are portal ids turned into an IN clause by ComandoSQL. A null or empty list returns
     * null, not an empty list.
     */
    public List<GmoodleMdlGroupsMembers> findByPortal(List ids) {
        if (ids != null && ids.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            String sql = new StringBuilder("SELECT o FROM GmoodleMdlGroupsMembers o")
                    .append(" WHERE ").append(cw.IN("","o.idPortal.id", ids)).toString();
            Query query = em.createQuery(sql);
            return query.getResultList();
        }
        return null;
    }     
    
    /**
     * Runs the import count query on the caller's Statement, which is left open, and returns null
     * when the result has no row.
     */
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao)  throws Exception{
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        sql=GrupoFabricaSQL.getCountListMemberForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r=rst.getLong(1);              
 
        }

        if (rst != null) {
            rst.close();
        }
        return r;        
    }      
    
    /**
     * Same count as the JDBC variant, but the SQL text is sent through GMoodleXReport with mode
     * "S", and the value comes from getResult() rather than a ResultSet.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao)  throws Exception{
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        sql=GrupoFabricaSQL.getCountListMemberForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql, "S");
        r=gmoodleXReport.getResponse().getResult();               
        return r;        
    }  
    
     /**
      * paginarX and paginarY, along with the portal's database kind from getSisBd, go to the SQL
      * factory, so paging happens in the generated SQL and not here.
      */
     public List<GmoodleMdlGroupsMembers> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        List<GmoodleMdlGroupsMembers> list=new ArrayList<GmoodleMdlGroupsMembers>();
        String sql = null;
        ResultSet rst = null;
        sql=GrupoFabricaSQL.getListMemberForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            GmoodleMdlGroupsMembers o=getResultSet(rst,portal);
            list.add(o);
        }

        if (rst != null) {
            rst.close();
        }
        return list;
    }    
     
   /**
    * HTTP counterpart of the JDBC import: mode "M" returns text lines, and each line is parsed
    * with the portal version. Columns 1 to 4 are read as member id, group id, user id and time
    * added, the same fields getResultSet reads by name.
    */
   public List<GmoodleMdlGroupsMembers> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
        List<GmoodleMdlGroupsMembers> list=new ArrayList<GmoodleMdlGroupsMembers>();
        String sql = null;
        sql=GrupoFabricaSQL.getListMemberForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto,sql, "M");
        for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
            String linha = gmoodleXReport.getResponse().getResults().get(i);
            GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
            GmoodleMdlGroupsMembers o=new GmoodleMdlGroupsMembers();
            o.setIdPortal(syncDto.getPortal());
            o.setIdMember(data.getLong(1, true));
            // The local id is the decimal text of the portal id followed by the remote id; for
            // portal 7 and member 42 this gives "742", so the id is 742.
            o.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(o.getIdMember()).toString()));
         
            // The group and user are new objects that hold only their composed ids, not entities
            // loaded from em; their other fields stay empty.
            GmoodleMdlGroups group=new GmoodleMdlGroups();
            group.setIdGroup(data.getLong(2,true));
            group.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(group.getIdGroup()).toString()));
            o.setGroupid(group);
            
            GmoodleMdlUser user=new GmoodleMdlUser();
            user.setIdUser(data.getLong(3,true));
            user.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(user.getIdUser()).toString()));
            o.setUserid(user);

            o.setTimeadded(GmoodleUtil.castToData(data.getLong(4,true)));
        
            list.add(o);
        }
        return list;
    }  
     
    /**
     * Maps one remote row with columns named id, groupid, userid and timeadded into a member
     * entity plus group and user shells, composing each local id the same way as the HTTP import.
     * It is shared by findRemoteForImport and searchRemote.
     */
    private GmoodleMdlGroupsMembers getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception {
            GmoodleMdlGroupsMembers o=new GmoodleMdlGroupsMembers();
            o.setIdPortal(portal);
            o.setIdMember(rst.getLong("id"));
            o.setId(new Long(new StringBuilder().append(portal.getId()).append(o.getIdMember()).toString()));
         
            GmoodleMdlGroups group=new GmoodleMdlGroups();
            group.setIdGroup(rst.getLong("groupid"));
            group.setId(new Long(new StringBuilder().append(portal.getId()).append(group.getIdGroup()).toString()));
            o.setGroupid(group);
            
            GmoodleMdlUser user=new GmoodleMdlUser();
            user.setIdUser(rst.getLong("userid"));
            user.setId(new Long(new StringBuilder().append(portal.getId()).append(user.getIdUser()).toString()));
            o.setUserid(user);

            o.setTimeadded(GmoodleUtil.castToData(rst.getLong("timeadded")));
            return o;
        
    }  

    /**
     * Returns the user ids of members in any of the given groups; a null or empty input gives a
     * new empty list, unlike findByPortal, which returns null.
     */
    public List getUsersid(List groupsid) {
        if ((groupsid!=null)&&(groupsid.size()!=0)) {
            ComandoSQL cw = new ComandoSQL(false);
            String wsql=cw.IN(" ", "groupid.id", groupsid);
            String sql = new StringBuilder("SELECT  userid.id FROM GmoodleMdlGroupsMembers ")
                    .append(" WHERE  ").append(wsql).toString();
            Query query = em.createQuery(sql);
            return query.getResultList();
        } else{
        return new ArrayList();}
    }       
  
    /**
     * Uses the same filter as search, so the count matches the rows that search pages through. The
     * fixed o.id > 0 gives the appended filter fragments a WHERE clause to attach to.
     */
    public Long searchCount(GmoodleMdlGroupsMembersDTOP pesq) {
        TextoSql tsql=searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleMdlGroupsMembers o")
                .append(" WHERE o.id > 0  ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        return  (Long)query.getSingleResult();
    }
   
    /**
     * Sorts by the member's user first name, then last name. Paging applies only when both values
     * are set: paginarX is the offset of the first row and paginarY is the maximum number of rows.
     */
    public List<GmoodleMdlGroupsMembers> search(GmoodleMdlGroupsMembersDTOP pesq) {
        TextoSql tsql=searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  o FROM GmoodleMdlGroupsMembers o")
                .append(" WHERE o.id > 0  ").append(tsql.getFiltro()).append(" ORDER BY o.userid.firstname,o.userid.lastname ").toString();
        Query query = em.createQuery(sql);
        if ((pesq.getPaginarX()!=null)&&(pesq.getPaginarY()!=null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }          
        return query.getResultList();
    }      
    
    
  /**
   * Counts remote members joined to existing groups and users. It joins the log table as searchRemote does.
   */
  public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGroupsMembersDTOP pesq) throws Exception{
        Long r = null;
        String sql = null;
        ResultSet rst = null;
        TextoSql tsql= searchRemoteMdlJPQL(pesq, portal.getSisBd())  ;
        // The inner join on the log table yields one row per log entry, so DISTINCT m.id counts
        // each member once; members whose user has no log rows are not counted at all.
        sql = new StringBuilder("SELECT COUNT(DISTINCT m.id) FROM ") 
               .append(" ").append(portal.getPrefixoTabela()).append("groups g ")
               .append(" INNER JOIN ").append(portal.getPrefixoTabela()).append("groups_members m ON m.groupid=g.id ")
               .append(" INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON m.userid=u.id")
               .append(" INNER JOIN ").append(portal.getPrefixoTabela()).append("log l ON u.id=l.userid WHERE ")
               .append(" m.id>0 ").append(tsql.getFiltro()).toString();
           
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r=rst.getLong(1);              
 
        }

        if (rst != null) {
            rst.close();
        }
        return r;        
    }   
  
   public List<GmoodleMdlGroupsMembers> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGroupsMembersDTOP pesq) throws Exception {
        List<GmoodleMdlGroupsMembers> list=new ArrayList<GmoodleMdlGroupsMembers>();
        String sql = null;
        TextoSql tsql= searchRemoteMdlJPQL(pesq, portal.getSisBd())  ;
        ResultSet rst = null;
        // Groups by every non-aggregated column so that each member yields one row; MIN and MAX of
        // l.time give first and last access, and COUNT(l.id) gives the log count. The
        // database-specific limit is appended after ORDER BY.
        sql = new StringBuilder("SELECT m.id,m.groupid,m.userid,m.timeadded, g.name,g.description,u.firstname,u.lastname,u.email ,MIN(l.time)AS firstaccess ,MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog FROM ") 
               .append(" ").append(portal.getPrefixoTabela()).append("groups g ")
               .append(" INNER JOIN ").append(portal.getPrefixoTabela()).append("groups_members m ON m.groupid=g.id ")
               .append(" INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON m.userid=u.id")
               .append(" INNER JOIN ").append(portal.getPrefixoTabela()).append("log l ON u.id=l.userid ")
               .append(" WHERE m.id>0 ").append(tsql.getFiltro()).append("  GROUP BY m.id,m.groupid,m.userid,m.timeadded, g.name,g.description,u.firstname,u.lastname,u.email ORDER BY  u.firstname,u.lastname ").append(tsql.getLimite()).toString();
           
        rst = stm.executeQuery(sql);
        while (rst.next()) {
            GmoodleMdlGroupsMembers o=getResultSet(rst,portal);
            // Beyond the ids set by getResultSet, the joined group and user columns fill in names,
            // description, email and access data, and each shell is linked to the portal.
            if (o.getGroupid() != null) {
                o.getGroupid().setName(rst.getString("name"));
                o.getGroupid().setDescription(rst.getString("description"));
                o.getGroupid().setIdPortal(portal);
            }
            if (o.getUserid() != null) {
                o.getUserid().setFirstname(rst.getString("firstname"));
                o.getUserid().setLastname(rst.getString("lastname"));
                o.getUserid().setEmail(rst.getString("email"));
                o.getUserid().setFirstaccess(GmoodleUtil.castToData(rst.getLong("firstaccess")));
                o.getUserid().setLastaccess(GmoodleUtil.castToData(rst.getLong("lastaccess")));
                o.getUserid().setLogcount(rst.getLong("qlog"));
                o.getUserid().setIdPortal(portal);
            }
            list.add(o);
        }

        if (rst != null) {
            rst.close();
        }
        return list;
    }      
  

    
    /**
     * Builds the local JPQL filter from the search DTO, in this order: portal entity, id, id list,
     * portal id, group id and user id. Each fragment is given the AND prefix, and the result goes
     * after WHERE o.id > 0.
     */
    private TextoSql searchJPQL(GmoodleMdlGroupsMembersDTOP param) {
        TextoSql tsql=new TextoSql();
        StringBuffer filtro=new StringBuffer("");  
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.id", param.getIds(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.groupid.id", param.getGroupid()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserid()));
        tsql.setFiltro(filtro.toString() );
        return tsql;         
    }
    
    /**
     * Remote counterpart using raw column names on alias m. Both getId and getIdMember are
     * compared with m.id, because m.id is the remote member id. The filter has no portal
     * condition, since the SQL targets one portal's prefixed tables. The limit text comes from
     * ComandosProprietarios for the given database kind and stays an empty string unless both
     * paging values are set.
     */
    private TextoSql searchRemoteMdlJPQL(GmoodleMdlGroupsMembersDTOP param,int sbd) {
        TextoSql tsql=new TextoSql();
        ComandosProprietarios cp =new ComandosProprietarios(sbd);
        StringBuffer filtro=new StringBuffer("");  
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.id", param.getIdMember()));
        filtro.append(ParamComandosSQL.In(" AND  ", "m.id", param.getIds(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.groupid", param.getGroupid()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.userid", param.getUserid()));
        tsql.setFiltro(filtro.toString() );
        
        String limite="";
        if ((param.getPaginarX()!=null)&&(param.getPaginarY()!=null)) {
            limite=cp.Limite(param.getPaginarX(), param.getPaginarY());
        }      
        tsql.setLimite(limite);  
        
        return tsql;         
    }   
    
 
}
