/*
 * A data-access layer over JPA for GmoodleUsuario records and their linked GmoodleMdlUser rows,
 * all run through the one EntityManager held by the instance. It persists new users while skipping
 * ids already stored, and bulk-sets the lixo flag with a dataLixo timestamp. It pages and counts
 * user searches, and pages and counts aggregated per-user statistics. Each search and its count
 * method build their WHERE tail from the same private filter builder, so a count always describes
 * the same row set its paged list is drawn from. The update methods run JPQL bulk updates, which
 * need an active transaction.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleUsuarioDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodleUsuario;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleUsuarioDAO {

	/**
	 * Shared by every query, persist and update below; replacing it through setEm affects all
	 * later calls.
	 */
	private EntityManager em;
    public GmoodleUsuarioDAO(EntityManager em) {
    	this.em=em;
    }
    
    /**
     * A null list does nothing. Each element is checked against the database by id, and only ids
     * with no stored row are persisted.
     */
    public void createMany(List<GmoodleUsuario> listUsuarios) {
    	int r=0;
        if(listUsuarios!=null){
        	for(int i=0;i<listUsuarios.size();i++) {
        		GmoodleUsuario usuario=listUsuarios.get(i);
        		if(!this.exist(usuario.getId())) {
        			em.persist(usuario);
        		}
            }
        }
        
    }
    /**
     * COUNT in JPQL yields a Long, so any value above zero means a row with this id exists.
     */
    public boolean exist(Long id) {
		 boolean e=false; 
		 
		 String sql="SELECT COUNT(o.id) FROM GmoodleUsuario o WHERE o.id=:id";
			Query query=em.createQuery(sql);
			query.setParameter("id", id);
			Long r=(Long) query.getSingleResult();
			if(r!=null && r.intValue()>0) {
				e=true;
			}
			return e;
	}
    
    /**
     * Both true and false stamp dataLixo with the current time. Returns the number of rows
     * changed, 0 when the id is absent. As a bulk update it skips the persistence context, so
     * entities already loaded keep their old lixo value.
     */
    public int editLixo(Long id,boolean lixo) {		
		
		String sql="UPDATE GmoodleUsuario o SET o.lixo=:lixo,o.dataLixo=:dataLixo WHERE o.id=:id";
		Query query=em.createQuery(sql);	
		query.setParameter("lixo", lixo);
		query.setParameter("dataLixo", new Date());
		query.setParameter("id", id);
		return query.executeUpdate();
	}

	/**
	 * The WHERE clause is built entirely by cw.IN from the ids. A null list runs no query and
	 * returns 0.
	 */
	public int editLixo(List ids,boolean lixo) {		
		ComandoSQL cw=new ComandoSQL(false);
		int r=0;
		if(ids!=null){
			String sql=new StringBuilder("UPDATE GmoodleUsuario o SET o.lixo=:lixo,o.dataLixo=:dataLixo WHERE ")
					.append(cw.IN(" ", "o.id", ids)).toString();
			Query query=em.createQuery(sql);		
			query.setParameter("lixo", lixo);
			query.setParameter("dataLixo", new Date());		
			r=query.executeUpdate();
		}
		
		
		return r;
	}

	
	/**
	 * entity and lixo are always bound. The optional filter from searchJPQL is chained after them.
	 * Paging applies only when both values are set: paginarX=20 and paginarY=10 returns the 21st
	 * to 30th rows in name, then surname, order.
	 */
	public List<GmoodleUsuario> search(GmoodleUsuarioDTOP pesq){
		TextoSql tsql=this.searchJPQL(pesq);
		String sql=new StringBuilder("SELECT o FROM GmoodleUsuario o WHERE  o.entity=:entity AND o.lixo=:lixo ")
				.append(tsql.getFiltro())
				.append("ORDER BY o.nome,o.sobreNome").toString();
		Query query=em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		query.setParameter("lixo", pesq.isLixo());		
		if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		return query.getResultList();
	}

	/**
	 * Uses the same filter as search but no paging or ordering, so it gives the total a pager
	 * needs.
	 */
	public Long searchCount(GmoodleUsuarioDTOP pesq){
		TextoSql tsql=searchJPQL(pesq);		

		String sql=new StringBuilder("SELECT COUNT(o.id) FROM GmoodleUsuario o WHERE o.entity=:entity AND  o.lixo=:lixo ")
				.append(tsql.getFiltro()).toString();
		Query query=em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		query.setParameter("lixo", pesq.isLixo());	
		return (Long)query.getSingleResult();
		
	}

	/**
	 * The three text modes are exclusive. With sample search, the one query text is matched
	 * against nome, sobreNome, mdlEmail and mdlUsername joined into a single string. Whole-word
	 * mode compares each field with '=', and otherwise each field gets its own LIKE. The id and
	 * ids conditions are added in every mode.
	 */
	private TextoSql searchJPQL(GmoodleUsuarioDTOP pesq) {	
		
		TextoSql tsql=new TextoSql();
		StringBuffer filtro=new StringBuffer("");
		
		if(pesq.isSampleSearch()){			
			filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(CONCAT(o.nome,o.sobreNome),CONCAT(o.mdlEmail,o.mdlUsername))",pesq.getSampleSearchQuery()));
		}else if(pesq.isSearchQueryWholeWord()){
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", "=",  "o.nome",pesq.getNome()));
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", "=",   "o.sobreNome",pesq.getSobreNome()));
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", "=", "o.mdlEmail",pesq.getMdlEmail()));
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", "=", "o.mdlUsername",pesq.getMdlUsername()));
		}else{
			filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.nome",pesq.getNome()));
			filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.sobreNome",pesq.getSobreNome()));
			filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.mdlEmail",pesq.getMdlEmail()));
			filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.mdlUsername",pesq.getMdlUsername()));
			
		}
		
		if(pesq.getId()!=null){
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", "=",  "o.id",pesq.getId()));
		}
		if(pesq.getIds()!=null){
			filtro.append(ParamComandosSQL.In(" AND  ", "o.id",pesq.getIds(),false));
		}
		
		
		tsql.setFiltro(filtro.toString());
		return tsql;
	}
	
	/**
	 * Groups by user and by linked record (i.id), so a user with two linked rows yields two
	 * entries, and COUNT of portals is taken per linked record. Columns are read by position 0 to
	 * 9. Numeric aggregates go through toString into Long, so any numeric type the provider
	 * returns for COUNT or SUM converts. The GmoodleUsuario attached to each entry is a new object
	 * built from the selected columns, not a loaded entity.
	 */
	public  List<GmoodleMdlUser> findAllMdlUser(Long entity) {
		String sql="SELECT u.id,u.nome,u.sobreNome,i.id,i.idUser,COUNT(i.idPortal.id),SUM(i.coursecount),SUM(i.logcount),MAX(i.lastaccess),MIN(i.firstaccess) FROM GmoodleUsuario u INNER JOIN  u.gmoodleMdlUserCollection i WHERE u.entity=:entity  GROUP BY u.id,u.nome, u.sobreNome,i.id,i.idUser ORDER BY u.nome,u.sobreNome";
		Query query=em.createQuery(sql);
		query.setParameter("entity", entity);
		
		List result=query.getResultList();
		List<GmoodleMdlUser> list=new ArrayList<GmoodleMdlUser>();
		for(int i=0;i<result.size();i++){
			Object[] o=(Object[]) result.get(i);
			GmoodleMdlUser iu=new GmoodleMdlUser();			
			GmoodleUsuario u=new GmoodleUsuario();
			if(o[0]!=null){u.setId(new Long(o[0].toString()));}
			if(o[1]!=null){u.setNome(o[1].toString().toString());}
			if(o[2]!=null){u.setSobreNome(o[2].toString().toString());}
			iu.setFirstname(u.getNome());
			iu.setLastname(u.getSobreNome());
			if(o[3]!=null){iu.setId(new Long(o[3].toString()));}
			if(o[4]!=null){iu.setIdUser(new Long(o[4].toString()));}
			if(o[5]!=null){iu.setPortalcount(new Long(o[5].toString()));}
			if(o[6]!=null){iu.setCoursecount(new Long(o[6].toString()));}
			if(o[7]!=null){iu.setLogcount(new Long(o[7].toString()));}
			if(o[8]!=null){iu.setLastaccess((Date)o[8]);}
			if(o[9]!=null){iu.setFirstaccess((Date)o[9]);}
			iu.setUseridSis(u);
			list.add(iu);
		}
		return list;
	
	
	}
	
	/**
	 * COUNT(DISTINCT u.id) is needed because the join gives one row per linked record: a user with
	 * three matching records counts once, matching the one grouped row searchMdlUser returns per
	 * user.
	 */
	public Long searchCountMdlUser(GmoodleMdlUserDTOP pesq){
		TextoSql tsql=searchMdlUserJPQL(pesq);		

		String sql=new StringBuilder("SELECT  COUNT(DISTINCT u.id) FROM GmoodleUsuario u INNER JOIN  u.gmoodleMdlUserCollection i  WHERE u.entity=:entity   ")
				.append(tsql.getFiltro()).toString();
		Query query=em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());

		return (Long)query.getSingleResult();

	}
	/**
	 * Grouped by user only, so each aggregate sums over all of that user's linked records that
	 * pass the filter. Column positions differ from findAllMdlUser: there is no i.id, and
	 * visitcount is read at index 8.
	 */
	public  List<GmoodleMdlUser> searchMdlUser(GmoodleMdlUserDTOP pesq) {
		TextoSql tsql=searchMdlUserJPQL(pesq);	
		String sql=new StringBuilder("SELECT  u.id,u.nome,u.sobreNome,COUNT(i.idPortal.id),SUM(i.coursecount),SUM(i.logcount),MAX(i.lastaccess),MIN(i.firstaccess),SUM(i.visitcount) FROM GmoodleUsuario u INNER JOIN  u.gmoodleMdlUserCollection i  WHERE u.entity=:entity ")
		.append(tsql.getFiltro())
		.append(" GROUP BY u.id,u.nome,u.sobreNome ORDER BY u.nome,u.sobreNome")
		.toString();
		Query query=em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());
		if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		List result=query.getResultList();
		List<GmoodleMdlUser> list=new ArrayList<GmoodleMdlUser>();
		for(int i=0;i<result.size();i++){
			Object[] o=(Object[]) result.get(i);
			GmoodleMdlUser iu=new GmoodleMdlUser();			
			GmoodleUsuario u=new GmoodleUsuario();
			if(o[0]!=null){u.setId(new Long(o[0].toString()));}
			if(o[1]!=null){u.setNome(o[1].toString().toString());}
			if(o[2]!=null){u.setSobreNome(o[2].toString().toString());}
			iu.setFirstname(u.getNome());
			iu.setLastname(u.getSobreNome());
			if(o[3]!=null){iu.setPortalcount(new Long(o[3].toString()));}
			if(o[4]!=null){iu.setCoursecount(new Long(o[4].toString()));}
			if(o[5]!=null){iu.setLogcount(new Long(o[5].toString()));}
			if(o[6]!=null){iu.setLastaccess((Date)o[6]);}
			if(o[7]!=null){iu.setFirstaccess((Date)o[7]);}	
			if(o[8]!=null){iu.setVisitcount(new Long(o[8].toString()));}	
			iu.setUseridSis(u);
			list.add(iu);
		}
		return list;
	
	}
	
	/**
	 * The filters refer to the join aliases u and i, so the result fits only the queries built
	 * with that join.
	 */
	private TextoSql searchMdlUserJPQL(GmoodleMdlUserDTOP param) {
		TextoSql tsql=new TextoSql();
		StringBuffer filtro=new StringBuffer("");
		
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "i.idPortal.id", param.getIdPortal()));
		filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ","i.idPortal.idCategoria.id",param.getIdsPortalCategoria()));
		filtro.append(ParamComandosSQL.In(" AND  ", "i.idPortal.id", param.getIdsPortal(),false));
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "u.id", param.getId()));
		
		// findInstance must run before getInstances, because it loads the grouping's instances
		// through this DAO's EntityManager. Without it, the i.id IN list would not hold the
		// grouping's instances.
		if(Param.temValor(param.getGroupingFilter().getId())){
			param.getGroupingFilter().findInstance(em);
			filtro.append(ParamComandosSQL.In(" AND  ", "i.id", param.getGroupingFilter().getInstances(),false));
		}
		
		filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(i.firstname,i.lastname)", param.getName()));
		filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "i.email", param.getEmail()));
		filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "i.city", param.getCity()));
		
		// deleted, enrolInSomeCourse and withLog are tri-state: null or any value other than 0 or
		// 1 adds no condition.
		if(param.getDeleted()!=null ){
			if(param.getDeleted()==0)
			{
				filtro.append(" AND  i.deleted = FALSE  ");
			}else if(param.getDeleted()==1){
				filtro.append(" AND  i.deleted = TRUE  ");
			}
		}
		
		if(param.getEnrolInSomeCourse()!=null ){
			if(param.getEnrolInSomeCourse()==0)
			{
				// A null coursecount is treated the same as zero, so records never counted still
				// match "not enrolled".
				filtro.append(" AND  (i.coursecount IS NULL OR i.coursecount= 0 ) ");
			}else if(param.getEnrolInSomeCourse()==1){
				filtro.append(" AND  i.coursecount > 0 ");
			}
		}
		
		if(param.getWithLog()!=null ){
			if(param.getWithLog()==0)
			{
				// The same null-as-zero rule as coursecount, applied to logcount.
				filtro.append(" AND  (i.logcount IS NULL OR i.logcount= 0 ) ");
			}else if(param.getWithLog()==1){
				filtro.append(" AND  i.logcount > 0 ");
			}
		}
		
		tsql.setFiltro(filtro.toString());
		return tsql;
	}

	/**
	 * @return the em
	 */
	public EntityManager getEm() {
		return em;
	}

	/**
	 * @param em the em to set
	 */
	public void setEm(EntityManager em) {
		// Every query issued after this call uses the new EntityManager.
		this.em = em;
	}
	
	
	
	
}
