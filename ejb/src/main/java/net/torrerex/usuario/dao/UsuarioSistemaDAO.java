/*
 * Reads, checks and changes UsuarioSistema records through the EntityManager given to the
 * constructor, building each JPQL statement as a string with named parameters. Lookups and
 * duplicate checks are limited to one entity value, while the id-based remove, exist and editLixo
 * calls are not. Duplicate checks come in pairs: the create form counts any matching row, and the
 * edit form skips the row's own id. search and searchCount share the filter from searchJPQL, so a
 * page and its total describe the same rows. createMany relies on existCreateDoc to skip documents
 * already stored.
 */
package net.torrerex.usuario.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.sistema.util.FabricaID;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.usuario.CONSTANT_PREFIXO_PK;
import net.torrerex.usuario.dto.UsuarioSistemaDTOP;
import net.torrerex.usuario.entity.UsuarioSistema;

public class UsuarioSistemaDAO {   


	/**
	 * Used by every query here; setEm replaces it for all later calls.
	 */
	private EntityManager em;

	public UsuarioSistemaDAO(EntityManager em){
		this.em=em;
	}


	/**
	 * Gives each user a new id from FabricaID before the duplicate check, then persists it only
	 * when no row in the entity has the same idDocumento and numeroDocumento. A skipped user still
	 * keeps the id set on it, and a null list does nothing.
	 */
	public void createMany(Long entity,List<UsuarioSistema> listUsuarios ) {

		int r=0;
		if (listUsuarios!=null){
			for (int i=0;i<listUsuarios.size();i++){       			
				UsuarioSistema usuario = listUsuarios.get(i);
				usuario.setId(FabricaID.getMaxId(em,CONSTANT_PREFIXO_PK.USUARIO_SISTEMA, UsuarioSistema.class.getName()));
				if (!existCreateDoc(entity,usuario.getIdDocumento(),usuario.getNumeroDocumento())){
					em.persist(usuario);
				}
			}		    	   
		}

	}

	/**
	 * Deletes every row whose id is in the list, with the IN clause written into the query text by
	 * ComandoSQL rather than bound as a parameter. A null list runs nothing and returns 0. Like
	 * the other bulk JPQL updates here, it bypasses the persistence context, so entities already
	 * loaded are not changed.
	 */
	public int remove(List ids ) {
		ComandoSQL cw=new ComandoSQL(false);
		int r=0;
		if (ids !=null){
			r = em.createQuery(    
					new StringBuilder("DELETE ")
					.append(" FROM UsuarioSistema o")
					.append(" WHERE ").append(cw.IN("", "o.id", ids)).toString()
					).executeUpdate();
		}
		return r;

	}

	/**
	 * Returns the number of rows deleted, 0 when the id does not exist.
	 */
	public int remove(Long id) {
		String sql="DELETE"
				+" FROM UsuarioSistema o "
				+" WHERE o.id=:id";
		Query query=em.createQuery(sql);
		query.setParameter("id",id);

		return query.executeUpdate();
	}

	/**
	 * getSingleResult throws NoResultException when no user in the entity has this email, and
	 * NonUniqueResultException when more than one does; existCreateEmail can test for a match
	 * first.
	 */
	public UsuarioSistema findByEmail(Long entity,String  email) {
		String sql="SELECT o"
				+" FROM UsuarioSistema o"
				+" WHERE  o.entity=:entity AND o.email=:email";
		Query query = em.createQuery(sql);
		query.setParameter("entity",entity);
		query.setParameter("email",email);		
		return (UsuarioSistema)query.getSingleResult();
	}




	/**
	 * COUNT yields a Long, and any count above zero means the id is present, whatever its entity
	 * or lixo value.
	 */
	public boolean exist( Long id) {
		boolean e=false;
		String sql="SELECT COUNT(o.id)"
				+" FROM UsuarioSistema o"
				+" WHERE o.id=:id";

		Query query = em.createQuery(sql);
		query.setParameter("id",id);		
		Long r=(Long)query.getSingleResult();	 

		if (r!=null && r.intValue()>0){         
			e=true;                 
		}
		return e;
	}

