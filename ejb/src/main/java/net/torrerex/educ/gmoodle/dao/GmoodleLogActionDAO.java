/*
 * Keeps a per-entity catalogue of distinct module/action pairs taken from the GmoodleMdlLog log
 * rows, and uses it to stamp each log row with a class. Distinct pairs from getLogAction feed
 * create, which stores the new ones as GmoodleLogAction rows. updateType sets their type, and
 * getActionClassMap turns them into a "module/action" to type map. updateLogAction applies that
 * map to batches of unclassified log rows from getLogActionNoClass. All JPQL work goes through the
 * shared EntityManager, which must be set by the constructor or setEm before any query runs; the
 * JDBC overload of updateLogAction uses a caller-supplied Connection instead.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.GMOODLE_TABELA_DOMINIO;
import net.torrerex.educ.gmoodle.dto.GmoodleLogActionDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleLogAction;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

public class GmoodleLogActionDAO {

	/**
	 * Used by every query method; with the no-argument constructor it stays null until setEm is
	 * called.
	 */
	private  EntityManager em;
	
	public GmoodleLogActionDAO(){
	}
	
	public GmoodleLogActionDAO(EntityManager em){
		this.em=em;
	}
	
	
	  /**
	   * Bulk JPQL delete that returns the number of rows removed, which is 0 when no row has that
	   * id.
	   */
	  public int remove(Long id){
		  new ComandoSQL(false);
		  return em.createQuery("DELETE  FROM GmoodleLogAction o WHERE  o.id=:id"
				  ).
				    setParameter("id", id).
				    executeUpdate();
	  }
	  
	  /**
	   * Deletes each id in turn and sums the counts, and a null list yields 0. Elements must be
	   * Long, or the cast throws.
	   */
	  public int remove(List ids){
		  int r=0;
		  if(ids!=null){
			  for(int i=0;i<ids.size();i++){
				  r+=remove((Long)ids.get(i));
			  }
			  return r;
		  }
		  return r;
	  }
	  
	  
	  public boolean exist(Long id){
		  boolean e=false;
		  String sql="SELECT COUNT(o.id) FROM GmoodleLogAction o WHERE o.id=:id";
		  Query query = em.createQuery(sql);
		  query.setParameter("id", id);
		  Long r=(Long) query.getSingleResult();
		  if(r!=null && r.intValue()>0)e=true;
		  return e;
	  }
	  
	  /**
	   * True when the entity already has a catalogue row with this exact module and action; create
	   * uses it to skip pairs that are already stored.
	   */
	  public boolean exist(Long entity,String module,String action){
		  boolean e=false;
		  String sql="SELECT COUNT(o.id) FROM GmoodleLogAction o WHERE o.entity=:entity AND o.module=:module AND o.action=:action";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  query.setParameter("module", module);
		  query.setParameter("action", action);
		  Long r=(Long) query.getSingleResult();
		  if(r!=null && r.intValue()>0)e=true;
		  return e;
	  }
	  
	  /**
	   * Counts all log rows whose portal belongs to the entity; for the same entity, the
	   * classified and unclassified counts below add up to this total.
	   */
	  public Long countLog(Long entity){
		  String sql="SELECT  COUNT(o.id) FROM GmoodleMdlLog o WHERE o.idPortal.entity=:entity ";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  return  (Long)query.getSingleResult();
	  }
	  
	  public Long countLogActionClass(Long entity){
		  String sql="SELECT  COUNT(o.id) FROM GmoodleMdlLog o WHERE o.idPortal.entity=:entity AND o.actionClass IS NOT NULL ";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  return  (Long)query.getSingleResult();
	  }
	  public Long countLogActionNoClass(Long entity){
		  String sql="SELECT  COUNT(o.id) FROM GmoodleMdlLog o WHERE o.idPortal.entity=:entity AND o.actionClass IS NULL ";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  return  (Long)query.getSingleResult();
	  }
	  
	  
	  /**
	   * Each element of listAction is an Object[] {module, action}, the shape getLogAction
	   * returns. Rows with a null module or action, or with a pair already stored for the entity,
	   * are skipped, and the result counts only the rows persisted. Example: [{forum, view},
	   * {null, x}] with forum/view already stored returns 0.
	   */
	  public int create(Long entity,List listAction){
			 int r=0;
			 if(entity==null || listAction==null)return r;
			 for(int i=0;i<listAction.size();i++){
				 Object[] o =(Object[])listAction.get(i);
				 String module=null;
				 String action=null;
				 if(o[0]!=null)module=(String)o[0];
				 if(o[1]!=null)action=(String)o[1];
				 
				 if(!(module==null || action==null || exist(entity,module,action))){
					 GmoodleLogAction dto=new GmoodleLogAction();
					 dto.setEntity(entity);
					 dto.setModule(module);
					 dto.setAction(action);
					 em.persist(dto);
					 r++;
				 }
			 }
		    return r;
		}
	  
	  public int getDefaultActionType(String module,String action){
		   List<String> listActionInteraction=new ArrayList<String>();
		   listActionInteraction.add("add");
		   listActionInteraction.add("upload");
		   listActionInteraction.add("talk");
		   listActionInteraction.add("edit");
		   listActionInteraction.add("feedback"); 
		   listActionInteraction.add("update");
		   listActionInteraction.add("subscribe");
		   listActionInteraction.add("unsubscribe");
		   listActionInteraction.add("write");
		   listActionInteraction.add("attempt");
		   listActionInteraction.add("assign");
		   listActionInteraction.add("override");
		   listActionInteraction.add("unassign");
		   listActionInteraction.add("submit");
		   listActionInteraction.add("close");
		   listActionInteraction.add("change");
		   listActionInteraction.add("login");
		   listActionInteraction.add("logout");
		   listActionInteraction.add("remove");
		   listActionInteraction.add("send");
		   
		   List<String> listActionRead=new ArrayList<String>();
		   listActionRead.add("view");
		   listActionRead.add("report");
		   listActionRead.add("preview");
		  
		   return 0;
	  }
	  
	   public int updateType(Long id,Integer type){
			 String sql="UPDATE GmoodleLogAction  SET type=:type WHERE id=:id";
			 Query query = em.createQuery(sql);
			 query.setParameter("id", id);
			 query.setParameter("type", type);
			 return query.executeUpdate();
	   }
	   
	   /**
	    * Returns the number of ids processed, not the rows each update changed, so an id with no
	    * matching row still adds 1.
	    */
	   public int updateType(List list,Integer type){
		     int r=0;
		     if(list==null)return r;
			 for(int i=0;i<list.size();i++){
				 Long id=(Long)list.get(i);
				 updateType(id,type);
				 r++;
			 }
		    return r;
	   }

	   /**
	    * Sets actionClass back to null on all of the entity's log rows, so getLogActionNoClass
	    * returns them again.
	    */
	   public int cleanLogActionClass(Long entity){
		  String sql="UPDATE GmoodleMdlLog SET actionClass=:actionClass WHERE idPortal.entity=:entity";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  query.setParameter("actionClass", null);
	      return query.executeUpdate();
		 
	   }
	   /**
	    * Returns each distinct module/action pair as an Object[] {module, action}, ready to pass
	    * to create.
	    */
	   public List getLogAction(Long entity){
		  String sql="SELECT DISTINCT o.module,o.action FROM GmoodleMdlLog o WHERE o.idPortal.entity=:entity ";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  return query.getResultList();
	   }
	  
	  public List getLogActionByPortal(Long portal){
		  String sql="SELECT DISTINCT o.module,o.action FROM GmoodleMdlLog o WHERE o.idPortal.id=:portal ";
		  Query query = em.createQuery(sql);
		  query.setParameter("portal", portal);
		  return query.getResultList();
	  }
   
	  /**
	   * Keys join module and action with a slash, so module forum with action view becomes
	   * "forum/view". The value is the stored type, which may be null for actions not yet typed.
	   * Later rows with the same key overwrite earlier ones.
	   */
	  public Map<String,Integer> getActionClassMap(Long entity){
		  String sql="SELECT o FROM GmoodleLogAction o WHERE o.entity=:entity";
		  Query query = em.createQuery(sql); 
		  query.setParameter("entity", entity);
		  List<GmoodleLogAction> list=query.getResultList();
		  Map<String,Integer> m=new HashMap<String,Integer>();
		  if(list==null)return m;
		  for(int i=0;i<list.size();i++){
			  GmoodleLogAction o=list.get(i);
			  String k=o.getModule()+"/"+o.getAction();
			  m.put(k, o.getType());
		  }
		  return m;
	  }
	  
	  /**
	   * Rows come back as Object[] {id, module, action}, the shape updateLogAction expects. maxRow
	   * caps each batch, counted from the first match.
	   */
	  public List getLogActionNoClass(Long entity,int maxRow){
		  String sql="SELECT  o.id,o.module,o.action FROM GmoodleMdlLog o WHERE o.idPortal.entity=:entity AND o.actionClass IS NULL ";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  query.setFirstResult(0); 
		  query.setMaxResults(maxRow);
		  return query.getResultList();
	  }
   
	  public List getLogActionNoClassByPortal(Long portal,int maxRow){
		  String sql="SELECT  o.id,o.module,o.action FROM GmoodleMdlLog o WHERE o.idPortal.id=:portal AND o.actionClass IS NULL ";
		  Query query = em.createQuery(sql);
		  query.setParameter("portal", portal);
		  query.setFirstResult(0); 
		  query.setMaxResults(maxRow);
		  return query.getResultList();
	  }
	  
	  
	  
	  /**
	   * Chooses a class for each log row: LOG_NO_MODULE when the module is null, LOG_NO_ACTION
	   * when only the action is null, otherwise the map value for "module/action", or null when
	   * that key is absent. Rows with a null id are skipped, and the result sums the rows each
	   * single update changed.
	   */
	  public int updateLogAction(List logs,Map<String,Integer> mlogActionType){
		     int r=0;
		     if(logs==null)return r;
			 for(int i=0;i<logs.size();i++){
				 Object[] o =(Object[])logs.get(i);
				 Long id=null;
				 String module=null;
				 String action=null;
				 if(o[0]!=null)id=(Long)o[0];
				 if(o[1]!=null)module=(String)o[1];
				 if(o[2]!=null)action=(String)o[2];
				 Integer classAction=null;
				  if(module==null){
					  classAction=GMOODLE_TABELA_DOMINIO.LOG_NO_MODULE;
				  }else if(action==null){
					  classAction=GMOODLE_TABELA_DOMINIO.LOG_NO_ACTION;
				  }else{
					  String k=module+"/"+action;
					  if(mlogActionType.containsKey(k)){
						  classAction=mlogActionType.get(k);
					  }else{
						  classAction=null;
					  }
				  }
				 if(id!=null)r+=updateLogClassAction(id,classAction);
			  
			 }
		    return r;
	   }
	  
	  /**
	   * Classifies rows the same way as the EntityManager overload, but runs the updates as a JDBC
	   * batch against gmoodle_mdl_log and takes the result from ps.getCont().
	   */
	  public int updateLogAction(Connection conn,List logs,Map<String,Integer> mlogActionType)throws Exception{
		     int r=0;
		     if(logs==null)return r;
		     String sql="UPDATE gmoodle_mdl_log SET action_class=?  WHERE id=?";
		     SQLPreparedStatement ps =new SQLPreparedStatement(conn, sql);
		     try {
		    	 for(int i=0;i<logs.size();i++){
					 Object[] o =(Object[])logs.get(i);
					 Long id=null;
					 String module=null;
					 String action=null;
					 if(o[0]!=null)id=(Long)o[0];
					 if(o[1]!=null)module=(String)o[1];
					 if(o[2]!=null)action=(String)o[2];
					 Integer classAction=null;
					  if(module==null){
						  classAction=GMOODLE_TABELA_DOMINIO.LOG_NO_MODULE;
					  }else if(action==null){
						  classAction=GMOODLE_TABELA_DOMINIO.LOG_NO_ACTION;
					  }else{
						  String k=module+"/"+action;
						  if(mlogActionType.containsKey(k)){
							  classAction=mlogActionType.get(k);
						  }else{
							  classAction=null;
						  }
					  }
					  // Only rows that have an id are queued; classAction is bound as null when no
					  // class was found for the row.
					  if(id!=null){
						  ps.set(1, classAction);
						  ps.set(2, id);
						  ps.addBatch();
					  }
				 }
		    	 // All queued updates run in one batch after the loop has classified every row.
		    	 ps.executeBatch();
		    	 r=ps.getCont();
				 return r;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}finally{
				// Closes the caller's connection as well as the statement, whether the batch
				// succeeds or throws, so the connection cannot be reused after this call.
				if(conn!=null){
					conn.close();
				}
				if(ps!=null){
					ps.close();
				}
			}
		    
	  }
	  
	  /**
	   * Single-row update that the EntityManager overload of updateLogAction calls for each log
	   * row; returns the number of rows changed.
	   */
	  public int updateLogClassAction(Long idLog,Integer actionClass){
		  String sql="UPDATE GmoodleMdlLog  SET actionClass=:actionClass WHERE id=:id";
		  Query query = em.createQuery(sql);
		  query.setParameter("actionClass", actionClass);
		  query.setParameter("id", idLog);
		  return query.executeUpdate();
	  }
	  
	  /**
	   * Distinct modules stored in the entity's catalogue.
	   */
	  public List getModule(Long entity){
		 String sql="SELECT DISTINCT o.module FROM GmoodleLogAction o WHERE o.entity=:entity ";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  return query.getResultList();
	  }
	  /**
	   * Distinct actions stored for one module of the entity.
	   */
	  public List getAction(Long entity,String module){
		 String sql="SELECT DISTINCT action FROM GmoodleLogAction  WHERE entity=:entity AND module=:module";
		  Query query = em.createQuery(sql);
		  query.setParameter("entity", entity);
		  query.setParameter("module", module);
		  return query.getResultList();
	  }
	  
	  
	  /**
	   * Builds the same dynamic filter as search, so the count equals the size of the unpaged
	   * result.
	   */
	  public Long searchCount(GmoodleLogActionDTOP pesq){
		    TextoSql tsql=searchJPQL(pesq);
		    String sql="SELECT  COUNT(o.id) FROM GmoodleLogAction o WHERE  o.entity=:entity   "+tsql.getFiltro();
		    Query query = em.createQuery(sql);
		    query.setParameter("entity", pesq.getEntity());
		    setSearchParameters(query, pesq);
		    return (Long)query.getSingleResult();   
	   }
   
	   /**
	    * Results are ordered by module, then action. Paging applies only when both paginarX
	    * (first-row offset) and paginarY (row count) are set; for example, 20 and 10 return rows
	    * 21 to 30.
	    */
	   public List<GmoodleLogAction> search(GmoodleLogActionDTOP pesq){
		    TextoSql tsql=searchJPQL(pesq);
		    String sql="SELECT  o FROM GmoodleLogAction o WHERE  o.entity=:entity   "+tsql.getFiltro()+" ORDER BY o.module,o.action";
		    Query query = em.createQuery(sql);
		    query.setParameter("entity", pesq.getEntity());
		    setSearchParameters(query, pesq);
		    if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
	    		  query.setFirstResult(pesq.getPaginarX()); 
	    		  query.setMaxResults(pesq.getPaginarY());
	    	}
		    return query.getResultList();   
	   }
   
	   /**
	    * Only appends conditions, and setSearchParameters binds their named parameters. Both
	    * methods must test the same fields in the same way, or the query fails on an unbound or
	    * unknown parameter. A type of 0 adds no filter.
	    */
	   private TextoSql  searchJPQL(GmoodleLogActionDTOP param){
	    	 TextoSql tsql=new TextoSql();
	    	 StringBuffer filtro = new StringBuffer("");
	    	 if(param.getId()!=null){
	    		  filtro.append(" AND  o.id = :id ");
	    	 }
	    	 if(hasText(param.getModule())){
	    		  filtro.append(" AND  o.module = :module ");
	    	 }
	    	 if(hasText(param.getAction())){
	    		  filtro.append(" AND  o.action LIKE :action ");
	    	 }
	    	 // positive type filters by value, negative type selects unclassified actions
	    	 if(param.getType()!=null && param.getType()>0){
	    		  filtro.append(" AND  o.type = :type ");
	    	 }else if(param.getType()!=null && param.getType()<0){
	    		  filtro.append(" AND  o.type IS NULL "); 
	    	 }
	    	 
	    	 tsql.setFiltro(filtro.toString());
	    	 return tsql;
      } 

	   /**
	    * The action is wrapped in % wildcards, so "view" matches any action containing it. A
	    * negative type binds nothing, because its IS NULL test takes no parameter.
	    */
	   private void setSearchParameters(Query query, GmoodleLogActionDTOP param){
	    	 if(param.getId()!=null){
	    		  query.setParameter("id", param.getId());
	    	 }
	    	 if(hasText(param.getModule())){
	    		  query.setParameter("module", param.getModule());
	    	 }
	    	 if(hasText(param.getAction())){
	    		  query.setParameter("action", "%"+param.getAction()+"%");
	    	 }
	    	 if(param.getType()!=null && param.getType()>0){
	    		  query.setParameter("type", param.getType());
	    	 }
	   }

	   /**
	    * Whitespace-only strings count as empty, so such a module or action adds no filter.
	    */
	   private boolean hasText(String s){
	    	 return s!=null && s.trim().length()>0;
	   }
    
	 public EntityManager getEm() {
		return em;
	}


	public void setEm(EntityManager em) {
		this.em = em;
	}

}
