/*
 * Reads and deletes AcessoSessao rows, keyed by a String id and tied to an AcessoUsuario, through
 * the supplied EntityManager. The getters fetch a single result, so exist can be called first to
 * avoid the NoResultException that getSingleResult throws when no session matches. Deletes run as
 * bulk statements and return the number of sessions removed: one by id, all of a user's sessions,
 * or only a user's sessions older than a number of days.
 */
package net.torrerex.acesso.dao;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.acesso.entity.AcessoSessao;
import net.torrerex.acesso.entity.AcessoUsuario;

public class AcessoSessaoDAO {
    private EntityManager em;

    public AcessoSessaoDAO(EntityManager em) {
        this.em = em;
    }
        
    public boolean exist (String id){
        String jpql = "SELECT COUNT(o.id) FROM AcessoSessao o WHERE o.id=:id";
        Query query = this.em.createQuery(jpql);
        query.setParameter("id", id);
        boolean e = false;
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

   public Long getIdUsuarioById(String id) {
        String jpql = "SELECT o.idUsuario.id FROM AcessoSessao o "
                + " WHERE o.id=:id";
        Query query = this.em.createQuery(jpql);
        query.setParameter("id", id);
        return (Long) query.getSingleResult();
    }

    public AcessoUsuario getUsuarioById(String id) {
        String jpql = "SELECT o.idUsuario FROM AcessoSessao o "
                + " WHERE o.id=:id";
        Query query = this.em.createQuery(jpql);
        query.setParameter("id", id);
        return (AcessoUsuario) query.getSingleResult();
    }

    public AcessoSessao getById(String id) {
        String jpql = "SELECT o FROM AcessoSessao o WHERE o.id=:id";
        Query query = this.em.createQuery(jpql);
        query.setParameter("id", id);
        return (AcessoSessao) query.getSingleResult();
    }

    public int removeById(String id){
        String jpql="DELETE  FROM AcessoSessao o WHERE o.id=:id";
        Query query=this.em.createQuery(jpql);
        query.setParameter("id", id);
        return query.executeUpdate();
    } 
    
    public int removeByUsuario(Long idUsuario){
        String jpql="DELETE  FROM AcessoSessao o WHERE o.idUsuario.id=:idUsuario";
        Query query=this.em.createQuery(jpql);
        query.setParameter("idUsuario", idUsuario);
        return query.executeUpdate();
    }
    
    /**
     * Builds the cutoff from the current date and time minus diasAnterioresAcesso days. Lenient
     * mode lets the day drop below 1 and rolls it into the prior month, so day 3 minus 5 becomes
     * day -2, the third-to-last day of the previous month. Sessions whose data is at or before
     * that instant are removed, and 0 days removes those up to now.
     */
    public int removeByUsuario(Long idUsuario, int diasAnterioresAcesso) {
        Calendar cal = new GregorianCalendar();
        cal.setLenient(true);
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - diasAnterioresAcesso);
        Date data = cal.getTime();

        String jpql="DELETE  FROM AcessoSessao o WHERE o.idUsuario.id=:idUsuario AND o.data <=:data";
        Query query=this.em.createQuery(jpql);
        query.setParameter("idUsuario", idUsuario);
        query.setParameter("data", data);
        return query.executeUpdate();
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
}
