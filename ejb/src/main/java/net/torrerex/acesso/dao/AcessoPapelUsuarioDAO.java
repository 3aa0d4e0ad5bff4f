/*
 * Links users to papeis through AcessoPapelUsuario rows, using the EntityManager given to the
 * constructor. update replaces a user's links by running removeByUser and then create. create adds
 * one row per papel id that exist does not already find, with keys from FabricaID.getMaxId under
 * the ACESSO_PAPEL_USUARIO prefix. The remaining methods read a user's links or bulk-delete them
 * by link id, user or papel, returning the deleted row count.
 */
package net.torrerex.acesso.dao;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.acesso.CONSTANT_PREFIXO_PK;
import net.torrerex.acesso.entity.AcessoPapel;
import net.torrerex.acesso.entity.AcessoPapelUsuario;
import net.torrerex.acesso.entity.AcessoUsuario;
import net.torrerex.sistema.util.FabricaID;

public class AcessoPapelUsuarioDAO {

    private EntityManager em;

    public AcessoPapelUsuarioDAO(EntityManager em) {
        this.em = em;
    }

    // save
    public int update(Long idUsuario, List idPapel) {
        removeByUser(idUsuario);
        return create(idUsuario, idPapel);
    }

    /**
     * idPapel must not be null since its size is read directly; an empty list creates nothing and
     * returns 0. Each element is parsed from toString without trimming, so " 3" throws
     * NumberFormatException. The user and each papel are loaded with em.find and attached to the
     * new row. Example: ids 3 and 4 with 4 already linked return 1.
     */
    public int create(Long idUsuario, List idPapel) {
        AcessoUsuario acessoUsuario=em.find(AcessoUsuario.class, idUsuario);
        int cont=0;
        for (int i = 0; i < idPapel.size(); i++) {
            AcessoPapelUsuario acessoPapelUsuario=new AcessoPapelUsuario();
            Long papelId = new Long(idPapel.get(i).toString());
            if(exist(idUsuario,papelId)==false){
                acessoPapelUsuario.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.ACESSO_PAPEL_USUARIO, AcessoPapelUsuario.class.getName()));
                acessoPapelUsuario.setIdPapel(em.find(AcessoPapel.class,  papelId));
                acessoPapelUsuario.setIdUsuario(acessoUsuario);
                em.persist(acessoPapelUsuario);
                cont++;
            }            
        }
        return cont;
    }
    
    public boolean exist(Long idUsuario,Long idPapel){
        String sql = "SELECT COUNT(o.id) FROM AcessoPapelUsuario o"
                + " WHERE o.idUsuario.id=:idUsuario AND o.idPapel.id=:idPapel";
        Query query=this.em.createQuery(sql);
        query.setParameter("idUsuario", idUsuario);
        query.setParameter("idPapel", idPapel);
        boolean e=false;
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e=true;
        }
        return e;
    }  
    
    public List<AcessoPapelUsuario> findPapelByUsuario(Long idUsuario){
        String sql = "SELECT o FROM AcessoPapelUsuario o"
                + " WHERE o.idUsuario.id=:idUsuario ";
        Query query=this.em.createQuery(sql);
        query.setParameter("idUsuario", idUsuario);          
        return query.getResultList();
    }    
    
    /**
     * Deletes by link id, not by user or papel; null or empty ids skip the query and return 0.
     */
    public int remove(List ids){
        int r=0;
        if (ids != null && !ids.isEmpty()) {
            StringBuilder jpql = new StringBuilder();
            jpql.append("DELETE  FROM AcessoPapelUsuario o");
            jpql.append(" WHERE o.id IN (:ids)");            
            Query query = em.createQuery(jpql.toString());
            query.setParameter("ids", toIdList(ids));
            r=query.executeUpdate();
        }         
        return r;
    }

    private static List<Long> toIdList(List ids) {
        List<Long> lista = new ArrayList<Long>();
        for (Object o : ids) {
            lista.add(Long.valueOf(o.toString().trim()));
        }
        return lista;
    }

    public int remove(Long id) {
        String sql = "DELETE FROM AcessoPapelUsuario o  WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }
    /**
     * Clears every papel of the user at once; update relies on this before recreating the links.
     */
    public int removeByUser(Long id) {
        String sql = "DELETE FROM AcessoPapelUsuario o  WHERE o.idUsuario.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }
    public int removeByPapel(Long id) {
        String sql = "DELETE FROM AcessoPapelUsuario o  WHERE o.idPapel.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }
    /**
     * Same empty guard as remove(List); each id goes through toIdList, which trims before parsing.
     */
    public int removeByPapel(List ids){
        if (ids == null || ids.isEmpty()) {
            return 0;
        }
        
        String sql = "DELETE FROM AcessoPapelUsuario o  WHERE o.idPapel.id IN (:ids)";    
        Query query = em.createQuery(sql);
        query.setParameter("ids", toIdList(ids));
        return query.executeUpdate();
    }
    
    //gets e sets
    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
}
