/*
 * Stores and looks up the per-user profile field values kept for each portal. Rows are read from a
 * portal's remote database, either through a JDBC Statement or through an HTTP report request, and
 * mapped to entities whose ids join the portal id and the remote id. The entities are then written
 * in JDBC batches or merged/persisted one at a time through the EntityManager. JPQL queries cover
 * existence checks, maxima, paged search and maps of values keyed by field and user. They also
 * find the users whose field values match several criteria at once.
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

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoDataDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoData;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.UsuarioInfoFabricaSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleMdlUserInfoDataDAO {
    /**
     * Used by every JPQL method; it stays null with the no-argument constructor, so only create,
     * update and the remote Statement/HTTP readers work on such an instance.
     */
    private EntityManager em;

    public GmoodleMdlUserInfoDataDAO() {
    }

    public GmoodleMdlUserInfoDataDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Each element binds the seven columns in SQL order and is queued with addBatch, and the whole
     * batch runs once at the end. A null list returns the statement without executing anything.
     * Every element needs non-null userid, fieldid and idPortal, because their getId is called.
     */
    public SQLPreparedStatement create(Connection conn, List<GmoodleMdlUserInfoData> list) throws Exception {
        String              sql="INSERT INTO gmoodle_mdl_user_info_data (id,id_data,userid,fieldid,data,timebackup,id_portal) VALUES(?,?,?,?,?,?,?)";
        SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);
        GmoodleMdlUserInfoData o;
        // Taken once before the loop, so every row of one call gets the same timebackup value.
        Date               timeBackup=new Date();
        if(list==null){return ps;}
        for(int i=0;i < list.size();i++){
            o=list.get(i);
            ps.set(1, o.getId());
            ps.set(2, o.getIdData());
            ps.set(3, o.getUserid().getId());
            ps.set(4, o.getFieldid().getId());
            ps.set(5, o.getData());
            ps.set(6, timeBackup,true);
            ps.set(7, o.getIdPortal().getId());
            ps.addBatch();        
        }
        ps.executeBatch();
     return ps;   
    }

    /**
     * Rewrites only userid, fieldid, data and timebackup, matched by id. id_data and id_portal
     * keep their stored values, and all rows of the call share one timebackup.
     */
    public SQLPreparedStatement update(Connection conn, List<GmoodleMdlUserInfoData> list) throws Exception {
        String              sql="UPDATE gmoodle_mdl_user_info_data SET userid=?,fieldid=?,data=?, timebackup=? WHERE id=? ";
        SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);
        GmoodleMdlUserInfoData o;
        Date               timeBackup=new Date();
        if(list==null){return ps;}
        for(int i=0;i < list.size();i++){
            o=list.get(i);
            ps.set(1, o.getUserid().getId());
            ps.set(2, o.getFieldid().getId());
            ps.set(3, o.getData());
            ps.set(4, timeBackup,true);
            ps.set(5, o.getId());
            ps.addBatch();        
        }
        ps.executeBatch();
     return ps;   
    }

    /**
     * Picks elements of list by position. Null positions and positions at or past list.size() are
     * skipped, and repeated positions add the element again. For example, with a three-element
     * list and index [2, null, 5, 0] the result is [list[2], list[0]].
     */
    public  static List<GmoodleMdlUserInfoData> getListById(List<GmoodleMdlUserInfoData> list,List index){
        List<GmoodleMdlUserInfoData> l=new ArrayList();
        if(index==null || list==null){
            return l;
        }
        for(int i=0;i < index.size();i++){
            Integer ind=(Integer)index.get(i);
            if(ind!=null){
                int id=ind;
                if(id< list.size()){
                    l.add(list.get(id));
                }
            }
        }
        return l;
    }
    
    /**
     * Looks up the local id from the portal id and the remote id; getSingleResult throws when
     * there is no match or more than one.
     */
    public Long findId(Long idPortal,Long idMdl) {        
        String sql;
        Query query;      
        sql="SELECT id FROM GmoodleMdlUserInfoData  WHERE idPortal.id=:idPortal AND idData=:idMdl";
        query=em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);        
        return (Long)query.getSingleResult();
    }    

    /**
     * Bulk JPQL delete of every row of the portal; it returns the number of rows removed and does
     * not go through entities already loaded in the persistence context.
     */
    public int deleteByIdPortal(Long idPortal) {        
        String sql;
        Query query;      
        sql="DELETE  FROM  GmoodleMdlUserInfoData  WHERE idPortal.id=:idPortal";
        query=em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }    
    
    public GmoodleMdlUserInfoData find(Long idPortal,Long idMdl) {        
        String sql;
        Query query;      
        sql="SELECT o FROM GmoodleMdlUserInfoData o WHERE o.idPortal.id=:idPortal AND o.idData=:idMdl";
        query=em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);        
        return (GmoodleMdlUserInfoData)query.getSingleResult();
    }
    
    /**
     * True only when at least one row matches the portal and remote id pair; a null count is
     * treated as absent.
     */
    public boolean exist(Long idPortal,Long idMdl) {
        boolean e=false;
        String sql;
        Query query;
        Long r;
        sql="SELECT COUNT(id) FROM GmoodleMdlUserInfoData  WHERE idPortal.id=:idPortal AND idData=:idMdl";
        query=em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        query.setParameter("idMdl", idMdl);
        r=(Long)query.getSingleResult(); 
        if(r!=null && r.intValue()>0){
            e=true;
        }
        return e;
    }

    public boolean exist(Long id) {
        boolean e=false;
        String sql;
        Query query;
        Long r;
        sql="SELECT COUNT(id) FROM GmoodleMdlUserInfoData  WHERE id=:id ";
        query=em.createQuery(sql);
        query.setParameter("id", id);
        r=(Long)query.getSingleResult(); 
        if(r!=null && r.intValue()>0){
            e=true;
        }
        return e;
    }


    public boolean existByPortal(Long idPortal) {
        boolean e=false;
        String sql;
        Query query;
        Long r;
        sql="SELECT COUNT(id) FROM GmoodleMdlUserInfoData  WHERE idPortal.id=:idPortal";
        query=em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        r=(Long)query.getSingleResult(); 
        if(r!=null && r.intValue()>0){
            e=true;
        }
        return e;
    }
    
    
 /**
  * The timestamp is set before choosing the path, so both merge and persist store it. The choice
  * rests on a COUNT by id: an existing row is merged, otherwise the entity is persisted as new.
  */
 public void updateForImport(GmoodleMdlUserInfoData o) {
     o.setTimebackup(new Date());
     if(exist(o.getId())){
        em.merge(o);
     }else{
        em.persist(o);
     }
    }   

  /**
   * MAX over the remote ids of the portal; it yields null when the portal has no rows.
   */
  public Long getMaxMdlId(Long idPortal){ 
      String sql;
      Query query;
      sql="SELECT MAX(idData) FROM GmoodleMdlUserInfoData  WHERE idPortal.id=:idPortal";
      query=em.createQuery(sql); 
      query.setParameter("idPortal", idPortal); 
      return (Long)query.getSingleResult(); 
   }   
   /**
    * Same maximum, limited to rows whose timebackup is at or before the given date (inclusive).
    */
   public Long getMaxMdlId(Long idPortal,Date timebackup){ 
     String sql;
     Query query;
     sql="SELECT MAX(idData) FROM GmoodleMdlUserInfoData  WHERE idPortal.id=:idPortal AND timebackup<=:timebackup";
     query=em.createQuery(sql); 
     query.setParameter("idPortal", idPortal);
     query.setParameter("timebackup", timebackup); 
     return (Long)query.getSingleResult(); 
  }  
  
  
