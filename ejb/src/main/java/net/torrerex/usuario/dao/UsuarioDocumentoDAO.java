/*
 * Gives JPA access to UsuarioDocumento rows: hard deletes, setting or clearing the lixo flag,
 * lookups, existence and count checks, and a paged text search. Each method builds a JPQL string,
 * binds named parameters and runs it on the one shared EntityManager in em. That manager must be
 * supplied through the constructor or setEm before any query, because the no-arg constructor
 * leaves it null. Lookups and counts on inscricao skip rows with lixo true, while exist, the nome
 * and abrev duplicate checks and the deletes do not. search and searchCount share the filter built
 * by searchJPQL, so a page and its total always agree.
 */
package net.torrerex.usuario.dao;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.usuario.dto.UsuarioDocumentoDTOP;
import net.torrerex.usuario.entity.UsuarioDocumento;

public class UsuarioDocumentoDAO {
	/**
	 * Used by every query below; it is null after the no-arg constructor until setEm is called.
	 */
	private EntityManager em;

	public UsuarioDocumentoDAO(){}
	public UsuarioDocumentoDAO(EntityManager em){
		this.em = em;
	}
	
	/**
	 * Deletes every id in the list with one bulk JPQL DELETE and returns the number of rows
	 * removed. A null list runs nothing and returns 0. As with any JPA bulk statement, already
	 * loaded entities in the persistence context are not updated.
	 */
	public int remove(List ids){
		ComandoSQL cw = new ComandoSQL(false);	
		int r = 0;
		if(ids != null){
				Query query = em.createQuery(	
						new StringBuilder("DELETE  FROM UsuarioDocumento o WHERE ")
						.append(cw.IN("", "o.id", ids)).toString()
				);
				r = query.executeUpdate();
		}
		return r;
	}
	
	/**
	 * Hard delete of a single row, returning 1 if the id existed and 0 otherwise.
	 */
	public int remove(Long id) {
		String sql = "DELETE FROM UsuarioDocumento o  WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		return query.executeUpdate();
	}
		
	/*
	 * Recupera os documentos nao excluidos da entidade pelo valor de inscricao
	 */
	public List<UsuarioDocumento> findByInscricao(Long entity, boolean inscricao) {
		String sql = "SELECT o FROM UsuarioDocumento o WHERE  o.entity=:entity AND  o.inscricao=:inscricao AND o.lixo=:lixo";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("inscricao", inscricao);
		query.setParameter("lixo", false);
		return query.getResultList();
	}
	
	/**
	 * Same lookup as above, narrowed further by whether the document uses the system's automatic
	 * sequence.
	 */
	public List<UsuarioDocumento> findByInscricao(Long entity, boolean inscricao, boolean seqAutoSis) {
		String sql = "SELECT o FROM UsuarioDocumento o WHERE  o.entity=:entity AND o.inscricao=:inscricao AND o.seqAutoSis=:seqAutoSis AND o.lixo=:lixo";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("inscricao", inscricao);
		query.setParameter("seqAutoSis", seqAutoSis);
		query.setParameter("lixo", false);
		return query.getResultList();
	}
	
	
	/**
	 * Returns inscricao documents with seqAutoSis false, which are the non-automatic ones.
	 */
	public List<UsuarioDocumento> findByInscricaoManual(Long entity) {
		String sql = "SELECT o FROM UsuarioDocumento o WHERE  o.entity=:entity AND o.inscricao=:inscricao AND o.seqAutoSis=:seqAutoSis  AND o.lixo=:lixo";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("inscricao", true);
		query.setParameter("seqAutoSis", false);	
		query.setParameter("lixo", false);
		return query.getResultList();
	}
	
	public boolean existInscricao(Long entity){
		boolean e = false;		
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE o.entity=:entity AND o.inscricao=:inscricao  AND o.lixo=:lixo";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("inscricao", true);
		query.setParameter("lixo", false);
		// COUNT comes back as a Long, so it is cast and then compared as an int.
		Long r = (Long)query.getSingleResult();
		if(r != null && r.intValue() > 0){
			e = true;
		}		
		return e;
	}
	
	public boolean existInscricaoAutomatica(Long entity){
		boolean e = false;		
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE  o.entity=:entity AND o.inscricao=:inscricao AND seqAutoSis=:seqAutoSis  AND o.lixo=:lixo";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("inscricao", true);
		query.setParameter("seqAutoSis", true);
		query.setParameter("lixo", false);
		Long r = (Long)query.getSingleResult();
		if(r != null && r.intValue() > 0){
			e = true;
		}		
		return e;
	}
	
