/*
 * Runs JPQL statements against AcessoPapel rows through an EntityManager that the caller supplies,
 * either by constructor or by setEm. The delete and lixo updates come in single-id and list forms,
 * and the list forms share toIdList to turn any list of ids into Longs. All of them write straight
 * to the database with executeUpdate, so AcessoPapel instances already loaded are not refreshed.
 * The exist methods count rows to answer yes or no, with existCreate and existEdit checking that a
 * nome is unused within one entity. search and searchCount build the same WHERE clause from an
 * AcessoPapelDTOP, so a count and a page of results stay consistent.
 */
package net.torrerex.acesso.dao;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.acesso.dto.AcessoPapelDTOP;
import net.torrerex.acesso.entity.AcessoPapel;
import net.torrerex.sql.TextoSql;

public class AcessoPapelDAO {

    private EntityManager em;

    /**
     * Leaves em null, so setEm must be called before any other method; every query goes through
     * em.
     */
    public AcessoPapelDAO(){        
    }

    public AcessoPapelDAO(EntityManager em) {
        this.em = em;
    }

    // save
    public int remove(Long id) {
        int r = 0;
        String sql = "DELETE FROM AcessoPapel o  WHERE o.id=:id";
        Query query = this.em.createQuery(sql);
        query.setParameter("id", id);
        r = query.executeUpdate();
        return r;
    }

    /**
     * Returns the number of deleted rows, or 0 without touching the database when ids is null or
     * empty.
     */
    public int remove(List ids) {
        int r = 0;
        if (ids != null && !ids.isEmpty()) {
            StringBuilder jpql = new StringBuilder();
            jpql.append("DELETE  FROM AcessoPapel o");
            jpql.append(" WHERE o.id IN (:ids)");
            Query query = this.em.createQuery(jpql.toString());
            query.setParameter("ids", toIdList(ids));
            r = query.executeUpdate();
            return r;
        }
        return r;
    }   

    /**
     * Each element is read through toString and trimmed, so Long, Integer or String ids all work:
     * " 42 " becomes 42L. A non-numeric element throws NumberFormatException and a null element
     * throws NullPointerException, both before any query runs.
     */
    private static List<Long> toIdList(List ids) {
        List<Long> lista = new ArrayList<Long>();
        for (Object o : ids) {
            lista.add(Long.valueOf(o.toString().trim()));
        }
        return lista;
    }
    
    /**
     * Writes nome and descricao together, so a null argument is stored as is; returns the affected
     * row count, 0 when the id does not exist.
     */
    public int edit(Long id,String nome,String descricao) {
        int r = 0;
        String sql ="UPDATE AcessoPapel o SET  o.nome=:nome, o.descricao=:descricao WHERE o.id=:id";
        Query query = this.em.createQuery(sql);
        query.setParameter("nome", nome);
        query.setParameter("descricao", descricao);        
        query.setParameter("id", id);
        r=query.executeUpdate();
        return r;
    }
    

    public boolean exist(Long id) {
        String sql = "SELECT COUNT(o.id) FROM AcessoPapel o WHERE o.id=:id";
        Query query = this.em.createQuery(sql);
        query.setParameter("id", id);
        boolean e = false;
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
            return e;
    }
    /**
     * Guards creation: true when the given entity already has a papel with this nome, which is
     * bound as given, without trimming.
     */
    public boolean existCreate(Long entity,String nome) {
        boolean e = false;
        String hql = "SELECT COUNT(o.id) FROM AcessoPapel o WHERE "
                + " o.entity=:entity AND  o.nome=:nome";
        Query query = this.em.createQuery(hql);
        query.setParameter("entity", entity);
        query.setParameter("nome", nome);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
            return e;
    }  

    /**
     * Same check as existCreate but ignores the row being edited, so saving id 5 under its own
     * current name returns false, while taking a name held by id 7 in the same entity returns
     * true.
     */
    public boolean existEdit(Long entity,Long id,String nome) {
        boolean e = false;
        String hql = "SELECT COUNT(o.id) FROM AcessoPapel o WHERE o.entity=:entity AND o.id!=:id AND o.nome=:nome";
        Query query = this.em.createQuery(hql);
        query.setParameter("entity", entity);
        query.setParameter("id", id);
        query.setParameter("nome", nome);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
            return e;
    }

