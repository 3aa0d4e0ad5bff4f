/*
 * Changes and checks Modulo rows through the JPA EntityManager in em: deletes by one id or a list,
 * COUNT-based existence checks, and setting or clearing the trash flag with the current time.
 * Uniqueness checks come in pairs: the Create variants count any row with the same nome or
 * prefixo, while the Edit variants leave out the module's own id so a module that keeps its value
 * passes. Every write is a bulk JPQL statement that returns the number of rows it affected.
 */
package net.torrerex.modulo.dao;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.modulo.dto.ModuloDTOP;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.sql.ComandoSQL;

public class ModuloDAO {

    private EntityManager em;

    public ModuloDAO() {
    }

    public ModuloDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * The IN condition over o.id is built by ComandoSQL and joined into the JPQL text, and the
     * count of deleted rows is returned.
     */
    public int remove(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        return em.createQuery("DELETE  FROM Modulo o WHERE " + cw.IN("", "o.id", ids)).executeUpdate();
    }

    public int remove(Long id) {
        String sql = "DELETE FROM Modulo o  WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM Modulo o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * The nome comparison is an exact JPQL equality with no case folding here.
     */
    public boolean existCreateNome(String nome) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM Modulo o WHERE o.nome=:nome";
        Query query = em.createQuery(sql);
        query.setParameter("nome", nome);

        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }

    public boolean existCreatePrefixo(String prefixo) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM Modulo o WHERE o.prefixo=:prefixo";
        Query query = em.createQuery(sql);
        query.setParameter("prefixo", prefixo);

        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }

    /**
     * With id 5 named X, only other modules named X are counted, so saving module 5 under its
     * current name returns false.
     */
    public boolean existEditNome(Long id,String nome) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM Modulo o WHERE o.id!=:id AND o.nome=:nome";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        query.setParameter("nome", nome);

        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }

    /**
     * Same rule as existEditNome, applied to prefixo.
     */
    public boolean existEditPrefixo(Long id,String prefixo) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM Modulo o WHERE o.id!=:id AND o.prefixo=:prefixo";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        query.setParameter("prefixo", prefixo);

        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;
    }
    /**
     * dataLixo is set to the current time whether lixo is true or false, so restoring a module
     * from the trash also overwrites the date.
     */
    public int editLixo(Long id, boolean lixo) {
        String sql = "UPDATE Modulo o SET o.lixo=:lixo,o.dataLixo=:dataLixo  WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("lixo", lixo);
        query.setParameter("dataLixo", new Date());
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    /**
     * One update covers all the ids through ComandoSQL's IN clause; a null list runs no query and
     * returns 0.
     */
    public int editLixo(List ids, boolean lixo) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        String sql;
        Query query;
        if (ids != null) {
            sql = "UPDATE Modulo o SET o.lixo=:lixo,o.dataLixo=:dataLixo WHERE " + cw.IN(" ", "o.id", ids);
            query = em.createQuery(sql);
            query.setParameter("lixo", lixo);
            query.setParameter("dataLixo", new Date());
            r = query.executeUpdate();
        }
        return r;
    }

    public List<Modulo> search(ModuloDTOP pesq) {

        return null;
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }

}
