/*
 * Reads and changes rows of SistemaProcessRecordLock through JPQL run on one EntityManager, which
 * is either passed to the constructor or set later with setEm. Rows are picked in two ways: by the
 * entity, module, type and reference columns, or by the typeKey, referenceKey and referencePrefix
 * columns, and many operations come as a pair of overloads, one for each way. The updateLock
 * variants write a caller-given status and stamp timeUpdate, and all but the list overload also
 * stamp timeProcessCtr. getReferenceByStatus hands out rows oldest timeProcessCtr first, so
 * stamping timeProcessCtr moves rows to the back of that order. Every write here is a bulk UPDATE
 * or DELETE, which does not touch entities already loaded in the persistence context, so loaded
 * copies keep their old values until they are refreshed.
 */
package net.torrerex.sistema.process.dao;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import net.torrerex.educ.gmoodle.util.ErrorExceptionInfo;
import net.torrerex.sistema.process.dto.SistemaProcessRecordLockDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessRecordLock;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

/**
 * Each method builds its JPQL, binds parameters and runs it at once, with the EntityManager as the
 * only state. The bulk executeUpdate calls need an active transaction from the caller, or JPA
 * throws TransactionRequiredException.
 */
public class SistemaProcessRecordLockDAO {
    /**
     * Shared by every query method; it must be non-null before any of them is called.
     */
    private EntityManager em;

    /**
     * Leaves em null, so setEm has to be called before the first query.
     */
    public SistemaProcessRecordLockDAO(){}
    public SistemaProcessRecordLockDAO(EntityManager em){
        this.em =em;
    }
  
    /**
     * Deletes the rows whose id is in the list and returns how many were removed; a null list
     * returns 0 without touching the database.
     */
    public int remove(List ids){
        ComandoSQL cw=new ComandoSQL(false);
        int r=0;
        if(ids!=null){
            // The connector passed to IN is empty because the clause follows WHERE directly; calls
            // that append after another condition pass " AND " instead.
            r=em.createQuery(new StringBuilder("DELETE  FROM SistemaProcessRecordLock  WHERE ").append(cw.IN("", "id", ids)).toString())
                    .executeUpdate();
        }

        return r;
    }

    public int remove(Long id){
        String sql="DELETE  FROM SistemaProcessRecordLock  WHERE id=:id";
        Query query=em.createQuery(sql)
                    .setParameter("id", id);
        return query.executeUpdate();
    }
    /**
     * Removes every lock of the entity, whatever its module, type, reference or status.
     */
    public  int removeByEntity(Long entity){
        String sql="DELETE  FROM SistemaProcessRecordLock  WHERE entity=:entity";
        Query query=em.createQuery(sql)
                    .setParameter("entity", entity);
        return query.executeUpdate();
    }
    /**
     * Matches on entity and module only, so locks of every type and reference in that module are
     * removed.
     */
    public  int removeByModule(Long entity,Long module){
        String sql="DELETE  FROM SistemaProcessRecordLock  WHERE entity=:entity AND  module=:module";
        Query query=em.createQuery(sql)
                    .setParameter("entity", entity)
                    .setParameter("module", module);
        return query.executeUpdate();
    }


    /**
     * Ignores module and type, so one reference is cleared across all modules and types of the
     * entity.
     */
    public  int removeByReference(Long entity,Long reference){
        String sql="DELETE  FROM SistemaProcessRecordLock   WHERE entity=:entity  AND  reference=:reference";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("reference", reference);

        return query.executeUpdate();
    }
    
    public  int removeByReference(Long entity,String type,Long reference){
        String sql="DELETE  FROM SistemaProcessRecordLock   WHERE entity=:entity AND  type=:type AND  reference=:reference";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("type", type)
                .setParameter("reference", reference);

        return query.executeUpdate();
    }

    /**
     * Sets the status and clears referenceCtr to null on every lock of the entity whose type
     * starts with the given text. For example, type "imp" becomes the pattern "imp%", which
     * matches "imp" and "import_a" but not "x_imp". A % or _ inside type also acts as a wildcard,
     * and a null type turns into the text "null%" through string concatenation.
     */
    public  int updateByTypePrefix(Long entity,String type,String status){
        String sql=new StringBuilder("UPDATE  SistemaProcessRecordLock  SET status=:status,")
                .append(  "referenceCtr=:referenceCtr  WHERE entity=:entity  AND   type LIKE :typePrefix ")
                .toString();
        Query query=em.createQuery(sql)
                .setParameter("status", status)
                .setParameter("referenceCtr", null)
                .setParameter("entity", entity)
                .setParameter("typePrefix", type+"%");

        return query.executeUpdate();
    }
    
