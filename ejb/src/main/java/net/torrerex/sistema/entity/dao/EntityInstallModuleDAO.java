/*
 * Runs JPQL bulk deletes and existence counts on EntityInstallModule through an EntityManager that
 * is given by the constructor or the setter; it must be set before any query method is called.
 * Each exist method builds a COUNT query and hands it to count, which turns the number into a
 * boolean. existCreate and existEdit test whether a module name is already taken within one
 * entity, and the edit form leaves out the row being edited.
 */
package net.torrerex.sistema.entity.dao;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class EntityInstallModuleDAO {

    private EntityManager em;

    public EntityInstallModuleDAO() {
    }

    public EntityInstallModuleDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * A null or empty list returns 0 and sends no query. Otherwise the result is the number of
     * rows the database deleted. A bulk DELETE skips the persistence context, so managed copies of
     * removed rows stay in memory.
     */
    public int remove(List ids) {
        int r = 0;
        if (ids != null && !ids.isEmpty()) {
            Query query = em.createQuery("DELETE  FROM EntityInstallModule o WHERE o.id IN (:ids)");
            query.setParameter("ids", toIdList(ids));
            r = query.executeUpdate();
        }
        return r;
    }

    public boolean exist(Long id) {
        Query query = em.createQuery("SELECT COUNT(o.id) FROM EntityInstallModule o WHERE o.id=:id");
        query.setParameter("id", id);
        return count(query);
    }

    public boolean existByModule(Long entity, Long module) {
        // The o.idEntity.id path compares the id of the associated EntityOrg, so callers pass the
        // organisation's id, not an object.
        Query query = em.createQuery("SELECT COUNT(o.id) FROM EntityInstallModule o WHERE o.idEntity.id=:entity AND o.idModule=:module");
        query.setParameter("entity", entity);
        query.setParameter("module", module);
        return count(query);
    }

    public boolean existCreate(Long entity, String moduleName) {
        Query query = em.createQuery("SELECT COUNT(o.id) FROM EntityInstallModule o WHERE o.idEntity.id=:entity AND o.moduleName=:moduleName");
        query.setParameter("entity", entity);
        query.setParameter("moduleName", moduleName);
        return count(query);
    }

    public boolean existEdit(Long entity, Long id, String moduleName) {
        // Excluding the row's own id lets an unchanged name pass. For example, saving row 4 named
        // "X" does not count itself, but another row named "X" gives true.
        Query query = em.createQuery("SELECT COUNT(o.id) FROM EntityInstallModule o WHERE o.idEntity.id=:entity AND o.id!=:id AND o.moduleName=:moduleName");
        query.setParameter("entity", entity);
        query.setParameter("id", id);
        query.setParameter("moduleName", moduleName);
        return count(query);
    }

    private boolean count(Query query) {
        // COUNT yields a Long. Any count of 1 or more gives true, and null or 0 gives false.
        Long r = (Long) query.getSingleResult();
        return (r != null) && (r.intValue() > 0);
    }

    /**
     * Each element is turned into a Long through its trimmed toString, so " 7 " and 7 both become
     * 7L. A non-numeric or null element throws before the delete runs.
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
