/*
 * Stores text configuration values as ModuloConfText rows keyed by entity, module and variable
 * name, through the JPA EntityManager in em, which the constructor or setEm must set before any
 * call. Saves go through create, which upserts one row per map entry, or edit, which first deletes
 * the rows for the map's keys and then calls create. Reads return either one value by entity and
 * variable, or a variable-to-value map for a module, optionally narrowed by functionality and
 * category. Existence checks run COUNT queries and treat a null or zero count as absent.
 */
package net.torrerex.modulo.dao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.modulo.CONSTANT_PREFIXO_PK;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloConfCategoria;
import net.torrerex.modulo.entity.ModuloConfText;
import net.torrerex.modulo.entity.ModuloFuncionalidade;
import net.torrerex.sistema.util.FabricaID;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.util.Param;

public class ModuloConfTextDAO {

    private EntityManager em;

    public ModuloConfTextDAO() {
    }

    public ModuloConfTextDAO(EntityManager em) {
        this.em = em;
    }

    /**
     * Bulk JPQL delete on the entity, module and variable triple that returns the count the
     * provider reports; like any JPA bulk statement it bypasses the persistence context, so
     * entities already loaded through em are not updated.
     */
    public int remove(Long entity, Long modulo, String variavel) {
        String sql = "DELETE  FROM ModuloConfText o WHERE  o.entity=:entity AND o.idModulo.id=:modulo AND o.variavel=:variavel";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("modulo", modulo);
        query.setParameter("variavel", variavel);

        return query.executeUpdate();
    }

    /**
     * Only the map's keys are used and its values are ignored; a null map does nothing, and each
     * key issues its own delete, so three keys mean three statements.
     */
    public void removeAll(Long entity, Long modulo, Map conf) {
        if (conf != null) {
            Map.Entry pairs;
            String variavel;
            Iterator it = conf.entrySet().iterator();

            while (it.hasNext()) {
                pairs = (Map.Entry) it.next();
                variavel = pairs.getKey().toString();

                remove(entity, modulo, variavel);
            }
        }
    }

    /**
     * Because removeAll deletes these keys first, existCreate inside create finds no row for them,
     * so each entry is persisted as a new row with a fresh id; rows for variables not in conf are
     * left as they were.
     */
    public void edit(Long entity, Long modulo, String funcionalidade, String categoria, Map conf) {
        removeAll(entity, modulo, conf);
        create(entity, modulo, funcionalidade, categoria, conf);
    }

    /**
     * Upserts one ModuloConfText per map entry: an existing row for the same entity, module and
     * variable is loaded and merged, otherwise a new one is built and persisted. conf must not be
     * null here, unlike in removeAll.
     */
    public void create(Long entity, Long modulo, String funcionalidade, String categoria, Map conf) {
        Map.Entry pairs;
        ModuloConfText moduloConfText;
        ModuloConfCategoria moduloConfCategoria;
        ModuloFuncionalidade moduloFuncionalidade;
        Modulo mod;
        Iterator it = conf.entrySet().iterator();

        while (it.hasNext()) {
            pairs = (Map.Entry) it.next();
            pairs.getKey().toString();

            moduloConfText = null;
            // exit records that the row already existed and later selects merge instead of
            // persist.
            boolean exit = false;
            if (existCreate(entity, modulo, pairs.getKey().toString())) {
                // existCreate has just reported a count above zero, so getSingleResult has a row
                // to return.
                moduloConfText = get(entity, modulo, pairs.getKey().toString());
                exit = true;
            } else {
                moduloConfText = new ModuloConfText();

                moduloConfText.setEntity(entity);
                // Only new rows get an id, taken from FabricaID.getMaxId for this entity class and
                // its key prefix; existing rows keep theirs.
                moduloConfText.setId(FabricaID.getMaxId(em,CONSTANT_PREFIXO_PK.MODULO_CONF_TEXT, ModuloConfText.class.getName()));
                moduloConfText.setVariavel(pairs.getKey().toString());
                // A Modulo carrying only its id fills the foreign key without loading the module.
                mod = new Modulo();
                mod.setId(modulo);
                moduloConfText.setIdModulo(mod);
            }

            String valor = null;
            // A null map value is saved as an empty string instead of null.
            if (pairs.getValue() == null) {
                valor = "";
            } else {
                valor = pairs.getValue().toString();
            }
            moduloConfText.setValor(valor);
            moduloConfText.setEntity(entity);
            // Category and functionality are set only when Param.temValor accepts them, each as a
            // stub holding just the id; otherwise a merged row keeps the references it already had
            // and a new row leaves them unset.
            if (Param.temValor(categoria)) {
                moduloConfCategoria = new ModuloConfCategoria();
                moduloConfCategoria.setId(categoria);
                moduloConfText.setIdConfCategoria(moduloConfCategoria);
            }
            if (Param.temValor(funcionalidade)) {
                moduloFuncionalidade = new ModuloFuncionalidade();
                moduloFuncionalidade.setId(funcionalidade);
                moduloConfText.setIdFuncionalidade(moduloFuncionalidade);
            }
            if (exit) {
                em.merge(moduloConfText);
            } else {
                em.persist(moduloConfText);
            }
        }
    }