	/**
	 * True only when the given id belongs to the entity and carries exactly this email.
	 */
	public boolean existIdEmail(Long entity,Long id, String  email) {
		boolean e=false;
		String sql="SELECT COUNT(o.id)"
				+" FROM UsuarioSistema o"
				+" WHERE  o.entity=:entity AND o.id=:id AND o.email=:email";

		Query query = em.createQuery(sql);
		query.setParameter("entity",entity);	 
		query.setParameter("id",id);
		query.setParameter("email",email);

		Long r=(Long)query.getSingleResult();	 

		if (r!=null && r.intValue()>0){         
			e=true;                 
		}
		return e;
	}


	/**
	 * Same test as existIdEmail, matching numeroDocumento instead of email.
	 */
	public boolean existIdDoc(Long entity,Long id,String numeroDocumento) {

		boolean e=false;
		String sql="SELECT COUNT(o.id)"
				+" FROM UsuarioSistema o"
				+" WHERE o.entity=:entity AND o.id=:id AND o.numeroDocumento=:numeroDocumento";

		Query query = em.createQuery(sql);
		query.setParameter("entity",entity);	

		query.setParameter("id",id);
		query.setParameter("numeroDocumento",numeroDocumento);

		Long r=(Long)query.getSingleResult();	 
		if (r!=null && r.intValue()>0){         
			e=true;                 
		}
		return e;
	}






	/**
	 * Used by createMany: true when any row in the entity already holds this document type and
	 * number.
	 */
	public boolean existCreateDoc(Long entity,long idDocumento,String numeroDocumento) {

		boolean e=false;
		String sql="SELECT COUNT(o.id)"
				+" FROM UsuarioSistema o"
				+" WHERE  o.entity=:entity AND o.idDocumento=:idDocumento AND o.numeroDocumento=:numeroDocumento";

		Query query = em.createQuery(sql);
		query.setParameter("entity",entity);			 
		query.setParameter("idDocumento", idDocumento);
		query.setParameter("numeroDocumento", numeroDocumento);

		Long r=(Long)query.getSingleResult();	 
		if (r!=null && r.intValue()>0){         
			e=true;                 
		}
		return e;
	}


	/**
	 * True when the entity already has a user with the same nome and sobreNome pair.
	 */
	public boolean existCreateNome(Long entity,String nome, String sobreNome ) {
		boolean e=false;
		String sql="SELECT COUNT(o.id)"
				+" FROM UsuarioSistema o"
				+" WHERE  o.entity=:entity AND o.nome=:nome AND o.sobreNome=:sobreNome";


		Query query = em.createQuery(sql);
		query.setParameter("entity",entity);	 

		query.setParameter("nome",nome);
		query.setParameter("sobreNome",sobreNome);

		Long r=(Long)query.getSingleResult();	 

		if (r!=null && r.intValue()>0){         
			e=true;                 
		}
		return e;
	}



	/**
	 * Create-time email check, where any user of the entity with this email counts.
	 */
	public boolean existCreateEmail(Long entity,String  email) {
		boolean e=false;
		String sql="SELECT COUNT(o.id)"
				+" FROM UsuarioSistema o"
				+" WHERE o.entity=:entity AND o.email=:email";

		Query query = em.createQuery(sql);
		query.setParameter("entity",entity);	 
		query.setParameter("email",email);
		Long r=(Long)query.getSingleResult();	 

		if (r!=null && r.intValue()>0){         
			e=true;                 
		}
		return e;

	}


