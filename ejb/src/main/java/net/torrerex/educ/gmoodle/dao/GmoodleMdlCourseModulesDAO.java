/*
 * Copies course-module rows from a remote portal database into the local table
 * gmoodle_mdl_course_modules and answers queries about that local copy. Remote rows arrive either
 * through a JDBC Statement or through GMoodleXReport over HTTP, and each becomes a
 * GmoodleMdlCourseModules entity whose local id is the portal id followed by the remote id. A
 * second lookup adds module-type and instance names, and entities without an instance name are
 * dropped. Inserts and updates are batched, and before either runs, updateModuleSequenceByPortal
 * rewrites each module's sequence from its section's comma list. Per-module log statistics are
 * folded from a range of GmoodleMdlLog ids into stored columns. Every JPQL method needs the
 * EntityManager passed to the constructor.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseModulesLogDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsAccessDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleRLogDTO;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseModules;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseSections;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.CursoFabricaSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

/**
 * Holds no state but the EntityManager, and every method builds its own query, statement or
 * report, so calls on one instance do not depend on each other's order.
 */
public class GmoodleMdlCourseModulesDAO {
    
    /**
     * Used by every JPQL query, by merge/persist in updateForImport and by
     * updateModuleSequenceByPortal, which create and update call first; it stays null when the
     * no-argument constructor is used.
     */
    private EntityManager em;
    
    public GmoodleMdlCourseModulesDAO(EntityManager em) {
    this.em = em;
    }
    
    /**
     * Leaves em null, so only methods that never touch em work on such an instance: the
     * Statement-based and HTTP remote readers, the name lookups and the static getListById.
     */
    public GmoodleMdlCourseModulesDAO() {
    }


/**
 * Inserts every module of list in one JDBC batch, after updateModuleSequenceByPortal has reset
 * each sequence from its section, so em must be set. When deleteRecordWithoutKeyIntegrity is true,
 * two DELETEs then remove the portal's rows whose positive course or section id is not in the
 * local course or section table. Rows just inserted are included in that check. The
 * SQLPreparedStatement is returned without being closed, carrying its counters.
 */
public SQLPreparedStatement create(Connection conn,List<GmoodleMdlCourseModules> list,boolean deleteRecordWithoutKeyIntegrity)throws Exception{
    
    String sql = "INSERT INTO gmoodle_mdl_course_modules (id,id_module,sequence,module,module_name,instance,instance_name,idnumber,added,score,indent,visible,visibleold,groupmode,groupingid,groupmembersonly,timebackup,section,course,id_portal) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
    
    // One timestamp for the whole batch, so every inserted row gets the same timebackup;
    // getMaxMdlId(idPortal, timebackup) compares against this column.
    Date timeBackup = new Date();
    Long idportal =null;
    // The returned list holds the same objects with sequences rewritten. A null list comes back
    // null, the block below is skipped and the prepared statement is returned without any batch
    // having run.
    list=this.updateModuleSequenceByPortal(list);
    if(list!=null){
    
    for(int i=0;i<list.size();i++){
      GmoodleMdlCourseModules o = list.get(i);
      // The portal id is read from the first element only, and the cleanup DELETEs below use it,
      // so one call is expected to carry modules of a single portal.
      if(i==0){
         idportal=o.getIdPortal().getId();
      }
      
      Long course =null;
      Long section =null;
        
        
      // A module without a course or section binds null for that column; such rows are later left
      // alone by the cleanup, whose conditions require a value above 0.
      if(o.getCourse()!=null){         
        course=o.getCourse().getId();
        }
        
      if(o.getSection()!=null){       
          section=o.getSection().getId();
      }
      
      
      
         ps.set(1, o.getId());
         ps.set(2, o.getIdModule());
         ps.set(3, o.getSequence());
         ps.set(4, o.getModule());
         ps.set(5, o.getModuleName());
         ps.set(6, o.getInstance());
         ps.set(7, o.getInstanceName());
         ps.set(8, o.getIdnumber());
         ps.set(9, o.getAdded(), true);
         ps.set(10, o.getScore());
         ps.set(11, o.getIndent());
         ps.set(12, o.getVisible());
         ps.set(13, o.getVisibleold());
         ps.set(14, o.getGroupmode());
         ps.set(15, o.getGroupingid());
         ps.set(16, o.getGroupmembersonly());
         ps.set(17, timeBackup, true);
         ps.set(18, section);
         ps.set(19, course);
         // The portal column is bound from each row's own portal, while the cleanup uses only the
         // first row's portal id.
         ps.set(20, o.getIdPortal().getId());
        
          ps.addBatch();
         
         }
        ps.executeBatch();
         // Runs after executeBatch, so rows inserted in this call are checked too. Rows with a
         // null or 0 course or section fail the "> 0" condition and are kept. Example: for portal
         // 3, a row with course 3017 is deleted when gmoodle_mdl_course has no row with id 3017
         // for portal 3.
         if(deleteRecordWithoutKeyIntegrity){
           Statement stm=conn.createStatement();
           stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_course_modules  WHERE id_portal=").append(idportal).append("   AND course > 0 AND course NOT IN (SELECT id FROM gmoodle_mdl_course WHERE id_portal=").append(idportal).append(")").toString());
           stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_course_modules  WHERE id_portal=").append(idportal).append(" AND section  > 0  AND section NOT IN (SELECT id FROM gmoodle_mdl_course_sections WHERE id_portal=").append(idportal).append(")").toString());
           int[] result;
           // The finally block closes the Statement whether or not the batch throws; on failure
           // result is never assigned and the exception leaves the method.
           try {
               result = stm.executeBatch();
           } finally {
               stm.close();
           }
           // Hands the per-statement delete counts to ps so its counters include them.
           ps.updateContSQLDelete(result);
         }
        
      
    }
     
     return ps;
    
    }

    
    /**
     * Updates existing rows by their local id in one batch, after the same sequence rewrite as
     * create, so em must be set. The parameter order differs from create: section and course come
     * first and the id is bound last, at position 18. An id with no row matches nothing and
     * changes nothing. There is no cleanup step, and the statement is returned without being
     * closed.
     */
    public SQLPreparedStatement update(Connection conn,List<GmoodleMdlCourseModules> list)throws Exception{
        
        String sql="UPDATE gmoodle_mdl_course_modules SET section=?,course=?,sequence=?,module=?,module_name=?,instance=?,instance_name=?,idnumber=?,added=?,score=?,indent=?,visible=?,visibleold=?,groupmode=?,groupingid=?,groupmembersonly=?,timebackup=? WHERE id=?";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn,sql);
        
         // All rows of one call share this timebackup, as in create.
         Date timeBackup = new Date();
         list=this.updateModuleSequenceByPortal(list);
         if(list!=null){
        
        for(int i=0;i<list.size();i++){
        GmoodleMdlCourseModules o = list.get(i);
          Long course =null;
          Long section =null;
        
        
          if(o.getCourse()!=null){  
             course=o.getCourse().getId();
            }
            
          if(o.getSection()!=null){  
            section=o.getSection().getId();
          }
      
  
         
         // Positions must follow the SET list of the SQL above, not the column order used by
         // create.
         ps.set(1, section);
         ps.set(2, course);
         ps.set(3, o.getSequence());
         ps.set(4, o.getModule());
         ps.set(5, o.getModuleName());
         ps.set(6, o.getInstance());
         ps.set(7, o.getInstanceName());
         ps.set(8, o.getIdnumber());
         ps.set(9, o.getAdded(), true);
         ps.set(10, o.getScore());
         ps.set(11, o.getIndent());
         ps.set(12, o.getVisible());
         ps.set(13, o.getVisibleold());
         ps.set(14, o.getGroupmode());
         ps.set(15, o.getGroupingid());
         ps.set(16, o.getGroupmembersonly());
         ps.set(17, timeBackup, true);
         ps.set(18, o.getId());
        
          ps.addBatch();
         
         }
        ps.executeBatch();
         }
         