/**
 * The count SQL is built from the portal's version, table prefix, operation and filter. Only the
 * first column of the first row is read, and the result is null if there are no rows. The result
 * set is closed here, but the Statement is left to the caller.
 */
public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception     {
   Long r=null;
   String sql=null;
   ResultSet rst=null;
   sql=UsuarioInfoFabricaSQL.getCountListDataForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
   rst=stm.executeQuery(sql);
   if(rst.next()){
       r=rst.getLong(1);
   }   
   if(rst!=null){rst.close();}
   return r;
}  

/**
 * Runs the same count SQL through an HTTP report in mode "S" and returns the single value from the
 * response.
 */
public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception     {   
   Long r=null;
    String sql=null;
   sql=UsuarioInfoFabricaSQL.getCountListDataForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
   GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
   r=gmoodleXReport.getResponse().getResult();
   return r;
} 




/**
 * Runs the list SQL on the remote database. The query is built with the portal's database system
 * and the paging values paginarX/paginarY. Each row is mapped through getResultSet in the order
 * the rows arrive.
 */
public List<GmoodleMdlUserInfoData> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception     {
   List<GmoodleMdlUserInfoData> list=new ArrayList();
   String sql=null;
   ResultSet rst=null;
   sql=UsuarioInfoFabricaSQL.getListDataForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
   rst=stm.executeQuery(sql);   
   while(rst.next()){   
        GmoodleMdlUserInfoData o=getResultSet(rst,portal);
        list.add(o);
   }
   if(rst!=null){rst.close();}
   return list;
}  