    /**
     * Deletes by primary key through the IN clause ComandoSQL builds; a null list runs no query
     * and returns 0.
     */
    public int removeAll(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        if (ids != null) {
            r = em.createQuery("DELETE  FROM ModuloConfText o WHERE " + cw.IN("", "o.id", ids))
                    .executeUpdate();
        }
        return r;
    }

    public boolean exist(Long id) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM ModuloConfText o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * Only entity and variable constrain this count, so a variable stored under any module of the
     * entity counts as present.
     */
    public boolean exist(Long entity, String variavel) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM ModuloConfText o WHERE  o.entity=:entity AND o.variavel=:variavel";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("variavel", variavel);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * The same three-part key create uses to choose between merge and persist.
     */
    public boolean existCreate(Long entity, Long modulo, String variavel) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM ModuloConfText o WHERE o.entity=:entity AND o.idModulo.id=:modulo AND o.variavel=:variavel";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("modulo", modulo);
        query.setParameter("variavel", variavel);
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * Excludes the row with the given id, so a row that matches only itself reports false.
     */
    public boolean existEdit(Long entity, Long id, Long modulo, String variavel) {
        boolean e = false;
        String sql = "SELECT COUNT(o.id) FROM ModuloConfText o WHERE o.entity=:entity AND o.id!=:id AND o.idModulo.id=:modulo AND o.variavel=:variavel";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("id", id);
        query.setParameter("modulo", modulo);
        query.setParameter("variavel", variavel);

        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }

    /**
     * getSingleResult throws when no row matches, which is why create calls existCreate first.
     */
    public ModuloConfText get(Long entity, Long modulo, String variavel) {
        String sql = "SELECT o FROM ModuloConfText o WHERE o.entity=:entity AND o.idModulo.id=:modulo AND o.variavel=:variavel";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("modulo", modulo);
        query.setParameter("variavel", variavel);
        return (ModuloConfText) query.getSingleResult();
    }

    /**
     * Returns null when no module of the entity holds the variable; setMaxResults(1) lets
     * getSingleResult succeed when several modules hold it, and which value comes back follows the
     * database's row order.
     */
    public String get(Long entity, String variavel) {
        if (!exist(entity, variavel)) {
            return null;
        }
        String sql = "SELECT o.valor FROM ModuloConfText o WHERE o.entity=:entity AND  o.variavel=:variavel";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("variavel", variavel);
        query.setMaxResults(1);
        return (String) query.getSingleResult();
    }

    /**
     * Each optional filter is appended and bound under the same temValor test, so a named
     * parameter is bound only when it appears in the JPQL; with funcionalidade set and categoria
     * blank, the query ends with the functionality condition alone.
     */
    public Map<String, String> find(Long entity, Long modulo, String funcionalidade, String categoria) {
        StringBuffer csql = new StringBuffer();
        if (Param.temValor(funcionalidade)) {
            csql.append(" AND o.idFuncionalidade.id=:funcionalidade ");
        }
        if (Param.temValor(categoria)) {
            csql.append(" AND o.idConfCategoria.id=:categoria ");
        }
        String sql = "SELECT o.variavel,o.valor FROM ModuloConfText o WHERE o.entity=:entity AND  o.idModulo.id=:modulo" + csql.toString();
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("modulo", modulo);
        if (Param.temValor(funcionalidade)) {
            query.setParameter("funcionalidade", funcionalidade);
        }
        if (Param.temValor(categoria)) {
            query.setParameter("categoria", categoria);
        }
        List result = query.getResultList();
        Map<String, String> mconf = new HashMap<>();
        Object[] o;
        // Each row is an Object[] in select order, variavel then valor; rows with a null variavel
        // are skipped, a null valor stays null in the map, and a repeated variable keeps the last
        // row's value.
        for (int i = 0; i < result.size(); i++) {
            o = (Object[]) result.get(i);
            if (o[0] != null) {
                if (o[1] != null) {
                    mconf.put(o[0].toString(), o[1].toString());
                } else {
                    mconf.put(o[0].toString(), null);
                }
            }
        }
        return mconf;
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }

}
