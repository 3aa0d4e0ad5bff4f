/*
 * Data access for GmoodleCourseStatus rows through a JPA EntityManager: deletes, existence and
 * name-uniqueness checks, setting and clearing the lixo flag, name lookups and a filtered, paged
 * search. Each search is scoped to one entity value and one lixo value, and searchJPQL supplies
 * the extra filters shared by searchCount and search. The em field must be set through the
 * constructor or setEm before any query runs.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dto.GmoodleCourseStatusDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleCourseStatus;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class GmoodleCourseStatusDAO {

    private EntityManager em;

    public GmoodleCourseStatusDAO() {

    }

    public GmoodleCourseStatusDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Deletes all listed ids with a single bulk statement. A null list skips the query and returns
     * 0.
     */
    public int remove(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        if (ids != null) {
            String sql = "DELETE  FROM GmoodleCourseStatus o WHERE " + cw.IN("", "o.id", ids);
            r = em.createQuery(sql).executeUpdate();
        }
        return r;
    }

    public int remove(Long id) {
        String sql = "DELETE  FROM GmoodleCourseStatus o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleCourseStatus o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }
        return e;
    }

    /**
     * Name-uniqueness check for creation: true when any row with this entity value already has the
     * given nome.
     */
    public boolean existCreate(Long entity, String nome) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleCourseStatus o WHERE  o.entity=:entity AND o.nome=:nome";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("nome", nome);
        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }
        return e;
    }

    /**
     * Edit variant of the uniqueness check. It excludes the row being edited, so record 7 keeping
     * its own name "Ativo" counts 0 and returns false, while a clash with another row returns
     * true.
     */
    public boolean existEdit(Long entity, Long id, String nome) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleCourseStatus o WHERE o.entity=:entity AND o.id!=:id AND o.nome=:nome";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("id", id);
        query.setParameter("nome", nome);

        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }
        return e;
    }

    /**
     * Sets the lixo flag and stamps dataLixo with the current time, whether the flag is being set
     * or cleared.
     */
    public int editLixo(Long id, boolean lixo) {
        String sql = "UPDATE GmoodleCourseStatus o SET o.lixo=:lixo,dataLixo=:dataLixo WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("lixo", lixo);
        query.setParameter("dataLixo", new Date());
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * Bulk form of editLixo. Every listed row gets the same flag and the same timestamp, and a
     * null list returns 0 without running a query.
     */
    public int editLixo(List ids, boolean lixo) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        if (ids != null) {
            String sql = "UPDATE GmoodleCourseStatus o SET o.lixo=:lixo,dataLixo=:dataLixo WHERE " + cw.IN(" ", "o.id", ids);
            Query query = em.createQuery(sql);
            query.setParameter("lixo", lixo);
            query.setParameter("dataLixo", new Date());
            r = query.executeUpdate();
        }
        return r;
    }

    /**
     * Returns null, not an empty list, when ids is null or empty, so callers must check for null.
     */
    public List getName(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        if ((ids != null) && (ids.size() > 0)) {
            String sql = "SELECT  o.nome FROM GmoodleCourseStatus o  WHERE " + cw.IN(" ", "o.id", ids);
            Query query = em.createQuery(sql);
            return query.getResultList();
        }
        return null;
    }

    /**
     * getSingleResult throws NoResultException when no row has this id, rather than returning
     * null.
     */
    public String getName(Long id) {
        String sql = "SELECT  nome FROM GmoodleCourseStatus  WHERE id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return (String) query.getSingleResult();
    }

    //********Metodos Base
    public Long searchCount(GmoodleCourseStatusDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // entity and lixo are always bound, so a search returns only rows matching the given
        // entity value and lixo flag.
        String sql = "SELECT  COUNT(o.id) FROM GmoodleCourseStatus o WHERE  o.entity=:entity AND o.lixo=:lixo  "
                + tsql.getFiltro();
        Query query = em.createQuery(sql);
        query.setParameter("entity", pesq.getEntity());
        query.setParameter("lixo", pesq.isLixo());
        return (Long) query.getSingleResult();
    }

    public List<GmoodleCourseStatus> search(GmoodleCourseStatusDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = "SELECT  o FROM GmoodleCourseStatus o WHERE o.entity=:entity AND o.lixo=:lixo  "
                + tsql.getFiltro() + " ORDER BY o.nome";
        Query query = em.createQuery(sql);
        query.setParameter("entity", pesq.getEntity());
        query.setParameter("lixo", pesq.isLixo());
        // Paging is applied only when both values are set. For example, X=0 and Y=15 returns the
        // first 15 rows by nome.
        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }

    /**
     * Adds an optional id match and a Like on nome using the search text, after the fixed entity
     * and lixo conditions.
     */
    private TextoSql searchJPQL(GmoodleCourseStatusDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.Like(" AND  ", "o.nome", param.getSampleSearchQuery()));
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