    /**
     * Follows each AcessoPapelUsuario of the user to its papel; a user with no links yields an
     * empty list.
     */
    public List<AcessoPapel> getByUsuario(Long idUsuario) {
        String sql = "SELECT pu.idPapel FROM AcessoPapelUsuario pu INNER JOIN pu.idPapel p "
                + " WHERE pu.idUsuario.id=:idUsuario";
        Query query = this.em.createQuery(sql);
        query.setParameter("idUsuario", idUsuario);
        return query.getResultList();
    }     
    public int editLixo(Long id, boolean lixo) {
        int r = 0;
        String sql = "UPDATE AcessoPapel o SET o.lixo=:lixo WHERE o.id=:id";
        Query query = this.em.createQuery(sql);
        query.setParameter("lixo", lixo);
        query.setParameter("id", id);
        r = query.executeUpdate();
        return r;
    }

    /**
     * Bulk form of editLixo; null or empty ids skip the query and return 0.
     */
    public int editLixo(List ids, boolean lixo) {
        int r = 0;
        if (ids != null && !ids.isEmpty()) {
            StringBuilder jpql = new StringBuilder();
            jpql.append("UPDATE AcessoPapel o");
            jpql.append(" SET o.lixo=:lixo WHERE o.id IN (:ids)");
            Query query = this.em.createQuery(jpql.toString());
            query.setParameter("lixo", lixo);
            query.setParameter("ids", toIdList(ids));
            r = query.executeUpdate();
            return r;
        }
        return r;
    }

    // pesquisa
    public Long searchCount(AcessoPapelDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        StringBuilder jpql = new StringBuilder();
        jpql.append("SELECT COUNT(o.id) FROM AcessoPapel o WHERE") 
            .append("  o.entity=:entity AND")
            .append("  o.lixo=:lixo ").append(tsql.getFiltro());        
        Query query = this.em.createQuery(jpql.toString());
        query.setParameter("entity",pesq.getEntity());        
        query.setParameter("lixo", pesq.isLixo());
        String nome = nomePesquisa(pesq);
        if (nome != null) {
            query.setParameter("nome", "%" + nome + "%");
        }
        return (Long) query.getSingleResult();
    }

    public List<AcessoPapel> search(AcessoPapelDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        StringBuilder jpql = new StringBuilder();
        jpql.append("SELECT o FROM AcessoPapel o WHERE")
            .append("  o.entity=:entity AND")
            .append(" o.lixo=:lixo ").append(tsql.getFiltro());        
        Query query = this.em.createQuery(jpql.toString());
        query.setParameter("entity",pesq.getEntity());        
        query.setParameter("lixo", pesq.isLixo());
        String nome = nomePesquisa(pesq);
        // The untrimmed name is wrapped for a contains match: "adm" becomes "%adm%".
        if (nome != null) {
            query.setParameter("nome", "%" + nome + "%");
        }
        // Paging applies only when both values are set: paginarX 20 and paginarY 10 return rows 21
        // through 30, in whatever order the database gives, since the query has no ORDER BY.
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }

    /**
     * Returns only the optional part of the WHERE clause, either empty or " AND o.nome LIKE
     * :nome", which callers append after the fixed entity and lixo conditions.
     */
    private TextoSql searchJPQL(AcessoPapelDTOP pesq) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        if (nomePesquisa(pesq) != null) {
            filtro.append(" AND  o.nome LIKE :nome");
        }
        tsql.setFiltro(filtro.toString());
        return tsql;
    }            

    /**
     * Treats a null or whitespace-only name as no filter; otherwise returns the name unchanged,
     * keeping any surrounding spaces.
     */
    private static String nomePesquisa(AcessoPapelDTOP pesq) {
        String nome = pesq.getNome();
        if (nome == null || nome.trim().isEmpty()) {
            return null;
        }
        return nome;
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }

 
}
