/*
 * Runs JPQL deletes, an existence check and filtered searches over SistemaProcessCron rows through
 * an EntityManager kept in a field, which the one-argument constructor or setEm must supply before
 * queries run. Searches share one path: searchJPQL builds filter text from the DTO and points its
 * range objects at entity columns, then searchCount or search creates the Query and binds the
 * matching parameters. removeAfterDay is the only method that also deletes SistemaProcess and
 * SistemaProcessItem rows; the other delete methods touch crons alone. Deletes are bulk JPQL
 * updates returning the row counts the provider reports.
 */
package net.torrerex.sistema.process.dao;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import net.torrerex.sistema.process.dto.SistemaProcessCronDTOP;
import net.torrerex.sistema.process.entity.SistemaProcessCron;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class SistemaProcessCronDAO {
    /**
     * Null after the no-argument constructor; the query methods use it directly.
     */
    private EntityManager em;
    public SistemaProcessCronDAO() {
     
    }

    public SistemaProcessCronDAO(EntityManager em) {

        this.em=em;
    }
    
    /**
     * The WHERE clause text comes from ComandoSQL.IN over the given ids; a null list skips the
     * query and returns 0. As a bulk delete it bypasses the persistence context, so cron entities
     * already loaded there are not updated.
     */
    public int remove(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        int r=0;
        if(ids != null) {
            r = em.createQuery(new StringBuilder("DELETE ")
                    .append(" FROM SistemaProcessCron ").append(" WHERE ")
                    .append(cw.IN("", "id", ids)).toString()).executeUpdate();
        }
        return r;
     }
    
    
    /**
     * Returns the number of deleted rows, 0 when no cron has that id.
     */
    public int remove(Long id) {
        String sql = new StringBuilder("DELETE ").append(" FROM SistemaProcessCron ").append(" WHERE id=:id").toString();
        Query query = em.createQuery(sql);
        query.setParameter("id", id);   
        return query.executeUpdate();
    }

    // Deletes crons (with their processes and items) up to the first cron started within the last given days
    public long removeAfterDay(Long day) {
       // Running total of rows deleted across all three tables.
       long result=0;
       // A null or zero day deletes nothing and returns 0.
       if(day!=null && day.intValue()!=0) {
        Date d = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(d);
        // Example: on March 5 of a non-leap year with day 10, dayc is 5 - 10 = -5.
        int dayc =c.get(Calendar.DAY_OF_MONTH )-day.intValue();
        // GregorianCalendar is lenient by default, so day -5 rolls back to February 23 instead of
        // failing; the time of day is kept, and a negative day moves the cutoff forward.
        c.set(Calendar.DAY_OF_MONTH, dayc);
        Date datedel = c.getTime();
        boolean e=false;
        
        
        // Counts crons started at or after the cutoff; with none, nothing is deleted and 0 is
        // returned.
        String sql = new StringBuilder("SELECT").append(" COUNT(o.id)").append(" FROM SistemaProcessCron o")
                .append(" WHERE o.timeStart >=:timeStart").toString();
        Query query = em.createQuery(sql);
        query.setParameter("timeStart", datedel, TemporalType.TIMESTAMP);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        if(!e) {
            return 0;
        }
        // The smallest id among those recent crons becomes the delete bound; that cron and every
        // cron with a lower id are removed.
        String sql1 = new StringBuilder("SELECT").append(" MIN(o.id)").append(" FROM SistemaProcessCron o")
        .append(" WHERE o.timeStart >=:timeStart").toString();
        Query query11 = em.createQuery(sql1);
        query11.setParameter("timeStart", datedel, TemporalType.TIMESTAMP);
        Long idCronToDelete =  (Long) query11.getSingleResult();
       
        // A null or zero bound skips all three deletes.
        if(idCronToDelete!=null && idCronToDelete.intValue()!=0) {
             
             // Items are deleted first, then processes, then crons, so no deleted row is still
             // referenced: items point to processes through idProcess and processes to crons
             // through idCron.
             String sqlItem = new StringBuilder("DELETE ").append(" FROM SistemaProcessItem ").append(" WHERE idProcess.id IN (SELECT id FROM SistemaProcess ")
             .append(" WHERE idCron.id <= ").append(idCronToDelete).append(") ").toString();
             Query queryItem = em.createQuery(sqlItem);
             result = queryItem.executeUpdate();
             
             String sqlProcess = new StringBuilder("DELETE ").append(" FROM SistemaProcess ").append(" WHERE idCron.id <= ").
                     append(idCronToDelete).toString();
             Query queryProcess = em.createQuery(sqlProcess);
             // The result adds the item and process counts to the cron count, so it exceeds the
             // number of crons removed whenever children existed.
             result =result+ queryProcess.executeUpdate();
             
             String sqlCron = new StringBuilder("DELETE ").append(" FROM SistemaProcessCron ").append(" WHERE id <= ").
                     append(idCronToDelete).toString();
             Query queryCron = em.createQuery(sqlCron);
             result =result+ queryCron.executeUpdate();
            
        }else {
            result=0L;
        }
       }else {
           result=0L;
       }
        
     
        return result;
    }
    /**
     * Deletes every cron of the entity regardless of age; processes and items are not touched
     * here.
     */
    public int removeByEntity(Long entity) {
        String sql = new StringBuilder("DELETE ").append(" FROM SistemaProcessCron ").append(" WHERE entity=:entity").toString();
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);   
        return query.executeUpdate();
    }
    
    /**
     * Deletes the entity's crons started at or before now minus minuteCreated minutes.
     */
    public int removeByEntity(Long entity,int minuteCreated) {
        Date d = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(d);
        // Example: at 10:05 with minuteCreated 20, minute is -15 and the lenient calendar resolves
        // it to 9:45, rolling into the previous hour or day when needed.
        int minute =c.get(Calendar.MINUTE)-minuteCreated;
        c.set(Calendar.MINUTE, minute);
        Date datedel = c.getTime();
        
        
        String sql = new StringBuilder("DELETE ").append(" FROM SistemaProcessCron ").append(" WHERE entity=:entity ")
        .append(" AND timeStart <= :timeStart").toString();
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity); 
        query.setParameter("timeStart", datedel, TemporalType.TIMESTAMP);
        return query.executeUpdate();
    }
    
    
    /**
     * Deletes every cron matching both entity and module, regardless of age.
     */
    public int removeByModule(Long entity, Long module) {
        String sql = new StringBuilder("DELETE ").append(" FROM SistemaProcessCron ").append(" WHERE entity=:entity")
                .append(" AND ").append(" module=:module").toString();
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("module", module);
        return query.executeUpdate();
    }
    
    /**
     * Same minute cutoff as removeByEntity(Long, int), further limited to one module.
     */
    public int removeByModule(Long entity, Long module,int minuteCreated) {
        Date d = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(d);
        int minute =c.get(Calendar.MINUTE)-minuteCreated;
        c.set(Calendar.MINUTE, minute);
        Date datedel = c.getTime();
        
        
        String sql = new StringBuilder("DELETE ").append(" FROM SistemaProcessCron ").append(" WHERE entity=:entity")
                .append(" AND ").append(" module=:module")
                .append(" AND timeStart <= :timeStart").toString();
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity); 
        query.setParameter("module", module);
        query.setParameter("timeStart", datedel, TemporalType.TIMESTAMP);
        return query.executeUpdate();
    }
    /**
     * True when the count of crons with that id is above zero.
     */
    public boolean exist(Long id) {
        boolean e=false;
        String sql = new StringBuilder("SELECT").append(" COUNT(o.id)").append(" FROM SistemaProcessCron o")
                .append(" WHERE o.id=:id").toString();
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }
    
    
    /**
     * searchJPQL must run first because it sets the column on each range object, which the
     * getJPSqlDataQueryParameter calls below then bind. The fixed o.id > 0 gives a WHERE clause
     * every AND fragment can extend, and it excludes rows whose id is 0 or below.
     */
    public Long searchCount(SistemaProcessCronDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT ").append(" COUNT(o.id)").append(" FROM SistemaProcessCron o WHERE  o.id > 0  ").append(tsql.getFiltro()).toString();
        System.err.println("SQL: " + sql);
        Query query = em.createQuery(sql);
        query = pesq.getTimeStart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeEnd().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeProcess().getJPSqlDataQueryParameter(query);
        query = pesq.getDataProcess().getJPSqlDataQueryParameter(query);
        query = pesq.getDataShouldProcess().getJPSqlDataQueryParameter(query);
        // Binds only the name, nameLike and type parameters that searchJPQL added to the text.
        bindFilterParameters(query, pesq);
        return (Long) query.getSingleResult();
    }

    /**
     * Same filter and binding as searchCount, with the newest timeStart first.
     */
    public List<SistemaProcessCron> search(SistemaProcessCronDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  o").append(" FROM SistemaProcessCron o WHERE  o.id > 0  ").append(tsql.getFiltro())
                .append(" ORDER BY o.timeStart DESC").toString();
        System.err.println("SQL: " + sql);
        Query query = em.createQuery(sql);
        query = pesq.getTimeStart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeEnd().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeProcess().getJPSqlDataQueryParameter(query);
        query = pesq.getDataProcess().getJPSqlDataQueryParameter(query);
        query = pesq.getDataShouldProcess().getJPSqlDataQueryParameter(query);
        bindFilterParameters(query, pesq);

        // Paging applies only when both values are set: paginarX is the first row offset and
        // paginarY the page size, so 20 and 10 return rows 21 to 30 of the ordered result.
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }
    
    
    /**
     * Builds the AND-prefixed filter text from the DTO; as a side effect it sets the column name
     * on the DTO's timeStart, timeEnd, timeProcess, dataProcess, countResult and dataShouldProcess
     * objects.
     */
    private TextoSql searchJPQL(SistemaProcessCronDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.module", param.getModule()));
       
        // failed 1 keeps failed crons and 0 keeps the others; null or any other value adds no
        // condition.
        if(param.getFailed()!=null) {
            if(param.getFailed()==1) {
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.failed", true));
            }
            if(param.getFailed()==0) {
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.failed", false));
            }
        }
        // name, nameLike and type use named parameters instead of inlined text, so each fragment
        // added here needs its value bound in bindFilterParameters or the query fails on an
        // unbound parameter.
        if (hasValue(param.getName())) {
            filtro.append(" AND  o.name = :name");
        }
        if (hasValue(param.getNameLike())) {
            filtro.append(" AND  o.name LIKE :nameLike");
        }
        
        
        param.getTimeStart().setColuna("o.timeStart");
        filtro.append(param.getTimeStart().getJPSqlData());
        param.getTimeEnd().setColuna("o.timeEnd");
        filtro.append(param.getTimeEnd().getJPSqlData());
        param.getTimeProcess().setColuna("o.timeProcess");
        filtro.append(param.getTimeProcess().getJPSqlData());
        param.getDataProcess().setColuna("o.dataProcess");
        filtro.append(param.getDataProcess().getJPSqlData());
        // countResult and dataShouldProcess add their text through getSql, not getJPSqlData.
        param.getCountResult().setColuna("o.countResult");
        filtro.append(param.getCountResult().getSql());
        param.getDataShouldProcess().setColuna("o.dataShouldProcess");
        filtro.append(param.getDataShouldProcess().getSql());
       
        if (hasValue(param.getType())) {
            filtro.append(" AND  o.type = :type");
        }
        
        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    /**
     * Repeats the hasValue checks of searchJPQL one for one; binding a parameter the query text
     * lacks makes JPA throw IllegalArgumentException.
     */
    private void bindFilterParameters(Query query, SistemaProcessCronDTOP param) {
        if (hasValue(param.getName())) {
            query.setParameter("name", param.getName());
        }
        if (hasValue(param.getNameLike())) {
            // Wraps the value in % so LIKE matches it anywhere in the name, e.g. sync becomes
            // %sync%; the value is bound untrimmed.
            query.setParameter("nameLike", "%" + param.getNameLike() + "%");
        }
        if (hasValue(param.getType())) {
            query.setParameter("type", param.getType());
        }
    }

    /**
     * False for null and for values whose text is empty or only whitespace, so a name of two
     * spaces adds no filter.
     */
    private static boolean hasValue(Object value) {
        return value != null && !value.toString().trim().isEmpty();
    }
    
   

    public EntityManager getEm() {
        return em;
    }

    /**
     * Needed before any query when the no-argument constructor was used.
     */
    public void setEm(EntityManager em) {
        this.em = em;
    }

    
  
   

}