	/**
	 * Edit-time form of existCreateDoc that excludes the edited row with o.id!=:id. Saving user 7
	 * with its own document returns false, while another user 9 holding that document makes it
	 * return true.
	 */
	public boolean existEditDoc(Long entity,Long id,long idDocumento,String numeroDocumento) {
		boolean e=false;
		String sql="SELECT COUNT(o.id)"
				+" FROM UsuarioSistema o"
				+" WHERE o.entity=:entity AND o.id!=:id AND o.idDocumento=:idDocumento AND o.numeroDocumento=:numeroDocumento";

		Query query = em.createQuery(sql);
		query.setParameter("entity",entity);	 
		query.setParameter("id",id);
		query.setParameter("idDocumento",idDocumento);
		query.setParameter("numeroDocumento",numeroDocumento);
		Long r=(Long)query.getSingleResult();	 

		if (r!=null && r.intValue()>0){         
			e=true;                 
		}
		return e;
	}

	/**
	 * Edit-time name check that skips the row with the given id.
	 */
	public boolean existEditNome(Long entity,Long id,String nome, String sobreNome) {
		boolean e=false;
		String sql="SELECT COUNT(o.id)"
				+" FROM UsuarioSistema o"
				+" WHERE  o.entity=:entity AND o.id!=:id AND o.nome=:nome AND o.sobreNome=:sobreNome";

		Query query = em.createQuery(sql);
		query.setParameter("entity",entity);	 
		query.setParameter("id",id);
		query.setParameter("nome",nome);
		query.setParameter("sobreNome",sobreNome);
		Long r=(Long)query.getSingleResult();	 

		if (r!=null && r.intValue()>0){         
			e=true;                 
		}
		return e;
	}

	/**
	 * Edit-time email check; with named parameters the binding order does not matter.
	 */
	public boolean existEditEmail(Long entity,Long id, String  email) {

		boolean e=false;
		String sql="SELECT COUNT(o.id)"
				+" FROM UsuarioSistema o"
				+" WHERE  o.entity=:entity AND o.id!=:id AND o.email=:email";

		Query query = em.createQuery(sql);
		query.setParameter("id",id);	
		query.setParameter("entity",entity);	 
		query.setParameter("email",email);
		Long r=(Long)query.getSingleResult();	 

		if (r!=null && r.intValue()>0){         
			e=true;                 
		}

		return e;
	}



	/**
	 * Sets the lixo flag on one row and returns the number of rows updated. search filters on this
	 * flag, so setting it to true moves the user out of results searched with lixo false.
	 */
	public int editLixo(Long id,boolean lixo) {
		String sql="UPDATE UsuarioSistema o"+
				" SET o.lixo=:lixo"+
				" WHERE o.id=:id"
				;
		Query query=em.createQuery(sql);
		query.setParameter("lixo",lixo);
		query.setParameter("id",id);

		return query.executeUpdate();
	}


	/**
	 * List form of editLixo: the ids go into the query text through ComandoSQL and only lixo is
	 * bound. A null list returns 0 without running anything.
	 */
	public int editLixo(List ids,boolean lixo) {
		ComandoSQL cw=new ComandoSQL(false);
		int r=0;
		if (ids !=null){
			String sql=new StringBuilder("UPDATE UsuarioSistema o ")
					.append("SET o.lixo=:lixo ")
					.append("WHERE ")
					.append(cw.IN(" ", "o.id", ids)).toString();

			Query query=em.createQuery(sql);
			query.setParameter("lixo",lixo);			
			r=query.executeUpdate();
		}
		return r;
	}




	/**
	 * Looks up a user by document type and number within the entity. It throws NoResultException
	 * when none exists, so existCreateDoc can be called first.
	 */
	public UsuarioSistema findByInscricao(Long entity,long idDocumento, String numeroDocumento) {

		String sql="SELECT o"
				+" FROM UsuarioSistema o"
				+" WHERE  o.entity=:entity AND o.idDocumento=:idDocumento AND o.numeroDocumento=:numeroDocumento";
		Query query = em.createQuery(sql);
		query.setParameter("entity",entity);	


		query.setParameter("idDocumento", idDocumento);
		query.setParameter("numeroDocumento", numeroDocumento);

		return (UsuarioSistema)query.getSingleResult();

	}

