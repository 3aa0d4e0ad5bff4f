/*
 * Runs JPQL queries and bulk updates on GmoodlePortalCategoria entities through one EntityManager,
 * which must be set by the constructor or setEm before any other method is called. Deletes and
 * trash updates match rows through conditions built by ParamComandosSQL from the given ids and
 * return affected row counts. existCreate and existEdit look for a case-insensitive duplicate name
 * within the same entity at the same tree level, using either the parent key prefix or generation
 * 1. searchCount and search share the filter text from searchJPQL, so the count agrees with the
 * rows being paged.
 */
package net.torrerex.educ.gmoodle.dao;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.modulo.ChaveModuloTree;
import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.dto.GmoodlePortalCategoriaDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;
import net.torrerex.sql.ParamComandosSQL;

import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodlePortalCategoriaDAO {

    /**
     * Used by every query method; a DAO built with the no-argument constructor has no manager here
     * until setEm is called.
     */
    private EntityManager em;

    public GmoodlePortalCategoriaDAO() {
    }

    public GmoodlePortalCategoriaDAO(EntityManager em) {
        this.em = em;
    }

    public int remove(String id) {
        // The id goes into the JPQL text through the helper, not as a bound parameter, with " OR "
        // passed as the joining text.
        Query query = em.createQuery("DELETE  FROM GmoodlePortalCategoria o WHERE " + ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL("", " OR ", "o.id", id));
        return query.executeUpdate();
    }

    public int removeAll(List ids) {
        // Deletes one id at a time, so r sums each remove count; a null list returns 0, and each
        // element goes through toString, so none may be null.
        int r = 0;
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                r += remove(ids.get(i).toString());
            }
            return r;
        }
        return r;
    }

    public boolean exist(String id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM GmoodlePortalCategoria o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    public boolean existCreate(GmoodlePortalCategoria dto) {
        boolean e = false;
        String sql = "";
        // prefix pattern for the children of the given node, bound as a parameter
        String pai = null;
        // With an id present, that id is the parent; removerDV is applied to the key before ".%"
        // is appended, so LIKE matches ids that extend it after a dot.
        if (Param.temValor(dto.getId())) {
            pai = ChaveModuloTree.removerDV(dto.getId()) + ".%";
            sql = "SELECT COUNT(t.id) FROM GmoodlePortalCategoria t WHERE t.entity=:entity AND t.id LIKE :pai"
                    + "  AND LOWER(t.nome)=:nome";
        } else {
            // Without a parent id the name only has to be unique among top-level categories, those
            // with geracao 1.
            sql = "SELECT COUNT(t.id) FROM GmoodlePortalCategoria t WHERE t.entity=:entity AND t.geracao=1"
                    + "  AND LOWER(t.nome)=:nome";
        }
        Query query = em.createQuery(sql);
        if (pai != null) {
            query.setParameter("pai", pai);
        }
        query.setParameter("entity", dto.getEntity());
        // Both the column and the value are lowercased, so "Math" and "math" count as duplicates.
        query.setParameter("nome", dto.getNome().toLowerCase());
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;

    }

    public boolean existEdit(GmoodlePortalCategoria dto) {
        boolean e = false;
        String sql = "";
        // prefix pattern for the siblings of the given node, bound as a parameter
        String pai = null;
        // The generation comes from the key with removerModuloDV applied. It decides whether
        // siblings are found by the parent prefix or by geracao=1.
        int geracao = ChaveTree.getGeracao(ChaveModuloTree.removerModuloDV(dto.getId()));
        if (geracao > 1) {
            // ChaveTree.getPai gives the parent key, so the pattern matches the siblings and the
            // node itself, and t.id!=:id then drops the node being edited.
            pai = ChaveTree.getPai(ChaveModuloTree.removerDV(dto.getId())) + ".%";
            sql = "SELECT COUNT(t.id) FROM GmoodlePortalCategoria t WHERE "
                    + " t.entity=:entity AND t.id LIKE :pai AND t.id!=:id"
                    + " AND LOWER(t.nome)=:nome";

        } else if (geracao == 1) {
            sql = "SELECT COUNT(t.id) FROM GmoodlePortalCategoria t WHERE t.entity=:entity AND t.geracao=1 AND t.id!=:id AND LOWER(t.nome)=:nome";
        }
        Query query = em.createQuery(sql);
        if (pai != null) {
            query.setParameter("pai", pai);
        }
        if (geracao >= 1) {
            query.setParameter("entity", dto.getEntity());
            query.setParameter("id", dto.getId());
            query.setParameter("nome", dto.getNome().toLowerCase());
        }
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }

        return e;

    }

    public int edit(GmoodlePortalCategoria dto) {
        // Only nome and descricao change, so the key and tree position stay the same. Returns the
        // updated row count, 0 when the id is absent.
        String sql = "UPDATE GmoodlePortalCategoria o SET o.nome=:nome,o.descricao=:descricao WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("nome", dto.getNome());
        query.setParameter("descricao", dto.getDescricao());
        
         query.setParameter("id", dto.getId());
        return query.executeUpdate();
    }

    public int editLixo(String id, boolean lixo) {
        // One UPDATE sets the flag and stamps the current time on every row matched by the
        // condition built from id.
        String sql = "UPDATE GmoodlePortalCategoria o SET o.lixo=:lixo,dataLixo=:dataLixo WHERE " + ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.id", id);
        Query query = em.createQuery(sql);

        query.setParameter("lixo", lixo);
        query.setParameter("dataLixo", new Date());
        return query.executeUpdate();
    }

    public int editLixo(List ids, boolean lixo) {
        int r = 0;
        if (ids != null) {
            // All ids go into one condition, so a single UPDATE covers the whole list; a null list
            // skips the query and returns 0.
            String sql = "UPDATE GmoodlePortalCategoria o SET o.lixo=:lixo,dataLixo=:dataLixo WHERE " + ParamComandosSQL.LikePaiFilhoChaveModulo("", " OR ", "o.id", ids);
            Query query = em.createQuery(sql);
            query.setParameter("lixo", lixo);
            query.setParameter("dataLixo", new Date());
            r = query.executeUpdate();
        }
        return r;

    }

    public Long searchCount(GmoodlePortalCategoriaDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        // Each filter part is built with " AND " as its leading text, so it can follow the fixed
        // entity and trash conditions.
        String sql = "SELECT  COUNT(o.id) FROM GmoodlePortalCategoria o WHERE  o.entity=:entity AND o.lixo=:lixo  " + tsql.getFiltro();
        Query query = em.createQuery(sql);
         query.setParameter("entity", pesq.getEntity());
         query.setParameter("lixo", pesq.isLixo());
        return (Long) query.getSingleResult();
    }

    public List<GmoodlePortalCategoria> search(GmoodlePortalCategoriaDTOP pesq) {
        TextoSql tsql = searchJPQL(pesq);
        String sql = "SELECT  o FROM GmoodlePortalCategoria o WHERE  o.entity=:entity AND o.lixo=:lixo  " + tsql.getFiltro() + " ORDER BY o.nome";
        Query query = em.createQuery(sql);
        query.setParameter("entity", pesq.getEntity());
        query.setParameter("lixo", pesq.isLixo());
        
        // Paging applies only when both values are set, e.g. X=20 and Y=10 return the 21st to 30th
        // rows in name order.
        if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();

    }

    private TextoSql searchJPQL(GmoodlePortalCategoriaDTOP param) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro = new StringBuffer("");

        // The id and ids filters use the same key helper as trash flagging, and the name filter
        // uses a LIKE helper on the search text.
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.id", param.getId()));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModulo(" AND  ", " OR  ", "o.id", param.getIds()));
        filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.nome", param.getSampleSearchQuery()));
        
        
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