    /**
     * Same update as the three-argument overload, but both filters are optional: the type prefix
     * is applied only when Param.temValor(type) holds, and referencePrefix only when it is
     * non-null. With neither filter, every lock of the entity gets the new status and a null
     * referenceCtr.
     */
    public  int updateByTypePrefix(Long entity,String type,Long referencePrefix,String status){
     
        String wsql="";
       if(Param.temValor(type)) {
          wsql=" AND  type LIKE :typePrefix ";
       }
       if(referencePrefix!=null) {
           wsql=wsql+" AND  referencePrefix=:referencePrefix";
       }
        String sql=new StringBuilder("UPDATE  SistemaProcessRecordLock  SET status=:status,")
                .append(  "referenceCtr=:referenceCtr  WHERE entity=:entity ").append(wsql).toString();
       
        Query query=em.createQuery(sql)
                .setParameter("status", status)
                .setParameter("referenceCtr", null)
                .setParameter("entity", entity);
        // Parameters are bound under exactly the same conditions that added them to wsql; binding
        // a name that is absent from the query, or leaving a present one unbound, makes the query
        // fail.
        if(Param.temValor(type)){
            query.setParameter("typePrefix", type+"%");
        }
        if(referencePrefix!=null){
            query.setParameter("referencePrefix", referencePrefix);
        }
        return query.executeUpdate();
    }
    
    /**
     * Prefix delete: type "imp" removes every lock of the entity whose type begins with "imp".
     */
    public int removeByTypePrefix(Long entity,String type){
        String sql="DELETE  FROM SistemaProcessRecordLock   WHERE entity=:entity  AND   type LIKE :typePrefix ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("typePrefix", type+"%");
             

        return query.executeUpdate();
    }
    
    /**
     * With no usable type and a null referencePrefix, only the entity condition is left and every
     * lock of that entity is deleted.
     */
    public int removeByTypePrefix(Long entity,String type,Long referencePrefix){
         String wsql="";
       if(Param.temValor(type)) {
          wsql=" AND  type LIKE :typePrefix ";
       }
       if(referencePrefix!=null) {
           wsql=wsql+" AND  referencePrefix=:referencePrefix";
       }
        String sql=new StringBuilder("DELETE  FROM SistemaProcessRecordLock   WHERE entity=:entity ")
                .append(wsql).toString();
        Query query=em.createQuery(sql)
                .setParameter("entity", entity);
               if(Param.temValor(type)){
                   query.setParameter("typePrefix", type+"%");
               }
               if(referencePrefix!=null){
                   query.setParameter("referencePrefix", referencePrefix);
               }

        return query.executeUpdate();
    }
    
    /**
     * Exact match on all four keys, so only the locks of one reference in one module and type are
     * removed.
     */
    public  int removeByReference(Long entity,Long module,String type,Long reference){
        String sql="DELETE  FROM SistemaProcessRecordLock   WHERE entity=:entity AND  module=:module AND  type=:type  AND  reference=:reference";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("type", type)
                .setParameter("reference", reference);

        return query.executeUpdate();
    }

    /**
     * True when at least one lock matches all five values; the status is part of the match, so a
     * lock with the same keys but another status gives false.
     */
    public boolean existLock(Long entity,Long module,String type,Long reference,String status){
        boolean e=false;

        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.entity=:entity AND  o.module=:module "
                + " AND  o.type=:type AND  o.reference=:reference  AND o.status=:status ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("reference", reference)
                .setParameter("type", type)
                .setParameter("status", status)
                ;
        // A JPQL COUNT returns a Long, so the cast is fixed by the query form.
        Long r=(Long)query.getSingleResult();
        if(r!=null&&r.intValue()>0){
            e=true;
        }

        return e;
    }
    
    /**
     * Same test keyed by referenceKey, still requiring the given status.
     */
    public boolean existLock(String referenceKey,String status){
        boolean e=false;
       
        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.referenceKey=:referenceKey  AND o.status=:status ";
        Query query=em.createQuery(sql)
                .setParameter("referenceKey", referenceKey)
                .setParameter("status", status)
                ;
        Long r=(Long)query.getSingleResult();
        if(r!=null&&r.intValue()>0){
            e=true;
        }
        
        return e;
    }

     /**
      * Returns the raw count rather than a boolean; status is not considered.
      */
     public Long count(Long entity,Long module,String type,Long reference){

        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.entity=:entity AND  o.module=:module  "
                + " AND  o.type=:type  AND  o.reference=:reference  ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("reference", reference)
                .setParameter("type", type);
        return (Long)query.getSingleResult();
     }
     
    public Long count(String referenceKey){

        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.referenceKey=:referenceKey ";
        Query query=em.createQuery(sql)
                .setParameter("referenceKey", referenceKey);
               
        return (Long)query.getSingleResult();
     }

     

    /**
     * Like existLock but without the status condition, so a lock in any state counts.
     */
    public boolean exist(Long entity,Long module,String type,Long reference){
        boolean e=false;

        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.entity=:entity AND  o.module=:module "
                + " AND  o.type=:type  AND  o.reference=:reference  ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("reference", reference)
                .setParameter("type", type);
        Long r=(Long)query.getSingleResult();
        if(r!=null&&r.intValue()>0){
            e=true;
        }

        return e;
    }
    
