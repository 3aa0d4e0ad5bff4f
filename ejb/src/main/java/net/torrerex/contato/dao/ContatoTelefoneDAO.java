/*
 * Reads and bulk-modifies ContatoTelefone rows through the constructor's EntityManager using JPQL.
 * findByReferencia excludes telephones flagged lixo, editLixo sets or clears the flag, and remove
 * deletes rows outright. Both list-based methods build a WHERE condition on o.id with
 * ComandoSQL.IN. The write methods run bulk statements, so an active transaction is needed and
 * already managed ContatoTelefone instances are not refreshed by them.
 */
package net.torrerex.contato.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.contato.entity.ContatoTelefone;
import net.torrerex.sql.ComandoSQL;

public class ContatoTelefoneDAO {

    private EntityManager em;

    public ContatoTelefoneDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Telephones flagged lixo are left out; a reference with none left yields an empty list.
     */
    public List<ContatoTelefone> findByReferencia(long referencia) {
        String sql = "SELECT o FROM ContatoTelefone o WHERE o.idReferencia=:referencia AND o.lixo=:lixo";
        Query query = em.createQuery(sql);
        query.setParameter("referencia", referencia);
        query.setParameter("lixo", false);
        return query.getResultList();
    }

    /**
     * Returns 0 and issues no query when ids is null; otherwise returns how many telephones were
     * deleted.
     */
    public int remove(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;

        if (ids != null) {
            r = em.createQuery(
                    new StringBuilder("DELETE  FROM ContatoTelefone o WHERE ").append(cw.IN("", "o.id", ids)).toString()
            ).executeUpdate();
        }

        return r;
    }

    public int remove(Long id) {
        String sql = "DELETE FROM ContatoTelefone o  WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * Counts matching ids and reports true for any count above zero.
     */
    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM ContatoTelefone o WHERE o.id=:id";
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
     * Changes at most one row, returning 0 when no telephone has this id.
     */
    public int editLixo(Long id, boolean lixo) {
        String sql = "UPDATE ContatoTelefone o SET o.lixo=:lixo WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("lixo", lixo);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * Sets the same flag on all listed ids; four existing ids return 4, and a null list returns 0.
     */
    public int editLixo(List ids, boolean lixo) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        if (ids != null) {
            String sql = new StringBuilder("UPDATE ContatoTelefone o SET o.lixo=:lixo WHERE ").append(cw.IN(" ", "o.id", ids)).toString();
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
