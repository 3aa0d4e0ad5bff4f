/*
 * Reads and writes user records in two places: a local table, reached through JPA and JDBC
 * batches, and each portal's own user table, reached over a JDBC Statement or an HTTP report
 * request. Local JPQL methods all go through the EntityManager field, so it must be set by the
 * one-argument constructor or by setEm before they run. Import methods fetch remote rows and build
 * local ids by appending the remote id's digits to the portal id's digits, then create, update or
 * merge those rows. Consolidation methods first find log-id windows with the getMin/getMax
 * helpers, then fold each window (idx, idy] of logs into logcount, visitcount, first/last access
 * and timeAccess. Remote search merges course, access and visit counts, fetched by remote user id,
 * into the rows it returns.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.CursoFabricaSQL;
import net.torrerex.educ.gmoodle.sql.LogFabricaSQL;
import net.torrerex.educ.gmoodle.sql.UsuarioFabricaSQL;
import net.torrerex.educ.gmoodle.util.ErrorExceptionInfo;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.ParamSql;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleMdlUserDAO {
    /**
     * Used by every JPQL method and by em.find, merge and persist. The no-argument constructor
     * leaves it null, so those methods throw NullPointerException until setEm supplies a manager.
     */
    private EntityManager em;

    public GmoodleMdlUserDAO() {

    }

    public GmoodleMdlUserDAO(EntityManager em) {
        this.em=em;
    }

    /**
     * Inserts every user of the list as one JDBC batch through SQLPreparedStatement and returns
     * that statement unclosed, so the caller must close it. The 35 placeholders are bound by
     * position and must stay in step with the column list. getIdPortal() is dereferenced for each
     * row, so each user needs a portal. A null list skips execution and returns a statement that
     * never ran; an empty list runs an empty batch.
     */
    public SQLPreparedStatement create(Connection conn,List<GmoodleMdlUser> list) throws Exception {
         String sql="INSERT INTO gmoodle_mdl_user (id,id_user,firstname,lastname,email,username" +
                ",password,idnumber,country,lang,address," +
                "city,phone1,phone2,institution,icq," +
                "skype,yahoo,aim,msn,picture,url," +
                "description,confirmed,deleted,coursecount,timemodified," +
                "lastaccess,firstaccess,logcount,visitcount,timebackup,id_portal,timecreated,timegmimported)" +
                " VALUES" +
                "(?,?,?,?,?,?" +
                ",?,?,?,?,?" +
                ",?,?,?,?,?" +
                ",?,?,?,?,?,?" +
                ",?,?,?,?,?" +
                ",?,?,?,?,?,?," +
                "?," +
                "?)";
         SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);
         // Taken once before the loop, so every row of one call gets the same timebackup; for
         // example, 500 rows written in one call all carry one timestamp, unlike timegmimported,
         // which is taken per row.
         Date timeBackup=new Date();
         Date timecreated=new Date();
         if(list!=null){
            for(int i=0;i<list.size();i++){
               GmoodleMdlUser o=list.get(i);
               // Fills a missing creation time with the batch time and writes it back onto the
               // caller's entity, so the object in the list is changed as a side effect.
               if(o.getTimecreated()==null){
                   o.setTimecreated(timecreated);
               }
               ps.set(1,o.getId());
               ps.set(2,o.getIdUser());
               ps.set(3,o.getFirstname());
               ps.set(4,o.getLastname());
               ps.set(5,o.getEmail());
               ps.set(6,o.getUsername());
               ps.set(7,o.getPassword());
               ps.set(8,o.getIdnumber());
               ps.set(9,o.getCountry());
               ps.set(10,o.getLang());
               ps.set(11,o.getAddress());
               ps.set(12,o.getCity());
               ps.set(13,o.getPhone1());
               ps.set(14,o.getPhone2());
               ps.set(15,o.getInstitution());
               ps.set(16,o.getIcq());
               ps.set(17,o.getSkype());
               ps.set(18,o.getYahoo());
               ps.set(19,o.getAim());
               ps.set(20,o.getMsn());
               ps.set(21,o.getPicture());
               ps.set(22,o.getUrl());
               ps.set(23,o.getDescription());
               ps.set(24,o.getConfirmed());
               ps.set(25,o.getDeleted());
               ps.set(26,o.getCoursecount());
               ps.set(27,o.getTimemodified(),true);
               ps.set(28,o.getLastaccess(),true);
               ps.set(29,o.getFirstaccess(),true);
               ps.set(30,o.getLogcount());
               ps.set(31,o.getVisitcount());
               ps.set(32,timeBackup,true);
               ps.set(33, o.getIdPortal().getId());
               ps.set(34,o.getTimecreated(),true);
               // Evaluated per row, so timegmimported can differ between rows of the same batch
               // while timebackup does not.
               ps.set(35, new Date(),true);//timegmimported
               ps.addBatch();
            }
            ps.executeBatch();
         }
         return ps;
     }

    /**
     * Rewrites the profile columns of existing rows, matched by the local id bound last at
     * position 28, as one batch that shares a single timebackup. coursecount, firstaccess,
     * lastaccess, logcount and id_portal are not in the SET list, so an update from freshly
     * imported data leaves them as they were; visitcount, however, is overwritten from the entity.
     * Returns the statement unclosed; a null list skips execution.
     */
    public SQLPreparedStatement update(Connection conn,List<GmoodleMdlUser> list) throws Exception {
         String sql="UPDATE gmoodle_mdl_user SET visitcount=?,timebackup=?," +
                 " firstname=?,lastname=?,email=?,username=?" +
                ",password=?,idnumber=?,country=?,lang=?,address=?" +
                ",city=?,phone1=?,phone2=?,institution=?,icq=?" +
                ",skype=?,yahoo=?,aim=?,msn=?,picture=?,url=?" +
                ",description=?,confirmed=?,deleted=?,timemodified=?,timecreated=? WHERE id=?";
         SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);
         Date timeBackup=new Date();
         if(list!=null){
            for(int i=0;i<list.size();i++){
               GmoodleMdlUser o=list.get(i);
               ps.set(1,o.getVisitcount());
               ps.set(2,timeBackup,true);
               ps.set(3,o.getFirstname());
               ps.set(4,o.getLastname());
               ps.set(5,o.getEmail());
               ps.set(6,o.getUsername());
               ps.set(7,o.getPassword());
               ps.set(8,o.getIdnumber());
               ps.set(9,o.getCountry());
               ps.set(10,o.getLang());
               ps.set(11,o.getAddress());
               ps.set(12,o.getCity());
               ps.set(13,o.getPhone1());
               ps.set(14,o.getPhone2());
               ps.set(15,o.getInstitution());
               ps.set(16,o.getIcq());
               ps.set(17,o.getSkype());
               ps.set(18,o.getYahoo());
               ps.set(19,o.getAim());
               ps.set(20,o.getMsn());
               ps.set(21,o.getPicture());
               ps.set(22,o.getUrl());
               ps.set(23,o.getDescription());
               ps.set(24,o.getConfirmed());
               ps.set(25,o.getDeleted());
               ps.set(26,o.getTimemodified(),true);
               ps.set(27,o.getTimecreated(),true);
               ps.set(28,o.getId());
               ps.addBatch();
              
            }
            ps.executeBatch();
         }
         return ps;
     }

    /**
     * Picks list elements by the positions given in index, in index order and keeping duplicates;
     * null positions and positions at or past the list size are skipped. Example: a list of three
     * users with index [2, null, 5, 0] yields [list[2], list[0]]. Each position must be an Integer
     * or the cast fails. A null list or null index gives an empty list.
     */
    public static List<GmoodleMdlUser> getListById(List<GmoodleMdlUser> list,List index){
         List<GmoodleMdlUser> l=new ArrayList<GmoodleMdlUser>();
         if(index==null||list==null){return l;}
               for(int i=0;i<index.size();i++){
                   Integer ind=(Integer)index.get(i);
                   if(ind!=null){
                     int id=ind;
                     if(id<list.size()){
                        l.add(list.get(id));
                     }
                   }
               }
         return l;
    }

    /**
     * Maps a portal id and a remote user id to the local id. getSingleResult throws
     * NoResultException when no row matches and NonUniqueResultException when several do, so
     * callers that are unsure should check exist(idPortal, idMdl) first.
     */
    public Long findId(Long idPortal,Long idMdl){
        String sql="SELECT o.id FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal AND o.idUser=:idMdl";
        Query query=em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("idMdl",idMdl);
        return (Long)query.getSingleResult();
    }
    /**
     * Bulk JPQL delete of all users of a portal. It returns the number of rows removed and, as
     * with any JPA bulk operation, does not update entities already loaded in the persistence
     * context.
     */
    public int deleteByIdPortal(Long idPortal){
        String sql="DELETE  FROM  GmoodleMdlUser o WHERE o.idPortal.id=:idPortal";
        Query query=em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        return query.executeUpdate();
    }

    /**
     * Loads the entity for a portal and remote user id, with the same no-result and non-unique
     * exceptions as findId.
     */
    public GmoodleMdlUser find(Long idPortal,Long idMdl){
        String sql="SELECT o FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal AND o.idUser=:idMdl";
        Query query=em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("idMdl",idMdl);
        return (GmoodleMdlUser)query.getSingleResult();
    }

    /**
     * Loads by local id with a JPQL query rather than em.find, and throws NoResultException when
     * the id is absent.
     */
    public GmoodleMdlUser find(Long id){
        String sql="SELECT o FROM GmoodleMdlUser o WHERE "
                + " o.id=:id";
        Query query=em.createQuery(sql);
        query.setParameter("id",id);
        return (GmoodleMdlUser)query.getSingleResult();
    }


    /**
     * True when at least one row has this portal and remote user id. The count query returns one
     * row even for zero matches, so no exception is thrown when nothing is found.
     */
    public boolean exist(Long idPortal,Long idMdl){
        boolean e=false;
        String sql="SELECT COUNT(o.id) FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal AND o.idUser=:idMdl";
        Query query=em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("idMdl",idMdl);
        Long r=(Long)query.getSingleResult();
        if(r!=null&&r.intValue()>0){
            e=true;
        }
        return e;
    }

     /**
      * Same check by local id. updateForImport relies on it to choose between merge and persist.
      */
     public boolean exist(Long id){
        boolean e=false;
        String sql="SELECT COUNT(o.id) FROM GmoodleMdlUser o WHERE o.id=:id ";
        Query query=em.createQuery(sql);
        query.setParameter("id",id);
        Long r=(Long)query.getSingleResult();
        if(r!=null&&r.intValue()>0){
            e=true;
        }
        return e;
    }

    /**
     * True when the portal has any local user; countByPortal returns the number itself.
     */
    public boolean existByPortal(Long idPortal){
        boolean e=false;
        String sql="SELECT COUNT(o.id) FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal";
        Query query=em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        Long r=(Long)query.getSingleResult();
        if(r!=null&&r.intValue()>0){
            e=true;
        }
        return e;
    }

    /**
     * Saves an imported user. It stamps timebackup and, when the local id already exists, copies
     * the system-user link, lastaccess, logcount, timeAccess and coursecount from the stored row
     * onto the incoming object before merging, so reimported profile data does not wipe those
     * values. firstaccess and visitcount are not copied and keep whatever the incoming object
     * holds. New ids are persisted instead. The incoming object is changed in both branches.
     */
    public void updateForImport(GmoodleMdlUser o){
        o.setTimebackup(new Date());
        if(exist(o.getId())){
           GmoodleMdlUser l=em.find(GmoodleMdlUser.class, o.getId());
           o.setId(l.getId());
           o.setUseridSis(l.getUseridSis());

           o.setLastaccess(l.getLastaccess());
           o.setLogcount(l.getLogcount());
           o.setTimeAccess(l.getTimeAccess());

           o.setCoursecount(l.getCoursecount());

           em.merge(o);
        }else{
            em.persist(o);
        }
    }

    //firstaccess,lastaccess,logcount,visitcount,timebackup,id
    public int updateInfoForImport(GmoodleMdlUser o){
        String sql="UPDATE GmoodleMdlUser o SET o.firstaccess=:firstaccess,o.lastaccess=:lastaccess,o.logcount=:logcount,o.visitcount=:visitcount,o.timebackup=:timebackup WHERE o.id=:id";
        Query query=em.createQuery(sql);
        query.setParameter("firstaccess",o.getFirstaccess());
        query.setParameter("lastaccess",o.getLastaccess());
        query.setParameter("logcount",o.getLogcount());
        query.setParameter("visitcount",o.getVisitcount());
        query.setParameter("timebackup",new Date());
        query.setParameter("id",o.getId());
        return query.executeUpdate();
    }

    /**
     * Highest remote user id stored for the portal. Because of the GROUP BY, a portal with no
     * users yields no row, so getSingleResult throws and the catch turns that failure, and any
     * other, into null.
     */
    public Long getMaxMdlId(Long idPortal){
        String sql="SELECT MAX(idUser) FROM GmoodleMdlUser  WHERE idPortal.id=:idPortal  "
                + " GROUP BY  idPortal.id";
        Query query=em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        Long r=null;
        try{
          r=(Long)query.getSingleResult();
        }catch(Exception e){
        }
        return r;
    }

    /**
     * Counts a portal's users. A COUNT without GROUP BY returns one row, so an empty portal gives
     * 0 rather than an exception.
     */
    public Long countByPortal(Long idPortal){
          String sql="SELECT COUNT(o.id) FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal";
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          return (Long)query.getSingleResult();
      }
    
    /**
     * @return List<Long>
     */
     public List<Long> getIdByPortal(Long idPortal){
          String sql="SELECT o.id FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal";
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          return query.getResultList();
      }

     /**
     * @return List<Long>
     */
     public List<Long> getIdByPortalExcept(Long idPortal,List ids){
         ComandoSQL cw=new ComandoSQL(false);
         String wsql=cw.NOT_IN(" AND ", "o.id", ids);
         String sql=new StringBuilder("SELECT o.id FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal ")
                 .append(wsql).toString();
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          return query.getResultList();
      }
     //Object[] o={id,firstaccess,lastaccess,logcount,visitcount};
     public Map<Long,Object[]> getLastInfoAccessConsolidated(Long idPortal,List ids){
          Map<Long,Object[]> m=new HashMap<Long, Object[]>();
          if(ids==null||ids.size()==0){return m;}
          ComandoSQL cw=new ComandoSQL(false);
          String wsql=cw.IN(" AND ", "o.id", ids);
          String sql=new StringBuilder("SELECT o.id,o.firstaccess,o.lastaccess,o.logcount,o.visitcount FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal  ")
                  .append(wsql).toString();
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          List result=query.getResultList();
          if(result==null){return m;}
          for(int i=0;i<result.size();i++){
              Object[] o=(Object[])result.get(i);
              if(o!=null){
                Long user=null;
                if(o[0]!=null){user=(Long)o[0];}
                if(user!=null){m.put(user, o);}
           }
         }
         return m;
      }

     /**
      * The same four values for one user, without the id, as [firstaccess, lastaccess, logcount,
      * visitcount]. Throws NoResultException when the id is absent.
      */
     public Object[] getLastInfoAccessConsolidated(Long id){
          String sql="SELECT firstaccess,lastaccess,logcount,visitcount FROM GmoodleMdlUser WHERE id=:id  ";
          Query query=em.createQuery(sql);
          query.setParameter("id",id);
          return (Object[])query.getSingleResult();
     }

     
     /**
      * @return Map<Long,Long>
      */
     public Map<Long,Long> getLastInfoTimeAccessConsolidated(Long idPortal,List ids){
          Map<Long,Long> m=new HashMap<Long, Long>();
          if(ids==null||ids.size()==0){return m;}
          ComandoSQL cw=new ComandoSQL(false);
          String wsql=cw.IN(" AND ", "o.id", ids);
          String sql=new StringBuilder("SELECT o.id,o.timeAccess FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal  ")
                  .append(wsql).toString();
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          List result=query.getResultList();
          if(result==null){return m;}
          for(int i=0;i<result.size();i++){
              Object[] o=(Object[])result.get(i);
              if(o!=null){
                Long user=null;
                Long r=null;
                if(o[0]!=null){user=(Long)o[0];}
                if(o[1]!=null){r=(Long)o[1];}
                if(user!=null){m.put(user, r);}
           }
         }
         return m;
      }

     /**
      * @return lasttimeAccess
      */
     public Long getLastInfoTimeAccessConsolidated(Long id){
          Long r=null;
          String sql="SELECT timeAccess FROM GmoodleMdlUser  WHERE id=:id  ";
          Query query=em.createQuery(sql);
          query.setParameter("id",id);
          r=(Long)query.getSingleResult();
          return r;
     }

    /**
     * Sets the consolidation lock status of one user and stamps the lock time with now.
     * cancelAllStatusLock later compares that stamp to decide which locks have expired.
     */
    public int updateStatusLock(Long id,String statusLock){
        String sql="UPDATE   GmoodleMdlUser o SET o.lockDataCslt=:statusLock,o.timeLockDataCslt=:timeLockDataCslt  WHERE o.id=:id";
         Query query=em.createQuery(sql);
         query.setParameter("statusLock",statusLock);
         query.setParameter("timeLockDataCslt",new Date());
         query.setParameter("id",id);
         return query.executeUpdate();
    }

    /**
     * Releases stale locks of one portal. Rows still marked "locked" whose lock time is at or
     * before now minus minuteLocked minutes are set to "review_data" and get timeLockCancel set to
     * now. Returns the number of rows changed.
     */
    public int cancelAllStatusLock(Long idPortal,int minuteLocked){
        Date d=new Date();
        Calendar c=new GregorianCalendar();
        c.setTime(d);
        // The subtraction can give a negative minute. GregorianCalendar is lenient by default, so
        // set rolls the value into the previous hour; for example, 10:05 with minuteLocked 30
        // gives minute -25, which reads back as 09:35.
        int minute=c.get(Calendar.MINUTE)-minuteLocked;
        c.set(Calendar.MINUTE, minute);
        Date dataLimite=c.getTime();
        String sql="UPDATE   GmoodleMdlUser  SET lockDataCslt=:statusLockRevion,timeLockCancel=:timeLockCancel "
                + " WHERE lockDataCslt=:statusLock AND timeLockDataCslt <= :timeLockDataCslt "
                + " AND idPortal.id=:idPortal ";
         Query query=em.createQuery(sql);
         query.setParameter("statusLockRevion","review_data");
         query.setParameter("timeLockCancel",new Date());
         query.setParameter("statusLock","locked");
         query.setParameter("timeLockDataCslt",dataLimite,TemporalType.TIMESTAMP);
         query.setParameter("idPortal",idPortal);
         return query.executeUpdate();
     }
      
    
     /**
      * Batch-writes coursecount and a fresh timeupdatecsdt for each user with a non-null id,
      * skipping null entries and entries without an id. Unlike create and update, it closes both
      * the statement and the Connection it was given, in finally, so the caller cannot reuse conn
      * afterwards. Exceptions are printed and swallowed. The result is whatever ps.getCont()
      * reports after the batch, or 0 when anything failed. A null list returns 0 before any
      * statement is prepared.
      */
     public int updateConsolidated(Connection conn, List<GmoodleMdlUser> list) throws Exception{
          if(list==null){return 0;}
          String sql="UPDATE gmoodle_mdl_user SET  coursecount=?,timeupdatecsdt=? WHERE id=?";
          SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);
          int r=0;
          try{
            GmoodleMdlUser o;
            for(int i=0;i<list.size();i++){
               o=list.get(i);
               // Taken inside the loop, so each row gets its own update time.
               Date timeupdatecsdt=new Date();
               
               if(o!=null&&o.getId()!=null){
                   ps.set(1,o.getCoursecount());
                   ps.set(2,timeupdatecsdt,true);
                   ps.set(3,o.getId());
                   ps.addBatch();
              }
            }
            ps.executeBatch();
            r=ps.getCont();
          }catch(Exception e){
             e.printStackTrace();
          }finally{
                if(ps!=null){ps.close();}
                if(conn!=null){conn.close();}
          }
          return r;
      }


     
     /**
      * Folds one user's logs with ids in (idx, idy] into that user's access counters, writes them
      * with a JPQL bulk update and returns the rows changed. It returns 0 without querying when
      * either bound is null or idx is not below idy. When idx is 0, all four fields are replaced,
      * nulls included; otherwise the new counts are added to the stored ones. The passed user
      * entity is changed as well, so its fields match what was written.
      */
     public int updateInfoAccessConsolidated(GmoodleMdlUser user,Long idx,Long idy){
         if(idx==null||idy==null){return 0;}
         if(idx>=idy){return 0;}//Nao tem nenhum novo log para moditificar
         Long logcountNew=null;
         Long visitcountNew=null;
         Date firstaccessNew=null; 
         Date lastaccessNew=null;
         Object[] infoAccessNew;
         // Null when the window holds none of this user's logs, since the grouped query then
         // returns no row; first access, last access and log count then stay null.
         infoAccessNew=this.getNewInfoAccessConsolidated(user.getId(),idx, idy);
         if(infoAccessNew!=null){
             if(infoAccessNew[0]!=null){firstaccessNew=(Date)infoAccessNew[0];}
             if(infoAccessNew[1]!=null){lastaccessNew=(Date)infoAccessNew[1];}
             if(infoAccessNew[2]!=null){logcountNew=(Long)infoAccessNew[2];}
         }
         // Counts only rows whose action is "login". A COUNT without GROUP BY gives 0, not null,
         // for an empty window.
         visitcountNew=this.getNewLogCountLogin(user.getId(),idx, idy);
         // The Long is unboxed and compared with 0. A first run replaces rather than adds, so a
         // user whose window has no logs ends with null first and last access, a null logcount and
         // a visitcount of 0.
         if(idx==0){//primeira atualização
             user.setLogcount(logcountNew);
             user.setVisitcount(visitcountNew);
             user.setFirstaccess(firstaccessNew);
             user.setLastaccess(lastaccessNew);
         }else{//Atualizar baseado na info ja existente
            // Adding keeps a running total across windows. For example, a stored logcount of 10
            // and visitcount of 2, with a window of 5 logs that includes 1 login, become 15 and 3.
            // A null stored value is replaced by the new one instead of summed.
            if(user.getLogcount()==null){ user.setLogcount(logcountNew);}
            else if(logcountNew!=null){ user.setLogcount(user.getLogcount()+logcountNew);}
            if(user.getVisitcount()==null){user.setVisitcount(visitcountNew);}
            else if(visitcountNew!=null){  user.setVisitcount(user.getVisitcount()+visitcountNew);}
            if(user.getFirstaccess()==null){
                 //Nao tem first access, mas  id>0, entao busca o firstaccess nos log anteriores
                  user.setFirstaccess(this.getFirstaccess(user.getId()));
              }
            // lastaccess is replaced only when the window had logs; a stored firstaccess is left
            // untouched in this branch.
            if(lastaccessNew!=null){user.setLastaccess(lastaccessNew);}
         }
         //Update
         String sql="UPDATE GmoodleMdlUser SET firstaccess=:firstaccess,lastaccess=:lastaccess,logcount=:logcount,visitcount=:visitcount,timeupdatecsdt=:timeupdatecsdt WHERE id=:id";
         Query query=em.createQuery(sql);
         query.setParameter("firstaccess",user.getFirstaccess());
         query.setParameter("lastaccess",user.getLastaccess());
         query.setParameter("logcount",user.getLogcount());
         query.setParameter("visitcount",user.getVisitcount());
         query.setParameter("timeupdatecsdt",new Date());
         query.setParameter("id",user.getId());
         return query.executeUpdate();
      }

     /**
      * Adds the summed diffTime of one user's logs in (idx, idy] to timeAccess and writes it with
      * the current timeupdatecsdt. Only null bounds or equal bounds return 0 early. When idx is
      * above idy the range matches nothing and SUM gives null, which leaves a stored timeAccess
      * unchanged. Example: a stored 3600 and a window summing 120 writes 3720. When idx is 0 the
      * stored value is ignored and the window sum, possibly null, is written.
      */
     public int updateInfoTimeAccessConsolidated(Long userid,Long timeAccess,Long idx,Long idy){
         if(idx==null||idy==null){return 0;}
         if(idx.longValue()==idy.longValue()){return 0;}//Nao tem nenhum novo log para moditificar
         Long timeAccessNew=null;
         timeAccessNew=this.getNewTimeAccess(userid,idx, idy);
         if(idx==0){//primeira atualização
            timeAccess=timeAccessNew;
         }else{//Atualizar baseado na info ja existente
             if(timeAccess==null){timeAccess=timeAccessNew;}
             else if(timeAccessNew!=null){timeAccess=timeAccess+timeAccessNew;}
         }
         //Update
         String sql="UPDATE GmoodleMdlUser SET timeAccess=:timeAccess,timeupdatecsdt=:timeupdatecsdt WHERE id=:id";
         Query query=em.createQuery(sql);
         query.setParameter("timeAccess",timeAccess);
         query.setParameter("timeupdatecsdt",new Date());
         query.setParameter("id",userid);
         return query.executeUpdate();
      }


     
     /**
      * Records a consolidation failure on one user. ErrorExceptionInfo derives the failed flag,
      * the error text and the detail from the exception.
      */
     public int updateErrorConsolidate(Long user,Exception e){
         ErrorExceptionInfo errorInfo=new ErrorExceptionInfo(e);
         String sql="UPDATE GmoodleMdlUser  SET  failedCslt=:failedCslt, errorCslt=:errorCslt,erroDetailCslt=:erroDetailCslt WHERE id=:id ";
         Query query=em.createQuery(sql);
         query.setParameter("failedCslt",errorInfo.isFailed());
         query.setParameter("errorCslt",errorInfo.getError());
         query.setParameter("erroDetailCslt",errorInfo.getErroDetail());
         query.setParameter("id",user);
         return query.executeUpdate();
     }

    /**
     * pegar o min id do ultimo consolidado
     */

     public Long getMinIdLogConsolidate(Long idPortal,List ids){
          String sqlc="SELECT  COUNT(o.id)   FROM  GmoodleMdlUser o WHERE "
                  + "o.idPortal.id=:idPortal ";
          Query queryc=em.createQuery(sqlc);
          queryc.setParameter("idPortal",idPortal);
          Long countUsuario=(Long)queryc.getSingleResult();
          String wsql="";
          // The id filter is applied only when ids lists fewer entries than the portal has users.
          // With as many entries or more, or with null ids, every user of the portal is
          // considered.
          if(ids!=null&&countUsuario!=null&&ids.size()<countUsuario.intValue()){
            ComandoSQL cw=new ComandoSQL(false);
            wsql=cw.IN("AND ","o.id",ids);
          }
          //Verificar se existe id null
          boolean exitNull=false;
          String sql=new StringBuilder("SELECT COUNT(o.id) FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal AND (lastMdlLogCslt IS NULL OR lastMdlLogTaccessCslt IS NULL) ").
                          append(wsql).toString();
          Query query1=em.createQuery(sql);
          query1.setParameter("idPortal",idPortal);
          Long re=(Long)query1.getSingleResult();
          if(re!=null&&re.intValue()>0){exitNull=true;}
          // A single missing marker is enough to return null, before any minimum is computed.
          if(exitNull){return null;}
          //buscar min
          String sqlt=new StringBuilder("SELECT MIN(o.lastMdlLogTaccessCslt) FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal ")
                          .append(wsql).toString();
          Query queryt=em.createQuery(sqlt);
          queryt.setParameter("idPortal",idPortal);
          Long rt=(Long)queryt.getSingleResult();
          String sqll=new StringBuilder("SELECT MIN(o.lastMdlLogCslt) FROM GmoodleMdlUser o WHERE o.idPortal.id=:idPortal ")
                          .append(wsql).toString();
          Query queryl=em.createQuery(sqll);
          queryl.setParameter("idPortal",idPortal);
          Long rl=(Long)queryl.getSingleResult();
          Long r=null;
          // When only one minimum is null, the other is used.
          if(rt!=null&&rl!=null){
              if(rt<rl){ r=rt;}else{r=rl;}
          }else if(rt==null){
             r=rl;
          }else if(rl==null){
              r=rt;
          }
          return r;
      }

     /**
      * @return max id novo de log
     */
     public Long getMaxIdLog(Long idPortal,List ids,Long minLastId){
          Long r=null;
          if(minLastId==null||minLastId==0){return r;}
          if(ids==null||ids.size()==0){return r;}
          ComandoSQL cw=new ComandoSQL(false);
          String wsql="";
          wsql=cw.IN(" AND ", " userid.id ",ids);
          String sql=new StringBuilder("SELECT MAX(id) FROM GmoodleMdlLog WHERE  id > :minLastId AND idPortal.id=:idPortal ").
                                  append(wsql)
                                  .append("   GROUP BY  idPortal.id ").toString();
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          query.setParameter("minLastId",minLastId);
          try{
          r=(Long)query.getSingleResult();
          }catch(Exception e){
          }
          return r;
     }

    /**
     * Highest log id of one user: above lastIdProcess when that is given, or over the whole
     * history when it is null. Returns null when the user has no such log.
     */
    public Long getMaxIdLog(Long idUser,Long lastIdProcess){
        String wsql=" ";
         if(lastIdProcess!=null){wsql=" id > :id AND ";}
         String sql=new StringBuilder("SELECT MAX(id) FROM GmoodleMdlLog WHERE ")
                    .append(wsql)
                    .append(" userid.id=:idUser   GROUP BY userid.id ").toString();
          Query query=em.createQuery(sql);
         if(lastIdProcess!=null){ query.setParameter("id",lastIdProcess);}
          query.setParameter("idUser",idUser);
          Long r=null;
          try{
          r=(Long)query.getSingleResult();
          }catch(Exception e){
          }
          return r;
    }

     /**
      * @return Map
      */
     public Map<Long,Long> getMaxIdLogUpdated(List<Object[]> list){
          Map<Long,Long> m=new HashMap<Long, Long>();
          if(list==null||list.size()==0){return m;}
          for(int i=0;i<list.size();i++){
              Object[] o=list.get(i);
              if(o==null){continue;}
              Long userid=null;
              Long lastid=null;
              Long maxid=null;
              if(o[1]!=null){userid=(Long)o[1];}
              if(o[2]!=null){lastid=(Long)o[2];}
              if(userid!=null){maxid=getMaxIdLog(userid, lastid);}
              if(userid!=null&&maxid!=null){m.put(userid, maxid);}
           }
         return m;
      }


     /**
      * Same result as the list form but in one grouped query: a map of user id to that user's
      * newest log id above minId, limited to the portal and the given users. Users with no log
      * above minId are absent. Null or empty ids return an empty map without querying.
      */
     public Map<Long,Long> getMaxIdLogUpdated(Long idPortal,Long minId,List ids){
          Map<Long,Long> m=new HashMap<Long, Long>();
          if(ids==null||ids.size()==0){return m;}
          ComandoSQL cw=new ComandoSQL(false);
          String wsql="";
          wsql=cw.IN(" AND ", " o.userid.id ",ids);
          String sql=new StringBuilder("SELECT o.userid.id,MAX(o.id) FROM GmoodleMdlLog o WHERE  o.id > :minid AND o.idPortal.id=:idPortal ")
                  .append(wsql)
                  .append("  GROUP BY  o.userid.id ")
                  .toString();
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          query.setParameter("minid",minId);
          List result=query.getResultList();
          if(result==null){return m;}
          for(int i=0;i<result.size();i++){
              Object[] o=(Object[])result.get(i);
              if(o!=null){
                Long userid=null;
                Long maxid=null;
                if(o[0]!=null){userid=(Long)o[0];}
                if(o[1]!=null){maxid=(Long)o[1];}
                if(userid!=null){m.put(userid, maxid);}
            }
         }
         return m;
      }


     /**
      * Like getMaxIdLogUpdated(idPortal, minId, ids), but counts only logs whose ctrNavTime is not
      * null, which gives window ends for timeAccess consolidation. Only an empty, non-null ids
      * list returns early.
      */
     public Map<Long,Long> getMaxIdLogUpdatedTimeAccess(Long idPortal,Long minId,List ids){
          Map<Long,Long> m=new HashMap<Long, Long>();
          if(ids!=null&&ids.size()==0){return m;}
          ComandoSQL cw=new ComandoSQL(false);
          String wsql="";
          wsql=cw.IN(" AND ", " o.userid.id ",ids);
          String sql=new StringBuilder("SELECT o.userid.id,MAX(o.id) FROM GmoodleMdlLog o WHERE o.id > :minid AND o.idPortal.id=:idPortal  ")
                  .append(wsql).append("  AND o.ctrNavTime IS NOT NULL  GROUP BY  o.userid.id").toString();
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          query.setParameter("minid",minId);
          List result=query.getResultList();
          if(result==null){return m;}
          for(int i=0;i<result.size();i++){
              Object[] o=(Object[])result.get(i);
              if(o!=null){
                Long userid=null;
                Long maxid=null;
                if(o[0]!=null){userid=(Long)o[0];}
                if(o[1]!=null){maxid=(Long)o[1];}
                if(userid!=null){m.put(userid, maxid);}
            }
         }
         return m;
      }

    /**
     * Portal-wide window end for time consolidation: the highest log id above minLastId among the
     * given users whose ctrNavTime is above 0. Returns null for a null or 0 minLastId, for null or
     * empty ids, or when no log qualifies. The test here is ctrNavTime > 0, while
     * getMaxIdLogUpdatedTimeAccess(Long, Long, List) only requires it to be not null.
     */
    public Long getMaxIdLogTimeComputed(Long idPortal,List ids,Long minLastId){
          Long r=null;
          if(minLastId==null||minLastId==0){return r;}
          if(ids==null||ids.size()==0){return r;}
          ComandoSQL cw=new ComandoSQL(false);
          String wsql="";
          wsql=cw.IN(" AND ", " userid.id ",ids);
          String sql=new StringBuilder("SELECT MAX(id) FROM GmoodleMdlLog WHERE  id > :minLastId AND idPortal.id=:idPortal ")
                                  .append(wsql)
                                  .append("  AND ctrNavTime > 0   GROUP BY  idPortal.id ").toString();
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          query.setParameter("minLastId",minLastId);
          try{
          r=(Long)query.getSingleResult();
          }catch(Exception e){
          }
          return r;
    }
   
    /**
     * One user's newest log id with ctrNavTime above 0, above lastIdProcess when that is given.
     * Returns null when there is none.
     */
    public Long getMaxIdTimeComputed(Long idUser,Long lastIdProcess){
         String wsql=" ";
         if(lastIdProcess!=null){wsql=" id > :id AND ";}
         String sql=new StringBuilder("SELECT  MAX(id) FROM GmoodleMdlLog  WHERE ")
                    .append(wsql)
                    .append("  userid.id=:idUser AND ctrNavTime > 0   GROUP BY  userid.id ").toString();
          Query query=em.createQuery(sql);
         if(lastIdProcess!=null){ query.setParameter("id",lastIdProcess);}
          query.setParameter("idUser",idUser);
          Long r=null;
          try{
                r=(Long)query.getSingleResult();
           }catch(Exception e){
           }
          return r;
    }

     /**
      * Uses the same row layout as getMaxIdLogUpdated(List): user id at index 1, last processed id
      * at index 2 and one query per row. It goes through getMaxIdTimeComputed, so only logs with
      * ctrNavTime above 0 count.
      */
     public Map<Long,Long> getMaxIdLogUpdatedTimeAccess(List<Object[]> list){
          Map<Long,Long> m=new HashMap<Long, Long>();
          if(list==null||list.size()==0){return m;}
          for(int i=0;i<list.size();i++){
              Object[] o=list.get(i);
              if(o==null){continue;}
              Long userid=null;
              Long lastid=null;
              Long maxid=null;
              if(o[1]!=null){userid=(Long)o[1];}
              if(o[2]!=null){lastid=(Long)o[2];}
              if(userid!=null){maxid=getMaxIdTimeComputed(userid, lastid);}
              if(userid!=null&&maxid!=null){m.put(userid, maxid);}
           }
         return m;
      }

     /**
      * @return Map
      */
     public Map<Long,Long> getCourseCount(Long idPortal,List ids){
          Map<Long,Long> m=new HashMap<Long, Long>();
          if(ids!=null&&ids.size()==0){return m;}
          ComandoSQL cw=new ComandoSQL(false);
          String wsql="";
          wsql=cw.IN(" AND ", "  o.userid.id ",ids);
          String sql=new StringBuilder("SELECT o.userid.id,COUNT(DISTINCT o.course.id) FROM GmoodleMdlRoleAssignments o WHERE  o.idPortal.id=:idPortal ")
                  .append(wsql).append(" AND mdlDeleted=:mdlDeleted GROUP BY  o.userid.id ").toString();
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          query.setParameter("mdlDeleted",false);
          List result=query.getResultList();
          if(result==null){return m;}
          for(int i=0;i<result.size();i++){
             Object[] o=(Object[])result.get(i);
             if(o!=null){
                Long userid=null;
                Long r=null;
                if(o[0]!=null){userid=(Long)o[0];}
                if(o[1]!=null){r=(Long)o[1];}
                if(userid!=null){m.put(userid, r);}
            }
          }

         return m;
      }

     /**
      * Single-user form. It returns 0 rather than null when there are no assignments, since a
      * COUNT without GROUP BY returns one row.
      */
     public Long getCourseCount(Long idPortal,Long userid){
          String sql="SELECT COUNT(DISTINCT course.id) FROM GmoodleMdlRoleAssignments WHERE  idPortal.id=:idPortal AND userid.id=:userid AND mdlDeleted=:mdlDeleted ";
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          query.setParameter("userid",userid);
          query.setParameter("mdlDeleted",false);
          return (Long)query.getSingleResult();
      }
     
    /**
     * Writes a course count and a new timeupdatecsdt for one user, found by local id.
     */
    public int updateCourseCount(Long user,Long coursecount){
         String sql="UPDATE GmoodleMdlUser  SET  coursecount=:coursecount,timeupdatecsdt=:timeupdatecsdt WHERE id=:id ";
         Query query=em.createQuery(sql);
         query.setParameter("coursecount",coursecount);
         query.setParameter("timeupdatecsdt",new Date());
         query.setParameter("id",user);
         return query.executeUpdate();
     }

    /**
     * Writes timeAccess directly, replacing the stored value rather than adding to it as
     * updateInfoTimeAccessConsolidated does.
     */
    public int updateTimeAccess(Long user,Long timeAccess){
         String sql="UPDATE GmoodleMdlUser  SET  timeAccess=:timeAccess,timeupdatecsdt=:timeupdatecsdt WHERE id=:id ";
         Query query=em.createQuery(sql);
         query.setParameter("timeAccess",timeAccess);
         query.setParameter("timeupdatecsdt",new Date());
         query.setParameter("id",user);
         return query.executeUpdate();
     }
     
    /**
     * @return Object[] firstaccess,lastaccess,logcount
     */
     public Object[] getNewInfoAccessConsolidated(Long idUser,Long idx,Long idy){
          String sql="SELECT  MIN(time), MAX(time),COUNT(id) FROM GmoodleMdlLog  WHERE id > :idx AND id <=:idy  AND  userid.id=:idUser GROUP BY  userid.id  ";
          Query query=em.createQuery(sql);
          query.setParameter("idUser",idUser);
          query.setParameter("idx",idx);
          query.setParameter("idy",idy);
          Object[] r=null;
          try{
                r=(Object[])query.getSingleResult();
           }catch(Exception e){
           }
          return r;
     }

    /**
     * Earliest log time across the user's whole history. Without a GROUP BY the aggregate returns
     * one row, so a user with no logs gets null rather than an exception.
     */
    public Date getFirstaccess(Long idUser){
          String sql="SELECT  MIN(time) FROM GmoodleMdlLog  WHERE userid.id=:idUser  ";
          Query query=em.createQuery(sql);
          query.setParameter("idUser",idUser);
          return (Date)query.getSingleResult();
     }

      /**
       * Counts the user's "login" actions in (idx, idy]; updateInfoAccessConsolidated stores this
       * number as the visit count.
       */
      public Long getNewLogCountLogin(Long idUser,Long idx,Long idy){
          String sql="SELECT COUNT(id) FROM GmoodleMdlLog  WHERE id > :idx AND id <= :idy  AND  userid.id=:idUser  AND action=:action";
          Query query=em.createQuery(sql);
          query.setParameter("idUser",idUser);
          query.setParameter("idx",idx);
          query.setParameter("idy",idy);
          query.setParameter("action","login");
          return (Long)query.getSingleResult();
     }

     /**
      * Sum of diffTime over the user's logs in (idx, idy]. Returns null when there are no such
      * logs, since SUM over no rows is null.
      */
     public Long getNewTimeAccess(Long idUser,Long idx,Long idy){
         String sql="SELECT SUM(diffTime) FROM GmoodleMdlLog  WHERE  id > :idx AND id <= :idy  AND  userid.id=:idUser ";
          Query query=em.createQuery(sql);
          query.setParameter("idUser",idUser);
          query.setParameter("idx",idx);
          query.setParameter("idy",idy);
          return (Long)query.getSingleResult();
     }

    /**
     * Applies updateStatusLock to each id, each call with its own lock timestamp, and returns the
     * total number of rows changed. A null list returns 0.
     */
    public int updateStatusLock(List<Long> list,String statusLock){
        int cont=0;
        if(list==null){return cont;}
        Long userid;
        for(int i=0;i<list.size();i++){
            userid=list.get(i);
            cont=cont+updateStatusLock(userid, statusLock);
        }
        return cont;
      }


     /**
      * Busca no backup
      * @return max id
     */
     public Long getMaxMdlId(Long idPortal,Date timebackup){
          String sql="SELECT MAX(idUser) FROM GmoodleMdlUser  WHERE idPortal.id=:idPortal AND timebackup<=:timebackup "
                  + " GROUP BY  idPortal.id";
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          query.setParameter("timebackup",timebackup);
          Long r=null;
          try{
                r=(Long)query.getSingleResult();
           }catch(Exception e){
           }
          return r;
     }

     /**
      * Latest timemodified stored for the portal, converted to a long by GmoodleUtil.castToLong.
      * When no rows exist the query fails, r stays null and the conversion receives null.
      */
     public Long getLastTimemodified(Long idPortal){
          String sql="SELECT MAX(timemodified) FROM GmoodleMdlUser  WHERE idPortal.id=:idPortal  GROUP BY  idPortal.id ";
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          Date r=null;
          try{
                r=(Date)query.getSingleResult();
          }catch(Exception e){
          }
          return GmoodleUtil.castToLong(r);
     }

     /**
      * @return  Map<Long,String>
     */
     public Map<Long,String> getNames(List ids){
         Map<Long,String> m=new HashMap<Long, String>();
         if(ids==null||ids.size()==0){return m;}
         ComandoSQL cw=new ComandoSQL(false);
         String wsql=cw.IN("  "," id ", ids);
         String sql=new StringBuilder("SELECT id,firstname,lastname FROM GmoodleMdlUser  WHERE   ")
                 .append(wsql).toString();
         Query query=em.createQuery(sql);
         List result=query.getResultList();
         if(result==null){return m;}
         for(int i=0;i<result.size();i++){
             Object[] o=(Object[])result.get(i);
             if(o!=null){
               Long user=null;
               String firstname=null;
               String lastname=null;
               String fullname="";
               if(o[0]!=null){user=(Long)o[0];}
               if(o[1]!=null){firstname=(String)o[1];}
               if(o[2]!=null){lastname=(String)o[2];}
               if(Param.temValor(firstname)){fullname=firstname;}
               if(Param.temValor(lastname)){fullname+=" "+lastname;}
               if(user!=null){m.put(user,fullname);}
          }
        }
        return m;
      }

     /**
      * Para correção de first access
      * @return list ids
     */
     public List<Long> getListIdWitoutFirstAccess(Long idPortal){
          String sql="SELECT id FROM GmoodleMdlUser  WHERE idPortal.id=:idPortal AND "
                  + " firstaccess IS NULL AND lastaccess IS NOT NULL ";
          Query query=em.createQuery(sql);
          query.setParameter("idPortal",idPortal);
          return query.getResultList();
     }

     //Remote
     public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao)throws Exception{
          Long r =null;
          String sql=null;
          ResultSet rst=null;
          sql=UsuarioFabricaSQL.getCountListForImport(portal.getVersao(), portal.getPrefixoTabela(),operacao,filtroOperacao);
          rst=stm.executeQuery(sql);
          if(rst.next()){r=rst.getLong(1);}
          if(rst!=null){rst.close();}
          return r;
      }

      /**
       * The same count over an HTTP report request instead of a database connection; the request
       * uses mode "S" and the single value is read from getResult().
       */
      public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao)throws Exception{
          Long r =null;
          String sql=null;
          sql=UsuarioFabricaSQL.getCountListForImport(syncDto.getPortal().getVersao(),
                  syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
          GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto, sql,"S");
          r=gmoodleXReport.getResponse().getResult();
         return r;
      }

     /**
      * Loads a page of remote users to import over JDBC. The SQL factory receives the database
      * kind and the paging values, and each row is mapped by getResultSet, which also builds the
      * local id.
      */
     public List<GmoodleMdlUser> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception{
          List<GmoodleMdlUser> usuarioList=new ArrayList<GmoodleMdlUser>();
          String sql=null;
          ResultSet rst=null;
          sql=UsuarioFabricaSQL.getListForImport(portal.getVersao(), portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
          rst=stm.executeQuery(sql);
          while(rst.next()){
              GmoodleMdlUser usr=this.getResultSet(rst, portal);
              usuarioList.add(usr);
          }
          return usuarioList;
      }


     /**
      * HTTP form of the import listing, with request mode "M". Each response line is parsed by
      * GMoodleHttpSyncData for the portal's version and read by column position 1 to 26, in the
      * same order as the column names getResultSet reads.
      */
     public List<GmoodleMdlUser> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception{
          List<GmoodleMdlUser> usuarioList=new ArrayList<GmoodleMdlUser>();
          String sql=null;
          sql=UsuarioFabricaSQL.getListForImport(syncDto.getPortal().getVersao(),
                  syncDto.getPortal().getPrefixoTabela(),operacao, filtroOperacao,
                   syncDto.getPortal().getSisBd(),paginarX,paginarY);
          GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
          for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++){
              String linha=gmoodleXReport.getResponse().getResults().get(i);
              GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
              GmoodleMdlUser usr=new GmoodleMdlUser();
              usr.setIdPortal(syncDto.getPortal());
              usr.setIdUser(data.getLong(1,true));
              // The local id is the portal id's digits followed by the remote id's digits; for
              // example, portal 3 and remote user 125 give 3125.
              usr.setId(new Long(syncDto.getPortal().getId()+""+usr.getIdUser()));
              usr.setFirstname(data.getString(2));
              usr.setLastname(Param.getVazio(data.getString(3)));
              usr.setEmail(data.getString(4));
              usr.setUsername(data.getString(5));
              usr.setPassword(data.getString(6));
              usr.setIdnumber(data.getString(7));
              usr.setCountry(data.getString(8));
              usr.setLang(data.getString(9));
              usr.setAddress(data.getString(10));
              usr.setCity(data.getString(11));
              usr.setPhone1(data.getString(12));
              usr.setPhone2(data.getString(13));
              usr.setInstitution(data.getString(14));
              usr.setIcq(data.getString(15));
              usr.setSkype(data.getString(16));
              usr.setYahoo(data.getString(17));
              usr.setAim(data.getString(18));
              usr.setMsn(data.getString(19));
              usr.setPicture(data.getBoolean(20));
              usr.setUrl(data.getString(21));
              usr.setDescription(data.getString(22));
              usr.setConfirmed(data.getBoolean(23));
              usr.setDeleted(data.getBoolean(24));
              usr.setTimemodified(GmoodleUtil.castToData(data.getLong(25,true)));//Aqui é data em long
              // Column 26 is read only when ChaveTree ranks the portal version at or above "2.0".
              // For older versions timecreated stays unset, and create later fills it with the
              // insert time.
              if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())>=ChaveTree.getOrdem("2.0")){
                    usr.setTimecreated(GmoodleUtil.castToData(data.getLong(26,true)));
              }
              usuarioList.add(usr);
          }
          return usuarioList;
      }

      public List<GmoodleMdlUser> findRemoteForImport(Statement stm,GmoodlePortal portal,List users)throws Exception{
          List<GmoodleMdlUser> usuarioList=new ArrayList<GmoodleMdlUser>();
          return usuarioList;
      }


     /**
      * Maps one remote row by column name. The select must include timecreated whenever the portal
      * version ranks at or above "2.0", and searchRemote applies the same test. getLong and
      * getBoolean return 0 and false for SQL NULL, so a null timemodified becomes castToData(0).
      */
     private GmoodleMdlUser getResultSet(ResultSet rst,GmoodlePortal portal)throws Exception{
          GmoodleMdlUser usr=new GmoodleMdlUser();
          usr.setIdPortal(portal);
          usr.setIdUser(rst.getLong("id"));
          usr.setId(new Long(portal.getId()+""+usr.getIdUser()));
          usr.setFirstname(rst.getString("firstname"));
          usr.setLastname(Param.getVazio(rst.getString("lastname")));
          usr.setEmail(rst.getString("email"));
          usr.setUsername(rst.getString("username"));
          usr.setPassword(rst.getString("password"));
          usr.setIdnumber(rst.getString("idnumber"));
          usr.setCountry(rst.getString("country"));
          usr.setLang(rst.getString("lang"));
          usr.setAddress(rst.getString("address"));
          usr.setCity(rst.getString("city"));
          usr.setPhone1(rst.getString("phone1"));
          usr.setPhone2(rst.getString("phone2"));
          usr.setInstitution(rst.getString("institution"));
          usr.setIcq(rst.getString("icq"));
          usr.setSkype(rst.getString("skype"));
          usr.setYahoo(rst.getString("yahoo"));
          usr.setAim(rst.getString("aim"));
          usr.setMsn(rst.getString("msn"));
          usr.setPicture(rst.getBoolean("picture"));
          usr.setUrl(rst.getString("url"));
          usr.setDescription(rst.getString("description"));
          usr.setConfirmed(rst.getBoolean("confirmed"));
          usr.setDeleted(rst.getBoolean("deleted"));
          usr.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));//Aqui é data em long
          if(ChaveTree.getOrdem(portal.getVersao())>=ChaveTree.getOrdem("2.0")){
              usr.setTimecreated(GmoodleUtil.castToData(rst.getLong("timecreated")));
          }
           return usr;
      }

    /**
     * Sets a remote user's password to the database's MD5 of the given text. The table name is the
     * portal prefix followed by "user", and idUser is written into the SQL text. When a row was
     * changed and forcePassword is set, a force-change preference is also written. Returns the
     * number of rows updated.
     */
    public int changeRemotePassword(Statement stm,GmoodlePortal portal,Long idUser,String password,boolean forcePassword)throws Exception{
          String sqlLogin="";
          int result=0;
          String sql=new StringBuilder("UPDATE ").append(portal.getPrefixoTabela())
                  .append("user SET  password=MD5(?) ")
                  .append("WHERE id=").append(idUser).toString();
          PreparedStatement ps=stm.getConnection().prepareStatement(sql);
          ps.setString(1,password);
          result=ps.executeUpdate();
          ps.close();
          if(result>0&&forcePassword){
            this.authForcePasswordChange(stm, portal, idUser, forcePassword);
          }
         return result;
     }

    /**
     * Opens a connection for the portal with FabricaConexaoSQL, delegates, then closes the
     * statement and connection. Failures are printed and swallowed, so a result of 0 means either
     * that no row matched or that an error occurred.
     */
    public int changeRemotePassword(GmoodlePortal portal,Long idUser,String password,boolean forcePassword)throws Exception{
         Connection con=null;
         Statement stm = null;
         int rersult=0;
         try{
             con=FabricaConexaoSQL.getConexao(portal);
             stm=con.createStatement();
             rersult=changeRemotePassword(stm, portal, idUser, password,forcePassword);
         }catch(Exception e){
             e.printStackTrace();
         }finally{
            if(stm!=null){stm.close();}
            if(con!=null){con.close();}
         }
        return rersult;
     }

    /**
     * Same as the other Statement form, but also sets username from login.
     */
    public int changeRemotePassword(Statement stm,GmoodlePortal portal,Long idUser,String login,String password,boolean forcePassword)throws Exception{
          String sqlLogin="";
          int result=0;
          String sql=new StringBuilder("UPDATE ").append(portal.getPrefixoTabela())
                  .append("user SET  password=MD5(?) ")
                  .append(",username=? WHERE id=").append(idUser).toString();
          PreparedStatement ps=stm.getConnection().prepareStatement(sql);
          ps.setString(1,password);
          ps.setString(2,login);
          result=ps.executeUpdate();
          ps.close();
          if(result>0&&forcePassword){
            this.authForcePasswordChange(stm, portal, idUser, forcePassword);
          }
         return result;
     }

   /**
    * Writes the remote user preference "auth_forcepasswordchange" as "1" or "0". A COUNT query
    * decides between an UPDATE of the existing row and an INSERT of a new one. Returns the rows
    * affected by that write. The value text is passed through ParamSql.Texto.
    */
   public int authForcePasswordChange(Statement stm,GmoodlePortal portal,Long idUser,boolean forcePassword)throws Exception{
        boolean e=false;
        String value="1";
        int result=0;
        if(!forcePassword){value="0";}
        Long r=null;
        String sql=new StringBuilder("SELECT COUNT(*) FROM ").append(portal.getPrefixoTabela())
                .append("user_preferences  WHERE userid=").append(idUser)
                .append(" AND name='auth_forcepasswordchange'").toString();
        ResultSet rst=stm.executeQuery(sql);
        if(rst.next()){r=rst.getLong(1);}
        if(r!=null&&r.intValue()>0){e=true;}
        // The count has already been read at this point. That order matters because running
        // another statement on the same Statement closes its current ResultSet under JDBC rules.
        if(e){
          sql=new StringBuilder("UPDATE ").append(portal.getPrefixoTabela())
                  .append("user_preferences SET value=").append(ParamSql.Texto(value))
                  .append(" WHERE userid=").append(idUser)
                  .append(" AND name='auth_forcepasswordchange'").toString();
          result=stm.executeUpdate(sql);
        }else{
          sql=new StringBuilder("INSERT INTO ").append(portal.getPrefixoTabela())
                  .append("user_preferences(userid,name,value) VALUES(").append(idUser)
                  .append(",'auth_forcepasswordchange',")
                  .append(ParamSql.Texto(value)).append(")").toString();
          result=stm.executeUpdate(sql);
        }
        if(rst!=null){rst.close();}
        return result;
   }


  /**
   * Inserts a new remote user and returns its remote id. A blank last name, city or country is
   * replaced by a single space. Firstname, last name, email, username, password (hashed by MD5 in
   * the database), description, city and country are bound in that order as 8 parameters, while
   * confirmed and mnethostid are written into the text. When the user asks for a forced password
   * change and the id is positive, the preference is written afterwards.
   */
  public Long saveRemote(Statement stm,GmoodlePortal portal,GmoodleMdlUser usr)throws Exception{
         Long id=null;
         String mnethostidCampo="";
         String mnethostidValor="";
         String lastName=usr.getLastname();
         String city=usr.getCity();
         String country=usr.getCountry();
         if(!Param.temValor(lastName)){lastName=" ";}
         if(!Param.temValor(city)){city=" ";}
         if(!Param.temValor(country)){country=" ";}
         // For versions that ChaveTree ranks above "1.7.6", the insert also fills mnethostid from
         // the config row named mnet_localhost_id, or with "1" when that row is missing.
         if(ChaveTree.getOrdem(portal.getVersao())>ChaveTree.getOrdem("1.7.6")){
            mnethostidCampo=",mnethostid";
            mnethostidValor="1";
            ResultSet rst=stm.executeQuery(new StringBuilder("SELECT value FROM ")
                   .append(portal.getPrefixoTabela()).append("config WHERE name='mnet_localhost_id'").toString());
            if(rst.next()){mnethostidValor=rst.getString(1);}
            if(rst!=null){rst.close();}
         }
         String sql=new StringBuilder("INSERT  INTO ").append(portal.getPrefixoTabela()).append("user (firstname,")
                 .append("lastname,") .append("email,").append("username,").append("password,").append("confirmed,")
                 .append("description").append(mnethostidCampo).append(",").append("city,")
                 .append("country)").append(" VALUES (").append("?")
                 .append(",").append("?").append(",").append("?")
                 .append(",").append("?").append(",").append("MD5(?),")
                 .append(usr.getConfirmed()).append(",")
                 .append("?").append(mnethostidCampo.length()>0?",":"").append(mnethostidValor)
                 .append(",").append("?").append(",").append("?").append(")").toString();
         PreparedStatement ps=stm.getConnection().prepareStatement(sql);
         ps.setString(1,usr.getFirstname());
         ps.setString(2,lastName);
         ps.setString(3,usr.getEmail());
         ps.setString(4,usr.getUsername());
         ps.setString(5,usr.getPassword());
         ps.setString(6,usr.getDescription());
         ps.setString(7,city);
         ps.setString(8,country);
         ps.executeUpdate();
         ps.close();
         String sqllid=null;
         // sisBd 1 reads the new id with LAST_INSERT_ID(), which reports the id generated on the
         // same connection; sisBd 2 takes MAX(id) from the table.
         if(portal.getSisBd()==1){
           sqllid="SELECT LAST_INSERT_ID()";
         }else if(portal.getSisBd()==2){
            sqllid=new StringBuilder("SELECT MAX(id) FROM ").append(portal.getPrefixoTabela()).append("user").toString();
         }
         ResultSet rst=stm.executeQuery(sqllid);
         if(rst.next()){id=rst.getLong(1);}
         if(id>0&&usr.isAuthForcepasswordchange()){
              this.authForcePasswordChange(stm, portal, id, true);
         }
        if(rst!=null){rst.close();}
        return id;
      }

  
    /**
     * Connection-managing wrapper. Failures are printed and swallowed, so a null return means the
     * insert failed or no id was read.
     */
    public Long saveRemote(GmoodlePortal portal,GmoodleMdlUser usr)throws Exception{
         Long id=null;
         Connection con=null;
         Statement stm = null;
         try{
             con=FabricaConexaoSQL.getConexao(portal);
             stm=con.createStatement();
             id=saveRemote(stm, portal, usr);
         }catch(Exception e){
             e.printStackTrace();
         }finally{
            if(stm!=null){stm.close();}
            if(con!=null){con.close();}
         }
        return id;
      }

    /**
     * Updates name, email, username and confirmed of an existing remote user, found by remote id
     * (getIdUser), and sets timemodified to now through GmoodleUtil.castToLong. A blank last name
     * becomes a single space, as in saveRemote. The force-change preference is written only as "1"
     * and only when a row was updated; a false flag leaves an existing preference untouched.
     */
    public int editRemote(Statement stm,GmoodlePortal portal,GmoodleMdlUser usr)throws Exception{
         int result=0;
         String lastName=usr.getLastname();
         if(!Param.temValor(lastName)){lastName=" ";}
         String sql=new StringBuilder("UPDATE  ").append(portal.getPrefixoTabela())
                                               .append("user SET firstname=").append("?")
                 .append(",").append("lastname=").append("?").append(",")
                 .append("email=").append("?").append(",")
                 .append("username=").append("?").append(",")
                 .append("confirmed=").append(usr.getConfirmed()).append(",")
                 .append("timemodified=").append(GmoodleUtil.castToLong(new Date()))
                 .append(" WHERE id=").append(usr.getIdUser()).toString();
         PreparedStatement ps=stm.getConnection().prepareStatement(sql);
         ps.setString(1,usr.getFirstname());
         ps.setString(2,lastName);
         ps.setString(3,usr.getEmail());
         ps.setString(4,usr.getUsername());
         result=ps.executeUpdate();
         ps.close();
         if(result>0&&usr.isAuthForcepasswordchange()){
              this.authForcePasswordChange(stm,portal, usr.getIdUser(), true);
         }
        return result;
      }

    /**
     * True when any remote user has exactly this username; the login is bound as a parameter.
     */
    public boolean existRemoteLogin(Statement stm,GmoodlePortal portal,String login)throws Exception{
        boolean e=false;
        Long r=null;
        String sql=new StringBuilder("SELECT COUNT(id) FROM ").append(portal.getPrefixoTabela())
                .append("user WHERE  username=?").toString();
        PreparedStatement ps=stm.getConnection().prepareStatement(sql);
        ps.setString(1,login);
        ResultSet rst=ps.executeQuery();
        if(rst.next()){r=rst.getLong(1);}
        if(r!=null&&r.intValue()>0){e=true;}
        if(rst!=null){rst.close();}
        ps.close();
        return e;
    }

    /**
     * Wrapper that prints failures and then rethrows them, unlike the password and save wrappers,
     * so callers see connection errors.
     */
    public boolean existRemoteLogin(GmoodlePortal portal,String login)throws Exception{
           boolean r=false;
           Connection con=null;
           Statement stm = null;
           try{
               con=FabricaConexaoSQL.getConexao(portal);
               stm=con.createStatement();
               r=existRemoteLogin(stm,portal,login);
           }catch(Exception e){
             e.printStackTrace();
             throw e;
           }finally{
                if(stm!=null){stm.close();}
                if(con!=null){con.close();}
           }
         return r;
    }

     /**
      * Like existRemoteLogin, but ignores the user with idUser itself, so a user who keeps their
      * own username while being edited does not count as a clash.
      */
     public boolean existEditRemoteLogin(Statement stm,GmoodlePortal portal,Long idUser,String login)throws Exception{
          boolean e=false;
          Long r=null;
          String sql=new StringBuilder("SELECT COUNT(id) FROM ").append(portal.getPrefixoTabela())
                  .append("user WHERE id!=").append(idUser).append(" AND username=?").toString();
          PreparedStatement ps=stm.getConnection().prepareStatement(sql);
          ps.setString(1,login);
          ResultSet rst=ps.executeQuery();
          if(rst.next()){r=rst.getLong(1);}
          if(r!=null&&r.intValue()>0){e=true;}
          if(rst!=null){rst.close();}
          ps.close();
          return e;
      }

    /**
     * True when the remote user's stored password equals the database's MD5 of the given text. The
     * comparison happens in SQL, so no hash is computed in Java.
     */
    public boolean checkRemotePassword(Statement stm,GmoodlePortal portal,Long idUser,String password)throws Exception{
          boolean e=false;
          Long r=null;
          String sql=new StringBuilder("SELECT COUNT(id) FROM ").append(portal.getPrefixoTabela())
                  .append("user WHERE id=").append(idUser).append(" AND password=MD5(?)").toString();
          PreparedStatement ps=stm.getConnection().prepareStatement(sql);
          ps.setString(1,password);
          ResultSet rst=ps.executeQuery();
          if(rst.next()){r=rst.getLong(1);}
          if(r!=null&&r.intValue()>0){e=true;}
          if(rst!=null){rst.close();}
          ps.close();
          return e;
     }

    public boolean existEditRemoteLogin(GmoodlePortal portal,Long idUser,String login)throws Exception{
         boolean r=false;
         Connection con=null;
         Statement stm = null;
         ResultSet rst=null;
         try{
             con=FabricaConexaoSQL.getConexao(portal);
             stm=con.createStatement();
             r=existEditRemoteLogin(stm,portal,idUser,login);
         }catch(Exception e){
            e.printStackTrace();
            throw e;
         }finally{
            if(stm!=null){stm.close();}
            if(con!=null){con.close();}
         }
          return r;
      }

   /**
    * Email form of existRemoteLogin, with the email bound as a parameter.
    */
   public boolean existRemoteEmail(Statement stm,GmoodlePortal portal,String email)throws Exception{
        boolean e=false;
        Long r=null;
        String sql=new StringBuilder("SELECT COUNT(id) FROM ").append(portal.getPrefixoTabela())
                .append("user WHERE  email=?").toString();
        PreparedStatement ps=stm.getConnection().prepareStatement(sql);
        ps.setString(1,email);
        ResultSet rst=ps.executeQuery();
        if(rst.next()){r=rst.getLong(1);}
        if(r!=null&&r.intValue()>0){e=true;}
        if(rst!=null){rst.close();}
        ps.close();
        return e;
    }

    public boolean existRemoteEmail(GmoodlePortal portal,String email)throws Exception{
        boolean r=false;
        Connection con=null;
        Statement stm = null;
        try{
             con=FabricaConexaoSQL.getConexao(portal);
             stm=con.createStatement();
             r=existRemoteEmail(stm, portal, email);
        }catch(Exception e){
             e.printStackTrace();
             throw e;
        }finally{
             if(stm!=null){stm.close();}
             if(con!=null){con.close();}
        }
        return r;
    }

  /**
   * Email form of existEditRemoteLogin; it skips the user being edited.
   */
  public boolean existEditRemoteEmail(Statement stm,GmoodlePortal portal,Long idUser,String email)throws Exception{
          boolean e=false;
          Long r=null;
          String sql=new StringBuilder("SELECT COUNT(id) FROM ").append(portal.getPrefixoTabela())
                  .append("user WHERE id!=").append(idUser).append(" AND email=?").toString();
          PreparedStatement ps=stm.getConnection().prepareStatement(sql);
          ps.setString(1,email);
          ResultSet rst=ps.executeQuery();
          if(rst.next()){r=rst.getLong(1);}
          if(r!=null&&r.intValue()>0){e=true;}
          if(rst!=null){rst.close();}
          ps.close();
          return e;
      }

   public boolean existEditRemoteEmail(GmoodlePortal portal,Long idUser,String email)throws Exception{
        boolean r=false;
        Connection con=null;
        Statement stm = null;
        ResultSet rst=null;
        try{
            con=FabricaConexaoSQL.getConexao(portal);
            stm=con.createStatement();
            r=existEditRemoteEmail(stm,portal,idUser,email);
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }finally{
           if(stm!=null){stm.close();}
           if(con!=null){con.close();}
        }
          return r;
     }

    /**
     * Counts the users matching the search. When withLog is above 0 and the time-log operator is
     * above 0, it joins from logs to users and counts distinct users that have logs matching the
     * filter; otherwise it counts users directly. searchMdlUserJPQL must run before the query is
     * created, because it sets the column names the date filters use and produces the filter text
     * whose parameters are bound here.
     */
    public Long searchCount(GmoodleMdlUserDTOP pesq){
          TextoSql tsql =searchMdlUserJPQL(pesq);
          String sql="";
          //Load only off logs
          if(pesq.getWithLog()!=null&&pesq.getWithLog()>0&&pesq.getTimeLog().getOperador()!=null&&pesq.getTimeLog().getOperador()>0){
              sql=new StringBuilder("SELECT  COUNT(DISTINCT o.id) FROM GmoodleMdlLog l ")
                                                                     .append("INNER JOIN l.userid o ") 
                                                                     .append("WHERE  o.id > 0 ").append(tsql.getFiltro()).toString();
          }else{
              sql="SELECT COUNT(o.id) FROM GmoodleMdlUser o WHERE o.id > 0 "+tsql.getFiltro();
          }
          
          Query query=em.createQuery(sql);
          // Creation-date parameters are bound in both modes and log-time parameters only in log
          // mode. This test must match the one in searchMdlUserJPQL, which adds the l.time
          // condition under the same test, or the query's named parameters and the bound ones
          // diverge.
          query=pesq.getTimecreated().getJPSqlDataQueryParameter(query);
          if(pesq.getWithLog()!=null&&pesq.getWithLog()>0&&pesq.getTimeLog().getOperador()!=null&&pesq.getTimeLog().getOperador()>0){
             query=pesq.getTimeLog().getJPSqlDataQueryParameter(query);
          }
          return (Long)query.getSingleResult();
      }

    /**
     * Returns a page of matching users ordered by first and last name. In log mode, each user's
     * group of logs becomes a new GmoodleMdlUser that holds only the selected profile fields plus
     * aggregates over the matching logs: earliest and latest log time as first and last access,
     * the number of logs as logcount, SUM(login) as visitcount and SUM(diffTime) as timeAccess.
     * Otherwise the entities are returned as loaded.
     */
    public List<GmoodleMdlUser> search(GmoodleMdlUserDTOP pesq){
         TextoSql tsql =searchMdlUserJPQL(pesq);
         String sql="";
         boolean comLog=pesq.getWithLog()!=null&&pesq.getWithLog()>0&&pesq.getTimeLog().getOperador()!=null&&pesq.getTimeLog().getOperador()>0;
         //Load only off logs
         if(comLog){
              sql=new StringBuilder("SELECT o.id,o.idUser,o.firstname,o.lastname,o.email,o.username,o.city,o.timecreated,MIN(l.time),MAX(l.time),COUNT(l.id),SUM(l.login),SUM(l.diffTime) FROM GmoodleMdlLog l ")
                                                                     .append("INNER JOIN l.userid o ")
                                                                     .append("WHERE  o.id > 0 ").append(tsql.getFiltro())
                                                                     .append("  GROUP BY o.id,o.idUser,o.firstname,o.lastname,o.email,o.username,o.city,o.timecreated ORDER BY o.firstname,o.lastname").toString();
          }else{
              sql=new StringBuilder("SELECT o FROM GmoodleMdlUser o WHERE o.id > 0 ")
                                                                     .append(tsql.getFiltro())
                                                                     .append(" ORDER BY o.firstname,o.lastname").toString();
          }
         Query query=em.createQuery(sql);
         query=pesq.getTimecreated().getJPSqlDataQueryParameter(query);
         if(comLog){
             query=pesq.getTimeLog().getJPSqlDataQueryParameter(query);
         }
         // Paging applies only when both values are set: paginarX is the offset of the first row
         // and paginarY the page size, so 40 and 20 return rows 41 to 60.
         if(pesq.getPaginarX()!=null&&pesq.getPaginarY()!=null){
             query.setFirstResult(pesq.getPaginarX());
             query.setMaxResults(pesq.getPaginarY());
         }
         List result=query.getResultList();
         if(!comLog){return result;}
         List<GmoodleMdlUser> list=new ArrayList<GmoodleMdlUser>();
         for(int i=0;i<result.size();i++){
             Object[] o=(Object[])result.get(i);
             GmoodleMdlUser u=new GmoodleMdlUser();
             // Values are converted through toString, so whatever numeric type the provider
             // returns for ids and aggregates ends up as a Long.
             if(o[0]!=null){u.setId(new Long(o[0].toString()));}
             if(o[1]!=null){u.setIdUser(new Long(o[1].toString()));}
             if(o[2]!=null){u.setFirstname(o[2].toString());}
             if(o[3]!=null){u.setLastname(o[3].toString());}
             if(o[4]!=null){u.setEmail(o[4].toString());}
             if(o[5]!=null){u.setUsername(o[5].toString());}
             if(o[6]!=null){u.setCity(o[6].toString());}
             if(o[7]!=null){u.setTimecreated((Date)o[7]);}
             if(o[8]!=null){u.setFirstaccess((Date)o[8]);}
             if(o[9]!=null){u.setLastaccess((Date)o[9]);}
             if(o[10]!=null){u.setLogcount(new Long(o[10].toString()));}
             if(o[11]!=null){u.setVisitcount(new Long(o[11].toString()));}
             if(o[12]!=null){u.setTimeAccess(new Long(o[12].toString()));}
             list.add(u);
         }
          return list;
     }

    /**
     * Lists name-and-email combinations that occur more than once across all portals; each element
     * is an Object[] of firstname, lastname, email and count. The filter built by
     * searchMdlUserJPQL is discarded, so only the paging values of pesq take effect, but the call
     * still has its effects on pesq, such as setting column names on its filters.
     */
    public List<GmoodleMdlUser> searchDuplication(GmoodleMdlUserDTOP pesq,String duplicationFiedl){
         searchMdlUserJPQL(pesq);
         String sql="SELECT firstname,lastname,email, COUNT(firstname) FROM GmoodleMdlUser GROUP BY firstname,lastname,email HAVING COUNT(firstname)>1";
         Query query=em.createQuery(sql);
         if(pesq.getPaginarX()!=null&&pesq.getPaginarY()!=null){
             query.setFirstResult(pesq.getPaginarX());
             query.setMaxResults(pesq.getPaginarY());
         }
         return query.getResultList();
    }

    /**
     * Builds the JPQL WHERE fragment for local search as a chain of " AND " conditions over alias
     * o; each ParamComandosSQL helper writes its own condition for the value it is given. It also
     * sets column names on the DTO's date and count filters, and can query other tables to turn
     * user-info fields or a grouping into id lists.
     */
    private TextoSql searchMdlUserJPQL(GmoodleMdlUserDTOP param){
         TextoSql tsql=new TextoSql();
         StringBuffer filtro=new StringBuffer("");
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.idPortal.entity",param.getEntity()));//entidade
         filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.idPortal.id",param.getIdPortal()));//Auth by Portal
         //Auth Simple By Categoria
         filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id",param.getIdsPortal(),false));
         filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id",param.getIdsPortalNot(),false));
         //Auth Like Portal By Categoria
         filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  ", " OR  ", "o.idPortal.idCategoria.id",param.getIdsPortalCategoria()));
         // With isUserSyncronized, the id is matched against the linked system user rather than
         // the local user id.
         if(param.getId()!=null){
             if(param.isUserSyncronized()){
               filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.useridSis.id",param.getId()));
             }else{
               filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","o.id",param.getId()));
             }
         }
         if(param.getIds()!=null){
            filtro.append(ParamComandosSQL.In(" AND  ", "o.id",param.getIds(),false));
         }
         filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.id",param.getIdsNot(),false));
         // Restricts the search to the ids returned for the user-info fields. When none match, an
         // IN list of -1 values is used, which the o.id > 0 condition of both searches can never
         // satisfy, so the search returns nothing instead of dropping the restriction.
         if(param.hasAnyUserInfoFied()){
           GmoodleMdlUserInfoDataDAO userInfoDar=new GmoodleMdlUserInfoDataDAO(em);
           List users=userInfoDar.getUsersid(param.getIdPortal(), param.getUserInfoFied());
           if(users==null||users.size()==0){
              users=new ArrayList();
              users.add(-1);
              users.add(-1);
           }
           filtro.append(ParamComandosSQL.In(" AND  ", "o.id",users,false));//idUser
         }
         // 0 filters to users not deleted and 1 to deleted users; any other value adds nothing.
         // The confirmed filter below works the same way.
         if(param.getDeleted()!=null){
              if(param.getDeleted()==0){
                 filtro.append(" AND  o.deleted = FALSE  ");
              }else if(param.getDeleted()==1){
                 filtro.append(" AND  o.deleted = TRUE  ");
              }
          }
         if(param.getConfirmed()!=null){
              if(param.getConfirmed()==0){
                 filtro.append(" AND  o.confirmed = FALSE  ");
              }else if(param.getConfirmed()==1){
                 filtro.append(" AND  o.confirmed = TRUE  ");
              }
          }
         // Loads the grouping's members and limits the search to those ids.
         if(Param.temValor(param.getGroupingFilter().getId())){
                param.getGroupingFilter().findInstance(em);
                filtro.append(ParamComandosSQL.In(" AND  ", "o.id",param.getGroupingFilter().getInstances(),false));
         }

         // Matches against first and last name joined with no separator; for example, "A" and "B"
         // are searched as "AB".
         filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.firstname,o.lastname)",param.getName()));
         filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.email",param.getEmail()));
         filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.city",param.getCity()));
         // 0 means a null or zero course count, and 1 means a positive count.
         if(param.getEnrolInSomeCourse()!=null){
              if(param.getEnrolInSomeCourse()==0){
                 filtro.append(" AND  (o.coursecount IS NULL OR o.coursecount= 0 ) ");
              }else if(param.getEnrolInSomeCourse()==1){
                 filtro.append(" AND  o.coursecount > 0 ");
              }
         }
         // The log-time condition uses column l.time, which exists only in the log-join queries of
         // search and searchCount, so those queries must use the join under this exact test.
         if(param.getWithLog()!=null&&param.getWithLog()>0&&param.getTimeLog().getOperador()!=null&&param.getTimeLog().getOperador()>0){
                 param.getTimeLog().setColuna("l.time");
                 filtro.append(param.getTimeLog().getJPSqlData());
         }
          // Without a time operator, withLog filters on the stored logcount: 20 means no logs and
          // 10 means some logs. getTimeLog() is dereferenced whenever withLog is set, so a DTO
          // with withLog must also carry a time-log filter.
          if(param.getWithLog()!=null&&param.getTimeLog().getOperador()==null){
             if(param.getWithLog()==20){
                 filtro.append(" AND  (o.logcount IS NULL OR o.logcount= 0 ) ");
              }else if(param.getWithLog()==10){
                 filtro.append(" AND  o.logcount > 0 ");
              }
         }
         
         // These two filters are appended on every call; what each writes when unset is decided by
         // its own getSql or getJPSqlData.
         param.getCoursecount().setColuna("o.coursecount");
         filtro.append(param.getCoursecount().getSql());
         param.getTimecreated().setColuna("o.timecreated");
         filtro.append(param.getTimecreated().getJPSqlData());
         tsql.setFiltro(filtro.toString());
         return tsql;
     }

    /**
     * Counts the remote users matching the filter in the table named by the portal prefix plus
     * "user", restricted to id > 0.
     */
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlUserDTOP pesq)throws Exception{
         Long r=null;
         ResultSet rst=null;
         TextoSql tsql =searchRemoteMdlUserJPQL(portal,pesq);
         String sql=new StringBuilder("SELECT  COUNT(id)  FROM ").append(portal.getPrefixoTabela())
                 .append("user WHERE id > 0 ").append(tsql.getFiltro()).toString();
         rst=stm.executeQuery(sql);
         rst=stm.executeQuery(sql);
         if(rst.next()){r=rst.getLong(1);}
         if(rst!=null){rst.close();}
         return r;
     }


    /**
     * Runs the remote search, then fetches per-user course counts, access info and visit counts
     * with three more queries keyed by remote user id, and merges them into the rows through
     * atualizarList. Paging comes from the LIMIT text built by searchRemoteMdlUserJPQL and is
     * appended after ORDER BY.
     */
    public List<GmoodleMdlUser> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlUserDTOP pesq)throws Exception{
         List<GmoodleMdlUser> usuarioList=new ArrayList<GmoodleMdlUser>();
         List listIdUser=new ArrayList();
         ResultSet rst=null;
         TextoSql tsql =searchRemoteMdlUserJPQL(portal,pesq);
         String sql=new StringBuilder("SELECT id,firstname,lastname,email,username,password,idnumber," +
                  "country,lang,address,city,phone1,phone2,institution,icq,skype,yahoo,aim,msn,picture," +
                  "url,description,confirmed,deleted,timemodified")
                  .append(ChaveTree.getOrdem(portal.getVersao())>=ChaveTree.getOrdem("2.0")?",timecreated":"")
                  .append(" FROM ")
                  .append(portal.getPrefixoTabela())
                  .append("user WHERE id > 0 ").append(tsql.getFiltro())
                  .append(" ORDER BY firstname,lastname ").append(tsql.getLimite())
                  .toString();
          rst=stm.executeQuery(sql);
          while(rst.next()){
              GmoodleMdlUser usr=this.getResultSet(rst, portal);
              listIdUser.add(usr.getIdUser());
              usuarioList.add(usr);
          }
         Map<Long,Long> mmatricula=getListCountMatricula(stm, portal, listIdUser);
         Map<Long,Long[]> macesso=getInfoAccessRemote(stm,portal.getVersao(),portal.getPrefixoTabela(),listIdUser);
         Map<Long,Long> mvisit=getInfoAccessLoginRemote(stm,portal.getVersao(),portal.getPrefixoTabela(),listIdUser);
         usuarioList=this.atualizarList(usuarioList, macesso, mmatricula,mvisit);
         return usuarioList;
     }

    /**
     * Connection-managing wrapper that prints failures and rethrows them, closing the statement
     * and connection in finally.
     */
    public List<GmoodleMdlUser> searchRemote(GmoodlePortal portal,GmoodleMdlUserDTOP pesq)throws Exception{
         List<GmoodleMdlUser> usuarioList=new ArrayList<GmoodleMdlUser>();
         Connection con=null;
         Statement stm = null;
         try{
             con=FabricaConexaoSQL.getConexao(portal);
             stm=con.createStatement();
             usuarioList=this.searchRemote(stm, portal, pesq);
         }catch(Exception e){
             e.printStackTrace();
             throw e;
         }finally{
             if(stm!=null){stm.close();}
             if(con!=null){con.close();}
         }
         return usuarioList;
     }

    /**
     * Unlike searchRemote(portal, pesq), this wrapper prints and swallows failures and then
     * returns null.
     */
    public Long searchCountRemote(GmoodlePortal portal,GmoodleMdlUserDTOP pesq)throws Exception{
         Long r=null;
         Connection con=null;
         Statement stm = null;
         try{
             con=FabricaConexaoSQL.getConexao(portal);
             stm=con.createStatement();
             r=searchCountRemote(stm,portal,pesq);
         }catch(Exception e){
             e.printStackTrace();
         }finally{
             if(stm!=null){stm.close();}
             if(con!=null){con.close();}
         }
         return r;
     }

   /**
    * Builds the WHERE and LIMIT text for remote search in the portal's database dialect, using
    * ComandosProprietarios for the name concatenation and the limit clause. At most one id filter
    * is applied: idUser first, else ids, else idsNot. ids and idsNot hold local ids, which
    * GmoodleUtil.getIdRemoteByIdLocal turns into remote ids with the portal id before use.
    */
   private TextoSql searchRemoteMdlUserJPQL(GmoodlePortal portal,GmoodleMdlUserDTOP param){
         TextoSql tsql=new TextoSql();
         StringBuffer filtro=new StringBuffer("");
         ComandosProprietarios cp=new ComandosProprietarios(portal.getSisBd());
          if(param.getIdUser()!=null){
              filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ","id",param.getIdUser()));
          }else if(param.getIds()!=null){
              filtro.append(ParamComandosSQL.In(" AND  ", "id",GmoodleUtil.getIdRemoteByIdLocal(param.getIds(), portal.getId()),false));
          }else if(param.getIdsNot()!=null){
              ComandoSQL cw=new ComandoSQL(false);
              filtro.append(cw.NOT_IN(" AND  ", "id",GmoodleUtil.getIdRemoteByIdLocal(param.getIdsNot(), portal.getId())));
          }
         filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("firstname","lastname"),param.getName()));
         filtro.append(ParamComandosSQL.Like(" AND  ", "email",param.getEmail()));
         filtro.append(ParamComandosSQL.Like(" AND  ", "city",param.getCity()));
         if(param.getConfirmed()!=null){
             filtro.append(ParamComandosSQL.Boolean(" AND  ", "confirmed",param.getConfirmed()));
         }
         if(param.getDeleted()!=null){
             filtro.append(ParamComandosSQL.Boolean(" AND  ", "deleted",param.getDeleted()));
         }
         if(param.getConfirmed()!=null){
             filtro.append(ParamComandosSQL.Boolean(" AND  ", "confirmed",param.getConfirmed()));
         }
         
         tsql.setFiltro(filtro.toString());
         String limite="";
         if(param.getPaginarX()!=null&&param.getPaginarY()!=null){
             // The limit is built only when both paging values exist; otherwise it stays an empty
             // string and the whole result is returned.
             limite=cp.Limite(param.getPaginarX(), param.getPaginarY());
         }
        tsql.setLimite(limite);
         return tsql;
     }

    
    /**
     * Changes the username of the local copy only; the remote table is not touched.
     */
    public int updateLogin(Long id,String login){
         String sql="UPDATE GmoodleMdlUser o SET o.username=:login WHERE o.id=:id";
         Query query=em.createQuery(sql);
         query.setParameter("login",login);
         query.setParameter("id",id);
         return query.executeUpdate();
   }

     //UsuarioSistema
    public void editUsuarioSistema(GmoodleMdlUser mdlUser,GmoodleUsuario usuario){
        GmoodleUsuarioDAO usuarioDao=new GmoodleUsuarioDAO(em);
        if(usuarioDao.exist(usuario.getId())){
            mdlUser.setUseridSis(usuario);
            em.merge(mdlUser);
        }else{
            em.persist(usuario);
            mdlUser.setUseridSis(usuario);
            em.merge(mdlUser);
        }
    }

    /**
     * Runs the LogFabricaSQL query for the given remote users and maps each userid to
     * [firstaccess, lastaccess, log count] as numbers. JDBC getLong yields 0 for SQL NULL.
     */
    public Map<Long,Long[]> getInfoAccessRemote(Statement stm,String versao,String prefisoTabela,List userList)throws Exception{
            //firstaccess,lastaccess,qlog
            Map<Long,Long[]> m=new HashMap<Long, Long[]>();
            String sql=LogFabricaSQL.getListCountAcessFirstLastByUsuario(versao, prefisoTabela, userList);
            ResultSet rst=null;
            rst=stm.executeQuery(sql);
            while(rst.next()){
                Long[] lacesso=new Long[3];
                lacesso[0]=rst.getLong("firstaccess");
                lacesso[1]=rst.getLong("lastaccess");
                lacesso[2]=rst.getLong("qlog");
                m.put(rst.getLong("userid"), lacesso);
            }
            return m;
    }

    /**
     * Maps each remote userid to its visit count, using the query from
     * UsuarioFabricaSQL.getCountVisit.
     */
    public Map<Long,Long> getInfoAccessLoginRemote(Statement stm,String versao,String prefisoTabela,List userList)throws Exception{
            //userid -> nvisit
            Map<Long,Long> m=new HashMap<Long, Long>();
            String sql=UsuarioFabricaSQL.getCountVisit(versao, prefisoTabela, userList);
            ResultSet rst=null;
            rst=stm.executeQuery(sql);
            while(rst.next()){
                m.put(rst.getLong("userid"), rst.getLong("nvisit"));
            }
            return m;
    }

    /**
     * Maps each remote userid to its number of courses. For versions ranked at or above "1.7", one
     * query gives the count. For older versions, two queries give the student and teacher counts,
     * which are added per user; for example, 3 as student and 2 as teacher give 5.
     */
    public Map<Long,Long> getListCountMatricula(Statement stm,GmoodlePortal portal,List listUsuario)throws Exception{
          String sql="";
          ResultSet rst=null;
          Map<Long,Long> mmatricula=new HashMap<Long, Long>();
          if(ChaveTree.getOrdem(portal.getVersao())>=ChaveTree.getOrdem("1.7")){
             sql=CursoFabricaSQL.getListCountMatriculaByUsuario(portal.getVersao(), portal.getPrefixoTabela(), listUsuario);
             rst=stm.executeQuery(sql);
             while(rst.next()){ mmatricula.put(rst.getLong("userid"), rst.getLong("qcurso"));}
          }else{
              sql=CursoFabricaSQL.getListCountMatriculaByAluno(portal.getVersao(),portal.getPrefixoTabela(),listUsuario);
              rst=stm.executeQuery(sql);
              while(rst.next()){mmatricula.put(rst.getLong("userid"), rst.getLong("qcurso"));}
              sql=CursoFabricaSQL.getListCountMatriculaByProfessor(portal.getVersao(),portal.getPrefixoTabela(),listUsuario);
              rst=stm.executeQuery(sql);
              while(rst.next()){
                  Long usr=rst.getLong("userid");
                  Long qcurso=rst.getLong("qcurso");
                  Long qcursoAux=null;
                  if(mmatricula.containsKey(usr)){
                      qcursoAux=mmatricula.get(usr);
                      mmatricula.put(usr,qcurso+qcursoAux);
                  }else{
                      mmatricula.put(usr,qcurso);
                  }
              }
          }
          if(rst!=null){rst.close();}
          return mmatricula;
     }


     /**
      * Counts the local users of all portals that belong to one entity.
      */
     public Long count(Long entity){
          String sql=new StringBuilder("SELECT COUNT(o.id) FROM GmoodleMdlUser o ")
                  .append(" WHERE o.idPortal.entity=:entity ").toString();
          Query query=em.createQuery(sql);
          query.setParameter("entity", entity);
          return (Long)query.getSingleResult();
      }

     /**
      * Counts the entity's local user rows linked to one system user, that is, how many portal
      * accounts carry that link.
      */
     public Long countSyncronized(Long entity,Long idUserSystem){
          String sql=new StringBuilder("SELECT COUNT(o.useridSis.id) FROM GmoodleMdlUser o ")
                  .append(" WHERE  o.idPortal.entity=:entity AND o.useridSis.id =:idUserSystem ").toString();
          Query query=em.createQuery(sql);
          query.setParameter("entity", entity);
          query.setParameter("idUserSystem", idUserSystem);
          return (Long)query.getSingleResult();
      }

     /**
      * Counts the distinct system users linked to any local user of the entity.
      */
     public Long countSyncronized(Long entity){
          String sql=new StringBuilder("SELECT COUNT(DISTINCT o.useridSis.id) FROM GmoodleMdlUser o ")
                  .append(" WHERE o.idPortal.entity=:entity AND o.useridSis.id > 0 ").toString();
          Query query=em.createQuery(sql);
          query.setParameter("entity", entity);
          return (Long)query.getSingleResult();
      }

    /**
     * Counts the entity's distinct linked system users that have a login log at or after data.
     */
    public Long countSyncronizedHasUpadate(Long entity,Date data){
          String sql=new StringBuilder("SELECT COUNT(DISTINCT o.userid.useridSis.id) FROM GmoodleMdlLog o ")
          .append("WHERE  o.idPortal.entity=:entity AND  o.time >=:data  AND o.userid.useridSis.id IS NOT NULL  AND o.action =: action ").toString();
          Query query=em.createQuery(sql);
          query.setParameter("entity", entity);
          query.setParameter("data", data);
          query.setParameter("action", "login");
          return (Long)query.getSingleResult();
      }

    /**
     * Counts distinct users with a login at or after data across the entity's portals;
     * controleDuplicacao chooses the key that identifies one person: 20 username, 30 email, 80
     * idnumber, and any other value the local user id. Example: with 30, the same email logged in
     * on two portals counts once.
     */
    public Long countHasUpadate(Long entity,Date data,int controleDuplicacao){
         String fp="";
         if(controleDuplicacao==20){
           fp="o.userid.username";
         }else if(controleDuplicacao==30){
           fp="o.userid.email";
         }else if(controleDuplicacao==80){
           fp="o.userid.idnumber";
         }else{
           fp="o.userid.id";
         }
         String sql=new StringBuilder("SELECT COUNT(DISTINCT ").append(fp).append(") FROM GmoodleMdlLog o ")
          .append("WHERE o.idPortal.entity=:entity AND   o.time >=:data AND o.action=:action ").toString();
         Query query=em.createQuery(sql);
          query.setParameter("entity", entity);
          query.setParameter("data", data);
          query.setParameter("action", "login");
         return (Long)query.getSingleResult();
      }

     /*
      * Remote
     */
    public Long countHasUpadateRemote(Statement stm,GmoodlePortal portal,Date data)throws Exception{
          String wsql="";
          if(data!=null){
            wsql=new StringBuilder(" time > ").append(GmoodleUtil.castToLong(data)).append(" AND ").toString();
          }
          String sql=new StringBuilder("SELECT COUNT(DISTINCT userid) FROM ").append(portal.getPrefixoTabela())
          .append("log WHERE ").append(wsql).append("  action = 'login' ").toString();
          ResultSet rst=null;
          rst=stm.executeQuery(sql);
         Long r=null;
         if(rst.next()){r=rst.getLong(1);}
         if(rst!=null){rst.close();}
         return r;
      }

    /**
     * Copies course count, first and last access, log count and visit count from the maps into
     * each user whose remote id has an entry, leaving other fields, and users without entries,
     * unchanged. The same objects are changed in place and returned in a new list; a null list
     * returns null.
     */
    private List<GmoodleMdlUser> atualizarList(List<GmoodleMdlUser> list,Map<Long,Long[]> macesso,Map<Long,Long> mmatricula,Map<Long,Long> mvisit){
          List<GmoodleMdlUser> l=new ArrayList<GmoodleMdlUser>();
          if(list==null){return null;}
          for(int i=0;i<list.size();i++){
              GmoodleMdlUser o=list.get(i);
              if(mmatricula.containsKey(o.getIdUser())){o.setCoursecount(mmatricula.get(o.getIdUser()));}
              if(macesso.containsKey(o.getIdUser())){
                  Long[] lacesso=macesso.get(o.getIdUser());
                  o.setFirstaccess(GmoodleUtil.castToData(lacesso[0]));
                  o.setLastaccess(GmoodleUtil.castToData(lacesso[1]));
                  o.setLogcount(lacesso[2]);
               }
              if(mvisit.containsKey(o.getIdUser())){o.setVisitcount(mvisit.get(o.getIdUser()));}
              l.add(o);
          }
         return l;
      }

    /**
     * Builds bare users from remote ids, with the local id made from the portal id and remote id
     * digits as in import, and fills the same fields from the maps. A null id list returns null.
     */
    private List<GmoodleMdlUser> atualizarList(Long idPortal,List idUsers,Map<Long,Long[]> macesso,Map<Long,Long> mmatricula,Map<Long,Long> mvisit){
          List<GmoodleMdlUser> l=new ArrayList<GmoodleMdlUser>();
          if(idUsers==null){return null;}
          for(int i=0;i<idUsers.size();i++){
              Long iduser=(Long)idUsers.get(i);
              GmoodleMdlUser o=new GmoodleMdlUser();
              o.setId(new Long(idPortal+""+iduser));
              o.setIdUser(iduser);
              if(mmatricula.containsKey(o.getIdUser())){o.setCoursecount(mmatricula.get(o.getIdUser()));}
              if(macesso.containsKey(o.getIdUser())){
                  Long[] lacesso=macesso.get(o.getIdUser());
                  o.setFirstaccess(GmoodleUtil.castToData(lacesso[0]));
                  o.setLastaccess(GmoodleUtil.castToData(lacesso[1]));
                  o.setLogcount(lacesso[2]);
               }
              if(mvisit.containsKey(o.getIdUser())){o.setVisitcount(mvisit.get(o.getIdUser()));}
              l.add(o);
          }
         return l;
      }
    public EntityManager getEm() {return em;   }
     public void setEm(EntityManager em) {this.em = em;}


}