    public boolean exist(String referenceKey){
        boolean e=false;
       
        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.referenceKey=:referenceKey ";
        Query query=em.createQuery(sql)
                .setParameter("referenceKey", referenceKey);
                
        Long r=(Long)query.getSingleResult();
        if(r!=null&&r.intValue()>0){
            e=true;
        }
        
        return e;
    }

    /**
     * Returns the number of rows changed, so 0 tells the caller that no lock with these keys
     * exists.
     */
    public int updateLock(Long entity,Long module,String type,Long reference,String status){
        String sql="UPDATE  SistemaProcessRecordLock  o  SET o.status=:status,o.timeUpdate=:timeUpdate,o.timeProcessCtr=:timeProcessCtr "
                + " WHERE o.entity=:entity AND  o.module=:module AND  o.type=:type  AND  o.reference=:reference ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("reference", reference)
                .setParameter("type", type)
                .setParameter("status", status)
                .setParameter("timeUpdate", new Date())
                .setParameter("timeProcessCtr", new Date())
                ;

        return query.executeUpdate();
    }

    /**
     * The status parameter is bound in both SET and WHERE, so only rows that already have this
     * status match, and their status value stays the same; in effect the call only refreshes
     * timeUpdate and timeProcessCtr on those rows.
     */
    public int updateLock(String referenceKey,String status){
        String sql="UPDATE  SistemaProcessRecordLock  o  SET o.status=:status,o.timeUpdate=:timeUpdate,o.timeProcessCtr=:timeProcessCtr "
                + " WHERE  o.referenceKey=:referenceKey  AND o.status=:status ";
        Query query=em.createQuery(sql)
                .setParameter("referenceKey", referenceKey)
                .setParameter("status", status)
                .setParameter("timeUpdate", new Date())
                .setParameter("timeProcessCtr", new Date())
                ;
        
        return query.executeUpdate();
    }

    /**
     * Besides status and the two timestamps, it overwrites referenceCtr with the given value (null
     * included) and stores the failed flag, error and erroDetail that ErrorExceptionInfo derives
     * from the exception.
     */
    public int updateLock(Long entity,Long module,String type,Long reference,String status,Long referenceCtr,Exception e){
        String sql="UPDATE  SistemaProcessRecordLock  o  SET o.status=:status,o.timeUpdate=:timeUpdate,o.timeProcessCtr=:timeProcessCtr,"+
                " referenceCtr=:referenceCtr,failed=:failed,error=:error,erroDetail=:erroDetail "+
                " WHERE o.entity=:entity AND  o.module=:module AND  o.type=:type  AND  o.reference=:reference ";
        ErrorExceptionInfo errorExceptionInfo=new ErrorExceptionInfo(e);
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("reference", reference)
                .setParameter("type", type)
                .setParameter("status", status)
                .setParameter("timeUpdate", new Date())
                .setParameter("timeProcessCtr", new Date())
                .setParameter("referenceCtr", referenceCtr)
                .setParameter("failed", errorExceptionInfo.isFailed())
                .setParameter("error", errorExceptionInfo.getError())
                .setParameter("erroDetail", errorExceptionInfo.getErroDetail())
                ;

        return query.executeUpdate();
    }
    
    /**
     * referenceKey form of the error-recording update; unlike the two-argument referenceKey
     * overload, it does not require the current status to match.
     */
    public int updateLock(String referenceKey,String status,Long referenceCtr,Exception e){
        String sql="UPDATE  SistemaProcessRecordLock  o  SET o.status=:status,o.timeUpdate=:timeUpdate,o.timeProcessCtr=:timeProcessCtr,"+
                " referenceCtr=:referenceCtr,failed=:failed,error=:error,erroDetail=:erroDetail "+
                " WHERE  o.referenceKey=:referenceKey ";
        ErrorExceptionInfo errorExceptionInfo=new ErrorExceptionInfo(e);
        Query query=em.createQuery(sql)
                .setParameter("referenceKey", referenceKey)
                .setParameter("status", status)
                .setParameter("timeUpdate", new Date())
                .setParameter("timeProcessCtr", new Date())
                .setParameter("referenceCtr", referenceCtr)
                .setParameter("failed", errorExceptionInfo.isFailed())
                .setParameter("error", errorExceptionInfo.getError())
                .setParameter("erroDetail", errorExceptionInfo.getErroDetail())
                ;
        
        return query.executeUpdate();
    }
    
    /**
     * Updates a single lock by id; also stamps timeProcessCtr, which moves it to the back of the
     * getReferenceByStatus order.
     */
    public int updateLock(Long id,String status){
        String sql="UPDATE  SistemaProcessRecordLock  o  SET o.status=:status,o.timeUpdate=:timeUpdate "
                + ",o.timeProcessCtr=:timeProcessCtr"
                + "  WHERE o.id=:id";
        Query query=em.createQuery(sql)
                .setParameter("status", status)
                .setParameter("timeProcessCtr", new Date())
                .setParameter("timeUpdate", new Date())
                .setParameter("id", id);

        return query.executeUpdate();
    }

