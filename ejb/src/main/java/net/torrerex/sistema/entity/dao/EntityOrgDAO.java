/*
 * Runs JPQL bulk deletes and existence counts on EntityOrg through an EntityManager that is passed
 * in by constructor or setter and must be set before use. Each exist method builds a COUNT query
 * and relies on count to turn it into a boolean. There are create and edit variants for both name
 * and abbrev, and the edit variants leave out the row's own id so it does not clash with itself.
 */
package net.torrerex.sistema.entity.dao;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class EntityOrgDAO {

    private EntityManager em;

    public EntityOrgDAO() {
    }

    public EntityOrgDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * A null or empty list returns 0 without touching the database; otherwise the result is the
     * number of deleted rows. Removed rows that are still managed in the persistence context are
     * not detached by this.
     */
    public int remove(List ids) {
        int r = 0;
        if (ids != null && !ids.isEmpty()) {
            Query query = em.createQuery("DELETE  FROM EntityOrg o WHERE o.id IN (:ids)");
            query.setParameter("ids", toIdList(ids));
            r = query.executeUpdate();
        }
        return r;
    }

    public boolean exist(Long id) {
        Query query = em.createQuery("SELECT COUNT(o.id) FROM EntityOrg o WHERE o.id=:id");
        query.setParameter("id", id);
        return count(query);
    }

    /**
     * Checks the name across all organisations, with no scope. Matching is the database's
     * equality, so case handling depends on its collation.
     */
    public boolean existCreate(String name) {
        Query query = em.createQuery("SELECT COUNT(o.id) FROM EntityOrg o WHERE o.name=:name");
        query.setParameter("name", name);
        return count(query);
    }

    public boolean existEdit(Long id, String name) {
        // For example, organisation 3 keeping its own name gives false; the name of organisation 5
        // gives true.
        Query query = em.createQuery("SELECT COUNT(o.id) FROM EntityOrg o WHERE o.id!=:id AND o.name=:name");
        query.setParameter("id", id);
        query.setParameter("name", name);
        return count(query);
    }

    /**
     * A null abbrev binds "o.abbrev = NULL", which in SQL matches no row, so the result is false.
     */
    public boolean existCreateAbbrev(String abbrev) {
        Query query = em.createQuery("SELECT COUNT(o.id) FROM EntityOrg o WHERE o.abbrev=:abbrev");
        query.setParameter("abbrev", abbrev);
        return count(query);
    }

    public boolean existEditAbbrev(Long id, String abbrev) {
        Query query = em.createQuery("SELECT COUNT(o.id) FROM EntityOrg o WHERE o.id!=:id AND o.abbrev=:abbrev");
        query.setParameter("id", id);
        query.setParameter("abbrev", abbrev);
        return count(query);
    }

    /**
     * Converts COUNT's Long: null or 0 gives false, and anything above 0 gives true.
     */
    private boolean count(Query query) {
        Long r = (Long) query.getSingleResult();
        return (r != null) && (r.intValue() > 0);
    }

    /**
     * Each element goes through toString().trim() and Long.valueOf, so strings and numbers both
     * work. An invalid element throws NumberFormatException and nothing is deleted.
     */
    private static List<Long> toIdList(List ids) {
        List<Long> lista = new ArrayList<Long>();
        for (Object o : ids) {
            lista.add(Long.valueOf(o.toString().trim()));
        }
        return lista;
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
}