	/**
	 * Looks up the entity that owns the given document and counts that entity's other active
	 * automatic inscricao documents, leaving out the document itself. For example, if documents 5
	 * and 7 are both automatic, passing 5 finds 7 and returns true. If 5 is the only one, the
	 * result is false. An unknown id makes the subquery empty, so the result is false.
	 */
	public boolean existEditInscricaoAutomatica(Long id){
		boolean e = false;		
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE o.entity=(SELECT d.entity FROM UsuarioDocumento d WHERE d.id=:id) AND o.id!=:id AND o.inscricao=:inscricao AND seqAutoSis=:seqAutoSis  AND o.lixo=:lixo";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		query.setParameter("inscricao", true);
		query.setParameter("seqAutoSis", true);
		query.setParameter("lixo", false);
		Long r = (Long)query.getSingleResult();
		if(r != null && r.intValue() > 0){
			e = true;
		}		
		return e;
	}
	
	public int countInscricao(Long entity){
		int c = 0;		
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE o.entity=:entity AND o.inscricao=:inscricao   AND o.lixo=:lixo";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("inscricao", true);
		query.setParameter("lixo", false);
		Long r = (Long)query.getSingleResult();
		if(r != null){
			c = r.intValue();
		}		
		return c;
	}
	
	/**
	 * Parameterised form of the counts below, with both the inscricao and seqAutoSis values chosen
	 * by the caller.
	 */
	public int countInscricao(Long entity, boolean inscricao, boolean seqAutoSis){
		int c = 0;		
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE  o.entity=:entity AND o.inscricao=:inscricao AND seqAutoSis=:seqAutoSis AND o.lixo=:lixo";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("inscricao", inscricao);
		query.setParameter("seqAutoSis", seqAutoSis);		
		query.setParameter("lixo", false);
		Long r = (Long)query.getSingleResult();
		if(r != null){
			c = r.intValue();
		}		
		return c;
	}
	
	public int countInscricaoAutomatica(Long entity){
		int c = 0;		
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE   o.entity=:entity AND o.inscricao=:inscricao AND seqAutoSis=:seqAutoSis   AND o.lixo=:lixo";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("inscricao", true);
		query.setParameter("seqAutoSis", true);
		query.setParameter("lixo", false);
		Long r = (Long)query.getSingleResult();
		if(r != null){
			c = r.intValue();
		}		
		return c;
	}

	/**
	 * Verifica se a entidade tem exatamente um documento de inscricao e se ele usa sequencia automatica do sistema
	 */
	public boolean inscricaoSequenciaAutomaticaPadrao(Long entity) {

        boolean e = false;
        // Runs two queries and passes only when exactly one active inscricao document exists. With
        // 0 or 2 such documents the result is false, even if every one of them is automatic.
        if (existInscricao(entity) && countInscricao(entity) == 1) {
            // Reuses the same filter as the count, so element 0 is the single document just
            // counted.
            List<UsuarioDocumento> docList = findByInscricao(entity, true);
            UsuarioDocumento doc = docList.get(0);
            // The result is that one document's automatic-sequence flag.
            e = doc.getSeqAutoSis();
        }
        return e;
    }
    
    /**
     * Returns the id of the single active automatic inscricao document. As standard JPA,
     * getSingleResult throws NoResultException when none matches and NonUniqueResultException when
     * more than one does.
     */
    public Long getIdInscricaoSequenciaAutomaticaPadrao(Long entity) {
        String sql = "SELECT o.id FROM UsuarioDocumento o WHERE o.entity=:entity AND o.inscricao=:inscricao AND seqAutoSis=:seqAutoSis   AND o.lixo=:lixo";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("inscricao", true);
        query.setParameter("seqAutoSis", true);
        query.setParameter("lixo", false);

        return (Long) query.getSingleResult();
    }
		
    /**
     * No lixo filter here, so an id that is only flagged as lixo still counts as existing.
     */
    public boolean exist(Long id){
		boolean e = false;		
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("id", id);
		Long r = (Long)query.getSingleResult();
		if(r != null && r.intValue() > 0){
			e = true;
		}		
		return e;
	}	
	
	/**
	 * Duplicate-name check for a new document within one entity. Rows flagged lixo still count, so
	 * a trashed document keeps its name taken.
	 */
	public boolean existCreateNome(Long entity,String nome){
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE o.entity=:entity AND o.nome=:nome";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("nome", nome);
		Long r = (Long)query.getSingleResult();
		if(r != null && r.intValue() > 0){
			e = true;
		}		
		return e;
	}
	
	/**
	 * Edit-time variant that excludes the document's own id, so saving without changing the name
	 * does not count as a clash.
	 */
	public boolean existEditNome(Long entity,Long id,String nome){
		boolean e = false;		
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE o.entity=:entity AND o.id!=:id AND o.nome=:nome";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("id", id);
		query.setParameter("nome", nome);					
		Long r = (Long)query.getSingleResult();
		if(r != null && r.intValue() > 0){
			e = true;
		}		
		return e;
	}
	