    /**
     * A null or empty list returns 0 before any JPQL is built. This overload leaves timeProcessCtr
     * alone, so the rows keep their place in the getReferenceByStatus order.
     */
    public int updateLock(List<Long> ids,String status){
        if(ids==null||ids.size()==0){
            return 0;
        }
        ComandoSQL cw=new ComandoSQL(false);
        String wsql=cw.IN(" ", "o.id", ids);
        String sql=new StringBuilder("UPDATE  SistemaProcessRecordLock  o  SET o.status=:status,o.timeUpdate=:timeUpdate  WHERE ").append(wsql).toString();
        Query query=em.createQuery(sql)
                .setParameter("status", status)
                .setParameter("timeUpdate", new Date());
        return query.executeUpdate();
    }
    /**
     * Only stamps timeBatchUpdate with the current time; status and the other timestamps are left
     * as they are. Empty or null input returns 0.
     */
    public int updateBatch(List<Long> ids){
        if(ids==null||ids.size()==0){
            return 0;
        }
        ComandoSQL cw=new ComandoSQL(false);
        String wsql=cw.IN(" ", "o.id", ids);
        String sql=new StringBuilder("UPDATE  SistemaProcessRecordLock  o  SET o.timeBatchUpdate=:timeBatchUpdate  WHERE ").append(wsql).toString();
        Query query=em.createQuery(sql)
                .setParameter("timeBatchUpdate", new Date());
        return query.executeUpdate();
    }

    /**
     * Id form of the error-recording update: status, both timestamps, referenceCtr and the three
     * failure columns derived from the exception.
     */
    public int updateLock(Long id,String status,Long referenceCtr,Exception e){
        String sql="UPDATE  SistemaProcessRecordLock  o  SET o.status=:status,o.timeUpdate=:timeUpdate "
                + ",o.timeProcessCtr=:timeProcessCtr,referenceCtr=:referenceCtr,failed=:failed,"
                + "error=:error,erroDetail=:erroDetail"
                + " WHERE o.id=:id";
        ErrorExceptionInfo errorExceptionInfo=new ErrorExceptionInfo(e);
        Query query=em.createQuery(sql)
                .setParameter("status", status)
                .setParameter("timeProcessCtr", new Date())
                .setParameter("timeUpdate", new Date())
                .setParameter("referenceCtr", referenceCtr)
                .setParameter("failed", errorExceptionInfo.isFailed())
                .setParameter("error", errorExceptionInfo.getError())
                .setParameter("erroDetail", errorExceptionInfo.getErroDetail())
                .setParameter("id", id);
               
        return query.executeUpdate();
    }

    /**
     * True when a lock with this id exists.
     */
    public boolean exist(Long id){
        boolean e=false;

        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.id=:id";
        Query query=em.createQuery(sql).setParameter("id", id);
        Long r=(Long)query.getSingleResult();
        if(r!=null&&r.intValue()>0){
            e=true;
        }

        return e;
    }

    /**
     * Returns ids across every module of the entity that has this exact type, with no status
     * filter.
     */
    public List<Long> getAllId(Long entity,String type){
        boolean e=false;

        String sql="SELECT o.id FROM SistemaProcessRecordLock  o WHERE o.entity=:entity AND  o.type=:type";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("type", type)
                ;

        return query.getResultList();
    }
    

    /**
     * Same as the two-key overload, but restricted to one module.
     */
    public List<Long> getAllId(Long entity,Long module,String type){
        boolean e=false;

        String sql="SELECT o.id FROM SistemaProcessRecordLock  o WHERE o.entity=:entity AND  o.module=:module "
                + "  AND  o.type=:type  ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("type", type)
                ;

        return query.getResultList();
    }
    
    /**
     * Each result row is an Object[] of {id, reference, referenceCtr}, in that order. Rows come
     * oldest timeProcessCtr first, so with maxRow 50 and 120 matches, the 50 processed longest ago
     * are returned.
     */
    public List<Object[]> getReferenceByStatus(Long entity,Long module,String type,String status,int maxRow){
        String sql="SELECT o.id,o.reference,o.referenceCtr FROM SistemaProcessRecordLock  o WHERE o.entity=:entity "
                + " AND  o.module=:module "
                + " AND  o.type=:type  "
                + " AND o.status=:status ORDER BY o.timeProcessCtr";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("type", type)
                .setParameter("status", status)
                ;

        // Always starts at the first match; paging past maxRow is done by stamping timeProcessCtr
        // on the returned rows so the next call sees others first.
        query.setFirstResult(0);
        query.setMaxResults(maxRow);

        return query.getResultList();
    }
    
    /**
     * typeKey form of the queue read, with the same {id, reference, referenceCtr} columns and
     * ordering.
     */
    public List<Object[]> getReferenceByStatus(String typeKey,String status,int maxRow){
        String sql="SELECT o.id,o.reference,o.referenceCtr FROM SistemaProcessRecordLock  o WHERE "
                + " o.typeKey=:typeKey "
                + " AND o.status=:status  ORDER BY o.timeProcessCtr";
        Query query=em.createQuery(sql)
                .setParameter("typeKey", typeKey)
                .setParameter("status", status)
                ;

        query.setFirstResult(0);
        query.setMaxResults(maxRow);

        return query.getResultList();
    }
    
