/*
 * Copies Moodle cohort-membership rows from a remote Moodle database into a local table and
 * searches them there. Remote rows are counted and paged either through a JDBC Statement or
 * through a GMoodleXReport HTTP query, and both paths build entities whose ids are the portal id
 * with the remote id appended. Rows are written locally either as JDBC batches (create, update) or
 * one at a time through JPA (updateForImport). Every JPQL method needs the EntityManager from the
 * second constructor. The JDBC and remote-fetch methods work without it. search and searchCount
 * share one filter builder and one parameter binder.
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

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCohortMembersDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohort;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohortMembers;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.CohortFabricaSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlCohortMembersDAO {
    /**
     * Left null by the no-argument constructor, so any method that calls createQuery, merge or
     * persist then fails with a NullPointerException.
     */
    private EntityManager em;

    public GmoodleMdlCohortMembersDAO() {
    }

    public GmoodleMdlCohortMembersDAO(EntityManager em) {
        this.em = em;
    }


    /**
     * Inserts every entity in one batch. The cohort, user and portal of each entity must be
     * non-null because their ids are read. A null list skips execution and returns the statement
     * unused.
     */
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlCohortMembers> list) throws Exception{
        String sql="INSERT INTO gmoodle_mdl_cohort_members (id,id_members,cohortid,userid,timeadded,timebackup,id_portal) VALUES(?,?,?,?,?,?,?)";
        SQLPreparedStatement ps=new SQLPreparedStatement(conn, sql);
        GmoodleMdlCohortMembers o;
        // One timestamp is shared by the whole call, so every row written in this batch gets the
        // same timebackup.
        Date timeBackup=new Date();
        if(list!=null){
            for(int i=0;i<list.size();i++){
                o=list.get(i);
                ps.set(1, o.getId());
                ps.set(2, o.getIdMembers());
                ps.set(3, o.getCohortid().getId());
                ps.set(4, o.getUserid().getId());
                ps.set(5, o.getTimeadded(), true);
                ps.set(6, timeBackup, true);
                ps.set(7, o.getIdPortal().getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        }
        return ps;
    }

    /**
     * Rewrites cohort, user, timeadded and timebackup for rows matched by id. id_members and
     * id_portal are left unchanged.
     */
    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlCohortMembers> list) throws Exception{
        String sql="UPDATE gmoodle_mdl_cohort_members SET cohortid=?,userid=?,timeadded=?,timebackup=? WHERE id=?";
        SQLPreparedStatement ps=new SQLPreparedStatement(conn, sql);
        GmoodleMdlCohortMembers o;
        Date timeBackup=new Date();
        if(list!=null){
            for(int i=0;i<list.size();i++){
                o=list.get(i);
                ps.set(1, o.getCohortid().getId());
                ps.set(2, o.getUserid().getId());
                ps.set(3, o.getTimeadded(), true);
                ps.set(4, timeBackup, true);
                ps.set(5, o.getId());
                ps.addBatch();
            }
            ps.executeBatch();
            return ps;
        }
        return ps;
    }


    /**
     * Returns the elements of list at the positions given in index, in index order. Null positions
     * and positions at or past the list size are skipped. Each element of index must be an Integer
     * or the cast fails. Example: list [a,b,c] with index [2,null,5,0] gives [c,a].
     */
    public static List<GmoodleMdlCohortMembers> getListById(List<GmoodleMdlCohortMembers> list,List index){
        List<GmoodleMdlCohortMembers> l=new ArrayList<>();
        if(index==null || list==null){
            return l;
        }
        Integer ind;
        for(int i=0;i<index.size();i++){
            ind=(Integer) index.get(i);
            int id;
            if(ind!=null){
                id=ind;
                if(id<list.size()){
                    l.add(list.get(id));
                }
            }
        }
        return l;
    }
    



    /**
     * getSingleResult throws NoResultException when no row matches and NonUniqueResultException
     * when more than one does. Use exist first if absence is possible.
     */
    public Long findId(Long idPortal, Long idMdl){
        Query query;
        String sql="SELECT id FROM GmoodleMdlCohortMembers  WHERE idPortal.id=:idPortal AND idMembers=:idMdl";
        query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);        
        return (Long) query.getSingleResult();
    }
    
    /**
     * A JPQL bulk delete returns the number of rows removed. It does not update entities already
     * managed by the EntityManager.
     */
    public int deleteByIdPortal(Long idPortal){
        String sql="DELETE  FROM  GmoodleMdlCohortMembers  WHERE idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);      
        return query.executeUpdate();
    }
    
    
    public GmoodleMdlCohortMembers find(Long idPortal, Long idMdl){
        Query query;
        String sql="SELECT o FROM GmoodleMdlCohortMembers o WHERE o.idPortal.id=:idPortal AND o.idMembers=:idMdl";
        query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlCohortMembers) query.getSingleResult();
    }
    
    /**
     * True when at least one row has this portal and remote member id. The count query never
     * throws for a missing row.
     */
    public boolean exist(Long idPortal, Long idMdl){
        boolean e=false;
        Query query;
        String sql="SELECT COUNT(id) FROM GmoodleMdlCohortMembers  WHERE idPortal.id=:idPortal AND idMembers=:idMdl";
        query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        Long r=(Long) query.getSingleResult();
        if(r!=null && r.intValue()>0){
            e=true;
        }
        return e;
    }
    
    public boolean exist(Long id){
        boolean e=false;
        Query query;
        String sql="SELECT COUNT(id) FROM GmoodleMdlCohortMembers  WHERE id=:id ";
        query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r=(Long) query.getSingleResult();
        if(r!=null && r.intValue()>0){
            e=true;
        }
        return e;
    } 
    
    
    public boolean existByPortal(Long idPortal){
        boolean e=false;
        Query query;
        String sql="SELECT COUNT(id) FROM GmoodleMdlCohortMembers  WHERE idPortal.id=:idPortal";
        query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r=(Long) query.getSingleResult();
        if(r!=null && r.intValue()>0){
            e=true;
        }
        return e;
    }
    
    /**
     * Stamps the backup time, then merges when a row with the same id already exists and persists
     * otherwise. Re-importing the same member updates it instead of inserting a duplicate.
     */
    public void updateForImport(GmoodleMdlCohortMembers o){
        o.setTimebackup(new Date());
        if(exist(o.getId())){
            em.merge(o);
        }else{
            em.persist(o);
        }
        
    }
    
    /**
     * MAX over no rows yields null, so a portal with no imported members returns null rather than
     * zero.
     */
    public Long getMaxMdlId(Long idPortal){
        Query query;
        String sql="SELECT MAX(idMembers) FROM GmoodleMdlCohortMembers  WHERE idPortal.id=:idPortal";
        query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }
    

    
    /**
     * Same maximum, but only over rows whose timebackup is at or before the given time.
     */
    public Long getMaxMdlId(Long idPortal,Date timebackup){
        Query query;
        String sql="SELECT MAX(idMembers) FROM GmoodleMdlCohortMembers  WHERE idPortal.id=:idPortal AND timebackup<=:timebackup";
        query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("timebackup", timebackup);
        return (Long) query.getSingleResult();
    }
    
    /**
     * CohortFabricaSQL builds the count query from the portal's version, table prefix, operation
     * and filter. Only the first column of the first row is read. The result is null when no row
     * comes back. The caller's Statement is left open.
     */
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
        Long r=null;
        String sql=null;
        ResultSet rst=null;
        sql=CohortFabricaSQL.getCountListMembersForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao);
        rst=stm.executeQuery(sql);
        if(rst.next()){
            r=rst.getLong(1);
        }     
        if(rst!=null){rst.close();}
        return r;
    }
    

      //Moodle XReport
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
        // Same count as the Statement variant, but the SQL is sent through GMoodleXReport in mode
        // "S", and the response's single result is returned.
        Long r=null;
        String sql=null;
        sql=CohortFabricaSQL.getCountListMembersForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao);
        GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
        r=gmoodleXReport.getResponse().getResult();
        return r;
    }
   
    
     
    /**
     * The SQL builder also receives the portal's database type and the paging values paginarX and
     * paginarY. Each row becomes an entity through getResultSet, in the order the query returns
     * them.
     */
    public List<GmoodleMdlCohortMembers> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
      List<GmoodleMdlCohortMembers> memberList=new ArrayList<>();
      GmoodleMdlCohortMembers o;
      String sql=null;
      ResultSet rst=null;
      sql=CohortFabricaSQL.getListMembersForImport(portal.getVersao(), portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
      rst=stm.executeQuery(sql);
      while(rst.next()){
          o=getResultSet(rst,portal);
          memberList.add(o);
      }     
      if(rst!=null){rst.close();}
   
        
    return memberList;
    
   }
    
    /**
     * Reads columns id, cohortid, userid and timeadded, so the generated SQL must select them
     * under these names. Cohort and user are new objects carrying only an id. Example: portal 3
     * with remote userid 45 gives user id 345.
     */
    private GmoodleMdlCohortMembers getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception{
        GmoodleMdlCohortMembers o=new GmoodleMdlCohortMembers();
        o.setIdPortal(portal);
        o.setIdMembers(rst.getLong("id"));
        // local ids are the portal id followed by the remote Moodle id
        o.setId(new Long(portal.getId()+""+o.getIdMembers()));
        GmoodleMdlCohort cohort=new GmoodleMdlCohort();
        cohort.setId(new Long(portal.getId()+""+rst.getLong("cohortid"))); 
        o.setCohortid(cohort);
        GmoodleMdlUser user=new GmoodleMdlUser();
        user.setId(new Long(portal.getId()+""+rst.getLong("userid"))); 
        o.setUserid(user);
        // The remote timeadded value is a long, and GmoodleUtil.castToData turns it into a Date.
        o.setTimeadded(GmoodleUtil.castToData(rst.getLong("timeadded")));
        
        return o;
    
    }
    
    
    
    //MOODLE XREPORT
    public List<GmoodleMdlCohortMembers> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
      // XReport variant of the paged fetch, sent in mode "M". Each result line is parsed with the
      // portal's version. Fields 1 to 4 are read as id, cohortid, userid and timeadded, the same
      // order as the JDBC path, with the same portal-prefixed ids.
      List<GmoodleMdlCohortMembers> list=new ArrayList<>();
      GMoodleHttpSyncData data;
      GmoodleMdlCohortMembers o;
      String sql=null;
      sql=CohortFabricaSQL.getListMembersForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
      GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
       for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
          String linha=gmoodleXReport.getResponse().getResults().get(i);
          data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
         
          o=new GmoodleMdlCohortMembers();
          o.setIdPortal(syncDto.getPortal());
          o.setIdMembers(data.getLong(1,true));
          o.setId(new Long(syncDto.getPortal().getId()+""+o.getIdMembers()));
         
           GmoodleMdlCohort cohort=new GmoodleMdlCohort();
          cohort.setId(new Long(syncDto.getPortal().getId()+""+data.getLong(2,true))); 
          o.setCohortid(cohort);
        
          GmoodleMdlUser user=new GmoodleMdlUser();
          user.setId(new Long(syncDto.getPortal().getId()+""+data.getLong(3,true))); 
          o.setUserid(user);
          o.setTimeadded(GmoodleUtil.castToData(data.getLong(4,true)));
         
          list.add(o);
      }     
        
    return list;
    
   }
   

    
    /**
     * The base condition o.id > 0 lets every optional filter start with AND. The count uses
     * exactly the same filters as search, so totals match the pages.
     */
    public Long searchCount(GmoodleMdlCohortMembersDTOP pesq) {
        TextoSql tsql=searchJPQL(pesq);
        String sql=new StringBuilder().append("SELECT COUNT(o.id) FROM GmoodleMdlCohortMembers o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        setSearchParameters(query, pesq);
        return (Long) query.getSingleResult();
    }
    
   
    /**
     * Ordering by id keeps pages stable. Paging applies only when both values are set: paginarX is
     * the first row offset and paginarY the maximum row count.
     */
    public List<GmoodleMdlCohortMembers> search(GmoodleMdlCohortMembersDTOP pesq) {
        TextoSql tsql=searchJPQL(pesq);
        String sql=new StringBuilder().append("SELECT o FROM GmoodleMdlCohortMembers o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.id").toString();
        Query query = em.createQuery(sql);
        setSearchParameters(query, pesq);
        if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        } 
        return query.getResultList();
    }

    /**
     * Each clause is added only when hasFilterValue accepts the value. setSearchParameters applies
     * the same test, so every named parameter in the string gets bound and none is left over.
     */
    private TextoSql searchJPQL(GmoodleMdlCohortMembersDTOP param){
        TextoSql tsql=new TextoSql();
        StringBuffer filtro=new StringBuffer("");
        
        //adicionar and entityName='XXX'       
        if(hasFilterValue(param.getEntity())){
            filtro.append(" AND  o.idPortal.entity = :entity ");
        }
        if(hasFilterValue(param.getIdPortal())){
            filtro.append(" AND  o.idPortal.id = :idPortal ");
        }
        
        if(hasFilterValue(param.getId())){
            filtro.append(" AND  o.id = :id ");
        }
        
        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    private void setSearchParameters(Query query, GmoodleMdlCohortMembersDTOP param){
        if(hasFilterValue(param.getEntity())){
            query.setParameter("entity", param.getEntity());
        }
        if(hasFilterValue(param.getIdPortal())){
            query.setParameter("idPortal", param.getIdPortal());
        }
        if(hasFilterValue(param.getId())){
            query.setParameter("id", param.getId());
        }
    }

    /**
     * Treats null and whitespace-only text as no filter. For example, "  " is skipped, while 0L is
     * kept as a value.
     */
    private static boolean hasFilterValue(Object value){
        return value!=null && !value.toString().trim().isEmpty();
    }
    
}
