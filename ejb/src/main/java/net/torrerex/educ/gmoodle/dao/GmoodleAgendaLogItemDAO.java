/*
 * Manages GmoodleAgendaLogItem rows, the per-course entries of an agenda log, with JPQL run
 * through one shared EntityManager. It supports existence checks, deletes by id, portal or agenda,
 * bulk field updates and paged, filtered searches. Those searches are built by searchJPQL from a
 * GmoodleAgendaLogItemDTOP and bind their date parameters under the same condition that adds them.
 * Two counting queries report the successful executions per item, either from the info-exec table
 * for one log or through a filtered join.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.dto.GmoodleAgendaLogItemDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleAgendaLogItem;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class GmoodleAgendaLogItemDAO {

    /**
     * Every query in this class goes through this manager; the no-argument constructor leaves it
     * null.
     */
    private EntityManager em;

    /**
     * Leaves em null, so setEm must run before any query method is called.
     */
    public GmoodleAgendaLogItemDAO() {
    }

    public GmoodleAgendaLogItemDAO(EntityManager em) {
        this.em = em;
    }

    
    /**
     * Any count above zero yields true; an unknown id yields false.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodleAgendaLogItem o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * A null list returns 0 and runs nothing. The IN fragment comes from ComandoSQL with an empty
     * connector so that it follows WHERE directly.
     */
    public int remove(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        if (ids != null) {
            r = em.createQuery(new StringBuilder("DELETE  FROM GmoodleAgendaLogItem o WHERE ")
                    .append(cw.IN("", "o.id", ids)).toString()).executeUpdate();
        }
        return r;
    }

    public int remove(Long id) {
        String sql = "DELETE  FROM GmoodleAgendaLogItem o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }
    
    /**
     * Returns distinct {courseId, fullname} pairs for the items of one log, sorted by course name
     * and capped at maxRow rows from the first row.
     */
    public List getCoursesByLogId(Long logid,int maxRow) {
        String sql = "SELECT  DISTINCT o.course.id,o.course.fullname FROM GmoodleAgendaLogItem o WHERE o.idAgendaLog.id=:logid  ORDER BY o.course.fullname";
        Query query = em.createQuery(sql);
        query.setParameter("logid", logid);
        query.setFirstResult(0);
        query.setMaxResults(maxRow);
        return query.getResultList();
    }
    
     /**
      * Same as getCoursesByLogId but across every log of one agenda, so a course processed in
      * several logs appears once.
      */
     public List getCoursesByAgendaId(Long agendaId,int maxRow) {
        String sql = "SELECT  DISTINCT o.course.id,o.course.fullname FROM GmoodleAgendaLogItem o WHERE o.idAgendaLog.idAgenda.id=: agendaId ORDER BY o.course.fullname";
        Query query = em.createQuery(sql);
        query.setParameter("agendaId", agendaId);
        query.setFirstResult(0);
        query.setMaxResults(maxRow);
        return query.getResultList();
    }
    
    /**
     * Matches through item, log, agenda and portal; the item's own idPortal field is not consulted
     * here.
     */
    public List getIdByIdPortal(Long idPortal) {
        String sql = "SELECT o.id FROM   GmoodleAgendaLogItem o WHERE o.idAgendaLog.idAgenda.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.getResultList();
    }
    
    /**
     * Lists the ids first, then deletes each with its own statement and returns the summed row
     * counts; for example, four ids give 4 when every delete succeeds.
     */
    public int deleteByIdPortal(Long idPortal) {
        int cont = 0;
        List list = getIdByIdPortal(idPortal);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long id = new Long(list.get(i).toString());
                cont += this.remove(id);
            }
            return cont;
        } else {
            return cont;
        }
    }
    
      /**
       * Selects item ids through the log's agenda; deleteByIdAgenda depends on this list.
       */
      public List getIdByIdAgenda(Long idAgenda) {
        String sql = "SELECT o.id FROM   GmoodleAgendaLogItem o WHERE o.idAgendaLog.idAgenda.id=:idAgenda";
        Query query = em.createQuery(sql);
        query.setParameter("idAgenda", idAgenda);
        return query.getResultList();
    }
    
    /**
     * Follows the same list-then-delete loop as deleteByIdPortal, one DELETE per item id.
     */
    public int deleteByIdAgenda(Long idAgenda) {
        int cont = 0;
        List list = getIdByIdAgenda(idAgenda);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Long id = new Long(list.get(i).toString());
                cont += this.remove(id);
            }
            return cont;
        } else {
            return cont;
        }
    }
    
    /**
     * A bulk JPQL UPDATE keyed by the log id and the course id rather than the item id, so every
     * item of that log for that course gets the same values, and the returned count can exceed 1.
     * As with any bulk update in JPA, entities already loaded in the EntityManager are not
     * refreshed.
     */
    public int editByIdLogCourse(GmoodleAgendaLogItem dto) {
        String sql = "UPDATE GmoodleAgendaLogItem o SET o.timeStart=:timeStart,o.timeEnd=:timeEnd,o.timeProcess=:timeProcess "
                + ",o.countReg=:countReg ,o.failed=:failed "
                + ",o.error=:error ,o.erroDetail=:erroDetail WHERE o.idAgendaLog.id=:idLog AND o.course.id=:idCourse  ";
        Query query = em.createQuery(sql);
        query.setParameter("timeStart", dto.getTimeStart());
        query.setParameter("timeEnd", dto.getTimeEnd());
        query.setParameter("timeProcess", dto.getTimeProcess());
        query.setParameter("countReg", dto.getCountReg());
        query.setParameter("failed", dto.isFailed());
        query.setParameter("error", dto.getError());
        query.setParameter("erroDetail", dto.getErroDetail());
        // dto.getIdAgendaLog() and dto.getCourse() must be non-null, or these calls throw a
        // NullPointerException before the update runs.
        query.setParameter("idLog", dto.getIdAgendaLog().getId());
        query.setParameter("idCourse", dto.getCourse().getId());
        return query.executeUpdate();
    }
    
     /**
      * Writes the same seven fields as editByIdLogCourse but targets one row by primary key; it
      * returns 0 when no row has that id.
      */
     public int editById(GmoodleAgendaLogItem dto) {
        String sql = "UPDATE GmoodleAgendaLogItem o SET o.timeStart=:timeStart,o.timeEnd=:timeEnd,o.timeProcess=:timeProcess "
                + ",o.countReg=:countReg ,o.failed=:failed "
                + ",o.error=:error ,o.erroDetail=:erroDetail WHERE o.id=:id ";
        Query query = em.createQuery(sql);
        query.setParameter("timeStart", dto.getTimeStart());
        query.setParameter("timeEnd", dto.getTimeEnd());
        query.setParameter("timeProcess", dto.getTimeProcess());
        query.setParameter("countReg", dto.getCountReg());
        query.setParameter("failed", dto.isFailed());
        query.setParameter("error", dto.getError());
        query.setParameter("erroDetail", dto.getErroDetail());
        query.setParameter("id", dto.getId());
        return query.executeUpdate();
    }
    
    /**
     * Returns full entities of one log, with the most recently finished items first.
     */
    public List<GmoodleAgendaLogItem> getByIdLog(Long logid) {
        String sql = "SELECT  o FROM GmoodleAgendaLogItem o WHERE o.idAgendaLog.id=:logid ORDER BY o.timeEnd DESC";
        Query query = em.createQuery(sql);
        query.setParameter("logid", logid);
        return query.getResultList();
    }
    
   
    
    public Long searchCount(GmoodleAgendaLogItemDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // The always-true o.id > 0 condition lets the AND-prefixed fragments from searchJPQL be
        // appended without a special case for the first one.
        String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleAgendaLogItem o WHERE o.id > 0  ")
                .append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        // Binds the dates only when both are set, the same test that adds the placeholders in
        // searchJPQL; binding one without its placeholder would fail.
        if ((pesq.getDate1() != null) && (pesq.getDate2() != null)) {
            query.setParameter("date1", pesq.getDate1());
            query.setParameter("date2", pesq.getDate2());
        }
        return (Long) query.getSingleResult();
    }
    
     /**
      * Items are ordered by timeEnd, newest first, unlike the log search, which orders by
      * timeStart.
      */
     public List<GmoodleAgendaLogItem> search(GmoodleAgendaLogItemDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  o FROM GmoodleAgendaLogItem o WHERE o.id > 0   ").append(tsql.getFiltro())
                .append(" ORDER BY o.timeEnd DESC").toString();
        Query query = em.createQuery(sql);
         if ((pesq.getDate1() != null) && (pesq.getDate2() != null)) {
            query.setParameter("date1", pesq.getDate1());
            query.setParameter("date2", pesq.getDate2());
        }
        // Paging is applied only when both the offset PaginarX and the size PaginarY are set;
        // otherwise every matching row is returned.
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }
     
     /**
      * Counts the non-failed GmoodleAgendaLogItemInfoExec rows of each item, restricted by the
      * subquery to the items of one log. Rows are {itemId, count}, and an item without a
      * successful execution is left out.
      */
     public List countExecSuccess(Long logid) {
        String sql = "SELECT idAgendaLogItem.id, COUNT(idAgendaLogItem.id)  FROM GmoodleAgendaLogItemInfoExec "
                + "WHERE  failed=:failed AND idAgendaLogItem.id IN (SELECT id  FROM GmoodleAgendaLogItem WHERE idAgendaLog.id=:idLog)  GROUP BY idAgendaLogItem.id ";
        Query query = em.createQuery(sql);
        query.setParameter("failed", false); 
        query.setParameter("idLog", logid); 
        return query.getResultList();
    }
     
      /**
       * Filtered counterpart of countExecSuccess(Long): it joins items to their info-exec
       * collection, keeps the non-failed executions, applies the searchJPQL filter and groups by
       * item id, with paging on the grouped rows.
       */
      public List countExecSuccess(GmoodleAgendaLogItemDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT o.id, COUNT(l.id)  FROM GmoodleAgendaLogItem o INNER JOIN  o.gmoodleAgendaLogItemInfoExecCollection l WHERE  l.failed=:failed ")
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
     * Produces the AND-fragment text only. Entity and agenda filters go through the item's log and
     * agenda, while the portal filters use the item's own idPortal.
     */
    private TextoSql searchJPQL(GmoodleAgendaLogItemDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgendaLog.idAgenda.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgendaLog.idAgenda.id", param.getIdAgenda()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idAgendaLog.id", param.getIdAgendaLog()));
        
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idAgendaLog.idAgenda.id", param.getIdAgendas(), false));
        // Here the portal is read from the item itself, so results can differ from
        // getIdByIdPortal, which reaches the portal through the agenda.
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(), false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(), false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourse()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(), false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.failed", param.getFailed()));
        if ((param.getDate1() != null) && (param.getDate2() != null)) {
            
            // The range is inclusive at both ends and is tested against the item's timeEnd.
            filtro.append(" AND  o.timeEnd  >=:date1 AND o.timeEnd <=:date2 ");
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