    /**
     * Adds a referencePrefix match, so only the rows of one prefix within the typeKey are served.
     */
    public List<Object[]> getReferenceByStatus(String typeKey,Long referencePrefix,String status,int maxRow){
        String sql="SELECT o.id,o.reference,o.referenceCtr FROM SistemaProcessRecordLock  o WHERE "
                + " o.typeKey=:typeKey "
                + " AND referencePrefix=:referencePrefix "
                + " AND o.status=:status  ORDER BY o.timeProcessCtr";
        Query query=em.createQuery(sql)
                .setParameter("typeKey", typeKey)
                .setParameter("referencePrefix", referencePrefix)
                .setParameter("status", status)
                ;

        query.setFirstResult(0);
        query.setMaxResults(maxRow);

        return query.getResultList();
    }

    /**
     * True when any lock of this entity, module and type still has no referenceCtr value.
     */
    public boolean existNullReferenceCrl(Long entity,Long module,String type){
        boolean e=false;

        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.entity=:entity AND  o.module=:module "
                + "  AND  o.type=:type  AND  o.referenceCtr IS NULL ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("type", type)
                ;
        Long r=(Long)query.getSingleResult();
        if(r!=null&&r.intValue()>0){
            e=true;
        }
        return e;
    }
    
    /**
     * typeKey form of the null-referenceCtr check.
     */
    public boolean existNullReferenceCrl(String typeKey){
        boolean e=false;
        
        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.typeKey=:typeKey  "
                + "  AND  o.referenceCtr IS NULL ";
        Query query=em.createQuery(sql)
                .setParameter("typeKey", typeKey)
                ;
        Long r=(Long)query.getSingleResult();
        if(r!=null&&r.intValue()>0){
            e=true;
        }
        return e;
    }

    /**
     * Counts rows with referenceCtr above 0; rows with null, zero or negative values do not count.
     */
    public boolean existReferenceCrl(Long entity,Long module,String type){
        boolean e=false;
        Long r=null;
        Long referenceCtr=0L;
        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.entity=:entity AND  o.module=:module "
                + "  AND  o.type=:type  AND  o.referenceCtr > :referenceCtr ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("type", type)
                .setParameter("referenceCtr", referenceCtr)
                ;
       
        Object o=query.getSingleResult();
        r=(Long)o;

        if(r!=null&&r.intValue()>0){
            e=true;
        }

        return e;
    }
    
    /**
     * typeKey form of the positive-referenceCtr check that getMinReferenceCrl(String) relies on.
     */
    public boolean existReferenceCrl(String typeKey){
        boolean e=false;
        Long r=null;
        Long referenceCtr=0L;
        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.typeKey=:typeKey "
                + " AND  o.referenceCtr > :referenceCtr ";
        Query query=em.createQuery(sql)
                .setParameter("typeKey", typeKey)
                .setParameter("referenceCtr", referenceCtr)
                ;
        
        Object o=query.getSingleResult();
        r=(Long)o;
        
        if(r!=null&&r.intValue()>0){
            e=true;
        }
        
        return e;
    }

    /**
     * Returns 0 when no lock has a positive referenceCtr. Otherwise MIN skips null referenceCtr
     * values, and the guard ensures at least one positive value exists, so the result is not null;
     * the minimum may still be 0 or negative if such rows exist.
     */
    public Long getMinReferenceCrl(Long entity,Long module,String type){
        if(!existReferenceCrl(entity, module, type)){
            return 0L;
        }
        String sql="SELECT MIN(o.referenceCtr) FROM SistemaProcessRecordLock  o WHERE o.entity=:entity AND  o.module=:module "
                + "  AND  o.type=:type ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("type", type)
                ;

        return (Long)query.getSingleResult();
    }
    
    /**
     * The guard ensures at least one matching row, so the grouped query returns exactly one
     * {typeKey, min} pair.
     */
    public Long getMinReferenceCrl(String typeKey){
        if(!existReferenceCrl(typeKey)){
            return 0L;
        }
        String sql="SELECT o.typeKey,MIN(o.referenceCtr) FROM SistemaProcessRecordLock  o WHERE "
                + " o.typeKey=:typeKey GROUP BY o.typeKey";
        Query query=em.createQuery(sql)
                .setParameter("typeKey", typeKey)
                ;
            // Index 1 holds the MIN value; index 0 is the typeKey used for grouping.
            Object o[]=(Object[])query.getSingleResult();
            if(o==null){
                return 0L;
            }
            if(o[1]!=null){
                return (Long)o[1];
            }
        return 0L;
    }
    /**
     * The list holds referenceCtr values, not ids: the result is the smallest of those values that
     * occurs in the table. When none of them occurs, MIN returns null, and a null list returns 0.
     */
    public Long getMinReferenceCrl(List ids){
        if(ids==null){
            return 0L;
        }
        ComandoSQL cw=new ComandoSQL(false);
        String wsql=cw.IN(" ", "o.referenceCtr", ids);
        String sql=new StringBuilder("SELECT MIN(o.referenceCtr) FROM SistemaProcessRecordLock  o WHERE ").append(wsql).toString();
        Query query=em.createQuery(sql);

        return (Long)query.getSingleResult();
    }
    