/**
 * Ids are made by joining decimal digits, not by arithmetic: portal 7 and remote id 123 give
 * "7123", which becomes 7123. The user and field objects are stubs carrying only an id built the
 * same way. If the joined digits exceed the Long range, new Long throws NumberFormatException.
 */
private GmoodleMdlUserInfoData getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception {       
        GmoodleMdlUserInfoData o=new GmoodleMdlUserInfoData();
        o.setIdPortal(portal);
        o.setIdData(rst.getLong("id"));
        o.setId(new Long(portal.getId()+""+o.getIdData()));
        GmoodleMdlUser user=new GmoodleMdlUser();
        user.setId(new Long(portal.getId()+""+rst.getLong("userid")));
        o.setUserid(user);
        GmoodleMdlUserInfoField  field=new GmoodleMdlUserInfoField();
        field.setId(new Long(portal.getId()+""+rst.getLong("fieldid")));
        o.setFieldid(field);
        o.setData(rst.getString("data"));        
   return o;        
}


/**
 * HTTP version of the import list using mode "M". Each response line is parsed with the portal
 * version, and columns 1 to 4 are read in the same order as the JDBC path: id, userid, fieldid and
 * data. Ids are joined with the portal id exactly as in getResultSet.
 */
public List<GmoodleMdlUserInfoData> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception     {
   List<GmoodleMdlUserInfoData> list=new ArrayList();
   String sql=null;   
   sql=UsuarioInfoFabricaSQL.getListDataForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);   
   GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
   String linha;
   GMoodleHttpSyncData data;
   for(int i=0;i < gmoodleXReport.getResponse().getResults().size();i++){
      linha=gmoodleXReport.getResponse().getResults().get(i);
      data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao()) ;
      
      GmoodleMdlUserInfoData o=new GmoodleMdlUserInfoData();
      o.setIdPortal(syncDto.getPortal());
      o.setIdData(data.getLong(1, true));
      o.setId(new Long(syncDto.getPortal().getId()+""+o.getIdData()));
      GmoodleMdlUser user=new GmoodleMdlUser();
      user.setId(new Long(syncDto.getPortal().getId()+""+data.getLong(2,true)));
      o.setUserid(user);
      GmoodleMdlUserInfoField  field=new GmoodleMdlUserInfoField();
      field.setId(new Long(syncDto.getPortal().getId()+""+data.getLong(3,true)));
      o.setFieldid(field);
      o.setData(data.getString(4));        
      list.add(o);      
   }
   return list;
}





/**
 * Returns data values keyed "fieldid/userid", for example field 75 and user 7123 give "75/7123". A
 * null or empty user list returns an empty map without querying. Rows missing either id are
 * dropped, data may be null, and a repeated key keeps the last row read.
 */