          return ps;
    }
    
     /**
      * Sets each module's sequence to its zero-based position in the comma-separated sequence of
      * its section. The method first collects the distinct section ids, then reads the id and
      * sequence of those sections for the portal. It builds a "sectionId/moduleId" to position map
      * and applies it to every module. The objects are changed in place, so the caller's list also
      * sees the new values, and a null list is returned as is.
      */
     public List<GmoodleMdlCourseModules> updateModuleSequenceByPortal(List<GmoodleMdlCourseModules> list){
         
           Long idPortal =null;
           ArrayList sectionIds = new ArrayList();
           if(list==null){
           return list;
           } 
           for(int i=0;i<list.size();i++){
           GmoodleMdlCourseModules o=list.get(i);
           if(o!=null){
           // The portal id comes from the first non-null element; all sections are then read for
           // that portal only.
           if(idPortal==null){
           idPortal=o.getIdPortal().getId();
           }
           // Distinct local section ids, in order of first appearance; modules without a section
           // add none.
           if(o.getSection()!=null&&!sectionIds.contains(o.getSection().getId())){
           sectionIds.add(o.getSection().getId());
           }
           
           }
           }

           boolean isAllSection=false;
           String sql="SELECT COUNT(o.id) FROM GmoodleMdlCourseSections o WHERE o.idPortal.id=:idPortal";
            Query query=em.createQuery(sql);
            query.setParameter("idPortal", idPortal);
            // Only the two sizes are compared, not the ids themselves. Example: a portal with 5
            // sections and a list touching 5 distinct sections reads all 5 without an IN clause.
            Long countSection=(Long)query.getSingleResult();
            // When the list refers to as many distinct sections as the portal has, no IN filter
            // is added and every section of the portal is read.
            if(countSection!=null&&countSection.intValue()==sectionIds.size()){
                isAllSection=true;
            }
            
           
           String wsqlNotAll="";
           if(!isAllSection){
           // Otherwise the read is restricted to the collected section ids, so sections not
           // referenced by the list are not loaded.
           ComandoSQL cw = new ComandoSQL(false);
           wsqlNotAll=cw.IN(" AND ","o.id", sectionIds);
           }

           String sql1="SELECT o.id,o.sequence FROM GmoodleMdlCourseSections o WHERE o.idPortal.id=:idPortal "+wsqlNotAll;
            Query query1=em.createQuery(sql1);
            query1.setParameter("idPortal", idPortal);
            List resqulSeq=query1.getResultList();
            
            // key "sectionId/moduleId" -> position of the module in the section's sequence
            Map<String, Integer> m = new HashMap();
            if(resqulSeq!=null){
            for(int i=0;i<resqulSeq.size();i++){
               Object[]o=(Object[])resqulSeq.get(i);

               Long id=null;
               String seqtxt = null;
               // Columns arrive as [id, sequence] from the select above; a row with a null
               // sequence adds no keys.
               if(o[0]!=null){
                id=(Long) o[0];
               }
               if(o[1]!=null){
                seqtxt=(String) o[1];
               }
               
               if(Param.temValor(seqtxt)){
               // Example: section 42 with sequence "7,9,12" yields "42/7"→0, "42/9"→1 and
               // "42/12"→2; entries that fail the Param.temValor check are skipped but still use
               // up their position j.
               String[] aseqtxtlist = seqtxt.split(",");
               if(aseqtxtlist!=null&&aseqtxtlist.length>0){
               for(int j=0;j<aseqtxtlist.length;j++){
                String seqModule=aseqtxtlist[j];
                if(Param.temValor(seqModule)){
                    String key=id+"/"+seqModule;
                    // If the same module id appears twice in one sequence, the later position
                    // overwrites the earlier one.
                    m.put(key, j);
                }
               
               }
               
               }
            }
              
            }  
            }
         
            
            // A new list of the same objects in the same order; elements are neither copied nor
            // filtered.
            List<GmoodleMdlCourseModules> nlist = new ArrayList();
            for(int k=0;k<list.size();k++){
                GmoodleMdlCourseModules o =list.get(k);
            
               // The key pairs the local section id with the remote module id, the same form used
               // to build the map. Every element must be non-null here, because this loop does not
               // skip nulls the way the first one does. A module without a section keeps its sequence.
               String  key=o.getSection()!=null?o.getSection().getId()+"/"+o.getIdModule():null;
               // A module whose key is missing from the map, for example one whose id is not in
               // its section's sequence, keeps the sequence it had.
               if(key!=null&&m.containsKey(key)){
               o.setSequence(m.get(key));
               }
               nlist.add(o);
            }
         
             return nlist;
     
     }
    
    
    
     public SQLPreparedStatement updateInfoForImport(Connection conn,List<GmoodleMdlCourseModules> list)throws Exception{
        String sql = "UPDATE gmoodle_mdl_course_modules SET timebackup=?, firstaccess=?,lastaccess=?,logcount=?,useraccesscount=?,raccesscount=? WHERE id=? ";
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
    
        return ps;
    
    }
    
    
    
    /**
     * Counts distinct log users per module (cmid) over the whole local log of one course, not just
     * a range of ids. The keys are remote module ids, matching idModule in
     * updateInfoAccessConsolidated. A null result gives an empty map, and a null count is stored
     * as a null value.
     */
    public Map<Long,Long>getUserAccessCount(Long course){
           String sql = "SELECT  o.cmid, COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlLog o WHERE o.course.id=:course AND o.cmid IS NOT NULL GROUP BY  o.cmid ";
           Query query=em.createQuery(sql);
           query.setParameter("course", course);
          
           List result=query.getResultList();
           Map<Long,Long> m = new HashMap();
           if(result==null){
           return m;
           }

           for(int i=0;i<result.size();i++){
              Object[] o=(Object[])result.get(i);

              Long key=null;
              Long value=null;

              if(o[0]!=null){
              key=(Long)o[0];
              }

              if(o[1]!=null){
                  value=(Long)o[1];
                  }

              if(key!=null){
              m.put(key, value);
              }
           }
         return m;
    }
    
    
    
       /**
        * Like getUserAccessCount, but counts only users who have a role assignment in the same
        * course that is not marked deleted. This query does not exclude null cmid; such a group is
        * dropped by the key check in the loop. The same course id is bound twice because the
        * subquery uses its own parameter name.
        */
       public Map<Long,Long>getRaAccessCount(Long course){
           String sql = "SELECT  o.cmid, COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlLog o WHERE o.course.id=:course AND "
                   + " o.userid.id IN (SELECT  ra.userid.id FROM GmoodleMdlRoleAssignments ra WHERE ra.course.id=:coursera AND ra.mdlDeleted=:mdlDeleted) GROUP BY  o.cmid ";
           Query query=em.createQuery(sql);
           query.setParameter("course", course);
           query.setParameter("coursera", course);
           query.setParameter("mdlDeleted", false);
           
           
           List result=query.getResultList();
           Map<Long,Long> m = new HashMap();
           if(result==null){
           return m;
           }

           for(int i=0;i<result.size();i++){
              Object[] o=(Object[])result.get(i);

              Long key=null;
              Long value=null;

              if(o[0]!=null){
              key=(Long)o[0];
              }

              if(o[1]!=null){
                  value=(Long)o[1];
                  }

              if(key!=null){
              m.put(key, value);
              }
           }
         return m;
    }
    
    
    /**
     * Aggregates the local log rows whose id lies in (idx, idy] for one course, grouped by module.
     * Each map value is the whole row [cmid, first time, last time, row count, distinct users],
     * and updateInfoAccessConsolidated reads positions 1 to 3. Example: idx 100 and idy 250 cover
     * log ids 101 through 250.
     */
    public Map<Long,Object[]> getNewInfoAccessConsolidated(Long course,Long idx,Long idy){
           String sql = "SELECT  cmid, MIN(time), MAX(time),COUNT(id),COUNT(DISTINCT userid.id)  FROM GmoodleMdlLog  WHERE id > :idx AND id <= :idy  AND  course.id=:course AND cmid IS NOT NULL GROUP BY  cmid ";
           Query query=em.createQuery(sql);
           query.setParameter("course", course);
           query.setParameter("idx", idx);
           query.setParameter("idy", idy);
           List result=query.getResultList();
           Map<Long,Object[]> m = new HashMap();
           if(result==null){
           return m;
           }

           for(int i=0;i<result.size();i++){
              Object[] o=(Object[])result.get(i);

              Long cmid=null;
            

              if(o[0]!=null){
              cmid=(Long)o[0];
              }
             
              m.put(cmid, o);
           }
   
       return m;
    }
    
    
     /**
      * Earliest log time for one module across the whole local log of the course; a module with no
      * log rows yields null, since MIN over no rows is null.
      */
     public Date getFastAccess(Long course,Long id){
           String sql = "SELECT   MIN(time) FROM GmoodleMdlLog  WHERE  course.id=:course AND cmid=:id ";
           Query query=em.createQuery(sql);
           query.setParameter("course", course);
           query.setParameter("id", id);
           return (Date)query.getSingleResult();
    }
    
    /**
     * Each row is [id, idModule, timeAccess], in the positions updateInfoTimeAccessConsolidated
     * reads.
     */
    public List getLastInfoTimeAccessConsolidated(Long course){
        String sql = "SELECT o.id,o.idModule,o.timeAccess FROM GmoodleMdlCourseModules o WHERE o.course.id=:course ";
        Query query=em.createQuery(sql);
        query.setParameter("course", course);
        return query.getResultList();
    }
    
    /**
     * Each row is [id, idModule, logcount, lastaccess, firstaccess], in the positions
     * updateInfoAccessConsolidated reads.
     */
    public List getLastInfoAccessConsolidated(Long course){
        String sql = "SELECT o.id,o.idModule,o.logcount,o.lastaccess,o.firstaccess FROM GmoodleMdlCourseModules o WHERE o.course.id=:course ";
        Query query=em.createQuery(sql);
        query.setParameter("course", course);
        return query.getResultList();
    }
    
      /**
       * Sums diffTime per module over log ids in (idx, idy] for one course. A null idx counts as
       * 0. A null or 0 idy, or idx equal to idy, returns an empty map without querying. Unlike the
       * other aggregations, a group with a null cmid is stored under a null key, which callers
       * never look up because they test idModule for null first.
       */
      public Map<Long,Long> getTimeAccess(Long course,Long idx,Long idy){
        Map<Long,Long> m = new HashMap();
        
        if(idx==null){
        idx=0l;
        }
        if(idy==null||idy==0){
          return m;
        }
        if(idx.longValue()==idy.longValue()){
          return m;
        }
        
        String sql ="SELECT o.cmid,SUM(o.diffTime) FROM GmoodleMdlLog o WHERE  o.id > :idx AND o.id <= :idy AND o.course.id=:course GROUP BY o.cmid ";
        Query query=em.createQuery(sql);
        query.setParameter("course", course);
        query.setParameter("idx", idx);
        query.setParameter("idy", idy);
   
        List result=query.getResultList();
        if(result==null){
           return m;
        }
        for(int i=0;i<result.size();i++){
             Object[]o=(Object[])result.get(i);
             Long idModule=null;
             Long timeAccess=null;
             if(o[0]!=null){
              idModule=(Long) o[0];
             }
             if(o[1]!=null){
               timeAccess=(Long) o[1];
              }
             m.put(idModule, timeAccess);
                     
        }
      
          return m;
    }
    
       /**
        * Refreshes per-module log statistics for one course. idx and idy bound the log id range
        * (idx, idy] that holds the new entries, and idx 0 means a full recount. Both must be
        * non-null for the comparison below. The given Connection is always closed before the
        * method returns. Errors inside the batch are printed and thrown again.
        */
       public int updateInfoAccessConsolidated(Connection conn,Long course,Long idx,Long idy)throws Exception{
         
           // Stored values are read first, the user and role-assignment totals are recomputed over
           // the whole log, and the range aggregate is read only when idy is greater than idx;
           // otherwise mNewInfo stays null and no new values are added.
           List listLastInfo=this.getLastInfoAccessConsolidated(course);
           Map<Long, Long> mRaAccessCount=getRaAccessCount(course);
           Map<Long, Long> mUserAccessCount=getUserAccessCount(course);
           Map<Long, Object[]> mNewInfo=null;
           if(idy>idx){
            mNewInfo=this.getNewInfoAccessConsolidated(course, idx, idy);
           }
       
         
          // With no stored rows there is nothing to update, and this early return happens before
          // the try block, so conn is not closed on this path.
          if(listLastInfo==null){
            return 0;
          }
          
          String sql =null;
          // One UPDATE per stored module row, keyed by its local id.
          sql ="UPDATE gmoodle_mdl_course_modules SET "
            + " firstaccess=?, lastaccess=?,logcount=?,useraccesscount=?,raaccesscount=? WHERE id=? ";
     
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        int r=0;
        try{
        
        
         for(int i=0;i<listLastInfo.size();i++){
             Object[]o=(Object[])listLastInfo.get(i);
             Long id=null;
             Long idModule=null;
             Date firtstAccess=null;
             Date firtstAccessNew=null;
             
             Date lastAccess=null;
             Date lastAccessNew=null;
             Long logcount=null;
             Long logcountNew=null;
             Long timeAccess=null;
             Long timeAccessNew=null;
             Long useraccesscount=null;
             Long raaccesscount=null;
             if(o[0]!=null){
              id=(Long) o[0];
             }
             if(o[1]!=null){
              idModule=(Long) o[1];
             }
             if(o[2]!=null){
              logcount=(Long) o[2];
             }
             if(o[3]!=null){
              lastAccess=(Date) o[3];
             }
             if(o[4]!=null){
              firtstAccess=(Date) o[4];
             }
             
            // Both access counts are replaced on every run rather than added to; a module absent
            // from a map gets null for that column.
            if(idModule!=null){
                if(mRaAccessCount.containsKey(idModule)){
                    raaccesscount=mRaAccessCount.get(idModule);
                }
                
            }
             
             if(idModule!=null){
                if(mUserAccessCount.containsKey(idModule)){
                    useraccesscount=mUserAccessCount.get(idModule);
                }
                
            }
             
             
            // Only positions 1 to 3 of the range row are used: first time, last time and row
            // count.
            if(idModule!=null){
                if(mNewInfo!=null){
                if(mNewInfo.containsKey(idModule)){
                 Object[] newinfoc=mNewInfo.get(idModule);
                 if(newinfoc!=null){
                     if(newinfoc[1]!=null){
                        firtstAccessNew=(Date) newinfoc[1]; 
                     }
                     if(newinfoc[2]!=null){
                        lastAccessNew=(Date) newinfoc[2]; 
                     }
                     if(newinfoc[3]!=null){
                        logcountNew=(Long) newinfoc[3];
                     }
                 }
                }
                }
                
            }
            
            
            // idx 0 means a full recount, so the stored count is replaced by the range count,
            // which is null for a module with no log rows. Otherwise the counts are added: stored
            // 40 and new 7 give 47, stored null and new 7 give 7, and stored 40 with no new rows
            // stays 40.
            if(idx==0){
            logcount =logcountNew;
            }else{
              if(logcount==null){
                  logcount=logcountNew;
              }else if(logcountNew!=null){
                  logcount=logcount+logcountNew;
              }
            }
            
            // lastaccess moves only when the range holds rows for the module, so a module without
            // new activity keeps its stored value even on a full recount.
            if(lastAccessNew!=null){
                lastAccess = lastAccessNew;
            }
            
            // On a full recount, firstaccess becomes the minimum of the range. Otherwise the
            // stored value is kept, and getFastAccess runs one extra query per module only when
            // nothing was stored.
            if(idx==0){
            firtstAccess =firtstAccessNew;
            }else{
                if(firtstAccess==null){
                    firtstAccess=this.getFastAccess(course, idModule);
                }
            }
             ps.set(1, firtstAccess,true);
             ps.set(2, lastAccess,true);
             ps.set(3, logcount);
             ps.set(4, useraccesscount);
             ps.set(5, raaccesscount);
             ps.set(6, id);
             ps.addBatch();
         }
        // r is the count kept by SQLPreparedStatement after the batch.
        ps.executeBatch();
        r=ps.getCont();
        }catch(Exception e){
        e.printStackTrace();
        throw e;
        }finally{
         // Both the prepared statement and the caller's Connection are closed on success and on
         // failure, so the caller must not use conn after this call.
         if(ps!=null){
          ps.close();
         }
        
        if(conn!=null){
          conn.close();
        }
        }
      
      return r;
    }
    
    
    /**
     * Refreshes time_access per module from the summed diffTime of log ids in (idx, idy],
     * following the same stored-then-new pattern as updateInfoAccessConsolidated. idx and idy must
     * be non-null for the comparison on the next lines. The given Connection is closed before the
     * method returns, except on the early return when no stored rows exist.
     */
    public int updateInfoTimeAccessConsolidated(Connection conn,Long course,Long idx,Long idy)throws Exception{
         
           List listLastInfo=this.getLastInfoTimeAccessConsolidated(course);
           
           Map<Long, Object[]> mNewInfo=null;
           if(idy>idx){
            mNewInfo=this.getNewInfoAccessConsolidated(course, idx, idy);
           }
          if(listLastInfo==null){
            return 0;
          }
          
         // getTimeAccess returns an empty map when idy is 0 or equals idx, so every module then
         // keeps its stored time, or gets null on a full recount.
         Map<Long,Long> mNewTimeAccess=this.getTimeAccess(course, idx, idy);
          String sql =null;
          sql ="UPDATE gmoodle_mdl_course_modules SET "
            + " time_access=?, timeupdatecsdt=? WHERE id=? ";
     
        SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
        int r=0;
        try{
        
         
         for(int i=0;i<listLastInfo.size();i++){
             Object[]o=(Object[])listLastInfo.get(i);
             Long id=null;
             Long idModule=null;
             Long timeAccess=null;
             Long timeAccessNew=null;
            

             if(o[0]!=null){
              id=(Long) o[0];
             }
             if(o[1]!=null){
              idModule=(Long) o[1];
              }
              if(o[2]!=null){
              timeAccess=(Long) o[2];
             }
          
             
            if(idModule!=null){
                if(mNewTimeAccess.containsKey(idModule)){
                    timeAccessNew=mNewTimeAccess.get(idModule);
                }
                
            }
            
            // Same rule as logcount: idx 0 replaces the stored time, otherwise the sums are added.
            // Example: stored 3600 and new 120 give 3720.
            if(idx==0){
            timeAccess =timeAccessNew;
            }else{
                if(timeAccess==null){
                    timeAccess=timeAccessNew;
                }else if(timeAccessNew!=null){
                    timeAccess=timeAccess+timeAccessNew;
                }
            }
         
             
             
             ps.set(1,timeAccess);
             // timeupdatecsdt is set to the current time on every row, including rows whose
             // time_access did not change.
             ps.set(2, new Date(),true);
             ps.set(3, id);
             ps.addBatch();
         }
        ps.executeBatch();
        r=ps.getCont();
        }catch(Exception e){
        e.printStackTrace();
        throw e;
        }finally{
         if(ps!=null){
          ps.close();
         }
        
        // As in updateInfoAccessConsolidated, the caller's Connection is closed here.
        if(conn!=null){
          conn.close();
        }
        }
      
      return r;
    }
    
    
    /**
     * Picks elements of list by the Integer positions in index, in index order. Null positions and
     * positions at or past the end are skipped, and a repeated position adds the element again.
     * Example: list [a,b,c] and index [2,null,5,0] give [c,a]. Entries of index must be Integer or
     * the cast fails.
     */
    public static List<GmoodleMdlCourseModules> getListById(List<GmoodleMdlCourseModules> list,List index){
        List<GmoodleMdlCourseModules> l = new ArrayList();
        if(index==null||list==null){
        return l;
        }
        
        for(int i=0;i<index.size();i++){
         Integer ind = (Integer)index.get(i);
         
         if(ind!=null){
         int id=ind.intValue();
         if(id<list.size()){
         l.add(list.get(id));
         }
         
         }
        }
 
        return l;
    }
    
    /**
     * getSingleResult throws NoResultException when the portal has no such remote module and
     * NonUniqueResultException when it has more than one.
     */
    public Long findId(Long idPortal,Long idMdl){
        String sql="SELECT o.id FROM GmoodleMdlCourseModules o WHERE o.idPortal.id=:idPortal AND o.idModule=:idMdl";
        Query query=em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (Long)query.getSingleResult();
    }
    
    /**
     * A JPQL bulk delete: it needs an active transaction, returns the number of rows removed and
     * does not update entities already loaded in the persistence context.
     */
    public int deleteByIdPortal(Long idPortal){
        String sql="DELETE  FROM  GmoodleMdlCourseModules o WHERE o.idPortal.id=:idPortal";
        Query query=em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }
    
    
    /**
     * Same lookup as findId but returns the entity; the same exceptions apply when no row or
     * several rows match.
     */
    public GmoodleMdlCourseModules find(Long idPortal,Long idMdl){
        String sql="SELECT o FROM GmoodleMdlCourseModules o WHERE o.idPortal.id=:idPortal AND o.idModule=:idMdl";
        Query query=em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        return (GmoodleMdlCourseModules)query.getSingleResult();
    }
    
    /**
     * Reads the instance name by local id; getSingleResult throws when the id does not exist.
     */
    public String getName(Long id){
        String sql="SELECT  instanceName FROM GmoodleMdlCourseModules  WHERE  id=:id ";
        Query query=em.createQuery(sql);
        query.setParameter("id", id);
        return (String) query.getSingleResult();
    }
    
    /**
     * Returns the remote module ids of every module whose local section id is the given one.
     */
    public List getIdModuleBySection(Long id){
        String sql="SELECT  o.idModule FROM GmoodleMdlCourseModules o WHERE  o.section.id=:id ";
        Query query=em.createQuery(sql);
        query.setParameter("id", id);
        return query.getResultList();
    }
    
     /**
      * True when at least one row of the portal carries that remote module id.
      */
     public boolean exist(Long idPortal,Long idMdl){
          boolean e=false;
          String sql="SELECT COUNT(o.id) FROM GmoodleMdlCourseModules o WHERE o.idPortal.id=:idPortal AND o.idModule=:idMdl";
          Query query=em.createQuery(sql);
          query.setParameter("idPortal", idPortal);
          query.setParameter("idMdl", idMdl);
          Long r=(Long)query.getSingleResult();
          
          if(r!=null&&r.intValue()>0){
            e=true;
          }       
          return e;
    } 
     
    /**
     * Checks by local id; updateForImport relies on it to choose between merge and persist.
     */
    public boolean exist(Long id){
          boolean e=false;
          String sql="SELECT COUNT(o.id) FROM GmoodleMdlCourseModules o WHERE o.id=:id ";
          Query query=em.createQuery(sql);
          query.setParameter("id", id);
          Long r=(Long)query.getSingleResult();
          
          if(r!=null&&r.intValue()>0){
            e=true;
          }       
          return e;
    } 
    
    /**
     * True when the portal has at least one module row.
     */
    public boolean existByPortal(Long idPortal){
          boolean e=false;
          String sql="SELECT COUNT(o.id) FROM GmoodleMdlCourseModules o WHERE o.idPortal.id=:idPortal";
          Query query=em.createQuery(sql);
          query.setParameter("idPortal", idPortal);
          Long r=(Long)query.getSingleResult();
          if(r!=null&&r.intValue()>0){
            e=true;
          }       
          return e;
    } 
    
    
     /**
      * Stamps timebackup, then merges when a row with this local id exists and persists otherwise.
      * After merge, o itself stays detached, because merge works on a managed copy.
      */
     public void updateForImport(GmoodleMdlCourseModules o){
       o.setTimebackup(new Date());  
       if(exist(o.getId())){
         em.merge(o);
       }else{
        em.persist(o);
       }   
    }
     
    public int updateInfoForImport(GmoodleMdlCourseModules o){
      int r=0;
      return r;
    }
    
    
     /**
      * Highest remote module id stored for the portal; null when the portal has no rows, since MAX
      * over no rows is null.
      */
     public Long getMaxMdlId(Long idPortal){
        String sql="SELECT MAX(o.idModule) FROM GmoodleMdlCourseModules o WHERE o.idPortal.id=:idPortal";
        Query query=em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }   
   
    /**
     * As above, but counts only rows whose timebackup is at or before the given date, the value
     * that create and update stamp on every row of a batch.
     */
    public Long getMaxMdlId(Long idPortal,Date timebackup){
    String sql="SELECT MAX(o.idModule) FROM GmoodleMdlCourseModules o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
    Query query=em.createQuery(sql);
    query.setParameter("idPortal", idPortal);
    query.setParameter("timebackup", timebackup);
    return (Long) query.getSingleResult();
  }
    
    
    /**
     * Loads every module of the given portals in one query; a null or empty id list returns null,
     * not an empty list.
     */
    public List<GmoodleMdlCourseModules> findByPortal(List ids){
      if(ids!=null&&ids.size()>0){
      ComandoSQL cw = new ComandoSQL(false);
      String sql = "SELECT o FROM GmoodleMdlCourseModules o WHERE "+cw.IN("","o.idPortal.id",ids);
      Query query = em.createQuery(sql);
      return query.getResultList();
      }
      return null;
    }
    
    
    
    /**
     * Runs the count SQL that CursoFabricaSQL builds from the portal's version, table prefix,
     * operation and filter, and returns the first column of the first row. Without a row the
     * result is null. The Statement is left open for the caller.
     */
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao)throws Exception{
           Long r=null;
           String sql = null;
           ResultSet rst=null;
           sql=CursoFabricaSQL.getCountModulesListForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
           rst = stm.executeQuery(sql);
           if(rst.next()){
               r=rst.getLong(1);
           }
            if(rst!=null){
              rst.close();
           }
           return r;
              
    
    }
    
     /**
      * Same count through the HTTP report channel: the query goes out in mode "S" and the
      * response's single result is returned.
      */
     public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao)throws Exception{
           Long r=null;
           String sql = null;
           sql=CursoFabricaSQL.getCountModulesListForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
           GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "S");
           r=gmoodleXReport.getResponse().getResult();
           return r;
    
    }
    
    
    /**
     * Reads one page of remote modules with the SQL from CursoFabricaSQL, using paginarX and
     * paginarY, and maps each row through getResultSet. Modules are grouped by module type id into
     * a map of instance id to remote module id. Those groups drive the two name lookups, and
     * atualizarList then keeps only modules whose instance name was found.
     */
    public List<GmoodleMdlCourseModules>findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception{
        List<GmoodleMdlCourseModules> moduleList = new ArrayList();
        ArrayList moduleIdList = new ArrayList();
        List listIdCourse = new ArrayList();
        Map<Long, Map> mmoduleInstance = new HashMap();
        String sql = null;
        
        ResultSet rst=null;

             
        sql=CursoFabricaSQL.getModulesListForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);   
        rst = stm.executeQuery(sql);
       
        int cont=0;
        while(rst.next()){     
           GmoodleMdlCourseModules o = this.getResultSet(rst,portal);
           // The first-row branch and the else-branch build the same structure. Example: rows
           // (type 3, instance 10, id 55) and (type 3, instance 11, id 56) give {3:{10:55,
           // 11:56}}.
           if(cont==0){
           Map<Long,Long> minstance = new HashMap();
           minstance.put(o.getInstance(), o.getIdModule());
           mmoduleInstance.put(o.getModule(), minstance);
           }else{
            if(mmoduleInstance.containsKey(o.getModule())){
             Map<Long,Long> minstance=mmoduleInstance.get(o.getModule());
             minstance.put(o.getInstance(), o.getIdModule());
             mmoduleInstance.put(o.getModule(), minstance);
            }else{
              Map<Long,Long> minstance = new HashMap();
              minstance.put(o.getInstance(), o.getIdModule());
              mmoduleInstance.put(o.getModule(), minstance);
            }
          
           }
            moduleIdList.add(o.getIdModule());
            moduleList.add(o);
            cont++;
        }
     
        if(rst!=null){
        rst.close();
        }
     
        // With no rows, the name lookups are skipped and the empty list is returned.
        if(moduleList.size()>0){
        Map<Long, String> mapModuleName = this.findRemoteModuleName(stm,portal,Param.converterKeyMapParaList(mmoduleInstance));
        Map<String, String> mapModuleInstanceName = this.findRemoteModuleInstanceName(stm, portal, mapModuleName,mmoduleInstance);
        moduleList=this.atualizarList(moduleList, mapModuleName, mapModuleInstanceName);
        }
        
        
         return moduleList;
    }
    
    
    
    
    /**
     * HTTP variant of the paged remote read: the SQL is sent in mode "M" and each returned line is
     * parsed by GMoodleHttpSyncData with columns read by position 1 to 13. The grouping, name
     * lookups and filtering then match the Statement variant.
     */
    public List<GmoodleMdlCourseModules>findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception{
        List<GmoodleMdlCourseModules> moduleList = new ArrayList();
        ArrayList moduleIdList = new ArrayList();
        List listIdCourse = new ArrayList();
        Map<Long, Map> mmoduleInstance = new HashMap();
        String sql = null;
        sql=CursoFabricaSQL.getModulesListForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);   
        int cont=0;
        GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql,"M");
        
        for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++){
            String linha =gmoodleXReport.getResponse().getResults().get(i);
            GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
            GmoodleMdlCourseModules o = new GmoodleMdlCourseModules();
            o.setIdPortal(syncDto.getPortal());
            o.setIdModule(data.getLong(1,true));
            // The local id joins the digits of the portal id and the remote id as text. Example:
            // portal 3 and remote module 1205 give 31205. Course and section references get their
            // ids the same way.
            o.setId(new Long(syncDto.getPortal().getId()+""+o.getIdModule()));
            Long courseid=data.getLong(2,true);
            if(courseid>0){
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            course.setIdCourse(courseid);
            course.setId(new Long(syncDto.getPortal().getId()+""+course.getIdCourse()));
            o.setCourse(course);
            }
            o.setModule(data.getLong(3,true));
            o.setInstance(data.getLong(4,true));
            Long sectionid=data.getLong(5,true);
            // A course link is added only for a course id above 0, and a section link only for a
            // section id that is present and above 0.
            if(sectionid!=null&&sectionid>0){
            GmoodleMdlCourseSections sections = new GmoodleMdlCourseSections();
            sections.setIdSection(sectionid);
            sections.setId(new Long(syncDto.getPortal().getId()+""+sections.getIdSection()));
            o.setSection(sections);
            }
            o.setAdded(GmoodleUtil.castToData(data.getLong(6,true)));
            o.setScore(data.getInt(7));
            o.setIndent(data.getInt(8));
            o.setVisible(data.getBoolean(9));
            o.setVisibleold(data.getBoolean(10));
            o.setGroupmode(data.getInt(11));
            
            // Columns 12 and 13 are read only when the portal's version ranks at or above "1.9" in
            // ChaveTree's ordering, matching the SQL built for that version.
            if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())>=ChaveTree.getOrdem("1.9")){
               o.setIdnumber(data.getString(12));
               o.setGroupingid(data.getLong(13));
            }
            
           if(cont==0){
           Map<Long,Long> minstance = new HashMap();
           minstance.put(o.getInstance(), o.getIdModule());
           mmoduleInstance.put(o.getModule(), minstance);
           }else{
            if(mmoduleInstance.containsKey(o.getModule())){
             Map<Long,Long> minstance=mmoduleInstance.get(o.getModule());
             minstance.put(o.getInstance(), o.getIdModule());
             mmoduleInstance.put(o.getModule(), minstance);
            }else{
              Map<Long,Long> minstance = new HashMap();
              minstance.put(o.getInstance(), o.getIdModule());
              mmoduleInstance.put(o.getModule(), minstance);
            }
          
           }
            moduleIdList.add(o.getIdModule());
            moduleList.add(o);
            cont++;
            
        }
     
        if(moduleList.size()>0){
        Map<Long, String> mapModuleName = this.findRemoteModuleName(syncDto,Param.converterKeyMapParaList(mmoduleInstance));
        Map<String, String> mapModuleInstanceName = this.findRemoteModuleInstanceName(syncDto, mapModuleName,mmoduleInstance);
        moduleList=this.atualizarList(moduleList, mapModuleName, mapModuleInstanceName);
        }
        
        
         return moduleList;
    }
    
    
    
    /**
     * Takes a list of remote module ids and builds new entities that carry only id, idModule and
     * the access figures from getInfoAccessRemote and getCountAccessRemote. No name lookup is
     * made, and em is not used.
     */
    public List<GmoodleMdlCourseModules>findRemoteForImport(Statement stm,GmoodlePortal portal,List list)throws Exception{
        List<GmoodleMdlCourseModules> moduleList = new ArrayList();
        Map<Long,Long[]> macesso=getInfoAccessRemote(stm,portal.getVersao(), portal.getPrefixoTabela(), list);
        GmoodleMdlRoleAssignmentsDAO ra= new GmoodleMdlRoleAssignmentsDAO();
        GmoodleMdlRoleAssignmentsAccessDTOP radtop= new GmoodleMdlRoleAssignmentsAccessDTOP();
        radtop.setModuleInstances(list);
        Map<Long, Long> musercountacesso=ra.getCountAccessRemote(stm,portal,radtop,30);
        moduleList=this.atualizarList(portal.getId(),list, macesso,musercountacesso);
        return moduleList;
    }
    
    
    /**
     * Maps one JDBC row to a new entity, reading columns by name. getLong returns 0 for SQL NULL,
     * so a null course or section gets no reference, just like 0. The course and section objects
     * are new and carry only their remote and local ids.
     */
    private GmoodleMdlCourseModules getResultSet(ResultSet rst,GmoodlePortal portal)throws Exception{
    GmoodleMdlCourseModules modules = new GmoodleMdlCourseModules();
    modules.setIdPortal(portal);
    modules.setIdModule(rst.getLong("id"));
    modules.setId(new Long(portal.getId()+""+modules.getIdModule()));
    if(rst.getLong("course")>0){
    GmoodleMdlCourse course = new GmoodleMdlCourse();
    course.setIdCourse(rst.getLong("course"));
    course.setId(new Long(portal.getId()+""+course.getIdCourse()));
    modules.setCourse(course);
    }
    modules.setModule(rst.getLong("module"));
    modules.setInstance(rst.getLong("instance"));
    if(rst.getLong("section")>0){
    GmoodleMdlCourseSections sections = new GmoodleMdlCourseSections();
    sections.setIdSection(rst.getLong("section"));
    sections.setId(new Long(portal.getId()+""+sections.getIdSection()));
    modules.setSection(sections);
    }
    modules.setAdded(GmoodleUtil.castToData(rst.getLong("added")));
    modules.setScore(rst.getInt("score"));
    modules.setIndent(rst.getInt("indent"));
    modules.setVisible(rst.getBoolean("visible"));
    modules.setVisibleold(rst.getBoolean("visibleold"));
    modules.setGroupmode(rst.getInt("groupmode"));
    // idnumber and groupingid are read only for portal versions at or above "1.9", because older
    // versions' queries do not select them.
    if(ChaveTree.getOrdem(portal.getVersao())>=ChaveTree.getOrdem("1.9")){
       modules.setIdnumber(rst.getString("idnumber"));
       modules.setGroupingid(rst.getLong("groupingid"));
    }
    return modules;
    }
    
    
    
    /**
     * Counts with the same filter as search; the base condition o.id > 0 lets every filter
     * fragment begin with AND. The filter is embedded in the query text, and no parameters are
     * bound.
     */
    public Long searchCount(GmoodleMdlCourseModulesDTOP pesq){
        TextoSql tsql= this.searchJPQL(pesq);
        String sql="SELECT  COUNT(o.id) FROM GmoodleMdlCourseModules o WHERE o.id > 0  "+tsql.getFiltro();
        Query query = em.createQuery(sql);
        return (Long) query.getSingleResult();
    }
    
    /**
     * Orders by course and then by the sequence that updateModuleSequenceByPortal stores. Paging
     * applies only when both values are set: paginarX is the first result and paginarY the maximum
     * count.
     */
    public List<GmoodleMdlCourseModules> search(GmoodleMdlCourseModulesDTOP pesq){
      
        TextoSql tsql= this.searchJPQL(pesq);
        String sql="SELECT  o FROM GmoodleMdlCourseModules o WHERE o.id > 0  "+tsql.getFiltro()+" ORDER BY o.course.id, o.sequence";
        Query query = em.createQuery(sql);
        if(pesq.getPaginarX()!=null&&pesq.getPaginarY()!=null){
              query.setFirstResult(pesq.getPaginarX());
              query.setMaxResults(pesq.getPaginarY());
          }
        return query.getResultList();
    }  
   
   
  /**
   * Counts remote modules after inner joins with the course and course_sections tables, so a
   * module lacking either is not counted; the paging limit from the filter is not applied here.
   */
  public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseModulesDTOP pesq)throws Exception{
           Long r=null;
           String sql = null;
           ResultSet rst=null;
           TextoSql tsql= this.searchRemoteJPQL(pesq,portal.getSisBd());
           sql="SELECT COUNT(m.id) FROM "+portal.getPrefixoTabela()+"course_modules m  INNER JOIN "+portal.getPrefixoTabela()+"course c ON m.course=c.id  "
           + "INNER JOIN "+portal.getPrefixoTabela()+"course_sections s ON m.section=s.id   WHERE s.id>0 "+tsql.getFiltro();
                   
           rst = stm.executeQuery(sql);
           if(rst.next()){
               r=rst.getLong(1);
           }
            if(rst!=null){
              rst.close();
           }
           return r;
              
    
    }
    
  
    /**
     * Reads remote modules with their course fullname and section summary and fills the course and
     * section objects with them. It then adds access figures, module-type names, instance names,
     * per-course user counts and role-assignment access counts, and keeps only modules whose
     * instance name was found. The limit clause follows ORDER BY, so paging works over the ordered
     * rows.
     */
    public List<GmoodleMdlCourseModules>searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseModulesDTOP pesq)throws Exception{
        List<GmoodleMdlCourseModules> moduleList = new ArrayList();
        ArrayList moduleIdList = new ArrayList();
        List listIdCourse = new ArrayList();
        Map<Long, Map> mmoduleInstance = new HashMap();
        String sql = null;
        TextoSql tsql= this.searchRemoteJPQL(pesq,portal.getSisBd());
        ResultSet rst=null;
        String sqlV ="";
        // idnumber and groupingid are selected only for versions at or above "1.9", matching what
        // getResultSet reads.
        if(ChaveTree.getOrdem(portal.getVersao())>=ChaveTree.getOrdem("1.9")){
                sqlV=",m.idnumber,m.groupingid";
             }
        sql="SELECT  m.id,m.course,c.fullname,m.module,m.instance,m.section,s.summary,m.added,m.score,m.indent,m.visible,m.visibleold,m.groupmode "+sqlV+" "
               + "FROM "+portal.getPrefixoTabela()+"course_modules m  INNER JOIN "+portal.getPrefixoTabela()+"course c ON m.course=c.id  INNER JOIN "+portal.getPrefixoTabela()+"course_sections s ON m.section=s.id  "
               + "WHERE m.id>0  "+tsql.getFiltro()+" ORDER BY s.course,s.section  "+tsql.getLimite();   
        rst = stm.executeQuery(sql);
        int cont=0;
        while(rst.next()){
           GmoodleMdlCourseModules o = this.getResultSet(rst,portal);
           if(o.getCourse()!=null){
               o.getCourse().setIdPortal(portal);
               o.getCourse().setFullname(rst.getString("fullname"));
           }
 
           if(o.getSection()!=null){
            o.getSection().setSummary(rst.getString("summary"));
            o.getSection().setIdPortal(portal);
            // The section is linked to the course of the same row.
            if(o.getCourse()!=null){
            o.getSection().setCourse(o.getCourse());
            }
        
            }  
           
          
            
            moduleIdList.add(o.getIdModule());
            if(!listIdCourse.contains(o.getCourse().getIdCourse())){
              listIdCourse.add(o.getCourse().getIdCourse());
            }
            
           if(cont==0){
           Map<Long,Long> minstance = new HashMap();
           minstance.put(o.getInstance(), o.getIdModule());
           mmoduleInstance.put(o.getModule(), minstance);
           }else{
            if(mmoduleInstance.containsKey(o.getModule())){
             Map<Long,Long> minstance=mmoduleInstance.get(o.getModule());
             minstance.put(o.getInstance(), o.getIdModule());
             mmoduleInstance.put(o.getModule(), minstance);
            }else{
              Map<Long,Long> minstance = new HashMap();
              minstance.put(o.getInstance(), o.getIdModule());
              mmoduleInstance.put(o.getModule(), minstance);
            }
          
           }
            
            
            
            
            moduleList.add(o);
            cont++;
        }
     
        if(rst!=null){
        rst.close();
        }
        if(moduleList.size()>0){
        // Each lookup runs on the same Statement, so they must run one after another; their maps
        // are combined by atualizarList.
        Map<Long,Long[]> macesso = this.getInfoAccessRemote(stm,portal.getVersao(), portal.getPrefixoTabela(), moduleIdList);
        Map<Long, String> mapModuleName = this.findRemoteModuleName(stm,portal,Param.converterKeyMapParaList(mmoduleInstance));
        Map<String, String> mapModuleInstanceName = this.findRemoteModuleInstanceName(stm, portal, mapModuleName,mmoduleInstance);
        Map<Long,Long> musercount=new GmoodleMdlCourseDAO().getUserCountRemote(stm,portal.getVersao(), portal.getPrefixoTabela(), listIdCourse);
        GmoodleMdlRoleAssignmentsDAO ra= new GmoodleMdlRoleAssignmentsDAO();
        GmoodleMdlRoleAssignmentsAccessDTOP radtop= new GmoodleMdlRoleAssignmentsAccessDTOP();
        radtop.setModuleInstances(moduleIdList);
        Map<Long, Long> musercountacesso=ra.getCountAccessRemote(stm,portal,radtop,30);
        moduleList=this.atualizarList(moduleList, macesso,musercount, mapModuleName, mapModuleInstanceName,musercountacesso);
        }
        
        
         return moduleList;
    }  
    
      /**
       * Aggregates local log rows per module, or per instance when isItemInstance is set, joining
       * modules, role assignments and log by conditions in the WHERE clause. A user with several
       * assignments in a course repeats log rows, and COUNT(DISTINCT l.id) counts each log row
       * only once. The map is keyed by the grouped value.
       */
      public Map<Long, GmoodleRLogDTO> msearchLog(GmoodleMdlCourseModulesLogDTOP pesq){
        TextoSql tsql = this.searchJPQL(pesq);
        String item=" o.id ";
        if(pesq.isItemInstance()){
        item=" o.instance ";
        }
        String sql="SELECT  "+item+",MIN(l.time),MAX(l.time),COUNT(DISTINCT l.id), COUNT( DISTINCT l.userid.id)"
        + " FROM GmoodleMdlCourseModules o,GmoodleMdlRoleAssignments ra,GmoodleMdlLog l"
        + " WHERE l.course.id=ra.course.id AND ra.userid.id=l.userid.id AND o.idModule=l.cmid AND o.idPortal.id=l.idPortal.id "+tsql.getFiltro()+" GROUP BY "+item;
        Query query = em.createQuery(sql);
       if(pesq.getPaginarX()!=null&&pesq.getPaginarY()!=null){
              query.setFirstResult(pesq.getPaginarX());
              query.setMaxResults(pesq.getPaginarY());
          }
        // time1 and time2 are bound under the same condition under which searchJPQL adds their
        // placeholders, so the query text and the bound parameters always match.
        if(pesq.getLogtime1()!=null&&pesq.getLogtime2()!=null){
             query.setParameter("time1", pesq.getLogtime1());
             query.setParameter("time2", pesq.getLogtime2());
         }
        
         List result =query.getResultList();
         Map<Long, GmoodleRLogDTO> m = new HashMap();
         for(int i =0;i<result.size();i++){
         GmoodleRLogDTO rl = new GmoodleRLogDTO();
         Object[] o=(Object[])result.get(i);
         if(o[0]!=null){      
          rl.setId(new Long(o[0].toString()));
         }
         if(o[1]!=null){     
          rl.setFirstaccess((Date)o[1]);
         }
         if(o[2]!=null){     
          rl.setLastaccess((Date)o[2]);
         }
         if(o[3]!=null){   
          rl.setLogcount(new Long(o[3].toString()));
         }
         
         if(o[4]!=null){  
           rl.setRaccesscount(new Long(o[4].toString()));
         }
            m.put(rl.getId(),rl);
         }
    
          return m;
      }
      
      
      
        /**
         * Remote counterpart of msearchLog, joining course_modules to the log table on cmid. Each
         * key joins the portal id and the remote id as text, as the local ids do. Log times come
         * back as numbers and pass through GmoodleUtil.castToData.
         */
        public Map<Long, GmoodleRLogDTO> msearchLogRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseModulesLogDTOP pesq)throws Exception{
          String item=" m.id ";
          if(pesq.isItemInstance()){
          item=" m.instance ";
          }
        TextoSql tsql = this.searchRemoteJPQL(pesq,portal.getSisBd());
        ResultSet rst = null;
        String sql="SELECT "+item+", MIN(l.time)AS firstaccess ,MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog,COUNT( DISTINCT l.userid) AS quser "
                   +" FROM "+portal.getPrefixoTabela()+"course_modules m INNER JOIN "+portal.getPrefixoTabela()+"log l ON m.id=l.cmid "+tsql.getFiltro()+" GROUP BY "+item;
        rst = stm.executeQuery(sql);
        Map<Long, GmoodleRLogDTO> m = new HashMap();
        while(rst.next()){
            GmoodleRLogDTO rl = new GmoodleRLogDTO();  
            rl.setId(new Long(portal.getId()+""+rst.getLong(1))); 
            rl.setFirstaccess(GmoodleUtil.castToData(rst.getLong("firstaccess")));
            rl.setLastaccess(GmoodleUtil.castToData(rst.getLong("lastaccess")));
            rl.setLogcount(rst.getLong("qlog"));
            rl.setRaccesscount(rst.getLong("quser"));
            
            m.put(rl.getId(),rl);
        }
        if(rst!=null){
        rst.close();
        }
    
          return m;
      }
     
    
   
    /**
     * Builds the filter for search and searchCount by appending each condition with AND. Values go
     * into the text, not as parameters. The section condition is added only when a section is
     * given.
     */
    private TextoSql searchJPQL(GmoodleMdlCourseModulesDTOP param){
        TextoSql tsql = new TextoSql();
       
         StringBuffer filtro = new StringBuffer("");
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal", param.getIdPortal()));
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.instance", param.getInstance()));
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.moduleName", param.getModuleName()));
         filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));
         filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(),false));
         filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
         filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.instanceName", param.getInstanceName()));
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourse()));
         filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(),false));
         
         if(param.getSection()!=null){
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.section.id", param.getSection()));
         }


       
        
        tsql.setFiltro(filtro.toString());
        return tsql;
      
    } 
    
       /**
        * Filter for msearchLog. Its conditions use the aliases o, ra and l, so it fits only
        * queries that define all three, and it adds the time1/time2 placeholders that msearchLog
        * binds.
        */
       private TextoSql searchJPQL(GmoodleMdlCourseModulesLogDTOP param){
        TextoSql tsql = new TextoSql();
       
         StringBuffer filtro = new StringBuffer("");
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal", param.getIdPortal()));
         filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));
         filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
         filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.instanceName", param.getInstanceName()));
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourse()));
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "ra.roleid.idRole", param.getRoleid()));
         filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(),false));
          
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.course.id", param.getCourse()));
         filtro.append(ParamComandosSQL.In(" AND  ", "l.course.id", param.getCourses(),false));
         filtro.append(ParamComandosSQL.In(" AND  ", "l.idPortal.id", param.getIdsPortal(),false));
         filtro.append(ParamComandosSQL.In(" AND  ", "l.idPortal.idCategoria.id", param.getIdsPortalCategoria(),true));
         
   
         
         if(param.getSection()!=null){
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.section.id", param.getSection()));
         }

         
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.userid.id", param.getLoguser()));  
         filtro.append(ParamComandosSQL.In(" AND  ", "l.userid.id", param.getLogusers(),false));
        
         
         if(param.getLogtime1()!=null&&param.getLogtime2()!=null){
             filtro.append(" AND  l.time >=:time1 AND l.time <=:time2 ");
         }
        
        tsql.setFiltro(filtro.toString());
        return tsql;
      
    }
    
    /**
     * Filter on remote columns with alias m. Both getId and getIdModule are compared with the
     * remote m.id. A limit clause for database type sbd is produced only when both paging values
     * are set.
     */
    private TextoSql searchRemoteJPQL(GmoodleMdlCourseModulesDTOP param,int sbd){
        TextoSql tsql = new TextoSql();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.id", param.getIdModule()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.course", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "m.course", param.getCourses(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.section", param.getSection()));
        
         tsql.setFiltro(filtro.toString());
         String limite="";
         if(param.getPaginarX()!=null&&param.getPaginarY()!=null){
           limite=cp.Limite(param.getPaginarX().intValue(), param.getPaginarY().intValue());
          }
        tsql.setLimite(limite);
        return tsql;
      
    }
    
      /**
       * Remote log filter: the time range goes through GmoodleUtil.castToLong, because remote log
       * times are numbers rather than dates.
       */
      private TextoSql searchRemoteJPQL(GmoodleMdlCourseModulesLogDTOP param,int sbd){
        TextoSql tsql = new TextoSql();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.id", param.getIdModule()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.course", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "m.course", param.getCourses(),false));
        
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.course", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "l.course", param.getCourses(),false));
        
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "m.section", param.getSection()));
        
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.userid", param.getLoguser()));
        filtro.append(ParamComandosSQL.In(" AND  ", "l.userid", param.getLogusers(),false));
        
        filtro.append(ParamComandosSQL.Between(" AND  ","l.time", GmoodleUtil.castToLong(param.getLogtime1()),GmoodleUtil.castToLong(param.getLogtime2())));
       
        
         tsql.setFiltro(filtro.toString());
     
        return tsql;
      
    }
    
    
   /**
    * Maps each module type id to its name using SQL from CursoFabricaSQL; the names are later used
    * as table names in findRemoteModuleInstanceName.
    */
   public Map<Long, String> findRemoteModuleName(Statement stm,GmoodlePortal portal,List idModules)throws Exception{
        Map<Long, String> m = new HashMap();
        ResultSet rst =null;
        String sql=null;
        sql =CursoFabricaSQL.getListModuleIdName(portal.getVersao(), portal.getPrefixoTabela(), idModules);
        rst = stm.executeQuery(sql);
        while(rst.next()){
          m.put(rst.getLong("id"), rst.getString("name"));
        }
          if(rst!=null){
        rst.close();
        }
        return m;
    }
      
   
    /**
     * HTTP variant: column 1 of each line is the type id and column 2 its name.
     */
    public Map<Long, String> findRemoteModuleName(GMoodleHttpSyncDTO syncDto,List idModules)throws Exception{
        Map<Long, String> m = new HashMap();
        String sql=null;
        sql =CursoFabricaSQL.getListModuleIdName(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), idModules);
       GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");
        for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++){
          String linha = gmoodleXReport.getResponse().getResults().get(i);
          GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());    
          m.put(data.getLong(1,true), data.getString(2));
        }
      
        return m;
    }
   
   
   
    /**
     * For each module type, reads the id and name of the listed instances from the table named by
     * the portal's table prefix plus the type name. Keys are "instanceId/moduleTypeId", the same
     * form atualizarList builds. A type with no name, or a name that fails isTableNamePart, is
     * skipped, and its modules later get no instance name and are dropped.
     */
    public Map<String,String> findRemoteModuleInstanceName(Statement stm,GmoodlePortal portal,Map<Long,String> mapModuleName,Map<Long, Map> mmoduleInstance)throws Exception{
        Map<String,String> m = new HashMap();
        ResultSet rst =null;
        String sql=null;
        Iterator it=mmoduleInstance.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry pairs = (Map.Entry)it.next();
            Long idModulo = (Long)pairs.getKey();
            Map<Long, Long> instance=(Map)pairs.getValue();
            List idsInstance=Param.converterKeyMapParaList(instance);
            ComandoSQL cw = new ComandoSQL(false);
            String csqlin=" WHERE "+cw.IN( " ", "id " ,idsInstance);
            if(mapModuleName.containsKey(idModulo)){
                String module = mapModuleName.get(idModulo);
                if(Param.temValor(module)&&isTableNamePart(module)){
                   String tabela =portal.getPrefixoTabela()+module;
                   sql="SELECT id,name FROM "+tabela+""+csqlin;
                   // Running a new query on the same Statement closes the previous ResultSet under
                   // JDBC rules, so only the last one is closed after the loop.
                   rst = stm.executeQuery(sql);
                    while(rst.next()){
                      long idInstance=rst.getLong("id");
                      String cheve=idInstance+"/"+idModulo;
                      m.put(cheve, rst.getString("name"));
                     }
              
                }
            }
           
        }
    
        if(rst!=null){
        rst.close();
        }
        return m;
    }    
    
    
    
    
    /**
     * HTTP variant of the instance-name lookup, with one report request per module type whose name
     * passes the same checks.
     */
    public Map<String,String> findRemoteModuleInstanceName(GMoodleHttpSyncDTO syncDto,Map<Long,String> mapModuleName,Map<Long, Map> mmoduleInstance)throws Exception{
        Map<String,String> m = new HashMap();
        String sql=null;
        Iterator it=mmoduleInstance.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry pairs = (Map.Entry)it.next();
            Long idModulo = (Long)pairs.getKey();
            Map<Long, Long> instance=(Map)pairs.getValue();
            List idsInstance=Param.converterKeyMapParaList(instance);
            ComandoSQL cw = new ComandoSQL(false);
            String csqlin=" WHERE "+cw.IN( " ", "id " ,idsInstance);
            if(mapModuleName.containsKey(idModulo)){
                String module = mapModuleName.get(idModulo);
                if(Param.temValor(module)&&isTableNamePart(module)){
                   String tabela =syncDto.getPortal().getPrefixoTabela()+module;
                   sql="SELECT id,name FROM "+tabela+""+csqlin;
                  GMoodleXReport gmoodleXReport = new GMoodleXReport(syncDto, sql, "M");
                  for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++){
                    String linha = gmoodleXReport.getResponse().getResults().get(i);
                    GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
                    long idInstance=data.getLong(1,true);
                    String cheve=idInstance+"/"+idModulo;
                    m.put(cheve, data.getString(2));
                   }
              
                }
            }
           
        }
    
        return m;
    } 
   
    
    
    /**
     * Accepts only non-null names made of one or more letters, digits or underscores, since the
     * name is joined into a table name. Example: "forum" passes, while "forum x" and "" do not.
     */
    private static boolean isTableNamePart(String name){
        return name!=null&&name.matches("[A-Za-z0-9_]+");
    }
    
      /**
       * Maps each remote module id to [firstaccess, lastaccess, qlog, quser] as numbers. SQL NULL
       * is read as 0 by getLong. Positions 0 and 1 are turned into dates by the atualizarList
       * variants.
       */
      public Map<Long,Long[]> getInfoAccessRemote(Statement stm,String versao,String prefisoTabela,List modulesList)throws Exception{
          Map<Long, Long[]> m = new HashMap();
          String sql = CursoFabricaSQL.getListInfoAcessByModules(versao,prefisoTabela, modulesList);
          ResultSet rst=null;
          rst = stm.executeQuery(sql);
          while(rst.next()){
            Long[] acesso= new Long[4];  
            acesso[0]=rst.getLong("firstaccess");
            acesso[1]=rst.getLong("lastaccess");
            acesso[2]=rst.getLong("qlog");
            acesso[3]=rst.getLong("quser");
            m.put(rst.getLong("id"), acesso);
          }
          if(rst!=null){
          rst.close();
          }
          return m;
      }
      
      
    /**
     * Adds access figures, course user counts, type names, instance names and role-assignment
     * access counts to the given entities in place. It returns only those with an instance name,
     * so modules whose instance lookup failed disappear. musercount may be null, but the other
     * maps must not be. When musercount is given, every module needs a course.
     */
    private List<GmoodleMdlCourseModules> atualizarList(List<GmoodleMdlCourseModules> list,Map<Long,Long[]> macesso,Map<Long,Long> musercount,Map<Long,String> mapModuleName,Map<String,String> mapModuleInstanceName,Map<Long,Long> musercountacesso){
      List<GmoodleMdlCourseModules>l = new ArrayList();
      if(list==null){
          return null;
      }
      
        
      for(int i=0;i<list.size();i++){
         GmoodleMdlCourseModules o =list.get(i);
         if(macesso.containsKey(o.getIdModule())){
          Long[] d=macesso.get(o.getIdModule());
          o.setFirstaccess(GmoodleUtil.castToData(d[0]));
          o.setLastaccess(GmoodleUtil.castToData(d[1]));
          o.setLogcount(d[2]);
          o.setUseraccesscount(d[3]);
         }
          if(musercount!=null&&musercount.containsKey(o.getCourse().getIdCourse())){
            o.getCourse().setRacount(musercount.get(o.getCourse().getIdCourse()));
          }
          if(mapModuleName.containsKey(o.getModule())){
            o.setModulesName(mapModuleName.get(o.getModule()));
          }
          
          // Key order instance/type matches the keys written by findRemoteModuleInstanceName.
          String chave=o.getInstance()+"/"+o.getModule();
          
          if(mapModuleInstanceName.containsKey(chave)){
            o.setInstanceName(mapModuleInstanceName.get(chave));
          }
          if(musercountacesso.containsKey(o.getIdModule())){
            o.setRaaccesscount(musercountacesso.get(o.getIdModule()));
          }
          
          if(o.getInstanceName()!=null){
          l.add(o);
          }
      }
      
    return l;
    }
    
    
     /**
      * Builds new entities from a list of Long remote module ids. It sets the concatenated local
      * id, idModule, and whatever access figures the two maps hold. Every id is kept, with or
      * without figures.
      */
     private List<GmoodleMdlCourseModules> atualizarList(Long idPortal,List list,Map<Long,Long[]> macesso,Map<Long,Long> musercountacesso){
      List<GmoodleMdlCourseModules>l = new ArrayList();
      if(list==null){
          return null;
      }
      
      for(int i=0;i<list.size();i++){
         Long r=(Long)list.get(i);
         GmoodleMdlCourseModules o =new GmoodleMdlCourseModules();
         o.setId(new Long(idPortal+""+r));
         o.setIdModule(r);
         if(macesso.containsKey(o.getIdModule())){
          Long[] d=macesso.get(o.getIdModule());
          o.setFirstaccess(GmoodleUtil.castToData(d[0]));
          o.setLastaccess(GmoodleUtil.castToData(d[1]));
          o.setLogcount(d[2]);
          o.setUseraccesscount(d[3]);
         }
         
          if(musercountacesso.containsKey(o.getIdModule())){
            o.setRaaccesscount(musercountacesso.get(o.getIdModule()));
          }
          
          
          l.add(o);
      }
      
    return l;
    }
  
    /**
     * Sets type names and instance names in place and keeps only the modules that received an
     * instance name; used by both findRemoteForImport page readers.
     */
    private List<GmoodleMdlCourseModules> atualizarList(List<GmoodleMdlCourseModules> list,Map<Long,String> mapModuleName,Map<String,String> mapModuleInstanceName){
      List<GmoodleMdlCourseModules>l = new ArrayList();
      if(list==null){
          return null;
      }
        
      for(int i=0;i<list.size();i++){
         GmoodleMdlCourseModules o =list.get(i);
          if(mapModuleName.containsKey(o.getModule())){
            o.setModulesName(mapModuleName.get(o.getModule()));
          }
          // Key in the form "instanceId/moduleTypeId". Example: instance 10 of type 3 looks up
          // "10/3".
          String chave=o.getInstance()+"/"+o.getModule();   
          if(mapModuleInstanceName.containsKey(chave)){
            o.setInstanceName(mapModuleInstanceName.get(chave));
          }
          if(o.getInstanceName()!=null){
          l.add(o);
          }
      }     
    return l;
    }
    
}
