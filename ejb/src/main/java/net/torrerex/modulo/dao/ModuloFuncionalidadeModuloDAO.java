/*
 * Reads the ModuloFuncionalidadeModulo mapping between modules and functionality ids through the
 * JPA EntityManager in em. It finds modules from a list of functionality keys, checks whether a
 * module has a mapping, and returns the functionality id for one module or for a list of modules.
 * A null or empty input list returns null, not an empty list.
 */
package net.torrerex.modulo.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;

public class ModuloFuncionalidadeModuloDAO {

    private EntityManager em;

    public ModuloFuncionalidadeModuloDAO() {
    }

    public ModuloFuncionalidadeModuloDAO(EntityManager em) {
        this.em = em;
    }

    public List getModuloByFuncionalidade(List listFuncionalidades) {
        if (listFuncionalidades != null && listFuncionalidades.size() > 0) {
            // The key list is first reduced by ChaveModuloTree.excluirDescendentes with level 2,
            // then LikeFilho turns the remaining keys into OR-joined conditions on
            // o.idFuncionalidade.id using the separator shown.
            List chaveFuncio = ChaveModuloTree.excluirDescendentes(listFuncionalidades, 2);

            String paramSql = ParamComandosSQL.LikeFilho(" ", " OR ", "o.idFuncionalidade.id", chaveFuncio, "-");
            String sql = "SELECT o.idModulo FROM ModuloFuncionalidadeModulo o "
                    + " WHERE " + paramSql;
            return em.createQuery(sql).getResultList();
        }
        return null;
    }

    public boolean existIdFuncionalidade(Long idModulo) {
        boolean e = false;
        String sql = "SELECT COUNT(o.idModulo) FROM ModuloFuncionalidadeModulo o WHERE o.idModulo=:idModulo";
        Query query = em.createQuery(sql);
        query.setParameter("idModulo", idModulo);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * existIdFuncionalidade runs first so getSingleResult is not called without a row; it still
     * expects at most one mapping for the module.
     */
    public String findIdFuncionalidade(Long idModulo) {
        if (!existIdFuncionalidade(idModulo)) {
            return null;
        }
        String sql = "SELECT o.idFuncionalidade.id FROM ModuloFuncionalidadeModulo o WHERE o.idModulo=:idModulo";
        Query query = em.createQuery(sql);
        query.setParameter("idModulo", idModulo);
        return (String) query.getSingleResult();
    }

    /**
     * Ids come back in the database's order, with nothing linking each one to the module it came
     * from.
     */
    public List findIdFuncionalidade(List idsModulo) {
        if (idsModulo == null) {
            return null;
        }
        if (idsModulo.size() == 0) {
            return null;
        }

        ComandoSQL cw = new ComandoSQL(false);

        String sql = "SELECT o.idFuncionalidade.id FROM ModuloFuncionalidadeModulo o WHERE " + cw.IN("", "o.idModulo", idsModulo);
        Query query = em.createQuery(sql);

        return query.getResultList();
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }

}