public Map<String,String>  getDataByUsers(List users){
        Map<String,String> m=new HashMap();
        if(users==null || users.size()==0){return m;}        
        ComandoSQL cw=new ComandoSQL(false);
        // The condition is the IN fragment itself, so the WHERE clause holds only this test on
        // userid.id.
        String wsql=cw.IN(" ", "userid.id", users);
        String sql="SELECT fieldid.id,userid.id,data FROM GmoodleMdlUserInfoData "
                   +" WHERE "+wsql;
        Query query=em.createQuery(sql);
        List result=query.getResultList();
        if(result==null){return m;}
        for(int i=0;i < result.size();i++){
           Object[] o=(Object[])result.get(i);
           if(o!=null){
               Long fieldid=null;
               Long userid=null;
               String data=null;
               if(o[0]!=null){fieldid=(Long)o[0];}
               if(o[1]!=null){userid=(Long)o[1];}
               if(o[2]!=null){data=(String)o[2];}
               if(fieldid!=null && userid!=null){
                  String key=fieldid+"/"+userid;
                  m.put(key,data);
               }
           }
        }
     return m;  
    }
    
/**
 * Same key scheme as getDataByUsers, limited to users with a role assignment in the course and to
 * the given fields. A user with several assignments in the course yields repeated rows, which
 * collapse onto one key. An empty field list returns an empty map.
 */
public Map<String,String>  getDataByCourseFields(Long course,List fields){
        Map<String,String> m=new HashMap();
        if(fields==null || fields.size()==0){return m;}        
        ComandoSQL cw=new ComandoSQL(false);
        // Built with an " AND " prefix so it can follow the course condition in the WHERE clause.
        String wsql=cw.IN(" AND ", "d.fieldid.id", fields);
        String sql="SELECT d.fieldid.id,d.userid.id,d.data FROM GmoodleMdlUserInfoData  d "
                   + " INNER JOIN d.userid u "
                   + " INNER JOIN u.gmoodleMdlRoleAssignmentsCollection rs"
                   + " WHERE rs.course.id=:course "+wsql;
        Query query=em.createQuery(sql);
        query.setParameter("course", course);
        List result=query.getResultList();
        if(result==null){return m;}
        for(int i=0;i < result.size();i++){
           Object[] o=(Object[])result.get(i);
           if(o!=null){
               Long fieldid=null;
               Long userid=null;
               String data=null;
               if(o[0]!=null){fieldid=(Long)o[0];}
               if(o[1]!=null){userid=(Long)o[1];}
               if(o[2]!=null){data=(String)o[2];}
               if(fieldid!=null && userid!=null){
                  String key=fieldid+"/"+userid;
                  m.put(key,data);
               }
           }
        }
     return m;  
    }    
    
  
/**
 * Returns distinct user ids of the portal whose field with this shortname matches the value.
 * checkbox and menu must match exactly. text and textarea match a substring, because the value is
 * wrapped in % for LIKE. A null datatype returns null. Any other datatype adds no data condition,
 * so every user holding that field is returned.
 */
public List getUsersid(Long idPortal, String datatype,String fieldShortname, String value){
                if(datatype==null){return null;}
                String wsql="";
                if(datatype.equals("checkbox") || datatype.equals("menu")){
                    wsql=" AND o.data=:data ";
                }else if(datatype.equals("textarea") || datatype.equals("text")){
                    wsql=" AND  o.data LIKE :data ";
                }
              String  sql="SELECT DISTINCT o.userid.id FROM GmoodleMdlUserInfoData o WHERE  "
                          + " o.idPortal.id=:idPortal AND o.fieldid.shortname=:shortname "+wsql;
              Query query=em.createQuery(sql);
              query.setParameter("idPortal", idPortal);
              query.setParameter("shortname", fieldShortname);
              // Must test the same datatype branches as the wsql choice above, so :data is bound
              // exactly when the query text contains it.
              if(datatype.equals("checkbox") || datatype.equals("menu")){
                  query.setParameter("data", value); 
              }else if(datatype.equals("textarea") || datatype.equals("text")){
                  query.setParameter("data", "%"+value+"%");
              }              
        return query.getResultList();
  }  
    
