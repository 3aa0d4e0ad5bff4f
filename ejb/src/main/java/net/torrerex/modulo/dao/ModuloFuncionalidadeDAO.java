/*
 * Manages ModuloFuncionalidade rows, whose String ids also give a generation number through
 * ChaveModuloTree.removerModuloDV and ChaveTree.getGeracao. Deletes and module lookups use
 * conditions that ParamComandosSQL.LikePaiFilhoChaveModulo builds from an id and joins with OR.
 * Name checks compare lowercased names within one generation, and findByModulo goes through the
 * ModuloFuncionalidadeModulo mapping to get from a module to its functionality rows.
 */
package net.torrerex.modulo.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.modulo.entity.ModuloFuncionalidade;
import net.torrerex.sql.ParamComandosSQL;

import net.torrerex.util.Param;

public class ModuloFuncionalidadeDAO {

    private EntityManager em;

    public ModuloFuncionalidadeDAO() {
    }

    public ModuloFuncionalidadeDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * The condition comes from LikePaiFilhoChaveModulo and is OR-joined, and the returned count
     * covers every row it matched.
     */
    public int remove(String id) {
        int r = em.createQuery("DELETE  FROM ModuloFuncionalidade o WHERE " + ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.id", id))
                .executeUpdate();
        return r;

    }

    /**
     * One delete per id, with counts summed; ids must not be null, and rows removed by an earlier
     * id are not counted again by a later one.
     */
    public int removeAll(List ids) {
        int r = 0;
        for (int i = 0; i < ids.size(); i++) {
            r += remove(ids.get(i).toString());
        }

        return r;
    }

    public int removeAll() {
        int r = em.createQuery("DELETE  FROM ModuloFuncionalidade o")
                .executeUpdate();
        return r;

    }

    public boolean exist(String id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM ModuloFuncionalidade o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * New items with no id default to generation 1; otherwise the generation comes from the id
     * after removerModuloDV. Both sides are lowercased, so Vendas and vendas clash within one
     * generation, and the int generation is written straight into the JPQL.
     */
    public boolean exist(ModuloFuncionalidade dto) {
        boolean e = false;
        int geracao = 1;
        if (Param.temValor(dto.getId())) {
            geracao = ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(dto.getId()));
        }
        String sql = "SELECT COUNT(t.id) FROM ModuloFuncionalidade t"
                + " WHERE t.geracao=" + geracao
                + " AND LOWER(t.nome)=:nome";

        Query query = em.createQuery(sql);
        query.setParameter("nome", dto.getNome().toLowerCase());
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;

        }
        return e;
    }

    /**
     * Unlike exist, the id is required here both for the generation and to exclude the item's own
     * row from the count.
     */
    public boolean existEdit(ModuloFuncionalidade dto) {
        boolean e = false;
        int geracao = ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(dto.getId()));
        String sql = "SELECT COUNT(t.id) FROM ModuloFuncionalidade t"
                + " WHERE t.geracao=" + geracao
                + " AND t.id!=:id"
                + " AND LOWER(t.nome)=:nome";

        Query query = em.createQuery(sql);
        query.setParameter("id", dto.getId());
        query.setParameter("nome", dto.getNome().toLowerCase());
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;

        }
        return e;
    }

    /**
     * Only the first mapping row's functionality id is used; when there is none, or temValor
     * rejects it, null is returned instead of an empty list.
     */
    public List<ModuloFuncionalidade> findByModulo(Long modulo) {
        String idFunc;
        String sql = "SELECT o.idFuncionalidade.id FROM ModuloFuncionalidadeModulo o "
                + " WHERE o.idModulo=:modulo";
        Query query = em.createQuery(sql);
        query.setParameter("modulo", modulo);
        List r = query.getResultList();
        idFunc = r.isEmpty() ? null : (String) r.get(0);

        if (!Param.temValor(idFunc)) {
            return null;
        }
        return em.createQuery("SELECT o FROM ModuloFuncionalidade o "
                + " WHERE "
                + ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.id", idFunc))
                .getResultList();
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }

}
