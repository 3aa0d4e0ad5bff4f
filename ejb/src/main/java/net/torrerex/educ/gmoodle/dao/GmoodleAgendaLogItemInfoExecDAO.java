/*
 * Data access for GmoodleAgendaLogItemInfoExec rows through a JPA EntityManager: existence checks,
 * deletes by id or by owning agenda or portal, and a filtered, paged search. The delete-by-owner
 * methods first collect matching ids with a JPQL path query, then call remove(Long) once per id
 * and add up the affected counts. searchCount and search both build their WHERE tail from
 * searchJPQL, so a count and a page of results always apply the same filters. The em field must be
 * set before any query method is called.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemInfoExecDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItemInfoExec;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class GmoodleAgendaLogItemInfoExecDAO {

    /**
     * Left null by the no-arg constructor; it must be given through setEm before use, or every
     * query method fails on em.createQuery.
     */
    private EntityManager em;

    public GmoodleAgendaLogItemInfoExecDAO() {

    }

    public GmoodleAgendaLogItemInfoExecDAO(EntityManager em) {
        this.em = em;
    }

    public boolean exist(Long id) {
        boolean e = false;
        // COUNT comes back from JPA as a Long, which is why the single result is cast to Long
        // below.
        String sql = "SELECT COUNT(o.id) FROM GmoodleAgendaLogItemInfoExec o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }
        return e;
    }

    /**
     * The whole list goes into one bulk DELETE built by cw.IN; a null list skips the query and
     * returns 0.
     */
    public int remove(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        if (ids != null) {
            String sql = "DELETE  FROM GmoodleAgendaLogItemInfoExec o WHERE " + cw.IN("", "o.id", ids);
            r = em.createQuery(sql).executeUpdate();
        }
        return r;
    }

    public int remove(Long id) {
        String sql = "DELETE  FROM GmoodleAgendaLogItemInfoExec o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    public List getIdByIdPortal(Long idPortal) {
        // Reaches the portal by walking log item, log and agenda, so only rows whose chain leads
        // to that portal are returned.
        String sql = "SELECT o.id FROM  GmoodleAgendaLogItemInfoExec o WHERE o.idAgendaLogItem.idAgendaLog.idAgenda.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.getResultList();
    }

    /**
     * Deletes one row at a time through remove(Long) and sums the counts; for example, three
     * matching ids that each delete one row return 3. Both branches return cont, which stays 0
     * when the id list is null.
     */
    public int deleteByIdPortal(Long idPortal) {
        int cont = 0;
        List list = getIdByIdPortal(idPortal);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The id goes through toString so that any numeric type the query returns becomes
                // a Long.
                Long id = new Long(list.get(i).toString());
                cont += remove(id);
            }
            return cont;
        } else {
            return cont;
        }
    }
    
     public List getIdByIdAgenda(Long idAgenda) {
        String sql = "SELECT o.id FROM  GmoodleAgendaLogItemInfoExec o WHERE o.idAgendaLogItem.idAgendaLog.idAgenda.id=:idAgenda";
        Query query = em.createQuery(sql);
        query.setParameter("idAgenda", idAgenda);
        return query.getResultList();
    }

    /**
     * Same per-id delete loop as deleteByIdPortal, but the ids are selected by agenda.
     */
    public int deleteByIdAgenda(Long idAgenda) {
        int cont = 0;
        List list = getIdByIdAgenda(idAgenda);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long id = new Long(list.get(i).toString());
                cont += remove(id);
            }
            return cont;
        } else {
            return cont;
        }
    }
    //********Metodos Base

    public Long searchCount(GmoodleAgendaLogItemInfoExecDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // The fixed "o.id > 0" clause lets every filter fragment start with its own " AND "
        // connector.
        String sql = "SELECT  COUNT(o.id) FROM GmoodleAgendaLogItemInfoExec o WHERE o.id > 0  "
                + tsql.getFiltro();
        Query query = em.createQuery(sql);
        // The parameters are bound only when both dates are set, the same test searchJPQL uses
        // before adding :time1 and :time2. If the two tests drifted apart, the query would have an
        // unbound or an unknown parameter.
        if ((pesq.getDate1() != null) && (pesq.getDate2() != null)) {
            query.setParameter("time1", pesq.getDate1());
            query.setParameter("time2", pesq.getDate2());
        }
        return (Long) query.getSingleResult();
    }

    public List<GmoodleAgendaLogItemInfoExec> search(GmoodleAgendaLogItemInfoExecDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = "SELECT  o FROM GmoodleAgendaLogItemInfoExec o WHERE o.id > 0   "
                + tsql.getFiltro() + " ORDER BY o.userid.firstname,o.userid.lastname";
        Query query = em.createQuery(sql);
        if ((pesq.getDate1() != null) && (pesq.getDate2() != null)) {
            query.setParameter("time1", pesq.getDate1());
            query.setParameter("time2", pesq.getDate2());
        }
        // Paging is applied only when both values are present. For example, X=20 and Y=10 skip 20
        // rows and return at most 10, which are rows 21 to 30 in first and last name order.
        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }

    /**
     * Builds the shared filter tail by appending one fragment per search field. Each fragment is
     * an AND condition on a path from the row through its log item, log and agenda.
     */
    private TextoSql searchJPQL(GmoodleAgendaLogItemInfoExecDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgendaLogItem.idAgendaLog.idAgenda.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgendaLogItem.idAgendaLog.idAgenda.id", param.getIdAgenda()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgendaLogItem.idAgendaLog.idAgenda.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idAgendaLogItem.idAgendaLog.idAgenda.idPortal.id", param.getIdsPortal(), false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idAgendaLogItem.idAgendaLog.idAgenda.idPortal.id", param.getIdsNotPortal(), false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.idAgendaLogItem.idAgendaLog.idAgenda.idPortal.idCategoria.id", param.getIdsPortalCategoria()));

        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgendaLogItem.idAgendaLog.id", param.getIdAgendaLog()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgendaLogItem.id", param.getIdAgendaLogItem()));

        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.failed", param.getFailed()));

        // A course id takes precedence, so with course=5 and courseName="math" only the id filter
        // is added and the name is ignored.
        if (param.getCourse() != null) {
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgendaLogItem.course.id", param.getCourse()));
        } else {
            filtro.append(ParamComandosSQL.Like(" AND  ", "CONCAT(o.idAgendaLogItem.course.fullname,o.idAgendaLogItem.course.shortname)", param.getCourseName()));
        }

        filtro.append(ParamComandosSQL.In(" AND  ", "o.idAgenda.course.id", param.getCourses(), false));

        // The user filter works the same way: an explicit user id replaces the text match on the
        // concatenated first name, last name and email.
        if (param.getUserid() != null) {
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserid()));
        } else {
            filtro.append(ParamComandosSQL.Like(" AND  ", "CONCAT(CONCAT(o.userid.firstname,o.userid.lastname),o.userid.email)", param.getUserName()));
        }
        // The timeEnd range is inclusive on both ends and is added only when both dates are given.
        // A single date adds no filter.
        if ((param.getDate1() != null) && (param.getDate2() != null)) {
            filtro.append(" AND  o.idAgendaLogItem.timeEnd  >=:time1 AND o.idAgendaLogItem.timeEnd <=:time2 ");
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