    /**
     * Same as the list overload, restricted to one typeKey and grouped by it. When nothing
     * matches, the grouped query yields no row, so JPA's getSingleResult throws NoResultException
     * instead of returning null.
     */
    public Long getMinReferenceCrl(String typeKey,List ids){
        if(ids==null){
            return 0L;
        }
        ComandoSQL cw=new ComandoSQL(false);
        String wsql=cw.IN(" AND ", "o.referenceCtr", ids);
        String sql=new StringBuilder("SELECT  o.typeKey,MIN(o.referenceCtr)  FROM SistemaProcessRecordLock  o WHERE "
                + " o.typeKey=:typeKey ").append(wsql).append(" GROUP BY o.typeKey").toString();
        Query query=em.createQuery(sql)
                .setParameter("typeKey", typeKey)
                ;
            Object o[]=(Object[])query.getSingleResult();
            if(o==null){
                return 0L;
            }
            if(o[1]!=null){
                return (Long)o[1];
            }
        return 0L;
    }

    /**
     * Counts locks of one typeKey and referencePrefix, whatever their status.
     */
    public Long countReferenceByPrefix(String typeKey,Long referencePrefix){
        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE  o.typeKey=:typeKey "
                + "  AND  o.referencePrefix= :referencePrefix  ";
        Query query=em.createQuery(sql)
                .setParameter("typeKey", typeKey)
                .setParameter("referencePrefix", referencePrefix)
                ;
        return (Long)query.getSingleResult();
    }
    /**
     * Counts locks of one entity, module, type and referencePrefix, whatever their status.
     */
    public Long countReferenceByPrefix(Long entity,Long module,String type,Long referencePrefix){
        String sql="SELECT COUNT(o.id) FROM SistemaProcessRecordLock  o WHERE o.entity=:entity AND  o.module=:module "
                + "  AND  o.type=:type  AND  o.referencePrefix= :referencePrefix  ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("type", type)
                .setParameter("referencePrefix", referencePrefix)
                ;
        return (Long)query.getSingleResult();
    }

    /**
     * The primitive referencePrefix is boxed to Long for countReferenceByPrefix; any count above 0
     * gives true.
     */
    public boolean existReferenceByPrefix(Long entity,Long module,String type,long referencePrefix){
        boolean e=false;
        Long r=countReferenceByPrefix(entity, module, type,referencePrefix);


        if(r!=null&&r.intValue()>0){
            e=true;
        }

        return e;
    }
    
    /**
     * typeKey form: true when countReferenceByPrefix finds at least one lock.
     */
    public boolean existReferenceByPrefix(String typeKey,long referencePrefix){
        boolean e=false;
        Long r=countReferenceByPrefix(typeKey,referencePrefix);
        
        
        if(r!=null&&r.intValue()>0){
            e=true;
        }
        
        return e;
    }

    /**
     * Returns the ids of every lock in this prefix, with no status filter or ordering.
     */
    public List<Long> getIdByReferencePrefix(Long entity,Long module,String type,long referencePrefix){
        boolean e=false;

        String sql="SELECT o.id FROM SistemaProcessRecordLock  o WHERE o.entity=:entity AND  o.module=:module "
                + "  AND  o.type=:type AND  o.referencePrefix = :referencePrefix  ";
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("type", type)
                .setParameter("referencePrefix", referencePrefix)
                ;

        return query.getResultList();
    }
    
    /**
     * typeKey form of the same id lookup.
     */
    public List<Long> getIdByReferencePrefix(String typeKey,long referencePrefix){
        boolean e=false;
        
        String sql="SELECT o.id FROM SistemaProcessRecordLock  o WHERE "
                + " o.typeKey=:typeKey  AND  o.referencePrefix = :referencePrefix  ";
        Query query=em.createQuery(sql)
                .setParameter("typeKey", typeKey)
                .setParameter("referencePrefix", referencePrefix)
                ;
        
        return query.getResultList();
    }
    
    /**
     * Deletes the locks in this prefix whose reference is not in idsReference, so only the listed
     * references survive. For example, with references 1, 2 and 3 stored and the list {1, 3}, only
     * the row for 2 is removed.
     */
    public int deleteByReferencePrefixExcept(Long entity,Long module,String type,long referencePrefix,List idsReference){
        ComandoSQL cw=new ComandoSQL(false);
        String wsql=cw.NOT_IN(" AND ", "reference", idsReference);
        String sql=new StringBuilder(" DELETE  FROM SistemaProcessRecordLock  "
                + " WHERE entity=:entity AND  module=:module "
                + "  AND  type=:type AND  referencePrefix = :referencePrefix  ").append(wsql).toString();
        Query query=em.createQuery(sql)
                .setParameter("entity", entity)
                .setParameter("module", module)
                .setParameter("type", type)
                .setParameter("referencePrefix", referencePrefix)
                ;

        return query.executeUpdate();
    }
    
