/*
 * Records and queries AcessoLog activity entries through JPQL. exist checks an id, exit closes an
 * entry, lastAccess finds the latest other entry time for an entity, and search lists an entity's
 * entries with optional paging.
 */
package net.torrerex.acesso.dao;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.acesso.dto.AcessoLogDTOP;
import net.torrerex.acesso.entity.AcessoLog;
import net.torrerex.sql.TextoSql;

/**
 * Consultas de atividades do usuario
 */
public class AcessoLogDAO{

    /**
     * Set through the constructor or setEm, and must not be null when any method runs.
     */
    private EntityManager em;
    public AcessoLogDAO(EntityManager em){
      this.em=em;
    }

    public boolean exist(Long id){
        boolean e=false;
        String sql="SELECT COUNT(o.id) FROM AcessoLog o WHERE o.id=:id";
        Query query=em.createQuery(sql);
        query.setParameter("id",id);
        Long r=(Long) query.getSingleResult();
            if (r!=null && r.intValue()>0){
                e=true;
            }

        return e;
     }

    public int exit(Long id){
       
        // Marks the entry inactive and stamps saida with the server clock at call time. Returns
        // the number of rows updated, 0 for an unknown id.
        String sql="UPDATE AcessoLog o SET o.ativo=:ativo,o.saida=:saida WHERE o.id=:id";
        Query query=em.createQuery(sql);
        query.setParameter("ativo",false);
        query.setParameter("saida",new Date());
        query.setParameter("id",id);
        return query.executeUpdate();
    }

     public Date lastAccess(Long entity,Long id){
        // Takes the newest entrada among the entity's other entries, skipping the given id, such
        // as the entry just opened. When there is no other entry, MAX yields null.
        String sql="SELECT MAX(o.entrada) FROM AcessoLog o WHERE  o.entity=:entity AND o.id!=:id";
        Query query=em.createQuery(sql);
        query.setParameter("entity",entity);
        query.setParameter("id",id);

        return (Date) query.getSingleResult();
     }

    public List<AcessoLog> search(AcessoLogDTOP pesq){

        searchJPQL(pesq);
        String sql="SELECT o FROM AcessoLog o WHERE o.entity=:entity ";
        Query query=em.createQuery(sql);
        query.setParameter("entity",pesq.getEntity());

        // Paging applies only when both values are set; if either is null, every entry of the
        // entity is returned.
        if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }


    private TextoSql searchJPQL(AcessoLogDTOP pesq) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro=new StringBuffer("");

       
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
