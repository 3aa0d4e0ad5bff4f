/*
 * Copies Moodle cohort records from a remote portal into the local gmoodle_mdl_cohort table and
 * queries them there. Remote rows are fetched either with a JDBC Statement or through an HTTP
 * report (GMoodleXReport), using SQL that CohortFabricaSQL builds from the portal's version and
 * table prefix. Each row becomes a GmoodleMdlCohort whose local id joins the portal id and the
 * remote cohort id. Entities are written back either as JDBC batches (create/update) or one at a
 * time through the EntityManager (updateForImport). The JPQL lookups, counts and searches all use
 * the EntityManager passed to the constructor.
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
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCohortDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCohort;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.CohortFabricaSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlCohortDAO {
    /**
     * Stays null when the no-argument constructor is used, and every JPQL method dereferences it,
     * so that instance can only run the JDBC and static methods.
     */
    private EntityManager em;
         
    public GmoodleMdlCohortDAO() {
	
    }
    
    public GmoodleMdlCohortDAO(EntityManager em) {
	this.em= em;        
    }
            
    /**
     * Binds all twelve columns of each entity in table order and adds one batch entry per entity,
     * then runs the whole batch once after the loop. The statement is returned unclosed for the
     * caller to release; with a null list nothing is executed.
     */
    public SQLPreparedStatement create(Connection conn,List<GmoodleMdlCohort> list)throws Exception {
     	  String sql = "INSERT INTO gmoodle_mdl_cohort (id,id_cohort,contextid,name,idnumber,description,descriptionformat,"
                 + "component,timecreated,timemodified,timebackup,id_portal) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";                                         
        SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
        // Taken once before the loop, so every row written by one call gets the same timebackup,
        // which getMaxMdlId(idPortal, timebackup) later compares against.
        Date timeBackup=new Date();
	   if(list!=null) {
               GmoodleMdlCohort o; for(int i=0;i<list.size();i++) {
               o=list.get(i);
               ps.set(1,o.getId());
               ps.set(2,o.getIdCohort());
               ps.set(3,o.getContextid());
               ps.set(4,o.getName());
               ps.set(5,o.getIdnumber());
               ps.set(6,o.getDescription());
               ps.set(7,o.getDescriptionformat());
               ps.set(8,o.getComponent());
               ps.set(9,o.getTimecreated(),true);
               ps.set(10,o.getTimemodified(),true);
               ps.set(11,timeBackup,true);
               // The entity's portal must already be set, otherwise getIdPortal().getId() throws
               // NullPointerException before the batch runs.
               ps.set(12,o.getIdPortal().getId());
               ps.addBatch();
               } ps.executeBatch(); return ps;} else { return ps; }
    } 
   
     /**
      * Rewrites the mutable columns of each entity, matched by its local id, in a single batch;
      * id_cohort and id_portal are not changed, and an id with no row simply updates nothing.
      */
     public SQLPreparedStatement update(Connection conn,List<GmoodleMdlCohort> list)throws Exception {
     	  String sql = "UPDATE gmoodle_mdl_cohort SET contextid=?,name=?,idnumber=?,description=?,descriptionformat=?,"
                 + "component=?,timecreated=?,timemodified=?,timebackup=? WHERE id=?";                                         
          SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);  
          Date timeBackup=new Date();
	   if(list!=null) {
              GmoodleMdlCohort o; for(int i=0;i<list.size();i++) {
               o=list.get(i);               
               ps.set(1,o.getContextid());
               ps.set(2,o.getName());
               ps.set(3,o.getIdnumber());
               ps.set(4,o.getDescription());
               ps.set(5,o.getDescriptionformat());
               ps.set(6,o.getComponent());
               ps.set(7,o.getTimecreated(),true);
               ps.set(8,o.getTimemodified(),true);
               ps.set(9,timeBackup,true);
               // The id goes last because the WHERE placeholder follows the nine SET placeholders
               // in the SQL text.
               ps.set(10,o.getId());
               ps.addBatch();
              } ps.executeBatch(); return ps;} else { return ps; }
               
    } 
    
    /**
     * getSingleResult makes this throw NoResultException when the portal has no cohort with that
     * remote id, and NonUniqueResultException if more than one matches.
     */
    public Long findId(Long idPortal,Long idMdl ) {
        String sql ="SELECT id FROM GmoodleMdlCohort  WHERE idPortal.id=:idPortal AND idCohort=:idMdl";              
               Query query= em.createQuery(sql);
                query.setParameter("idPortal", idPortal);
                query.setParameter("idMdl", idMdl);
                 return (Long)query.getSingleResult();
    }
    
      /**
       * Bulk JPQL delete that returns the number of rows removed; it goes straight to the
       * database, so entities already loaded in the persistence context are not updated by it.
       */
      public int deleteByIdPortal(Long idPortal) {                
            String sql ="DELETE  FROM  GmoodleMdlCohort  WHERE idPortal.id=:idPortal";              
               Query query= em.createQuery(sql);             
                query.setParameter("idPortal", idPortal);                
                return query.executeUpdate(); 
    }
    
    /**
     * Same lookup as findId but returns the whole entity, with the same exceptions for zero or
     * several matches.
     */
    public GmoodleMdlCohort find(Long idPortal,Long idMdl ) {
        String sql ="SELECT o FROM GmoodleMdlCohort o WHERE o.idPortal.id=:idPortal AND o.idCohort=:idMdl";
               Query query= em.createQuery(sql);
                query.setParameter("idPortal", idPortal);
                query.setParameter("idMdl", idMdl);
                 return (GmoodleMdlCohort)query.getSingleResult();
    }
    
    /**
     * Picks elements of list at the positions held in index, in index order. Null positions and
     * positions at or past the list size are skipped, and a repeated position adds the same
     * element twice. Example: a three-element list with index [2, null, 5, 0] gives [list[2],
     * list[0]]. The index elements must be Integers, and either argument being null yields an
     * empty list.
     */
    public static List<GmoodleMdlCohort> getListById(List<GmoodleMdlCohort> list,List index) {
        List<GmoodleMdlCohort> l = new ArrayList<GmoodleMdlCohort>();
            if(index!=null && list!=null) {
           for(int i=0;i<index.size();i++) {
             Integer ind=(Integer)index.get(i);
             if(ind!=null) {
               int id=ind;                      
               if(id < list.size()) { l.add(list.get(id)); }
             }             
          } return l; } else { return l; }
    }
    
    /**
     * True when at least one local row has this portal id and remote cohort id.
     */
    public boolean exist(Long idPortal,Long idMdl) {
         boolean e=false;
         String sql =  "SELECT COUNT(id) FROM GmoodleMdlCohort  WHERE idPortal.id=:idPortal AND idCohort=:idMdl";              
        Query query= em.createQuery(sql);
         query.setParameter("idPortal", idPortal);
         query.setParameter("idMdl", idMdl);
         Long r= (Long)query.getSingleResult();
         if(r!=null && r.intValue()>0) {
             e=true;
         } return e;
    }
    
    /**
     * Existence check on the local id. updateForImport and getName rely on it to choose merge or
     * persist and to avoid NoResultException.
     */
    public boolean exist(Long id) {
         boolean e=false;
         String sql =  "SELECT COUNT(id) FROM GmoodleMdlCohort  WHERE id=:id ";              
        Query query= em.createQuery(sql);
         query.setParameter("id", id);
         Long r= (Long)query.getSingleResult();
         if(r!=null && r.intValue()>0) {
             e=true;
         } return e;
    }
    
     /**
      * True when the portal has any cohort stored locally.
      */
     public boolean existByPortal(Long idPortal) {
         boolean e=false;
         String sql =  "SELECT COUNT(id) FROM GmoodleMdlCohort  WHERE idPortal.id=:idPortal";              
        Query query= em.createQuery(sql);
         query.setParameter("idPortal", idPortal);
         Long r= (Long)query.getSingleResult();
         if(r!=null && r.intValue()>0) {
             e=true;
         } return e;
    }
    
   
     /**
      * Stamps timebackup, then merges when a row with this id already exists and persists
      * otherwise. Because the id comes from the portal and remote ids, importing the same remote
      * cohort again updates its row instead of adding one.
      */
     public void updateForImport(GmoodleMdlCohort o){ 
         o.setTimebackup(new Date());
        if(exist(o.getId())) {
            em.merge(o);
        } else {
            em.persist(o);
        }
    }
    
   
     /**
      * Highest remote cohort id stored for the portal; MAX over no rows gives null, so the result
      * is null for an empty portal.
      */
     public Long getMaxMdlId(Long idPortal){   
        String sql="SELECT MAX(idCohort) FROM GmoodleMdlCohort  WHERE idPortal.id=:idPortal";              
          Query query= em.createQuery(sql);                     
          query.setParameter("idPortal",idPortal);  
          return (Long)query.getSingleResult();
    }   
     
     /**
      * Same as the single-argument form but limited to rows whose timebackup is at or before the
      * given moment.
      */
     public Long getMaxMdlId(Long idPortal,Date timebackup){ 
         String  sql="SELECT MAX(idCohort) FROM GmoodleMdlCohort  WHERE idPortal.id=:idPortal AND timebackup<=:timebackup";              
          Query query= em.createQuery(sql);                     
          query.setParameter("idPortal",idPortal);  
          query.setParameter("timebackup",timebackup);  
          return (Long)query.getSingleResult();
     }   
    
    /**
     * Latest modification time stored for the portal, converted from Date to Long by
     * GmoodleUtil.castToLong.
     */
    public Long getLastTimemodified(Long idPortal){ 
      String  sql="SELECT MAX(o.timemodified) FROM GmoodleMdlCohort o WHERE o.idPortal.id=:idPortal";              
          Query query= em.createQuery(sql);                     
          query.setParameter("idPortal",idPortal);          
          return GmoodleUtil.castToLong((Date)query.getSingleResult());
    } 
    
       /**
        * Returns null for an unknown id instead of letting getSingleResult throw.
        */
       public String getName(Long id){
      if(!exist(id)) { return null; }      
        String r=null;
        String sql="SELECT  name FROM  GmoodleMdlCohort  WHERE id=:id ";              
        Query query= em.createQuery(sql);                      
        query.setParameter("id", id);              
        return (String)query.getSingleResult();      
    }  

     
     /**
      * Runs the generated count SQL on the remote database and returns the first column of the
      * first row, or null if no row comes back. The result set is closed here, but the statement
      * stays open because it belongs to the caller.
      */
     public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao)throws Exception{            
         Long r=null;
        String sql=null; ResultSet rst=null;
             sql=CohortFabricaSQL.getCountListImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);          
            rst = stm.executeQuery(sql);               
            if(rst.next()){
                r=rst.getLong(1);
            } if(rst!=null){rst.close(); } return r;        
    }
     
    
     /**
      * HTTP counterpart of the Statement version: the same count SQL is sent through
      * GMoodleXReport with mode "S", and the response's single result is returned.
      */
     public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao)throws Exception{
         Long r=null;
        String sql=null;                   
            sql=CohortFabricaSQL.getCountListImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);                        
             GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto, sql,"S");           
             r=gmoodleXReport.getResponse().getResult();               
        return r;        
    }
    
   /**
    * Fetches one page of remote cohorts. paginarX, paginarY and the portal's database type are
    * handed to the SQL builder, and each row is mapped by getResultSet.
    */
   public List<GmoodleMdlCohort> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception{
        List<GmoodleMdlCohort> cohortList = new ArrayList<GmoodleMdlCohort>();
        String sql=null; ResultSet rst=null;
             sql=CohortFabricaSQL.getListForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);           
            rst = stm.executeQuery(sql);               
             while(rst.next()){
              GmoodleMdlCohort o=  getResultSet(rst,portal);
              cohortList.add(o);
            }
            if(rst!=null){rst.close(); } return cohortList;    
              
    }
   
   /**
    * Maps one remote row by column name. For SQL NULL, JDBC getLong and getInt return 0. Both
    * times arrive as numbers and are converted to Date by GmoodleUtil.castToData.
    */
   private GmoodleMdlCohort getResultSet(ResultSet rst,GmoodlePortal portal)throws Exception{
               GmoodleMdlCohort o=new GmoodleMdlCohort(); 
               o.setIdPortal(portal);
               o.setIdCohort(rst.getLong("id"));
               // The local id is the decimal text of the portal id followed by that of the cohort
               // id, read as a number: portal 7 and cohort 15 give 715.
               o.setId(new Long(portal.getId()+""+o.getIdCohort()));
               o.setContextid(rst.getLong("contextid"));
               o.setName(rst.getString("name"));
               o.setIdnumber(rst.getString("idnumber"));
               o.setDescription(rst.getString("description"));
               o.setDescriptionformat(rst.getInt("descriptionformat"));
               o.setComponent(rst.getString("component"));
               o.setTimecreated(GmoodleUtil.castToData(rst.getLong("timecreated")));
               o.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
               return o;
   }
     
     /**
      * HTTP counterpart of the Statement version, using report mode "M". Each returned line is
      * parsed by GMoodleHttpSyncData for the portal's version and read by position 1 to 9, in the
      * same field order as the JDBC column names.
      */
     public List<GmoodleMdlCohort> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception{
         List<GmoodleMdlCohort> list = new ArrayList<GmoodleMdlCohort>();
        String sql=null;
             sql=CohortFabricaSQL.getListForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);          
            GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto, sql,"M");  
            GmoodleMdlCohort o; String linha; 
            GMoodleHttpSyncData data;
            for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++) {
                linha=gmoodleXReport.getResponse().getResults().get(i);
                 data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());                
              o =new GmoodleMdlCohort(); 
              o.setIdPortal(syncDto.getPortal());
              o.setIdCohort(data.getLong(1,true));
              // Uses the same id rule as getResultSet, so both import paths produce the same keys
              // for the same remote cohort.
              o.setId(new Long(syncDto.getPortal().getId()+""+o.getIdCohort()));
              o.setContextid(data.getLong(2,true));
              o.setName(data.getString(3));
              o.setIdnumber(data.getString(4));
              o.setDescription(data.getString(5));
              o.setDescriptionformat(data.getInteger(6));
              o.setComponent(data.getString(7));
              o.setTimecreated(GmoodleUtil.castToData(data.getLong(8,true)));
              o.setTimemodified(GmoodleUtil.castToData(data.getLong(9,true)));  
              list.add(o);
            }                       
          return list;     
    }
     
        /**
         * Uses the same filter as search, so the count matches the rows that search pages through.
         * The "o.id > 0" base lets every filter fragment start with AND.
         */
        public Long searchCount(GmoodleMdlCohortDTOP pesq){
          TextoSql tsql=searchJPQL(pesq);
        String sql = new StringBuilder("SELECT COUNT(o.id) FROM GmoodleMdlCohort o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql );        
        return (Long)query.getSingleResult();         
        } 
        
         /**
          * Results are ordered by name. Paging applies only when both values are set: paginarX is
          * the offset of the first row and paginarY the maximum number of rows.
          */
         public List<GmoodleMdlCohort> search(GmoodleMdlCohortDTOP pesq){          
         TextoSql tsql=searchJPQL(pesq);
        String sql = new StringBuilder("SELECT o FROM GmoodleMdlCohort o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.name").toString();
        Query query = em.createQuery(sql);         
        if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
           query.setFirstResult(pesq.getPaginarX());
           query.setMaxResults(pesq.getPaginarY());}                
        return query.getResultList();
        }
        
          /**
           * Turns the entity, portal id and local id criteria into AND comparisons with
           * ParamComandosSQL.OperadorMatimatico and appends them in that order. searchCount and
           * search place the resulting text directly into their query strings.
           */
          private TextoSql searchJPQL(GmoodleMdlCohortDTOP param){
          TextoSql tsql=new TextoSql();
          StringBuffer filtro=new StringBuffer("");

          filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ","o.idPortal.entity", param.getEntity()));
          filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ","o.idPortal.id", param.getIdPortal()));
          filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ","o.id", param.getId()));
          tsql.setFiltro(filtro.toString());

         return tsql;
      }
           
}
