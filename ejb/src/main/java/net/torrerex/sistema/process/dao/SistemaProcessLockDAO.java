/*
 * Manages rows of the SistemaProcessLock entity as a status-based lock table, keyed either by
 * entity, module, reference and namedProcess or by a single referenceKey, using bulk JPQL
 * statements on one EntityManager. Callers check a lock with existLock or countLock, set a status
 * with updateLock, release with unlock, expire stale locks with cancelLock, and purge rows with
 * the remove and deleteDuplication methods. Every write is a bulk UPDATE or DELETE that returns
 * the number of affected rows, so entities already loaded in the same persistence context are not
 * refreshed by these calls. search and searchCount share searchJPQL, so a paged listing and its
 * total apply the same dynamic filter.
 */
package net.torrerex.sistema.process.dao;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.sistema.process.dto.SistemaProcessLockDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessLock;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class SistemaProcessLockDAO {
    
    /**
     * Shared by every query below. The no-argument constructor leaves it null, so setEm must be
     * called before any method that builds a query; otherwise em.createQuery throws a
     * NullPointerException.
     */
    private EntityManager em;

    /**
     * Leaves em unset; setEm must supply it before use.
     */
    public SistemaProcessLockDAO() {
    }

    public SistemaProcessLockDAO(EntityManager em) {
	this.em = em;
    }
    
    /**
     * Deletes every row whose id is in the list, with the IN clause text built by ComandoSQL from
     * the ids. A null list skips the statement and returns 0; otherwise it returns the number of
     * rows deleted.
     */
    public int remove(List  ids){
        ComandoSQL cw = new ComandoSQL(false);
         int r=0;
        if(ids!=null){
         r = em.createQuery("DELETE "
                + " FROM SistemaProcessLock "
                + " WHERE "+cw.IN("", "id", ids)).executeUpdate();
        }
        return r;
    }
    
    /**
     * Returns how many rows with that id were deleted, so 0 means nothing matched.
     */
    public int remove(Long id){
        String sql ="DELETE "
                + " FROM SistemaProcessLock "
                + " WHERE id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id",id);
        return query.executeUpdate();
    }
    
    /*remove todos da entidade */    
    public int removeByEntity(Long entity){
        // Widest delete by key: every lock row of the entity goes, whatever its module, reference,
        // namedProcess or status.
        String sql ="DELETE "
                + " FROM SistemaProcessLock "
                + " WHERE entity=:entity";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        return query.executeUpdate();
    }
    /*remove somente do modulo entity */
    public int removeByModule(Long entity,Long module){
        // Narrows the entity-wide delete to one module; rows in other modules of the same entity
        // are kept.
        String sql ="DELETE "
                + " FROM SistemaProcessLock "
                + " WHERE entity=:entity AND  module=:module";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("module",module);
        return query.executeUpdate();
    }
    /*remove somente da entidade e a referencia */
    public int removeByReference(Long entity,Long reference){
        // Ignores module, so a reference used in several modules of the entity loses its rows in
        // all of them.
        String sql ="DELETE "
                + " FROM SistemaProcessLock "
                + " WHERE entity=:entity AND  reference=:reference";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("reference",reference);
        return query.executeUpdate();
    }    
    /*remove somente do modulo entity e a referencia */
    public int removeByReference(Long entity,Long module,Long reference){
        // Adds module to the entity and reference match. This overload and the two-argument one
        // differ only in how many Longs they take, so argument order matters when calling them.
        String sql ="DELETE "
                + " FROM SistemaProcessLock "
                + " WHERE entity=:entity AND  module=:module AND  reference=:reference";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("module",module);
        query.setParameter("reference",reference);
        return query.executeUpdate();
    }  
    /*remove somente do modulo entity e a referencia AND  namedProcess */
    public int removeByNameProcess(Long entity,Long module,Long reference,String namedProcess){
        // All four key fields must match, so the same reference under a different namedProcess is
        // kept.
        String sql ="DELETE "
                + " FROM SistemaProcessLock o"
                + " WHERE o.entity=:entity AND  o.module=:module AND  o.reference=:reference AND  o.namedProcess=:namedProcess";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("module",module);
        query.setParameter("reference",reference);
        query.setParameter("namedProcess",namedProcess);
        return query.executeUpdate();
    } 
    /*remove todos da entidade  AND  namedProcess*/
    public int removeByNameProcess(Long entity,String namedProcess){
        // Removes the named process from every module and reference of the entity.
        String sql ="DELETE "
                + " FROM SistemaProcessLock "
                + " WHERE entity=:entity AND  namedProcess=:namedProcess ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("namedProcess",namedProcess);
        return query.executeUpdate();
    }  
     
    /**
     * Deletes only when the four-field key is duplicated. countLock runs first, and the DELETE
     * follows only if the count is above 1; it then removes all matching rows instead of keeping
     * one. Example: a count of 3 deletes and returns 3, while a count of 1 or 0 returns 0 and a
     * single lock survives. The count and the delete are two separate statements.
     */
    public int deleteDuplication(Long entity,Long module,Long reference,String namedProcess){
        int r = 0;
        Long count = countLock(entity, module, reference, namedProcess);
        if(count!=null && count > 1){/*tem duplicidade delete todos*/
         String sql ="DELETE "
                + " FROM  SistemaProcessLock "
                + " WHERE entity=:entity AND  module=:module AND  reference=:reference AND  namedProcess=:namedProcess ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("module",module);
        query.setParameter("reference",reference);
        query.setParameter("namedProcess",namedProcess);
        r = query.executeUpdate();
        }
        return r;
    }
    /**
     * Applies the same count-then-delete rule, keyed by entity and namedProcess alone through the
     * two-argument countLock.
     */
    public int deleteDuplication(Long entity,String namedProcess){
        int r = 0;
        Long count = countLock(entity, namedProcess);
        if(count!=null && count > 1){/*tem duplicidade delete todos*/
         String sql ="DELETE "
                + " FROM  SistemaProcessLock o"
                + " WHERE o.entity=:entity AND  o.namedProcess=:namedProcess ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("namedProcess",namedProcess);
        r = query.executeUpdate();
        }
        return r;
    }
    
    /* consultas retorno boolean*/
    public boolean existLock(Long entity,Long module,Long reference,String namedProcess,String status){
        // Answers with COUNT instead of loading entities, so any count above zero gives true,
        // including duplicated rows. The status must match exactly.
        boolean e = false;
        String sql ="SELECT COUNT(o.id) FROM SistemaProcessLock o WHERE o.entity=:entity AND  o.module=:module AND  o.reference=:reference AND  o.namedProcess=:namedProcess AND o.status=:status ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("module",module);
        query.setParameter("reference",reference);
        query.setParameter("namedProcess",namedProcess);
        query.setParameter("status",status);
        Long r  = (Long)query.getSingleResult();
        if(r!=null && r.intValue() > 0){e =true;}
        return e ;
    }
    /**
     * Entity-wide form: matches any module and reference that has this namedProcess in the given
     * status.
     */
    public boolean existLock(Long entity,String namedProcess,String status){
        boolean e = false;
        String sql ="SELECT COUNT(o.id) FROM SistemaProcessLock o WHERE o.entity=:entity AND  o.namedProcess=:namedProcess AND o.status=:status ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("namedProcess",namedProcess);
        query.setParameter("status",status);
        Long r  = (Long)query.getSingleResult();
        if(r!=null && r.intValue() > 0){e =true;}
        return e ;
    }

    /* consultas retorno Long*/
    public Long countLock(Long entity,Long module,Long reference,String namedProcess){
        
        // Returns the raw number of rows for the four-field key, regardless of status.
        // deleteDuplication uses it to detect duplicates.
        boolean e = false;
        String sql ="SELECT COUNT(o.id) FROM SistemaProcessLock o WHERE o.entity=:entity AND  o.module=:module AND  o.reference=:reference AND  o.namedProcess=:namedProcess ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("module",module);
        query.setParameter("reference",reference);
        query.setParameter("namedProcess",namedProcess);
        
        return (Long)query.getSingleResult();
    }
    /**
     * Counts rows for the named process across all modules and references of the entity,
     * regardless of status.
     */
    public Long countLock(Long entity,String namedProcess){
        
        boolean e = false;
        String sql ="SELECT COUNT(o.id) FROM SistemaProcessLock o WHERE o.entity=:entity AND  o.namedProcess=:namedProcess ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("namedProcess",namedProcess);
        
        return (Long)query.getSingleResult();
    }
    
    /*destrava todos do item*/
    public int unlock(Long entity,Long module,Long reference,String namedProcess){
        // Sets status to "unlocked" and timeUpdate to now for the entity and module. A null
        // reference or namedProcess drops that condition instead of matching null. Example:
        // unlock(1L, 2L, null, null) releases every row of module 2 of entity 1. Rows that are
        // already unlocked are excluded by the final condition, so their timeUpdate keeps its old
        // value and the return value counts only rows that changed.
        String wsql = "";
        if(reference!=null){
            wsql=" AND  o.reference=:reference ";
        }
        if(namedProcess!=null){
            wsql+="  AND  o.namedProcess=:namedProcess  ";
        }
        String sql ="UPDATE " 
                + " SistemaProcessLock o "
                + " SET o.status=:status,o.timeUpdate=:timeUpdate "
                + " WHERE o.entity=:entity AND  o.module=:module "+wsql+" AND o.status != :statusNotLoked";
                
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("module",module);
        // Parameters are bound under the same null tests that added them to the query text.
        // Binding a name that is absent from the query makes JPA throw IllegalArgumentException.
        if(reference!=null){
           query.setParameter("reference",reference); 
        }
        
        if(namedProcess!=null){
        query.setParameter("namedProcess",namedProcess);
        }
        // Both parameters carry the same value: one is the new status, and the other excludes rows
        // that already have it.
        query.setParameter("status", "unlocked");
        query.setParameter("statusNotLoked", "unlocked");
        query.setParameter("timeUpdate", new Date());
        return query.executeUpdate();
    }
    /*/trava somente do item*/
    public int updateLock(Long entity,Long module,Long reference,String namedProcess,String status){
        // Writes any status, not only a locked one, to the rows of the full four-field key. It
        // also stamps timeUpdate, which cancelLock later compares against its cutoff.
        String sql ="UPDATE " 
                + " SistemaProcessLock o "
                + " SET o.status=:status,o.timeUpdate=:timeUpdate "
                + " WHERE o.entity=:entity AND  o.module=:module AND  o.reference=:reference AND  o.namedProcess=:namedProcess ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("module",module);
        query.setParameter("reference",reference);
        query.setParameter("namedProcess",namedProcess);
        query.setParameter("status", status);
        query.setParameter("timeUpdate", new Date());
        return query.executeUpdate();
    }
    
    /*/trava todos do item*/
    public int updateLock(Long entity,Long module,Long reference,String status){
        // Omits namedProcess, so every process of that entity, module and reference gets the
        // status.
        String sql ="UPDATE " 
                + " SistemaProcessLock o "
                + " SET o.status=:status,o.timeUpdate=:timeUpdate "
                + " WHERE o.entity=:entity AND  o.module=:module AND  o.reference=:reference  ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("module",module);
        query.setParameter("reference",reference);
        query.setParameter("status", status);
        query.setParameter("timeUpdate", new Date());
        return query.executeUpdate();
    }
    /*trava todos do namedProcess*/
    public int updateLock(Long entity,String namedProcess,String status){
        // Covers every module and reference of the entity for one namedProcess.
        String sql ="UPDATE " 
                + " SistemaProcessLock o "
                + " SET o.status=:status,o.timeUpdate=:timeUpdate "
                + " WHERE o.entity=:entity "
                + " AND  o.namedProcess=:namedProcess ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("namedProcess",namedProcess);
        query.setParameter("status", status);
        query.setParameter("timeUpdate", new Date());
        return query.executeUpdate();
    }
    /*altera o status de todos da entidade*/
    public int updateLock(String status,Long entity){
        // Taking status first is what separates this entity-wide overload from updateLock(Long,
        // String), which targets one id.
        String sql ="UPDATE " 
                + " SistemaProcessLock o "
                + " SET o.status=:status,o.timeUpdate=:timeUpdate "
                + " WHERE o.entity=:entity ";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("status", status);
        query.setParameter("timeUpdate", new Date());
        return query.executeUpdate();
    }
    
    /**
     * Expires stale locks. Rows of the four-field key that are still "locked" and whose timeUpdate
     * is at or before now minus minuteLocked become "review_data", with timeUpdate and
     * timeLockCancel set to the current time. The new status and the refreshed timeUpdate stop the
     * same row from matching again on a later call.
     */
    public int cancelLock(Long entity,Long module,Long reference,String namedProcess,int  minuteLocked){
        Date d = new Date();
                 Calendar c = new GregorianCalendar();
                 c.setTime(d);
                 /*caso a data menos o tempo limite ja for menos que a data hora da trava ele cancela*/                 
                 int minute = c.get(Calendar.MINUTE)-minuteLocked;
                  // Subtracting from the minute field can give a negative value. GregorianCalendar
                  // is lenient by default, so set carries it across the hour. Example: at 10:05
                  // with minuteLocked 30 the field becomes -25, which gives a cutoff of 09:35. A
                  // minuteLocked of 0 makes the cutoff the current time, so every locked row
                  // qualifies.
                  c.set(Calendar.MINUTE,minute);
                 Date now = c.getTime();

        String sql ="UPDATE " 
                + " SistemaProcessLock o "
                + " SET o.status=:revisionlock,o.timeUpdate=:timeUpdate,o.timeLockCancel=:timeLockCancel "
                
                + " WHERE o.entity=:entity AND  o.module=:module AND  o.reference=:reference "
                + "AND  o.namedProcess=:namedProcess AND o.timeUpdate <= :timeLockData AND o.status=:lock";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("module",module);
        query.setParameter("reference",reference);
        query.setParameter("namedProcess",namedProcess);
        
        query.setParameter("revisionlock", "review_data");
        query.setParameter("lock",  "locked");
        query.setParameter("timeUpdate", new Date());
        query.setParameter("timeLockCancel", new Date());
       
        // Bound as TIMESTAMP so the comparison uses the time of day as well as the date.
        query.setParameter("timeLockData",now, javax.persistence.TemporalType.TIMESTAMP);
       
        return query.executeUpdate();
        
    }
    /*cancela as travas do namedProcess com tempo limite vencido*/
    public int cancelLock(Long entity,String namedProcess,int  minuteLocked){
        // Entity-wide version of the expiry above, covering all modules and references for one
        // namedProcess, with the same inclusive cutoff.
        Date d = new Date();
                 Calendar c = new GregorianCalendar();
                 c.setTime(d);
                 /*caso a data menos o tempo limite ja for menos que a data hora da trava ele cancela*/                 
                 int minute = c.get(Calendar.MINUTE)-minuteLocked;
                  // Uses the same lenient minute arithmetic. For example, minuteLocked 90 at 10:05
                  // gives -85, which becomes a cutoff of 08:35.
                  c.set(Calendar.MINUTE,minute);
                 Date now = c.getTime();

        String sql ="UPDATE " 
                + " SistemaProcessLock o "
                + " SET o.status=:revisionlock,o.timeUpdate=:timeUpdate,o.timeLockCancel=:timeLockCancel "
                
                + " WHERE o.entity=:entity AND  o.namedProcess=:namedProcess AND o.timeUpdate <= :timeLockData AND o.status=:lock";
        Query query = em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("namedProcess",namedProcess);
        
        query.setParameter("revisionlock", "review_data");
        query.setParameter("lock",  "locked");
        query.setParameter("timeUpdate", new Date());
        query.setParameter("timeLockCancel", new Date());
       
        query.setParameter("timeLockData",now, javax.persistence.TemporalType.TIMESTAMP);
       
        return query.executeUpdate();
        
    }
    /*cancela todas as travas sem data e hora*/
    public int cancelLock(){
       
        // Unlike the timed variants, this sets every "locked" row of every entity straight to
        // "unlocked" with no age test. It leaves timeUpdate and timeLockCancel unchanged.
        String sql ="UPDATE " 
                + " SistemaProcessLock o "
                + " SET o.status=:unlock"
                
                + " WHERE  o.status=:lock";
        Query query = em.createQuery(sql);
        query.setParameter("unlock",  "unlocked");
        query.setParameter("lock",  "locked");
       
        return query.executeUpdate();
        
    }
    
    
    /*/trava somente do item*/
    public int updateLock(Long id,String status){
        String sql ="UPDATE " 
                + " SistemaProcessLock o "
                + " SET o.status=:status,o.timeUpdate=:timeUpdate "
                + "  "
                + " WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("status", status);
        query.setParameter("timeUpdate", new Date());
        query.setParameter("id",id);
        
        return query.executeUpdate();
    }
    
    
    
    
    
    /**
     * True when any row has this id, whatever its status.
     */
    public boolean exist(Long id){
        boolean e = false;
        String sql ="SELECT COUNT(o.id) FROM SistemaProcessLock o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id",id);
        Long r  = (Long)query.getSingleResult() ;
        if(r!=null && r.intValue() > 0){e =true;}
        return e ;
    }
    
                  
    /**
     * Checks the single-string referenceKey instead of the entity, module, reference and
     * namedProcess fields. Each referenceKey method here filters on that column alone.
     */
    public boolean exist(String referenceKey) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM SistemaProcessLock o WHERE o.referenceKey=:referenceKey ";
        Query query = em.createQuery(sql);
        query.setParameter("referenceKey", referenceKey);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }
    /**
     * Like exist(String), but also requires an exact status match.
     */
    public boolean existLock(String referenceKey, String status) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM SistemaProcessLock o WHERE o.referenceKey=:referenceKey AND o.status=:status ";
        Query query = em.createQuery(sql);
        query.setParameter("referenceKey", referenceKey);
        query.setParameter("status", status);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }
    
    /**
     * Returns the row count for the key with no status filter; deleteDuplication(String) relies on
     * it.
     */
    public Long count(String referenceKey) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM SistemaProcessLock o WHERE o.referenceKey=:referenceKey ";
        Query query = em.createQuery(sql);
        query.setParameter("referenceKey", referenceKey);
        return (Long) query.getSingleResult();
    }
    
    /**
     * Count-then-delete on referenceKey: with 2 or more rows, all of them are deleted and their
     * number is returned; with 0 or 1 rows, nothing runs and 0 is returned.
     */
    public int deleteDuplication(String referenceKey){
        int r = 0;
        Long count = count(referenceKey);
        if(count!=null && count > 1){/*tem duplicidade delete todos*/
         String sql ="DELETE "
                + " FROM  SistemaProcessLock "
                + " WHERE referenceKey=:referenceKey ";
        Query query = em.createQuery(sql);
        query.setParameter("referenceKey",referenceKey);
        
        r = query.executeUpdate();
        }
        return r;
    }
    
    
    /**
     * Sets the status on every row that shares the referenceKey and stamps timeUpdate with the
     * current time.
     */
    public int updateLock(String referenceKey, String status) {
        String sql = "UPDATE "
                + " SistemaProcessLock o "
                + " SET o.status=:status,o.timeUpdate=:timeUpdate "
                + " WHERE o.referenceKey=:referenceKey ";
        Query query = em.createQuery(sql);
        query.setParameter("referenceKey", referenceKey);
        query.setParameter("status", status);
        query.setParameter("timeUpdate", new Date());
        return query.executeUpdate();
    }
     
    /**
     * Expiry for referenceKey rows. It uses a strict less-than on timeUpdate, so a row updated
     * exactly at the cutoff stays locked, whereas the other cancelLock variants include the
     * cutoff.
     */
    public int cancelLock(String referenceKey ,int  minuteLocked){
        Date d = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(d);
                 /*caso a data menos o tempo limite ja for menos que a data hora da trava ele cancela*/                 
          int minute = c.get(Calendar.MINUTE)-minuteLocked;
          // Uses the same minute arithmetic. For example, 00:10 with minuteLocked 15 rolls back to
          // 23:55 of the previous day.
          c.set(Calendar.MINUTE,minute);
          Date now = c.getTime();
        String sql ="UPDATE " 
                + " SistemaProcessLock  "
                + " SET status=:revisionlock,timeUpdate=:timeUpdate,timeLockCancel=:timeLockCancel "
                
                + " WHERE referenceKey=:referenceKey AND timeUpdate < :timeLockData AND status=:lock";
        Query query = em.createQuery(sql);
        query.setParameter("referenceKey",referenceKey);
        
        query.setParameter("revisionlock", "review_data");
        query.setParameter("lock",  "locked");
        query.setParameter("timeUpdate", new Date());
        query.setParameter("timeLockCancel", new Date());
       
        query.setParameter("timeLockData",now, javax.persistence.TemporalType.TIMESTAMP);
       
        return query.executeUpdate();
        
    }
    
    
    /**
     * Totals the matching rows for the same filter that search uses, with no ordering or paging,
     * so callers can compute page counts. searchJPQL runs first; it also assigns the columns of
     * the two time filters, whose own parameters are bound after the query is created.
     */
    public Long searchCount(SistemaProcessLockDTOP  pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = "SELECT  COUNT(o.id) FROM SistemaProcessLock o WHERE "
                + " o.entity=:entity "
                + tsql.getFiltro();
        Query query = em.createQuery(sql);
        query.setParameter("entity",pesq.getEntity());
        // Binds the parameter only when searchJPQL added the NOT LIKE clause; both check the same
        // value with Param.temValor.
        setNamedProcessNotLike(query, pesq);
        query = pesq.getTimeUpdate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeLockCancel().getJPSqlDataQueryParameter(query);
        
        return (Long) query.getSingleResult();
    }
    /**
     * Returns entities with the newest timeUpdate first. Paging applies only when both paginarX
     * and paginarY are set: paginarX is the offset and paginarY the page size, so 20 and 10 return
     * result rows 21 to 30.
     */
    public List<SistemaProcessLock> search(SistemaProcessLockDTOP  pesq) {
        TextoSql tsql = searchJPQL(pesq);
          String sql = "SELECT  o FROM SistemaProcessLock o WHERE "
                + " o.entity=:entity "
                + tsql.getFiltro()
                + " ORDER BY o.timeUpdate DESC";
        Query query = em.createQuery(sql);
        query.setParameter("entity",pesq.getEntity());
        setNamedProcessNotLike(query, pesq);
        query = pesq.getTimeUpdate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeLockCancel().getJPSqlDataQueryParameter(query);

        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }

        return query.getResultList();
    }

    /**
     * Wraps the value in % so NOT LIKE excludes any namedProcess containing it anywhere. For
     * example, "sync" excludes "daily_sync_job".
     */
    private void setNamedProcessNotLike(Query query, SistemaProcessLockDTOP param) {
        if (Param.temValor(param.getNamedProcessNotLike())) {
            query.setParameter("namedProcessNotLike", "%" + param.getNamedProcessNotLike() + "%");
        }
    }

    /**
     * Builds the optional filter appended after o.entity=:entity. Each fragment begins with AND,
     * so fragments join without further checks. The " = " operator is applied to id, module,
     * status, namedProcess and reference, and a LIKE on namedProcess comes from ParamComandosSQL.
     * The NOT LIKE clause and the two time ranges use named parameters that the callers bind.
     */
    private TextoSql searchJPQL(SistemaProcessLockDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.module", param.getModule()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.status", param.getStatus()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.namedProcess", param.getNamedProcess()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.reference", param.getReference()));
        filtro.append(ParamComandosSQL.Like("  AND  ", "o.namedProcess", param.getNamedProcessLike()));
        if(Param.temValor(param.getNamedProcessNotLike())){
            /*valor informado como parametro da consulta JPQL*/
            filtro.append("  AND  o.namedProcess NOT LIKE :namedProcessNotLike ");
        }
        
        // setColuna changes the time-filter objects held by the caller's DTO, so these column
        // names stay set on it after the call.
        param.getTimeUpdate().setColuna("o.timeUpdate");
        filtro.append(param.getTimeUpdate().getJPSqlData());
         param.getTimeLockCancel().setColuna("o.timeLockCancel");
        filtro.append(param.getTimeLockCancel().getJPSqlData());
        

        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    public EntityManager getEm() {
        return em;
    }

    /**
     * Replaces the manager used by every later call; it is required after the no-argument
     * constructor.
     */
    public void setEm(EntityManager em) {
        this.em = em;
    }

    
    
}