    /**
     * typeKey form of the same prune, keeping only the listed references within the prefix.
     */
    public int deleteByReferencePrefixExcept(String typeKey,long referencePrefix,List idsReference){
        ComandoSQL cw=new ComandoSQL(false);
        String wsql=cw.NOT_IN(" AND ", "reference", idsReference);
        String sql=new StringBuilder(" DELETE  FROM SistemaProcessRecordLock  "
                + " WHERE typeKey=:typeKey  AND  referencePrefix = :referencePrefix  ").append(wsql).toString();
        Query query=em.createQuery(sql)
                .setParameter("typeKey", typeKey)
                .setParameter("referencePrefix", referencePrefix)
                ;

        return query.executeUpdate();
    }
    /**
     * Stamps the current time into timeProcessCtr, which moves these rows behind all others in the
     * getReferenceByStatus order; a null or empty list returns 0.
     */
    public int updateTimeProcessCtr(List<Long> ids){
        if(ids==null||ids.size()==0){
            return 0;
        }
        ComandoSQL cw=new ComandoSQL(false);
        String wsql=cw.IN(" ", "o.id", ids);
        String sql=new StringBuilder("UPDATE  SistemaProcessRecordLock  o  SET o.timeProcessCtr=:timeProcessCtr  WHERE ").append(wsql).toString();
        Query query=em.createQuery(sql)
                .setParameter("timeProcessCtr", new Date());
        return query.executeUpdate();
    }
    
     /**
      * Removes every lock whose referenceKey occurs more than once within the typeKey, and all of
      * its copies go, not all but one. For example, keys A, A, B give a first query result of [A],
      * and both A rows are deleted while B stays.
      */
     public int deleteDuplication(String typeKey){
        String sql1="SELECT o.referenceKey FROM SistemaProcessRecordLock  o WHERE "
                + " o.typeKey=:typeKey  "
                + "  GROUP BY o.referenceKey HAVING count(o.referenceKey) > 1 ";
        Query query1=em.createQuery(sql1)
                .setParameter("typeKey", typeKey);
        // When no key is duplicated, the method returns 0 and the DELETE is never built.
        List ids=query1.getResultList();
        
        if(ids==null||ids.size()==0){
            return 0;
        }
        ComandoSQL cw=new ComandoSQL(true);
        // The duplicated referenceKey values become an IN list joined after the typeKey condition.
        String wsql=cw.IN(" AND ", "referenceKey", ids);
        String sql=new StringBuilder(" DELETE  FROM SistemaProcessRecordLock  "
                + " WHERE typeKey=:typeKey  ").append(wsql).toString();
        Query query2=em.createQuery(sql)
                .setParameter("typeKey", typeKey);
        
        return query2.executeUpdate();
     }
    
    
    // Moves locks not updated within the last minuteLocked minutes to review
    public   int cancelLock(String typeKey,Long referencePrefix,int minuteLocked) { 
       // The cutoff is the current time minus minuteLocked minutes.
       Date d=new Date();
       Calendar c=new GregorianCalendar();
       c.setTime(d);
       // The minute may go negative; GregorianCalendar is lenient by default and carries it into
       // the hour. For example, at 10:05 with minuteLocked 30 the minute becomes -25, which
       // normalizes to 09:35.
       int minute=c.get(Calendar.MINUTE)-minuteLocked;
       c.set(Calendar.MINUTE,minute);
       Date now=c.getTime();
       // Only rows still "locked" whose timeUpdate is at or before the cutoff move to
       // "review_data". With a 09:35 cutoff, a lock last updated at 09:30 moves and one at 09:40
       // stays. timeUpdate and timeLockCancel are both set to now.
       String sql="UPDATE  SistemaProcessRecordLock o  SET o.status=:revisionlock,"
                + "o.timeUpdate=:timeUpdate,o.timeLockCancel=:timeLockCancel  WHERE o.typeKey=:typeKey "
                + "AND o.referencePrefix=:referencePrefix  AND o.timeUpdate <= :timeLockData AND o.status=:lock";
        Query query=em.createQuery(sql)
                .setParameter("typeKey", typeKey)
                .setParameter("referencePrefix", referencePrefix)
                .setParameter("revisionlock", "review_data")
                .setParameter("lock","locked")
                .setParameter("timeUpdate", new Date())
                .setParameter("timeLockCancel", new Date())
                .setParameter("timeLockData", now,TemporalType.TIMESTAMP)
                ;
       return query.executeUpdate();
    }
   
    /**
     * Turns every "locked" row into "unlocked" across all entities and types, without touching any
     * timestamp.
     */
    public int cancelLock() {    
       String sql="UPDATE  SistemaProcessRecordLock o  SET o.status=:unlock WHERE  o.status=:lock";
        Query query=em.createQuery(sql)
                .setParameter("unlock", "unlocked")
                .setParameter("lock","locked")
                ;
       return query.executeUpdate();
    }