	/**
	 * Returns users of the entity with the requested lixo state that also pass the searchJPQL
	 * filter, sorted by nome then sobreNome.
	 */
	public List<UsuarioSistema> search(UsuarioSistemaDTOP pesq ){		
		TextoSql tsql=searchJPQL(pesq);	

		String sql=new StringBuilder("SELECT o")
				.append(" FROM UsuarioSistema o")
				.append(" WHERE  o.entity=:entity AND o.lixo=:lixo ")
				.append(tsql.getFiltro()).append("ORDER BY o.nome,o.sobreNome").toString();

		Query query = em.createQuery(sql);
		query.setParameter("entity",pesq.getEntity());	 
		query.setParameter("lixo",pesq.isLixo());



		// Paging applies only when both values are set: paginarX is the zero-based first row and
		// paginarY the page size, so 20 and 10 return rows 21 to 30.
		if (pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}


		return (List<UsuarioSistema>)query.getResultList();
	}

	/**
	 * Counts the same rows as search, without paging or ordering, so it gives the total needed for
	 * page navigation.
	 */
	public Long searchCount(UsuarioSistemaDTOP pesq ){

		TextoSql tsql=searchJPQL(pesq);		 
		String sql=new StringBuilder("SELECT COUNT(o.id)")
				.append(" FROM UsuarioSistema o")
				.append(" WHERE  o.entity=:entity AND o.lixo=:lixo ")
				.append(tsql.getFiltro()).toString();


		Query query = em.createQuery(sql);
		query.setParameter("entity",pesq.getEntity());	 
		query.setParameter("lixo",pesq.isLixo());

		return (Long)query.getSingleResult();	    	 
	}

	/**
	 * Builds the extra AND conditions from the DTO. The three name-matching modes exclude each
	 * other, while the document and id conditions are added in every mode.
	 */
	private TextoSql searchJPQL(UsuarioSistemaDTOP pesq) {

		TextoSql tsql=new TextoSql();
		StringBuffer filtro=new StringBuffer("");

		if (pesq.isPesquisaSimples()){

			// Matches one term against nome, sobreNome and numeroDocumento joined with no
			// separator. Ana, Silva and 123 become AnaSilva123, so a term that spans two fields,
			// such as aSil, also matches.
			filtro.append(ParamComandosSQL.Like(" AND  ", "CONCAT(CONCAT(o.nome,o.sobreNome),o.numeroDocumento)", pesq.getPesquisaSimplesParam()));

		}else if (pesq.isPesquisaParamTodo()){

			// Exact matching on each field, used when the search asks for all parameters.
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ","=", "o.nome",pesq.getNome()));    			 	
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ","=", "o.sobreNome",pesq.getSobreNome()));
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ","=", "o.numeroDocumento",pesq.getNumeroDocumento()));
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ","=", "o.email",pesq.getEmail()));

		}else{

			// Default mode, which pattern-matches each field on its own.
			filtro.append(ParamComandosSQL.Like(" AND  ", "o.nome",pesq.getNome()));    			 	
			filtro.append(ParamComandosSQL.Like(" AND  ", "o.sobreNome",pesq.getSobreNome()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "o.numeroDocumento",pesq.getNumeroDocumento()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "o.email", pesq.getEmail()));    			 	
		}

		// A single document type and a list of document types can both be given, and then both
		// conditions apply.
		if (pesq.getIdDocumento()!=null){
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ","=", "o.idDocumento",pesq.getIdDocumento()));    			 	
		}    		 

		if (pesq.getIdsDocumento()!=null){    		    	
			filtro.append(ParamComandosSQL.In(" AND  ","o.idDocumento",pesq.getIdsDocumento(),false)); 	     	    		     
		}

		// Limits the results to the listed ids, on top of the other conditions.
		if (pesq.getIds()!=null){    		    	
			filtro.append(ParamComandosSQL.In(" AND  ","o.id",pesq.getIds(),false));     	    		     
		}

		tsql.setFiltro(filtro.toString());

		return tsql;

	}

	public EntityManager getEm() {
		return em;
	}


	public void setEm(EntityManager em) {
		this.em = em;
	}

}
