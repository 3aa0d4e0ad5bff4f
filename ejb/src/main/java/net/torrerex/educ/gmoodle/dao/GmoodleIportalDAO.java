/*
 * Keeps one GmoodleIportal row of statistics for each GmoodlePortal through a JPA EntityManager,
 * and gathers those statistics from each portal's own database. The findRemote overloads count
 * users, log rows, logins, courses and categories, and read first access, last access and recently
 * active users. They either run SQL on a JDBC Statement opened through FabricaConexaoSQL or send
 * the same SQL as GMoodleXReport requests. findRemote only returns the filled entity; update or
 * updateMany then stores it, merging when a row already exists for that portal id and creating one
 * otherwise. The EntityManager must be set, through the constructor or setEm, before any query or
 * write is called.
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
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.entity.GmoodleIportal;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.sistema.util.FabricaID;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.util.data.Data;

public class GmoodleIportalDAO {
    /**
     * Shared by every query and write in this class; it stays null after the no-argument
     * constructor until setEm is called.
     */
    private EntityManager em;
    
    public GmoodleIportalDAO() {
    }

    public GmoodleIportalDAO(EntityManager em) {
        this.em = em;
    }
    
    /**
     * Sets the fields a new row needs and then persists it: an id from FabricaID, the creation
     * time, and an active-user count of zero with its timestamp. Values already in those fields
     * are overwritten, so a newly created row starts at zero even when findRemote filled
     * usereditcount.
     */
    public void create(GmoodleIportal gmoodleIportal){
        gmoodleIportal.setId(FabricaID.getMaxId(em,10033,GmoodleIportal.class.getName()));
        gmoodleIportal.setTime(new Date());
        gmoodleIportal.setUsereditcountutime(new Date());
        gmoodleIportal.setUsereditcount(0L);
        em.persist(gmoodleIportal);
    }
    
    /**
     * A null list does nothing. Otherwise each element goes through the same merge-or-create rule
     * as update, in list order. An element with a null idPortal throws, and the elements before it
     * have already been merged or persisted in this EntityManager.
     */
    public void updateMany(List<GmoodleIportal> iportalList){
        if(iportalList == null){
            return ;
        }
        for(int i=0;i < iportalList.size();i++){
            GmoodleIportal iportal = iportalList.get(i);
            iportal.setTimemodified(new Date());
            // Existence is decided by the portal id, not by the row's own id. findByIdPortal
            // depends on at most one row per portal, because getSingleResult fails when it finds
            // several.
            if(exist(iportal.getIdPortal().getId())){
                // Swaps the portal reference carried by the object for the managed GmoodlePortal
                // found by that id, so the merged row points to the stored portal.
                iportal.setIdPortal(em.find(GmoodlePortal.class, iportal.getIdPortal().getId()));
                em.merge(iportal);
            }else{
                create(iportal);
            }
        }
    }
    
    /**
     * Single-row form of updateMany: it stamps timemodified, then merges when the portal already
     * has a row and calls create otherwise.
     */
    public void update(GmoodleIportal iportal){
            iportal.setTimemodified(new Date());
            if(exist(iportal.getIdPortal().getId())){
                iportal.setIdPortal(em.find(GmoodlePortal.class, iportal.getIdPortal().getId()));
                em.merge(iportal);
            }else{
                create(iportal);
            }
    }
    /**
     * Makes sure the portal has a row, then sets its connectionBd flag with a bulk JPQL update and
     * returns the number of rows changed. A bulk update skips the persistence context, so a
     * GmoodleIportal that is already managed keeps its old flag until it is refreshed.
     */
    public int updateConnectionBd(Long idPortal,boolean connectionBd){
        if(!exist(idPortal)){
             GmoodleIportal iportal = new GmoodleIportal();
             // em.find returns null for an unknown portal id, and the next line then throws
             // NullPointerException; setId only writes back the id the portal was found by.
             GmoodlePortal portal = em.find(GmoodlePortal.class, idPortal);
             portal.setId(idPortal);
             iportal.setIdPortal(portal);
             iportal.setTimemodified(new Date());
            // The row has to exist first, because otherwise the UPDATE below matches nothing and
            // returns 0.
            create(iportal);
       }
        String sql = "UPDATE GmoodleIportal o SET o.connectionBd=:connectionBd WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("connectionBd", connectionBd);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }
    
    /**
     * Deletes by portal id, not by the row's own id, and returns the number of rows deleted, which
     * is 0 when the portal has no row.
     */
    public int remove(Long id){
        String sql = "DELETE  FROM GmoodleIportal o WHERE o.idPortal.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }
    
    /**
     * Builds the WHERE clause with ComandoSQL.IN over the given portal ids and deletes all matches
     * in one statement. A null list skips the query and returns 0.
     */
    public int removeAll(List ids){
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        if(ids != null){
            r = em.createQuery(new StringBuilder("DELETE  FROM GmoodleIportal o WHERE ")
                    .append(cw.IN("", "o.idPortal.id", ids)).toString()).executeUpdate();
        }
        return r;
    }
    
    /**
     * Any count above zero means the portal already has a statistics row.
     */
    public boolean exist(Long idPortal){
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleIportal o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        Long r = (Long)query.getSingleResult();
        if((r != null) && (r.intValue() > 0)){
            e = true;
        }
        return e;
    }
    
    /**
     * Runs a COUNT first, so a missing row returns null instead of the NoResultException that
     * getSingleResult throws. A row that exists costs two queries.
     */
    public GmoodleIportal findByIdPortal(Long idPortal){
        if(!exist(idPortal)){
            return null;
        }
        String sql = "SELECT o FROM GmoodleIportal o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return (GmoodleIportal)query.getSingleResult();
    }
    
    /**
     * Starts from the stored row, or from a new one linked to the portal, and overwrites its
     * statistic fields with values read through the caller's Statement. Each table name is the
     * portal prefix followed by a fixed name; for example, the prefix mdl_ gives mdl_user.
     */
    public GmoodleIportal findRemote(Statement stm, GmoodlePortal portal) throws Exception{
        GmoodleIportal iportal = null;
            
            iportal = findByIdPortal(portal.getId());
            if(iportal == null){
                iportal = new GmoodleIportal();
                iportal.setIdPortal(portal);
            }
        String sql = null;
        ResultSet rst = null;
        /**
         * * count_usr - numero de usuários
         */
         sql = new StringBuilder("SELECT COUNT(*) FROM ").append(portal.getPrefixoTabela()).append("user ").toString();
         rst = stm.executeQuery(sql);
         if(rst.next()){
             iportal.setUsercount(rst.getLong(1));
         }
        
        Long contlog = 0L;
         sql = new StringBuilder("SELECT COUNT(*) FROM ").append(portal.getPrefixoTabela()).append("log ").toString();
         rst = stm.executeQuery(sql);
         if(rst.next()){
             contlog = rst.getLong(1);
         }
         // For portals that ChaveTree.getOrdem ranks at or above "2.7", the logstore_standard_log
         // count is added to the legacy log count. For example, 1200 legacy rows plus 300
         // standard-log rows gives 1500.
         if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.7")){
            sql = new StringBuilder("SELECT COUNT(*) FROM ").append(portal.getPrefixoTabela()).append("logstore_standard_log ").toString();
             rst = stm.executeQuery(sql);
            if(rst.next()){
                 contlog = contlog + rst.getLong(1);
            }
        }
        iportal.setLogcount(contlog);
         /**
          *  numero de logins
          */
         Long contvisit = 0L;
         // Logins are counted as action 'login' in the legacy log and as 'loggedin' in the
         // standard log, and on 2.7-ranked portals the two counts are added.
         sql = new StringBuilder("SELECT COUNT(*) FROM ").append(portal.getPrefixoTabela()).append("log   WHERE action='login'").toString();
         rst = stm.executeQuery(sql);
         if(rst.next()){
             contvisit = rst.getLong(1);
         }
         if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.7")){
            sql = new StringBuilder("SELECT COUNT(*) FROM ").append(portal.getPrefixoTabela()).append("logstore_standard_log   WHERE action='loggedin'").toString();
             rst = stm.executeQuery(sql);
            if(rst.next()){
                contvisit = contvisit + rst.getLong(1);
            }
        }
        iportal.setVisitcount(contvisit);
          /**
         * MIN(time)
         */
         Long firstaccess = 0L;
         sql = new StringBuilder(" SELECT MIN(time) FROM ").append(portal.getPrefixoTabela()).append("log ").toString();
         rst = stm.executeQuery(sql);
         if(rst.next()){
             firstaccess = rst.getLong(1);
         }
    // getLong turns a SQL NULL into 0, so an empty legacy log gives 0 here and firstaccess is
    // never null. Only in that case, and only on 2.7-ranked portals, does the earliest timecreated
    // from the standard log take its place.
    if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.7") && ((firstaccess == null) || (firstaccess.intValue() == 0))){
            sql = new StringBuilder(" SELECT MIN(timecreated) FROM ").append(portal.getPrefixoTabela()).append("logstore_standard_log ").toString();
             rst = stm.executeQuery(sql);
            if(rst.next()){
                firstaccess = rst.getLong(1);
            }
        }
        iportal.setFirstaccess(GmoodleUtil.castToData(firstaccess));   
        /**
         * MAX(time)
         */
         Long laststaccess = 0L;
         sql = new StringBuilder(" SELECT MAX(time) FROM ").append(portal.getPrefixoTabela()).append("log ").toString();
         rst = stm.executeQuery(sql);
         if(rst.next()){
             laststaccess = rst.getLong(1);
         }
         // Unlike first access, the standard log's MAX(timecreated) replaces the legacy value
         // outright on 2.7-ranked portals, not only when that value is zero. An empty standard log
         // therefore yields 0 even when the legacy log has rows.
         if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.7")){
            sql = new StringBuilder(" SELECT MAX(timecreated) FROM ").append(portal.getPrefixoTabela()).append("logstore_standard_log ").toString();
             rst = stm.executeQuery(sql);
            if(rst.next()){
                laststaccess = rst.getLong(1);
            }
        }
        iportal.setLastaccess(GmoodleUtil.castToData(laststaccess));
         /**
          *  numero de cursos, sem o curso do site
          */
         sql = new StringBuilder("SELECT COUNT(*) FROM ").append(portal.getPrefixoTabela()).append("course WHERE format!='site'").toString();
         rst = stm.executeQuery(sql);
         if(rst.next()){
             iportal.setCoursecount(rst.getLong(1));
         }
         
         sql = new StringBuilder("SELECT COUNT(*) FROM ").append(portal.getPrefixoTabela()).append("course_categories ").toString();
         rst = stm.executeQuery(sql);
         if(rst.next()){
                iportal.setCoursecategoriescount(rst.getLong(1));
         }
        
         
         /**
          * Número de usuários que acessaram nos ultimos 90 dias
          */
         Long activeusr = 0L;
        // The cutoff is the current date shifted by -90 through Data.atualizar and converted by
        // GmoodleUtil.castToLong. It is written into the SQL as a number and compared with time or
        // timecreated.
        long dataRecente =  GmoodleUtil.castToLong(Data.atualizar(new Date(), -90));
         sql = new StringBuilder("SELECT COUNT(DISTINCT userid) FROM ")
                .append(portal.getPrefixoTabela())
                .append("log WHERE  time > ")
                .append(dataRecente)
                .append(" AND  action = 'login' ").toString();
         rst = stm.executeQuery(sql);
         if(rst.next()){
                activeusr = rst.getLong(1);
            } 
        // The two distinct-user counts are added together, so a user found in both logs is counted
        // twice.
        if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.7")){
            sql = new StringBuilder("SELECT COUNT(DISTINCT userid) FROM ")
                .append(portal.getPrefixoTabela())
                .append("logstore_standard_log WHERE  timecreated > ")
                .append(dataRecente)
                .append(" AND  action = 'loggedin' ").toString();
                rst = stm.executeQuery(sql);
                if(rst.next()){
                    activeusr = activeusr + rst.getLong(1);
                }
        }
        // The active-user total goes into usereditcount, and usereditcountutime is set to now.
        // countUsereditcount later filters on that timestamp.
        iportal.setUsereditcount(activeusr);
        iportal.setUsereditcountutime(new Date());
        
        iportal.setTime(new Date());
        // This line is reached only after every query has succeeded; a failing query throws out of
        // the method before connectionBd is set.
        iportal.setConnectionBd(true);
        // JDBC closes a Statement's previous ResultSet on each new executeQuery, so only the last
        // one is still open here. The Statement itself belongs to the caller.
        if(rst != null){
            rst.close();
        }
        return iportal;
    }
    
    /**
     * Computes the same statistics with the same SQL as the Statement form, but sends each query
     * as its own GMoodleXReport built from syncDto with the flag "S". The Long from
     * getResponse().getResult() is taken as the value. A null result makes the later additions
     * throw NullPointerException; only firstaccess is checked for null.
     */
    public GmoodleIportal findRemote(GMoodleHttpSyncDTO syncDto) throws Exception{
        GMoodleXReport gmoodleXReport = null;
        GmoodleIportal iportal = null;
            
            iportal = findByIdPortal(syncDto.getPortal().getId());
            if(iportal == null){
                iportal = new GmoodleIportal();
                iportal.setIdPortal(syncDto.getPortal());
            }
        Long r = null;
        String sql = null;
        /**
         * * count_usr - numero de usuários
         */
         sql = new StringBuilder("SELECT COUNT(*) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("user ").toString();
        gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
         r = gmoodleXReport.getResponse().getResult();
         iportal.setUsercount(r);
        
        Long contlog = 0L;
         sql = new StringBuilder("SELECT COUNT(*) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("log ").toString();
          gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
         contlog = gmoodleXReport.getResponse().getResult();
         if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("2.7")){
            sql = new StringBuilder("SELECT COUNT(*) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("logstore_standard_log ").toString();
              gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
           contlog = contlog + gmoodleXReport.getResponse().getResult();
        }
        iportal.setLogcount(contlog);
         /**
          *  numero de logins
          */
         Long contvisit = 0L;
         sql = new StringBuilder("SELECT COUNT(*) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("log   WHERE action='login'").toString();
         gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
         contvisit = gmoodleXReport.getResponse().getResult();
         if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("2.7")){
            sql = new StringBuilder("SELECT COUNT(*) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("logstore_standard_log   WHERE action='loggedin'").toString();
            gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
            contvisit = contvisit + gmoodleXReport.getResponse().getResult();
        }
        iportal.setVisitcount(contvisit);
          /**
         * MIN(time)
         */
         Long firstaccess = 0L;
         sql = new StringBuilder(" SELECT MIN(time) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("log ").toString();
         gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
         firstaccess=gmoodleXReport.getResponse().getResult();
         // Here firstaccess can be null because getResult returns an object, so the fallback
         // applies on null as well as on 0.
         if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("2.7") && ((firstaccess == null) || (firstaccess.intValue()==0)) ){
            sql = new StringBuilder(" SELECT MIN(timecreated) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("logstore_standard_log ").toString();
            gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
            firstaccess = gmoodleXReport.getResponse().getResult();
        }
        iportal.setFirstaccess(GmoodleUtil.castToData(firstaccess));   
        /**
         * MAX(time)
         */
         Long laststaccess = 0L;
         sql = new StringBuilder(" SELECT MAX(time) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("log ").toString();
          gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
         laststaccess =gmoodleXReport.getResponse().getResult();
         // As in the Statement form, on 2.7-ranked portals the standard-log maximum replaces the
         // legacy maximum whatever the legacy value is.
         if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("2.7")){
            sql = new StringBuilder(" SELECT MAX(timecreated) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("logstore_standard_log ").toString();
              gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
             laststaccess =gmoodleXReport.getResponse().getResult();
        }
        iportal.setLastaccess(GmoodleUtil.castToData(laststaccess));
         /**
          *  numero de cursos, sem o curso do site
          */
         sql = new StringBuilder("SELECT COUNT(*) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("course WHERE format!='site'").toString();
        gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
         r =gmoodleXReport.getResponse().getResult();
         iportal.setCoursecount(r);
         
         sql = new StringBuilder("SELECT COUNT(*) FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("course_categories ").toString();
         gmoodleXReport = new GMoodleXReport(syncDto,sql,"S"); 
         r =gmoodleXReport.getResponse().getResult();
         iportal.setCoursecategoriescount(r);
        
         
         /**
          * Número de usuários que acessaram nos ultimos 90 dias
          */
         Long activeusr = 0L;
        long dataRecente =  GmoodleUtil.castToLong(Data.atualizar(new Date(), -90));
         sql = new StringBuilder("SELECT COUNT(DISTINCT userid) FROM ")
                .append(syncDto.getPortal().getPrefixoTabela())
                .append("log WHERE  time > ")
                .append(dataRecente)
                .append(" AND  action = 'login' ").toString();
         gmoodleXReport = new GMoodleXReport(syncDto,sql,"S");                    
         activeusr = gmoodleXReport.getResponse().getResult(); 
        // Adds the distinct-user counts of both logs, just as the Statement form does.
        if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) >= ChaveTree.getOrdem("2.7")){
            sql = new StringBuilder("SELECT COUNT(DISTINCT userid) FROM ")
                .append(syncDto.getPortal().getPrefixoTabela())
                .append("logstore_standard_log WHERE  timecreated > ")
                .append(dataRecente)
                .append(" AND  action = 'loggedin' ").toString();
                gmoodleXReport = new GMoodleXReport(syncDto,sql,"S");  
                activeusr = activeusr +  gmoodleXReport.getResponse().getResult();
               
        }
        iportal.setUsereditcount(activeusr);
        iportal.setUsereditcountutime(new Date());
       
        iportal.setTime(new Date());
        // Set only after every request has returned; a failure throws before this line.
        iportal.setConnectionBd(true);
        
        return iportal;
    }
    /**
     * Bulk-updates the active-user count and stamps usereditcountutime with now. It returns the
     * number of rows changed, which is 0 when the portal has no row, since nothing is created
     * here.
     */
    public int updateUsereditcount(Long idPortal,Long usereditcount){
        String sql = "UPDATE  GmoodleIportal o SET o.usereditcount=:usereditcount, o.usereditcountutime=:data WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("usereditcount", usereditcount);
         query.setParameter("data", new Date());
        return query.executeUpdate();
    }
    
    /**
     * Sums usereditcount over rows whose portal has the given entity, counting only positive
     * values stamped after data. JPQL SUM over no matching rows gives null, so the caller receives
     * null rather than 0.
     */
    public Long countUsereditcount(Long entity,Date data){
        String sql = "SELECT SUM(o.usereditcount) FROM GmoodleIportal o WHERE o.idPortal.entity=:entity AND o.usereditcount > 0 AND o.usereditcountutime > :data ";
         Query query = em.createQuery(sql);
         query.setParameter("entity", entity);
         query.setParameter("data", data);
        return (Long)query.getSingleResult();
    }
    
    /**
     * Total usercount across the entity's portals; like the other SUM, it returns null when the
     * entity has no rows.
     */
    public Long countUser(Long entity){
        String sql = "SELECT SUM(o.usercount) FROM GmoodleIportal o WHERE o.idPortal.entity=:entity";
         Query query = em.createQuery(sql);
         query.setParameter("entity", entity);
        return (Long)query.getSingleResult();
    }
    
    /**
     * Number of statistics rows among the entity's portals; COUNT gives 0 rather than null when
     * there are none.
     */
    public Long count(Long entity){
        String sql = "SELECT COUNT(o.id) FROM GmoodleIportal o  WHERE o.idPortal.entity=:entity";
         Query query = em.createQuery(sql);
         query.setParameter("entity", entity);
        return (Long)query.getSingleResult();
    }
    /**
     * BUSCAR  OS ITENS DO PORTAL Remotamente
     */
    public GmoodleIportal findRemote(GmoodlePortal portal) throws Exception{
         Connection con = null;
        Statement stm = null;
         // Used only as the fallback in the catch block when no row is stored; a successful try
         // replaces it.
         GmoodleIportal iportal = new GmoodleIportal();
         try{
             con = FabricaConexaoSQL.getConexao(portal);
             stm = con.createStatement();
             iportal = findRemote(stm,portal);
         }catch(Exception e){
             GmoodleIportal stored = findByIdPortal(portal.getId());
             if(stored != null){
                 iportal = stored;
             }
             // Links the fallback object to the portal that was passed in, so even a brand-new
             // object names its portal.
             iportal.setIdPortal(portal);
             iportal.setConnectionBd(false);
             e.printStackTrace();
             return iportal;
         }finally {
        if(stm != null){
           stm.close();
        }
        if(con != null){
            con.close();
        }
      }
         
        
        return iportal;
    }
    
    /**
     * Buscar todos oa itens dos  portais remotamente
     */
   public List<GmoodleIportal> findRemoteAll(List<GmoodlePortal> portalList) throws Exception{
       List<GmoodleIportal> iportalList = new ArrayList<GmoodleIportal>();
       GmoodlePortal p;
       if(portalList != null){
           for(int i=0;i<portalList.size();i++){
               p = portalList.get(i);
               iportalList.add(findRemote(p));
           }
       }else{
           return iportalList;
       }
       return iportalList;
   }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
}