    /**
     * Counts the same rows that search returns, using the shared filter and parameter bindings.
     */
    public Long searchCount(SistemaProcessRecordLockDTOP pesq){
        TextoSql tsql=searchJPQL(pesq);
        String sql=new StringBuilder("SELECT  COUNT(o.id) FROM SistemaProcessRecordLock  o"
                + " WHERE  o.entity=:entity ").append(tsql.getFiltro()).toString();
        // Prints the assembled JPQL to standard error on each call.
        System.err.println(new StringBuilder("SQL: ").append(sql).toString());
        Query query=em.createQuery(sql);

        query.setParameter("entity", pesq.getEntity());
        setSearchParameters(query, pesq);
        // The date-range filters bind their own parameters into the query; searchJPQL set their
        // column names earlier in this method.
        query=pesq.getTimeUpdate().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeLockCancel().getJPSqlDataQueryParameter(query);

        return (Long)query.getSingleResult();
    }

    /**
     * Returns matches newest timeUpdate first. The filter text from searchJPQL and the bindings
     * from setSearchParameters and the date objects have to agree, or the query fails on a missing
     * or extra parameter.
     */
    public List<SistemaProcessRecordLock> search(SistemaProcessRecordLockDTOP pesq){
        TextoSql tsql=searchJPQL(pesq);
        String sql=new StringBuilder("SELECT  o FROM SistemaProcessRecordLock  o"
                + " WHERE  o.entity=:entity ").append(tsql.getFiltro()).append(" ORDER BY o.timeUpdate DESC")
                .toString();
        System.err.println(new StringBuilder("SQL: ").append(sql).toString());
        Query query=em.createQuery(sql)
                            .setParameter("entity", pesq.getEntity());
                            setSearchParameters(query, pesq);
                            query=pesq.getTimeUpdate().getJPSqlDataQueryParameter(query);
                            query=pesq.getTimeLockCancel().getJPSqlDataQueryParameter(query);

             // Paging applies only when both values are set: paginarX is the first row, counting
             // from 0, and paginarY the page size, so X=20, Y=10 returns rows 21 to 30.
             if(pesq.getPaginarX()!=null&&pesq.getPaginarY()!=null){
                 query.setFirstResult(pesq.getPaginarX());
                 query.setMaxResults(pesq.getPaginarY());
             }
        return query.getResultList();
    }

    /**
     * Builds the optional WHERE fragments from the search DTO. Conditions on status, type and
     * typeLike use named parameters that setSearchParameters must bind; the other conditions come
     * from ParamComandosSQL or the date-range objects.
     */
    private TextoSql searchJPQL(SistemaProcessRecordLockDTOP param){
        TextoSql tsql=new TextoSql();
        StringBuffer filtro= new StringBuffer();
        filtro.append("");

        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.module", param.getModule()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.entity", param.getEntity()));
        // Adds only the placeholder here; the value is bound in setSearchParameters under the same
        // Param.temValor test.
        if(Param.temValor(param.getStatus())){
            filtro.append(" AND  o.status = :status ");
        }
        if(Param.temValor(param.getType())){
            filtro.append(" AND  o.type = :type ");
        }
        if(Param.temValor(param.getTypeLike())){
            filtro.append(" AND  o.type LIKE :typeLike ");
        }
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.referencePrefix", param.getReferencePrefix()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.reference", param.getReference()));
        // failed 1 filters on true and 0 on false; any other value, or null, adds no condition.
        if(param.getFailed()!=null){
            if(param.getFailed()==1){
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.failed", true));
            }
            if(param.getFailed()==0){
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.failed", false));
            }
        }
        // updated 1 keeps locks whose referenceCtr is set, 0 those where it is null; other values
        // add nothing.
        if(param.getUpdated()!=null){
            if(param.getUpdated()==1){
                filtro.append(" AND o.referenceCtr \tIS NOT NULL ");
            }
            if(param.getUpdated()==0){
                filtro.append(" AND o.referenceCtr \tIS NULL ");
            }
        }
        // The column name is set on each date filter before its JPQL text is taken, so the range
        // is applied to timeUpdate and timeLockCancel respectively.
        param.getTimeUpdate().setColuna("o.timeUpdate");
        filtro.append(param.getTimeUpdate().getJPSqlData());
        param.getTimeLockCancel().setColuna("o.timeLockCancel");
        filtro.append(param.getTimeLockCancel().getJPSqlData());
        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    /**
     * Binds exactly the named parameters that searchJPQL added, under the same Param.temValor
     * tests.
     */
    private void setSearchParameters(Query query,SistemaProcessRecordLockDTOP param){
        if(Param.temValor(param.getStatus())){
            query.setParameter("status", param.getStatus());
        }
        if(Param.temValor(param.getType())){
            query.setParameter("type", param.getType());
        }
        if(Param.temValor(param.getTypeLike())){
            // typeLike is wrapped as %text% for a contains match; the prefix-only type filters in
            // the update and delete methods add only a trailing %.
            query.setParameter("typeLike", "%"+param.getTypeLike()+"%");
        }
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
}
