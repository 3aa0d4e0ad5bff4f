/*
 * Reads and writes SistemaControleEdit rows through a JPA EntityManager that the caller supplies
 * by constructor or setEm, and every method needs it set first. The existence checks count
 * matching rows and return true when the count is above zero. They look rows up either by id or by
 * the entity, module and record triple, which may be narrowed to a sync state. create fills a new
 * row with the current time and an id from FabricaID under the SISTEMA_CONTROLE_EDIT prefix, then
 * persists it. removeAll bulk-deletes rows by a list of ids.
 */
package net.torrerex.sistema.dao;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.sistema.CONSTANT_PREFIXO_PK;
import net.torrerex.sistema.entity.SistemaControleEdit;
import net.torrerex.sistema.util.FabricaID;
import net.torrerex.sql.ComandoSQL;

public class SistemaControleEditDAO {
    /**
     * The no-argument constructor leaves this null until setEm is called, and every query method
     * dereferences it.
     */
    private EntityManager em;

    public SistemaControleEditDAO() {
    }

    public SistemaControleEditDAO(EntityManager em) {
        this.em = em;
    }

    public int removeAll(List ids) {

        ComandoSQL cw = new ComandoSQL(false);


        // The WHERE clause comes from ComandoSQL.IN over o.id, and the method returns the number
        // of rows that executeUpdate reports as deleted.
        int r = em.createQuery(new StringBuilder("DELETE  FROM SistemaControleEdit o WHERE ").append(cw.IN("", "o.id", ids)).toString()).executeUpdate();
        return r;
    }


    public boolean exist(Long id) {
        boolean e = false;

        //Exist
        String sql = "SELECT COUNT(o.id) FROM SistemaControleEdit o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        // COUNT yields a Long, so a count of 0 gives false and any positive count gives true.
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }


        return e;
    }

    /**
     * Verifica si existe uma sincronia pendiente
     */
    public boolean existPendencia(Long entity, Long idModulo, String idRegistro) {
        boolean e = false;


        //Exist
        String sql = "SELECT COUNT(o.id) FROM SistemaControleEdit o WHERE "
                + " o.entity=:entity AND o.idModulo=:idModulo AND o.idRegistro=:idRegistro AND o.situacaoSincronia=1";
        // Unlike the four-argument exist, this query fixes the sync state at 1, so it only asks
        // about rows in that state for the given triple.
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("idModulo", idModulo);
        query.setParameter("idRegistro", idRegistro);
        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }


        return e;
    }

    /**
     * Same count-based test as existPendencia, but the caller supplies the sync state; passing 1
     * behaves exactly like existPendencia.
     */
    public boolean exist(Long entity, Long idModulo, String idRegistro, int situacaoSincronia) {
        boolean e = false;

        //Exist
        String sql = "SELECT COUNT(o.id) FROM SistemaControleEdit o WHERE o.entity=:entity AND "
                + " o.idModulo=:idModulo AND o.idRegistro=:idRegistro AND o.situacaoSincronia=:situacaoSincronia";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("idModulo", idModulo);
        query.setParameter("idRegistro", idRegistro);
        query.setParameter("situacaoSincronia", situacaoSincronia);
        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }


        return e;
    }

    public void create(Long entity, Long idModulo, String idRegistro, int operacao) {

        SistemaControleEdit sistemaControleEdit = new SistemaControleEdit();
        sistemaControleEdit.setEntity(entity);
        sistemaControleEdit.setIdModulo(idModulo);
        sistemaControleEdit.setIdRegistro(idRegistro);
        // The registration time is the server clock at creation; the sync state is not set here.
        sistemaControleEdit.setDataRegistro(new Date());
        sistemaControleEdit.setOperacao(operacao);

        // The id must be assigned before persist; create does not check whether a row already
        // exists for the same triple, so callers wanting one row per triple test with exist first.
        sistemaControleEdit.setId(FabricaID.getMaxId(em,CONSTANT_PREFIXO_PK.SISTEMA_CONTROLE_EDIT, SistemaControleEdit.class.getName()));
        em.persist(sistemaControleEdit);
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }


}
