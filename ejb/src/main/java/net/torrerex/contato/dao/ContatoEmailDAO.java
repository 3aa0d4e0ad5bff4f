/*
 * Reads and bulk-modifies ContatoEmail rows through the EntityManager handed to the constructor,
 * using JPQL. Reads skip rows whose lixo flag is set, editLixo sets or clears that flag, and
 * remove deletes rows outright, so soft and hard removal are separate paths. The list variants
 * build their WHERE condition with ComandoSQL.IN over o.id. The writes are JPQL bulk statements,
 * so they need an active transaction from the caller and do not refresh ContatoEmail instances
 * already loaded in the same EntityManager.
 */
package net.torrerex.contato.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.contato.entity.ContatoEmail;
import net.torrerex.sql.ComandoSQL;

public class ContatoEmailDAO {

    private EntityManager em;

    public ContatoEmailDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Only rows for this reference with lixo false are returned; an unknown reference gives an
     * empty list.
     */
    public List<ContatoEmail> findByReferencia(long referencia) {
        String sql = "SELECT o FROM ContatoEmail o WHERE o.idReferencia=:referencia AND o.lixo=:lixo";
        Query query = em.createQuery(sql);
        query.setParameter("referencia", referencia);
        query.setParameter("lixo", false);
        return query.getResultList();
    }

    /**
     * A null list skips the query and returns 0; otherwise the result is the delete count the
     * provider reports.
     */
    public int remove(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;

        if (ids != null) {
            r = em.createQuery(
                    new StringBuilder("DELETE  FROM ContatoEmail o WHERE ").append(cw.IN("", "o.id", ids)).toString()
            ).executeUpdate();
        }

        return r;
    }

    public int remove(Long id) {
        String sql = "DELETE FROM ContatoEmail o  WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * True when at least one row has this id, so a count of 1 or 2 both give true and 0 gives
     * false.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM ContatoEmail o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();

        if (r != null) {
            if (r.intValue() > 0) {
                e = true;
            }
        }

        return e;
    }

    /**
     * Returns rows changed: 1 for an existing id and 0 for a missing one, since the filter is on
     * the id.
     */
    public int editLixo(Long id, boolean lixo) {
        String sql = "UPDATE ContatoEmail o SET o.lixo=:lixo WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("lixo", lixo);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * Example: ids [5, 7] with lixo true flags both rows and returns 2 if both exist; a null list
     * returns 0 without a query.
     */
    public int editLixo(List ids, boolean lixo) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        if (ids != null) {
            String sql = new StringBuilder("UPDATE ContatoEmail o SET o.lixo=:lixo WHERE ").append(cw.IN(" ", "o.id", ids)).toString();
            Query query = em.createQuery(sql);
            query.setParameter("lixo", lixo);
            r = query.executeUpdate();
        }

        return r;
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }

}
