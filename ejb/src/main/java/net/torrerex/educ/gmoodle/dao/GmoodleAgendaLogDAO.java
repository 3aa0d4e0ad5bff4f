/*
 * Reads, counts and deletes GmoodleAgendaLog rows with JPQL run through one shared EntityManager.
 * The filtered queries share one path. searchJPQL turns the fields of a GmoodleAgendaLogDTOP into
 * a string of AND fragments. Each public search appends that string after a fixed WHERE base, then
 * binds the date parameters and paging when they are set. Deleting by portal first lists the
 * matching ids and then removes them one at a time.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLog;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class GmoodleAgendaLogDAO {

    /**
     * Every query in this class is created through this manager; it stays null when the
     * no-argument constructor is used.
     */
    private EntityManager em;

    /**
     * Leaves em null, so setEm must be called before any query method, or createQuery throws a
     * NullPointerException.
     */
    public GmoodleAgendaLogDAO() {
    }

    public GmoodleAgendaLogDAO(EntityManager em) {
        this.em = em;
    }

    
    /**
     * COUNT returns a Long, so any value above zero means a row with that id exists; an id with no
     * row gives 0 and false.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleAgendaLog o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * A null list returns 0 without running a query. The IN fragment is built with an empty
     * connector so that it directly follows WHERE.
     */
    public int remove(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        if (ids != null) {
            r = em.createQuery(new StringBuilder("DELETE  FROM GmoodleAgendaLog o WHERE ")
                    .append(cw.IN("", "o.id", ids)).toString()).executeUpdate();
        }
        return r;
    }

    public int remove(Long id) {
        String sql = "DELETE  FROM GmoodleAgendaLog o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * Matches through the log's agenda to that agenda's portal, so only logs whose agenda belongs
     * to the portal are returned.
     */
    public List getIdByIdPortal(Long idPortal) {
        String sql = "SELECT o.id FROM   GmoodleAgendaLog o WHERE o.idAgenda.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.getResultList();
    }

    public int deleteByIdAgenda(Long idAgenda) {
        String sql = "DELETE  FROM   GmoodleAgendaLog o WHERE o.idAgenda.id=:idAgenda";
        Query query = em.createQuery(sql);
        query.setParameter("idAgenda", idAgenda);
        return query.executeUpdate();
    }

    /**
     * Removes rows one id at a time and adds up each remove's row count. For example, three listed
     * ids that each delete one row return 3.
     */
    public int deleteByIdPortal(Long idPortal) {
        int cont = 0;
        List list = getIdByIdPortal(idPortal);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The raw result list is untyped, so each element goes through toString and is
                // parsed back into a Long before the delete.
                Long id = new Long(list.get(i).toString());
                cont += this.remove(id);
            }
            return cont;
        } else {
            return cont;
        }
    }
    
    /**
     * Each row is an Object[] of {id, timeStart}, newest first, starting at row 0 and limited to
     * maxRow rows.
     */
    public List getLastIdDate(Long idAgenda, int maxRow) {
        String sql = "SELECT o.id,o.timeStart FROM   GmoodleAgendaLog o WHERE o.idAgenda.id=:idAgenda ORDER BY o.timeStart DESC ";
        Query query = em.createQuery(sql);
        query.setParameter("idAgenda", idAgenda);
        query.setFirstResult(0);
        query.setMaxResults(maxRow);
        return query.getResultList();
    }

    public Long searchCount(GmoodleAgendaLogDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // The always-true o.id > 0 condition gives the appended fragments, each of which begins
        // with AND, a clause to follow.
        String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleAgendaLog o WHERE o.id > 0  ")
                .append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        // Dates are bound only under the same both-non-null test that searchJPQL uses to add
        // :date1 and :date2; binding them when the placeholders are absent would make setParameter
        // fail.
        if ((pesq.getDate1() != null) && (pesq.getDate2() != null)) {
            query.setParameter("date1", pesq.getDate1());
            query.setParameter("date2", pesq.getDate2());
        }
        return (Long) query.getSingleResult();
    }
    
    public List<GmoodleAgendaLog> search(GmoodleAgendaLogDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  o FROM GmoodleAgendaLog o WHERE o.id > 0   ").append(tsql.getFiltro())
                .append(" ORDER BY o.timeStart DESC").toString();
        Query query = em.createQuery(sql);
         if ((pesq.getDate1() != null) && (pesq.getDate2() != null)) {
            query.setParameter("date1", pesq.getDate1());
            query.setParameter("date2", pesq.getDate2());
        }
        // PaginarX is the first row offset and PaginarY the page size, and both must be set. For
        // example, X=20 and Y=10 return rows 21 to 30 of the timeStart-descending order.
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }
    
    public List countExecSuccess(GmoodleAgendaLogDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // Inner-joins each log to its items and counts the items that did not fail, giving rows of
        // {logId, count}. A log with no successful item has no row at all. Paging applies to these
        // grouped rows.
        String sql = new StringBuilder("SELECT o.id, COUNT(l.id)  FROM GmoodleAgendaLog o INNER JOIN  o.gmoodleAgendaLogItemCollection l WHERE  l.failed=:failed ")
                .append(tsql.getFiltro()).append("  GROUP BY o.id ").toString();
        Query query = em.createQuery(sql);
        query.setParameter("failed", false); 
        if ((pesq.getDate1() != null) && (pesq.getDate2() != null)) {
            query.setParameter("date1", pesq.getDate1());
            query.setParameter("date2", pesq.getDate2());
        }
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }

    /**
     * Builds only the filter text and no parameters. Apart from the date range, values are placed
     * into the string by the ParamComandosSQL helpers, so callers bind nothing but date1 and
     * date2.
     */
    private TextoSql searchJPQL(GmoodleAgendaLogDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgenda.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgenda.id", param.getIdAgenda()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idAgenda.id", param.getIdAgendas(), false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgenda.programmed", param.getProgrammed()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgenda.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idAgenda.idPortal.id", param.getIdsPortal(), false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idAgenda.idPortal.id", param.getIdsNotPortal(), false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.idAgenda.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgenda.course.id", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idAgenda.course.id", param.getCourses(), false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.failed", param.getFailed()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserid()));
        if ((param.getDate1() != null) && (param.getDate2() != null)) {
            
            // The range is inclusive at both ends and is tested against the log's timeStart.
            filtro.append(" AND  o.timeStart  >=:date1 AND o.timeStart <=:date2 ");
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
