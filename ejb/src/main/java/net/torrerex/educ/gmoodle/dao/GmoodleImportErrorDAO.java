/*
 * Stores, deletes, counts and searches GmoodleImportError records through JPQL on a single
 * EntityManager. Each method works through the field em, which is set by the one-argument
 * constructor or by setEm; the no-argument constructor leaves it null until setEm is called. Most
 * delete and exist overloads narrow by portal, mdlTable, mdlInstance and operacao, and the Long
 * mdlInstance variants turn the number into a String before binding. search and searchCount build
 * their WHERE text from the same searchJPQL fragment, so a count taken before paging covers the
 * same rows that search lists. The deletes are bulk executeUpdate calls, which under JPA need an
 * active transaction.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import net.torrerex.educ.gmoodle.dto.GmoodleImportErrorDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleImportError;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class GmoodleImportErrorDAO {
  /**
   * Shared by every query method; it stays null after the no-argument constructor until setEm
   * supplies a manager.
   */
  private EntityManager em;
  
  /**
   * Leaves em unset, so setEm must run before any other method is called.
   */
  public GmoodleImportErrorDAO(){
      
  }
  
  public GmoodleImportErrorDAO(EntityManager em){
     this.em=em;      
  }
  
  public void create(GmoodleImportError gmoodleImportError){
     em.persist(gmoodleImportError);    
  }
  
  
  /**
   * The IN clause text comes from ComandoSQL.IN and is joined into the JPQL string, not bound as a
   * parameter; a null list skips the query and returns 0 deleted rows.
   */
  public int remove(List ids){
   int r=0;
   ComandoSQL cw=new ComandoSQL(false);   
   if(ids !=null){
      r= em.createQuery("DELETE  FROM GmoodleImportError o WHERE "+cw.IN("", "o.id", ids)).executeUpdate();
   }
   return r;
 }
  
 /**
  * Returns the number of rows removed, which is 0 or 1 when id is unique.
  */
 public int remove(Long id){
     String sql="DELETE  FROM GmoodleImportError o WHERE o.id=:id";
     Query query=em.createQuery(sql);
     query.setParameter("id", id);     
     return query.executeUpdate();
 }
 
 /**
  * Deletes only rows that match both the portal and the table, and returns how many went.
  */
 public int remove(Long idPortal,String mdlTable){
     String sql="DELETE  FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable";     
     Query query=em.createQuery(sql);     
     query.setParameter("idPortal", idPortal); 
     query.setParameter("mdlTable", mdlTable);      
     return query.executeUpdate();
 }
 
 public int remove(Long idPortal,String mdlTable,Integer operacao){
     String sql="DELETE  FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable AND operacao=:operacao";     
     Query query=em.createQuery(sql);     
     query.setParameter("idPortal", idPortal); 
     query.setParameter("mdlTable", mdlTable).setParameter("operacao", operacao);
     return query.executeUpdate();
 }
 
  /**
   * A null mdlInstance binds NULL, and under SQL comparison rules "= NULL" matches no row, so
   * nothing is deleted.
   */
  public int remove(Long idPortal,String mdlTable,String mdlInstance){
     String sql="DELETE  FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable AND mdlInstance=:mdlInstance";      
     Query query=em.createQuery(sql);     
     query.setParameter("idPortal", idPortal); 
     query.setParameter("mdlTable", mdlTable).setParameter("mdlInstance", mdlInstance);
     return query.executeUpdate();
 }    
 
  /**
   * Converts the Long to its decimal text, for example 42 to "42", so it matches the value as the
   * String overload would; null stays null.
   */
  public int remove(Long idPortal,String mdlTable,Long mdlInstance){
      String smdlInstance=null;
      if(mdlInstance !=null){smdlInstance=mdlInstance.toString();}
     String sql="DELETE  FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable AND mdlInstance=:mdlInstance";      
     Query query=em.createQuery(sql);     
     query.setParameter("idPortal", idPortal); 
     query.setParameter("mdlTable", mdlTable).setParameter("mdlInstance", smdlInstance);
     return query.executeUpdate();
 }     
 
  public int remove(Long idPortal,String mdlTable,String mdlInstance,Integer operacao){
     String sql="DELETE  FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable AND mdlInstance=:mdlInstance AND operacao=:operacao";      
     Query query=em.createQuery(sql);     
     query.setParameter("idPortal", idPortal); 
     query.setParameter("mdlTable", mdlTable).setParameter("mdlInstance", mdlInstance).setParameter("operacao", operacao);
     return query.executeUpdate();
 }    
 
  public int remove(Long idPortal,String mdlTable,Long mdlInstance,Integer operacao){
     String smdlInstance=null;
     if(mdlInstance !=null){smdlInstance=mdlInstance.toString();}
     String sql="DELETE  FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable AND mdlInstance=:mdlInstance AND operacao=:operacao";      
     Query query=em.createQuery(sql);     
     query.setParameter("idPortal", idPortal); 
     query.setParameter("mdlTable", mdlTable).setParameter("mdlInstance", smdlInstance).setParameter("operacao", operacao);
     return query.executeUpdate();
 }  
 
 /**
  * Compares the portal's id path (o.idPortal.id) with the Long, unlike the overloads above that
  * compare o.idPortal directly.
  */
 public int deleteByIdPortal(Long idPortal){
     String sql="DELETE  FROM  GmoodleImportError o WHERE o.idPortal.id=:idPortal";     
     Query query=em.createQuery(sql);     
     query.setParameter("idPortal", idPortal);     
     return query.executeUpdate();
 }


    /* Historiço de importação de registros a menos de quandos dias que estebele no parametro 
     */
    public int removeAfterDay(Long day){
        // A null or zero day count returns 0 without running any delete.
        if(day==null || day.intValue()==0){return 0;}
        Date d=new Date();
        Calendar c=new GregorianCalendar();
        c.setTime(d);
        // Subtracting from the day of the month can go below 1; the lenient GregorianCalendar
        // rolls this into earlier months. For example, on 5 March with day=10, dayc is -5, and 5
        // March minus 10 days gives 23 February in a non-leap year. The time of day is kept from
        // now.
        int dayc=c.get(Calendar.DAY_OF_MONTH);
        dayc=dayc-day.intValue();
        c.set(Calendar.DAY_OF_MONTH, dayc);
        Date datedel=c.getTime();        
        // Removes every record whose time is at or after the computed cutoff, so the rows from the
        // last day days are the ones deleted.
        String sql="DELETE  FROM  GmoodleImportError  WHERE time >=:time";     
        Query query=em.createQuery(sql);        
        query.setParameter("time", datedel,TemporalType.TIMESTAMP);
        return query.executeUpdate();
    } 


     /* Historiço de importação de registros a menos de quandos dias que estebele no parametro 
     */
    public int removeAfterDay(Long day,Long idPortal){
        if(day==null || day.intValue()==0){return 0;}
        Date d=new Date();
        Calendar c=new GregorianCalendar();
        c.setTime(d);
        // Same lenient day-of-month arithmetic as the single-argument version, so the cutoff is
        // now minus day days.
        int dayc=c.get(Calendar.DAY_OF_MONTH);
        dayc=dayc-day.intValue();
        c.set(Calendar.DAY_OF_MONTH, dayc);
        Date datedel=c.getTime();        
        // Limits the delete to one portal through o.idPortal.id, on top of the time cutoff.
        String sql="DELETE  FROM  GmoodleImportError  WHERE idPortal.id=:idPortal AND time >=:time";     
        Query query=em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("time", datedel,TemporalType.TIMESTAMP);
        return query.executeUpdate();
    }     
  
    /**
     * COUNT returns a Long; any count above zero gives true, and a null result gives false.
     */
    public boolean exist(Long id){
     boolean  e= false;
     String sql="SELECT COUNT(o.id) FROM GmoodleImportError o WHERE o.id=:id";
     Query query=em.createQuery(sql);
     query.setParameter("id", id);
     Long r=(Long)query.getSingleResult();
     if((r != null) && (r.intValue() > 0) ){e=true;}  
     return e;      
  }
    
    /**
     * True when at least one error row exists for this portal and table pair.
     */
    public boolean exist(Long idPortal,String mdlTable){
     boolean  e= false;
     String sql="SELECT COUNT(o.id) FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable";
     Query query=em.createQuery(sql);
     query.setParameter("idPortal", idPortal);
     query.setParameter("mdlTable", mdlTable);
     Long r=(Long)query.getSingleResult();
     if((r != null) && (r.intValue() > 0) ){e=true;}  
     return e; 
    }
     
    public boolean exist(Long idPortal,String mdlTable,Long mdlInstance){
     boolean  e= false;
      String sql="SELECT COUNT(o.id) FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable AND mdlInstance=:mdlInstance";
     Query query=em.createQuery(sql);
     query.setParameter("idPortal", idPortal);
     query.setParameter("mdlTable", mdlTable); 
     // Binds the Long as text, or NULL; a NULL bind never matches, so a null mdlInstance always
     // yields false.
     query.setParameter("mdlInstance", mdlInstance != null ? mdlInstance.toString() : null);
     Long r=(Long)query.getSingleResult();
     if((r != null) && (r.intValue() > 0) ){e=true;}  
     return e;     
    } 
    
     public boolean exist(Long idPortal,String mdlTable,String mdlInstance){
      String  smdlInstance=null;   
      if(mdlInstance !=null){smdlInstance=mdlInstance.toString();}
     boolean  e= false;
      String sql="SELECT COUNT(o.id) FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable AND mdlInstance=:mdlInstance";
     Query query=em.createQuery(sql);
     query.setParameter("idPortal", idPortal);
     query.setParameter("mdlTable", mdlTable); 
     query.setParameter("mdlInstance", smdlInstance);
     Long r=(Long)query.getSingleResult();
     if((r != null) && (r.intValue() > 0) ){e=true;}  
     return e;     
    }

    
    /**
     * Same conversion as the other Long overloads, with operacao added as a fourth condition.
     */
    public boolean exist(Long idPortal,String mdlTable,Long mdlInstance,Integer operacao){
     boolean  e= false;
     String  smdlInstance=null;
     if(mdlInstance !=null){smdlInstance=mdlInstance.toString();}    
     String sql="SELECT COUNT(o.id) FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable AND mdlInstance=:mdlInstance AND operacao=:operacao";
     Query query=em.createQuery(sql);
     query.setParameter("idPortal", idPortal);
     query.setParameter("mdlTable", mdlTable); 
     query.setParameter("mdlInstance", smdlInstance);
     query.setParameter("operacao", operacao);
     Long r=(Long)query.getSingleResult();
     if((r != null) && (r.intValue() > 0) ){e=true;}  
     return e;     
    } 
    
     /**
      * The String form binds the same text the Long overload would produce, so both overloads find
      * the same rows for "42" and 42L.
      */
     public boolean exist(Long idPortal,String mdlTable,String mdlInstance,Integer operacao){
      String  smdlInstance=null;   
      if(mdlInstance !=null){smdlInstance=mdlInstance.toString();}     
     boolean  e= false;
      String sql="SELECT COUNT(o.id) FROM GmoodleImportError o WHERE o.idPortal=:idPortal AND mdlTable=:mdlTable AND mdlInstance=:mdlInstance AND operacao=:operacao";
     Query query=em.createQuery(sql);
     query.setParameter("idPortal", idPortal);
     query.setParameter("mdlTable", mdlTable); 
     query.setParameter("mdlInstance", smdlInstance);
     query.setParameter("operacao", operacao);
     Long r=(Long)query.getSingleResult();
     if((r != null) && (r.intValue() > 0) ){e=true;}  
     return e;     
    }    
    
    /**
     * Returns the total number of matching rows, ignoring the paging fields, so callers can size a
     * pager for search.
     */
    public Long searchCount(GmoodleImportErrorDTOP pesq){
     TextoSql tsql=searchJPQL(pesq);
     // "o.id>0" is a base condition so that every fragment from searchJPQL can start with AND.
     String sql="SELECT  COUNT(o.id) FROM GmoodleImportError o WHERE o.id>0  "+tsql.getFiltro();
     Query query=em.createQuery(sql);             
     return (Long)query.getSingleResult();
  }
  
  
  public List<GmoodleImportError> search(GmoodleImportErrorDTOP pesq){
     TextoSql tsql=searchJPQL(pesq);
     // Newest records come first; the paging window is applied to this order.
     String sql="SELECT  o FROM GmoodleImportError o WHERE o.id>0  "+tsql.getFiltro()+" ORDER BY o.time DESC";
     Query query=em.createQuery(sql);        
     // Paging applies only when both values are set: X is the zero-based first row and Y the
     // maximum count. For example, X=20 and Y=10 return rows 21 to 30 of the newest-first list.
     if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null ){
        query.setFirstResult(pesq.getPaginarX());
        query.setMaxResults(pesq.getPaginarY());
     }
    return query.getResultList();
  }
  
   /**
    * Appends one fragment per search field, in a fixed order, each starting with " AND  ". The
    * filter is returned as text and concatenated into the query, with no parameters bound, so each
    * helper must produce complete JPQL.
    */
   private TextoSql searchJPQL(GmoodleImportErrorDTOP param){
      TextoSql tsql=new TextoSql();
      StringBuffer filtro=new StringBuffer("");  
      // Filters on the entity field of the related portal through the o.idPortal.entity path.
      filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity",param.getEntity())); 
      filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id",param.getId()));  
      filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal",param.getIdPortal()));   
      filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.mdlTable",param.getMdlTable()));   
      filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.mdlInstance",param.getMdlInstance()));          
      // error and erroDetail use the Like helper, while the id, portal, table and instance fields
      // above use equality.
      filtro.append(ParamComandosSQL.Like(" AND  ", "o.error",param.getError()));  
      filtro.append(ParamComandosSQL.Like(" AND  ", "o.erroDetail",param.getErroDetail()));  
      tsql.setFiltro(filtro.toString());
      return tsql;
   }
    
    
   public EntityManager getEm() {
        return em;
    }

    /**
     * Replaces the manager used by all later calls; queries already created keep the one they were
     * made with.
     */
    public void setEm(EntityManager em) {
        this.em = em;
    }
    
    
    
    
}
