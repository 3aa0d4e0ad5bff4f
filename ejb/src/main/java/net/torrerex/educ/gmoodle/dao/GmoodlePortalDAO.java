/*
 * Reads and updates GmoodlePortal rows with JPQL through one EntityManager held in a field, which
 * must be supplied by the second constructor or setEm before any query runs. Most reads filter on
 * the lixo and execCron flags, and the import variants also filter on connectionBd of the related
 * gmoodleIportal. These reads come in count, distinct-entity, full-row and id-only forms. Writes
 * are bulk UPDATE and DELETE statements that act on the database directly, so GmoodlePortal
 * objects already managed by the same EntityManager keep their old field values. search and
 * searchCount share one filter builder, so a page and its total agree.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dto.GmoodlePortalDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class GmoodlePortalDAO {
	private EntityManager em;
	
	/**
	 * Leaves em null, so setEm must be called before any query method or each one fails with a
	 * NullPointerException.
	 */
	public GmoodlePortalDAO(){
		
	}
	
	public GmoodlePortalDAO(EntityManager em){
		this.em=em;		
	}
	
	/**
	 * Deletes every portal whose id is in ids; ComandoSQL.IN writes the id list into the query
	 * text rather than binding it as a parameter. A null list skips the query and returns 0;
	 * otherwise the result is the number of rows deleted.
	 */
	public int remove(List ids){
		ComandoSQL cw = new ComandoSQL(false);
		int r=0;
		if(ids!=null){
			r = em.createQuery("DELETE  FROM GmoodlePortal o WHERE "+cw.IN("", "o.id", ids)).executeUpdate();
		}		
		return r;
	}
	
	public int remove(Long id){		
		String sql = "DELETE  FROM GmoodlePortal o WHERE  o.id=:id";		
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		return query.executeUpdate();
		
	}
	
	/**
	 * Counts distinct entity values among portals that are not lixo, have execCron set, and whose
	 * gmoodleIportal has connectionBd true. Navigating o.gmoodleIportal in the WHERE clause is an
	 * inner join, so a portal with no gmoodleIportal never counts.
	 */
	public boolean existEntityForExecCronImport(){
		boolean e=false;		
		String sql = "SELECT COUNT(DISTINCT o.entity) FROM GmoodlePortal o WHERE o.lixo=:lixo AND o.execCron=:execCron"
				+ " AND o.gmoodleIportal.connectionBd=:connectionBd ";
		Query query = em.createQuery(sql);		
		query.setParameter("lixo", false);
		query.setParameter("execCron", true);
		query.setParameter("connectionBd", true);
		Long r = (Long)query.getSingleResult();
		if((r!=null)&&(r.intValue()>0)){
			e=true;
		}		
		return e;
	}
	
	
	/**
	 * Applies the same three conditions as existEntityForExecCronImport but returns the distinct
	 * entity values themselves, or an empty list when none match.
	 */
	public List getEntityForExecCronImport(){
		String sql = "SELECT DISTINCT o.entity FROM GmoodlePortal o WHERE o.lixo=:lixo AND o.execCron=:execCron AND o.gmoodleIportal.connectionBd=:connectionBd ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);
		query.setParameter("execCron", true);
		query.setParameter("connectionBd", true);		
		return query.getResultList();
	}
	
	/**
	 * Drops the connectionBd condition and the join it implies, so portals with no gmoodleIportal,
	 * or with connectionBd false, are included.
	 */
	public List getEntityForExecCronWithoutDbConnectionStatus(){
		String sql = "SELECT DISTINCT o.entity FROM GmoodlePortal o WHERE o.lixo=:lixo AND o.execCron=:execCron ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);
		query.setParameter("execCron", true);		
		return query.getResultList();
	}
	
	/**
	 * Checks only the lixo flag; execCron and connection status are ignored.
	 */
	public boolean existEntity() {
		boolean e = false;
		String sql = "SELECT COUNT(DISTINCT o.entity) FROM GmoodlePortal o WHERE o.lixo=:lixo ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);		
		Long r = (Long) query.getSingleResult();
		if ((r != null) && (r.intValue() > 0)) {
			e = true;
		}
		return e;
	}  
	
	public List getEntity(){
		String sql = "SELECT DISTINCT o.entity FROM GmoodlePortal o WHERE o.lixo=:lixo ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);		
		return query.getResultList();
	}
	
	
	/**
	 * Loads every portal of the entity, lixo ones included, keyed by id. When nothing matches, the
	 * result is an empty map, not null.
	 */
	public Map<Long,GmoodlePortal> getAllPortalMap(Long entity){
		boolean e = false;
		String sql = "SELECT o FROM GmoodlePortal o WHERE  o.entity=:entity  "; 
		Query query = em.createQuery(sql);		
		query.setParameter("entity", entity);		
		List result = query.getResultList();
		Map<Long,GmoodlePortal> m= new HashMap<Long,GmoodlePortal>();
		if(result!=null){			
			GmoodlePortal p;
			for(int i=0;i<result.size();i++){
				p = (GmoodlePortal)result.get(i);
				m.put(p.getId(), p);
			}
			return m;
		}		
		return m;		
	}
	
	/**
	 * Counts matching portal rows rather than distinct entities, under the same three conditions
	 * as existEntityForExecCronImport.
	 */
	public boolean existPortalForExecCronImport(){
		boolean e = false;		
		String sql = "SELECT COUNT(o.id) FROM GmoodlePortal o WHERE   o.lixo=:lixo AND  o.execCron=:execCron AND o.gmoodleIportal.connectionBd=:connectionBd  ";		
		Query query = em.createQuery(sql);		
		query.setParameter("lixo", false);
		query.setParameter("execCron", true);
		query.setParameter("connectionBd", true);
		Long r = (Long) query.getSingleResult();
		if ((r != null) && (r.intValue() > 0)) {
			e = true;
		}		
		return e;		
	}
	
	public boolean existPortalForExecCronImport(Long entity){
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM GmoodlePortal o WHERE  o.lixo=:lixo AND o.entity=:entity AND o.execCron=:execCron AND o.gmoodleIportal.connectionBd=:connectionBd  ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);
		query.setParameter("entity", entity);
		query.setParameter("execCron", true);
		query.setParameter("connectionBd", true);
		Long r = (Long) query.getSingleResult();
		if ((r != null) && (r.intValue() > 0)) {
			e = true;
		}
		return e;
	}
	
	public List<GmoodlePortal> getPortalForExecCronImport(){
		String sql = "SELECT o FROM GmoodlePortal o WHERE  o.lixo=:lixo AND o.execCron=:execCron AND o.gmoodleIportal.connectionBd=:connectionBd ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);
		query.setParameter("execCron", true);
		query.setParameter("connectionBd", true);
		return query.getResultList();
	}
	
	public List<GmoodlePortal> getPortalForExecCronWithoutDbConnectionStatus(){
		String sql = "SELECT o FROM GmoodlePortal o WHERE  o.lixo=:lixo AND o.execCron=:execCron  ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);
		query.setParameter("execCron", true);
		return query.getResultList();
	}
	
	
	public List<GmoodlePortal> getPortalForExecCronImport(Long entity){
		String sql = "SELECT o FROM GmoodlePortal o WHERE  o.lixo=:lixo AND o.entity=:entity AND o.execCron=:execCron AND o.gmoodleIportal.connectionBd=:connectionBd ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);
		query.setParameter("entity", entity);
		query.setParameter("execCron", true);
		query.setParameter("connectionBd", true);
		return query.getResultList();
	}
	
	public List<GmoodlePortal> getPortalForExecCronWithoutDbConnectionStatus(Long entity){
		String sql = "SELECT o FROM GmoodlePortal o WHERE  o.lixo=:lixo AND o.entity=:entity AND o.execCron=:execCron ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);
		query.setParameter("entity", entity);
		query.setParameter("execCron", true);
		return query.getResultList();
	}
	
	
	/**
	 * Returns only the id column of the portals that getPortalForExecCronImport would load.
	 */
	public List getPortalIdForExecCronImport(){
		String sql = "SELECT o.id FROM GmoodlePortal o WHERE  o.lixo=:lixo AND o.execCron=:execCron AND o.gmoodleIportal.connectionBd=:connectionBd ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);
		query.setParameter("execCron", true);
		query.setParameter("connectionBd", true);
		return query.getResultList();
	}
	
	public List getPortalIdForExecCronImport(Long entity){
		String sql = "SELECT o.id FROM GmoodlePortal o WHERE  o.lixo=:lixo AND o.entity=:entity AND o.execCron=:execCron AND o.gmoodleIportal.connectionBd=:connectionBd ";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", false);
		query.setParameter("entity", entity);
		query.setParameter("execCron", true);
		query.setParameter("connectionBd", true);
		return query.getResultList();
	}
	
	public boolean exist(Long id){
		boolean e=false;		
		String sql = "SELECT COUNT(o.id) FROM GmoodlePortal o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		Long r = (Long)query.getSingleResult();
		if((r!=null)&&(r.intValue()>0)){
			e=true;
		}		
		return e;
	}
	
	/**
	 * Matches nome exactly within one entity, and lixo portals count as well.
	 */
	public boolean existCreate(Long entity,String nome){
		boolean e=false;		
		String sql = "SELECT COUNT(o.id) FROM GmoodlePortal o WHERE  o.entity=:entity AND o.nome=:nome";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("nome", nome);
		Long r = (Long)query.getSingleResult();
		if((r!=null)&&(r.intValue()>0)){
			e=true;
		}		
		return e;
	}
	
	
	/**
	 * Works like existCreate but excludes the portal with the given id, so saving a portal under
	 * its unchanged nome is not a clash. Example: portal 7 named A in entity 1 gives false for
	 * existEdit(1, 7, A), and true once portal 9 is also named A.
	 */
	public boolean existEdit(Long entity,Long id,String nome){
		boolean e=false;		
		String sql = "SELECT COUNT(o.id) FROM GmoodlePortal o WHERE  o.entity=:entity AND o.id!=:id AND o.nome=:nome";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("id", id);
		query.setParameter("nome", nome);
		Long r = (Long)query.getSingleResult();
		if((r!=null)&&(r.intValue()>0)){
			e=true;
		}		
		return e;		
	}
	
	/**
	 * Stamps dataLixo with the current time whether the flag is being set or cleared. Returns the
	 * number of rows updated, which is 0 when the id is absent.
	 */
	public int editLixo(Long id,boolean lixo){		
		String sql = "UPDATE GmoodlePortal o SET o.lixo=:lixo,dataLixo=:dataLixo WHERE o.id=:id";		
		Query query = em.createQuery(sql);
		query.setParameter("lixo", lixo);
		query.setParameter("dataLixo", new Date());
		query.setParameter("id", id);
		return query.executeUpdate();		
	}
	
	/**
	 * A null list skips the update and returns 0; otherwise every matched row gets the same
	 * timestamp.
	 */
	public int editLixo(List ids,boolean lixo){
		ComandoSQL cw = new ComandoSQL(false);
		int r=0;
		if(ids!=null){
			String sql = "UPDATE GmoodlePortal o SET o.lixo=:lixo,dataLixo=:dataLixo WHERE "+cw.IN(" ", "o.id", ids);
			Query query = em.createQuery(sql);
			query.setParameter("lixo", lixo);
			query.setParameter("dataLixo", new Date());
			r = query.executeUpdate();
		}		
		return r;
	}
	
	public int editDbPassword(Long id, String password) {
		String sql = "UPDATE GmoodlePortal o SET o.senhaBd=:password WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("password", password);
		query.setParameter("id", id);
		return query.executeUpdate();
	}  
	
	public int updateCronExec(Long  id, boolean execCron) {
		String hql ="UPDATE GmoodlePortal o SET o.execCron=:execCron WHERE o.id=:id";		
		Query query = em.createQuery(hql);
		query.setParameter("execCron", execCron);
		query.setParameter("id", id);
		return query.executeUpdate();
	}   
	
	/**
	 * Sets the value that getImportLocked reads back; returns 0 when the id is absent.
	 */
	public int updateImportLocked(Long  id, boolean importLocked) {
		String hql ="UPDATE GmoodlePortal o SET o.importLocked=:importLocked WHERE o.id=:id";		
		Query query = em.createQuery(hql);
		query.setParameter("importLocked", importLocked);
		query.setParameter("id", id);
		return query.executeUpdate();
	}  
	
	/**
	 * Each of the four logDeprecated updates writes one column of one portal and leaves the other
	 * three alone.
	 */
	public  int updateLogDeprecatedStatus(Long id,String status) {
		String hql = "UPDATE GmoodlePortal  SET logDeprecatedStatus=:status WHERE id=:id";
		Query query = em.createQuery(hql);
		query.setParameter("status", status);
		query.setParameter("id", id);
		return query.executeUpdate();
	}
	
	public int updateLogDeprecatedEdition(Long id,Integer edition) {
		String hql = "UPDATE GmoodlePortal  SET logDeprecatedEdition=:edition WHERE id=:id";
		Query query = em.createQuery(hql);		
		query.setParameter("edition", edition);
		query.setParameter("id", id);
		return query.executeUpdate();
	} 
	
	public int updateLogDeprecatedIdseq(Long id,Long idseq) {
		String hql = "UPDATE GmoodlePortal  SET logDeprecatedIdseq=:idseq WHERE id=:id";
		Query query = em.createQuery(hql);
		query.setParameter("idseq", idseq);
		query.setParameter("id", id);
		return query.executeUpdate();
	} 
	
	public int updateLogDeprecatedInfo(Long id,String info) {
		String hql = "UPDATE GmoodlePortal  SET logDeprecatedInfo=:info WHERE id=:id";
		Query query = em.createQuery(hql);
		query.setParameter("info", info);
		query.setParameter("id", id);
		return query.executeUpdate();
	} 
	
	/**
	 * Calls exist first because getSingleResult throws NoResultException when no row matches. A
	 * missing portal and a null importLocked both yield false, at the cost of two queries per
	 * call.
	 */
	public boolean getImportLocked(Long id) {
		if(exist(id)) {
			String sql = "SELECT o.importLocked FROM GmoodlePortal o WHERE o.id=:id";
			Query query = em.createQuery(sql);
			query.setParameter("id", id);
			Boolean r = (Boolean)query.getSingleResult();
			if(r!=null) {
				return r;
			}else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Counts every portal of the entity, lixo or not, unlike searchCount, which filters on lixo.
	 */
	public Long count(Long entity){		
		String sql = "SELECT  COUNT(o.id) FROM GmoodlePortal o  WHERE o.entity=:entity ";		
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);		
		return (Long)query.getSingleResult();
	}
	
	/**
	 * Maps GmoodleMdlCourse ids to the id of each course's idPortal, one result per matched course
	 * with no DISTINCT, so two courses in one portal give that portal id twice. Returns null, not
	 * an empty list, when courses is null or empty.
	 */
	public List getIdByCourses(List courses) {
		ComandoSQL cw = new ComandoSQL(false);
		List r = null;
		String wsql = cw.IN("", "o.id", courses);
		if(courses!=null&&courses.size()>0) {
			String sql = "SELECT  o.idPortal.id FROM GmoodleMdlCourse o WHERE "+wsql;
			Query query = em.createQuery(sql);		
			r = query.getResultList();
		}		
		return r;
	}
	
	/**
	 * Gives the unpaged total for the same conditions search uses, so it can size that method's
	 * pages.
	 */
	public Long searchCount(GmoodlePortalDTOP pesq){	
		TextoSql tsql=searchJPQL(pesq);
		String sql = "SELECT  COUNT(o.id) FROM GmoodlePortal o WHERE  o.entity=:entity AND  o.lixo=:lixo  "+tsql.getFiltro();		
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		query.setParameter("lixo", pesq.isLixo());	
		return (Long)query.getSingleResult();		
	}
	
	
    public List<GmoodlePortal>  search(GmoodlePortalDTOP pesq){
    	TextoSql tsql=searchJPQL(pesq);
		String sql = "SELECT  o FROM GmoodlePortal o WHERE  o.entity=:entity AND  o.lixo=:lixo  "+tsql.getFiltro()+" ORDER BY o.nome";
		
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		query.setParameter("lixo", pesq.isLixo());
		// Paging applies only when both values are set: paginarX is the row offset and paginarY
		// the page size. For example, 20 and 10 return the 21st to 30th portals in nome order.
		if(pesq.getPaginarX()!=null&&pesq.getPaginarY()!=null){
			query.setFirstResult((int)pesq.getPaginarX());
			query.setMaxResults((int)pesq.getPaginarY());
		}
		return query.getResultList();	
	}
    
    
   /**
    * Builds the optional filter text that follows the fixed entity and lixo conditions. Each
    * ParamComandosSQL fragment starts with AND, and the values go into the text itself rather than
    * into bound parameters.
    */
   private TextoSql searchJPQL(GmoodlePortalDTOP param){
    	TextoSql tsql = new TextoSql();				
		StringBuffer filtro = new StringBuffer("");
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.id", param.getIds(), false));
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "execCron", param.getExecCron()));
		// A sample search matches one pattern against nome and url joined together, and it
		// replaces the separate nome and url filters.
		if (param.isSampleSearch()) {
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.nome,o.url)", param.getSampleSearchQuery()));
			} else {
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.nome", param.getNome()));
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.url", param.getUrl()));
		  }
		
		// The single idCategoria and the idCategorias collection each add their own condition on
		// o.idCategoria.id.
		filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.idCategoria.id", param.getIdCategoria()));
		filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.idCategoria.id", param.getIdCategorias()));
		
        tsql.setFiltro(filtro.toString());
		return tsql;			
	}
   
   /**
    * getSingleResult throws NoResultException when no portal has this id.
    */
   public String getName(Long id){		
		String sql = "SELECT  nome FROM GmoodlePortal  WHERE  id=:id ";		
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		return (String)query.getSingleResult();	  
	}
   
   
   /**
    * Returns ids of portals across all entities, filtered only by the lixo value.
    */
   public List<Long> getListId(boolean lixo){
	   String sql = "SELECT id FROM GmoodlePortal  WHERE  lixo=:lixo ";
	   Query query = em.createQuery(sql);
	   query.setParameter("lixo", lixo);
	   return query.getResultList();
   }
	
	public EntityManager getEm() {
		return em;
	}

	public void setEm(EntityManager em) {
		this.em = em;
	}
	
	

}
