/*
 * Answers questions about AcessoUsuario rows through the EntityManager passed in: exist counts the
 * matches for an id, and getById loads the row with a JPQL query.
 */
package net.torrerex.acesso.dao;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.acesso.entity.AcessoUsuario;

public class AcessoUsuarioDAO {
    
    private EntityManager em;

    public AcessoUsuarioDAO(EntityManager em) {
        this.em = em;
    }
    
    public boolean exist(Long id){
        String sql = "SELECT COUNT(o.id) FROM AcessoUsuario o WHERE o.id=:id"; 
        Query query = this.em.createQuery(sql);
        query.setParameter("id", id);
        boolean e = false;
        Long r = (Long) query.getSingleResult();
        if (r != null && r.intValue() > 0) {
            e = true;
        }
        return e;
    }
    /**
     * getSingleResult throws NoResultException for an unknown id, so call exist first when the id
     * may be absent.
     */
    public AcessoUsuario getById(Long id) {
        String sql = "SELECT o FROM AcessoUsuario o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return (AcessoUsuario) query.getSingleResult();
    }

    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
}