/**
 * Each entry maps a field shortname to a wanted value. The datatype comes from the field DAO's
 * map, and a shortname missing from it gives a null datatype. Only entries that pass
 * Param.temValor for both key and value are queried, and each result is intersected with the
 * running list. An empty map or no qualifying entry returns an empty list.
 */
public List getUsersid(Long idPortal,Map<String,String> mparam){
    GmoodleMdlUserInfoFieldDAO fieldDao=new GmoodleMdlUserInfoFieldDAO(em);
    Map<String,String> mdataType=fieldDao.getDatatype(idPortal); 
    List list=new ArrayList();
    Map.Entry entry;
    String key,val,dataType;
    Iterator it=mparam.entrySet().iterator();
    boolean firstExec=true;
     while (it.hasNext()) {
            entry = (Map.Entry) it.next();
                key=(String)entry.getKey();    
                val=(String)entry.getValue();
            dataType=null;
            if(mdataType.containsKey(key)){
                dataType=mdataType.get(key);
            }    
          if(Param.temValor(key) && Param.temValor(val)){
            List l=getUsersid(idPortal, dataType, key, val);
            // firstExec turns false only after a qualifying entry, so the first real result
            // replaces the empty starting list instead of being intersected with it.
            list=getOnlySameKey(list,l,firstExec);
            firstExec=false;
          }
     }
     
     return list;
}


/**
 * Keeps the elements of y that also occur in x, in y's order and with y's duplicates. For example,
 * x = [1, 2, 3] and y = [3, 4, 1] give [3, 1]. With first set, y is returned as is, even when it
 * is null. Otherwise a null or empty side gives an empty list, and the elements are cast to Long.
 */
public List getOnlySameKey(List x,List y,boolean first) {
    if(first){return y;}
    if(x==null || x.size()==0 || y==null || y.size()==0){return new  ArrayList();}
    Map<Long,Long> mx=new HashMap();
    List list=new ArrayList();
    Long v;
    for(int i=0;i < x.size();i++){
        v=(Long)x.get(i);
        mx.put(v,v);
    }
    for(int w=0;w < y.size();w++){
        v=(Long)y.get(w);
        if(mx.containsKey(v)){
            list.add(v);
        }
    }
    return list;
}


 /**
  * The always-true o.id > 0 lets every filter fragment start with AND.
  */
 public Long searchCount(GmoodleMdlUserInfoDataDTOP pesq) {     
      TextoSql tsql=searchJPQL(pesq);
      String sql="SELECT COUNT(o.id) FROM GmoodleMdlUserInfoData o WHERE o.id > 0 "
                   + tsql.getFiltro();
      Query query=em.createQuery(sql);
     return (Long)query.getSingleResult();
 }
    
 /**
  * Ordered by id so pages stay consistent. Paging applies only when both values are set: paginarX
  * is the first result offset and paginarY the page size.
  */
 public List<GmoodleMdlUserInfoData>  search(GmoodleMdlUserInfoDataDTOP pesq) {
     TextoSql tsql=searchJPQL(pesq);
     String sql="SELECT o FROM GmoodleMdlUserInfoData o WHERE o.id > 0 "
                  + tsql.getFiltro()
                  + " ORDER BY o.id";
     Query query=em.createQuery(sql);
           if((pesq.getPaginarX()!=null) && (pesq.getPaginarY()!=null)){
              query.setFirstResult(pesq.getPaginarX());
              query.setMaxResults(pesq.getPaginarY());
           }           
     return query.getResultList();         
  }  

  /**
   * Builds the filter from three equality fragments on the portal's entity, the portal id and the
   * row id. Each fragment is produced with an " AND " prefix and appended in that order.
   */
  private TextoSql searchJPQL(GmoodleMdlUserInfoDataDTOP param) {
        TextoSql tsql=new TextoSql();
        StringBuffer filtro=new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ","o.idPortal.entity",param.getEntity()));             
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ","o.idPortal.id",param.getIdPortal()));        
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ","o.id",param.getId()));        
        tsql.setFiltro(filtro.toString());        
        return tsql;
  }     
    
}
