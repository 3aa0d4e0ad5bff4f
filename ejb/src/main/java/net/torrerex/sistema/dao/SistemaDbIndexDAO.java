/*
 * Queries and deletes SistemaDbIndex rows through a caller-supplied EntityManager. Searches are
 * built in two passes that must agree: searchJPQL appends a filter clause for each criterion
 * present in the DTO, and setSearchParameters binds the named parameters for the text criteria,
 * both gated by hasText. searchCount and search share that filter; the first returns a total and
 * the second returns a page ordered by tabela. exist tests for an index name, and removeAll
 * bulk-deletes by id.
 */
package net.torrerex.sistema.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.sistema.dto.SistemaDbIndexDTOP;
import net.torrerex.sistema.entity.SistemaDbIndex;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class SistemaDbIndexDAO {
    private EntityManager em;

    public SistemaDbIndexDAO() {
    }

    public SistemaDbIndexDAO(EntityManager em) {
        this.em = em;
    }

    public int removeAll(List ids) {

        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;

        // A null list skips the delete and returns 0.
        if (ids != null) {
            r = em.createQuery(new StringBuilder("DELETE  FROM SistemaDbIndex o WHERE ").append(cw.IN("", "o.id", ids)).toString()).executeUpdate();

        }
        return r;
    }

    public boolean exist(String index) {
        boolean e = false;

        //Exist
        String sql = "SELECT COUNT(o.id) FROM SistemaDbIndex o WHERE "
                + "  o.tblIndex=:index";
        Query query = em.createQuery(sql);
        query.setParameter("index", index);

        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }

        return e;
    }

    public Long searchCount(SistemaDbIndexDTOP pesq) {

        TextoSql tsql = searchJPQL(pesq);
        // The always-true o.id> 0 condition lets every filter fragment start with AND, even when
        // no criteria are set.
        String sql = new StringBuilder("SELECT  COUNT(o.id) FROM SistemaDbIndex o WHERE o.id> 0  ").append(tsql.getFiltro()).toString();


        Query query = em.createQuery(sql);
        setSearchParameters(query, pesq);

        return (Long) query.getSingleResult();
    }

    public List<SistemaDbIndex> search(SistemaDbIndexDTOP pesq) {

        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  o FROM SistemaDbIndex o WHERE o.id> 0 ")
                .append(tsql.getFiltro()).append(" ORDER BY o.tabela").toString();

        Query query = em.createQuery(sql);
        setSearchParameters(query, pesq);

        // Paging applies only when both values are present: paginarX is the offset of the first
        // row and paginarY the page size, so 20 and 10 return rows 21 to 30.
        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {

            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }

        return query.getResultList();
    }

    private TextoSql searchJPQL(SistemaDbIndexDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        if (param.getId() != null) {
            // The id criterion is written into the query text by ParamComandosSQL rather than
            // bound, which is why setSearchParameters has no id case.
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        }

        // Must stay in step with setSearchParameters; a named clause without its bound parameter
        // makes the query fail when executed.
        if (hasText(param.getTabela())) {
            filtro.append(" AND  o.tabela LIKE :tabela ");
        }
        if (hasText(param.getTblIndex())) {
            filtro.append(" AND  o.tblIndex LIKE :tblIndex ");
        }
        tsql.setFiltro(filtro.toString());
        return tsql;

    }

    private void setSearchParameters(Query query, SistemaDbIndexDTOP param) {
        if (hasText(param.getTabela())) {
            // Wrapping the value in % turns LIKE into a contains match, so 'user' matches
            // 'tb_users'.
            query.setParameter("tabela", "%" + param.getTabela() + "%");
        }
        if (hasText(param.getTblIndex())) {
            query.setParameter("tblIndex", "%" + param.getTblIndex() + "%");
        }
    }

    private boolean hasText(String value) {
        // Whitespace-only strings count as empty, so ' ' adds no filter.
        return value != null && value.trim().length() > 0;
    }



    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }


}