	/**
	 * Same rule as existCreateNome, applied to abrev.
	 */
	public boolean existCreateAbrev(Long entity,String abrev){
		boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE o.entity=:entity AND o.abrev=:abrev";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("abrev", abrev);
		Long r = (Long)query.getSingleResult();
		if(r != null && r.intValue() > 0){
			e = true;
		}		
		return e;
	}
	
	/**
	 * Same rule as existEditNome, applied to abrev.
	 */
	public boolean existEditAbrev(Long entity,Long id,String abrev){
		boolean e = false;		
		String sql = "SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE o.entity=:entity AND o.id!=:id AND o.abrev=:abrev";
		Query query = em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("id", id);
		query.setParameter("abrev", abrev);					
		Long r = (Long)query.getSingleResult();
		if(r != null && r.intValue() > 0){
			e = true;
		}		
		return e;
	}
		
	/**
	 * Sets lixo to the value given and stamps dataLixo with the current time in both directions,
	 * so restoring a document also overwrites the date.
	 */
	public int editLixo(Long id,boolean lixo){		
		String sql = "UPDATE UsuarioDocumento o SET o.lixo=:lixo, dataLixo=:dataLixo WHERE o.id=:id";
		Query query = em.createQuery(sql);
		query.setParameter("lixo", lixo);
		query.setParameter("dataLixo", new Date());
		query.setParameter("id", id);				
		return query.executeUpdate();	
	}
	
	/**
	 * Bulk form of the method above, with the ids placed in an IN clause. A null list runs nothing
	 * and returns 0.
	 */
	public int editLixo(List ids,boolean lixo){	
		ComandoSQL cw = new ComandoSQL(false);	
		int r = 0;
		if(ids != null){
				String sql = new StringBuilder("UPDATE UsuarioDocumento o SET o.lixo=:lixo, dataLixo=:dataLixo WHERE ")
						.append(cw.IN(" ", "o.id", ids)).toString();
				Query query = em.createQuery(sql);		
				query.setParameter("lixo", lixo);
				query.setParameter("dataLixo", new Date());
				r = query.executeUpdate();	
		}
		return r;
	}
		
	
	/**
	 * Lists an entity's documents sorted by nome. Callers pick trashed or active rows through
	 * pesq.isLixo().
	 */
	public List<UsuarioDocumento> search(UsuarioDocumentoDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);	
		String sql = new StringBuilder("SELECT o FROM UsuarioDocumento o WHERE  o.entity=:entity AND o.lixo=:lixo ")				
				.append(tsql.getFiltro())
				.append("ORDER BY o.nome")
				.toString();
		Query query = em.createQuery(sql);		
		query.setParameter("entity", pesq.getEntity());		
		query.setParameter("lixo", pesq.isLixo());	
		// Paging is applied only when both values are present: X is the zero-based offset and Y
		// the page size. For example, X=20 and Y=10 returns the 21st to 30th rows.
		if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}			
		return query.getResultList();
	}
	
	/**
	 * Total matching rows for the same filter, with no ordering or paging, for use alongside
	 * search.
	 */
	public Long searchCount(UsuarioDocumentoDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);	
		String sql = new StringBuilder("SELECT COUNT(o.id) FROM UsuarioDocumento o WHERE o.entity=:entity AND o.lixo=:lixo ")				
				.append(tsql.getFiltro())
				.toString();
		Query query = em.createQuery(sql);
		query.setParameter("entity", pesq.getEntity());			
		query.setParameter("lixo", pesq.isLixo());				
		return (Long)query.getSingleResult();				
	}
	
	/**
	 * Builds only the extra conditions, each starting with AND, so they can follow the fixed
	 * entity and lixo clauses in both queries.
	 */
	private TextoSql searchJPQL(UsuarioDocumentoDTOP pesq) {
		TextoSql tsql = new TextoSql();
		StringBuffer filtro = new StringBuffer("");
		
		// Simple mode tests one term against nome and abrev joined into a single string. Otherwise
		// nome and abrev each get their own condition, and both must hold.
		if(pesq.isPesquisaSimples()) {
			filtro.append( ParamComandosSQL.Like(" AND  ", "CONCAT(o.nome,o.abrev)",pesq.getPesquisaSimplesParam()));		
		}else {
			filtro.append( ParamComandosSQL.Like(" AND  ", "o.nome",pesq.getNome()));
			filtro.append( ParamComandosSQL.Like(" AND  ", "o.abrev",pesq.getAbrev()));	
		}		
		tsql.setFiltro(filtro.toString());		
		
		return tsql;
	}
	
	
	
	public EntityManager getEm() {
		return em;
	}

	/**
	 * Lets an instance made with the no-arg constructor receive its EntityManager before use.
	 */
	public void setEm(EntityManager em) {
		this.em = em;
	}
}
