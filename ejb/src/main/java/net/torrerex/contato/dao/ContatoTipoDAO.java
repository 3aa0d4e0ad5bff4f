/*
 * Runs JPQL bulk deletes, bulk updates of the lixo flag and count queries against ContatoTipo. It
 * uses the EntityManager given to the constructor or to setEm, so every query runs in whatever
 * persistence context and transaction the caller holds. The list variants take their WHERE clause
 * from ComandoSQL.IN over the given ids, while the single-id variants bind the id as a named
 * parameter. Each exist method returns true only when its count is above zero.
 */
package net.torrerex.contato.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.sql.ComandoSQL;

public class ContatoTipoDAO {

    /**
     * Shared by every query method; it must be set before any of them is called.
     */
    private EntityManager em;

    public ContatoTipoDAO(EntityManager em) {
        this.em = em;
    }    

    /**
     * Returns the number of rows deleted, or 0 without running a query when ids is null. A bulk
     * JPQL delete goes straight to the database, so ContatoTipo instances already loaded in em
     * keep their old state.
     */
    public int remove(List ids) {
        ComandoSQL cw = new ComandoSQL(false);
        int r = 0;
        if (ids != null) {
            r = em.createQuery(new StringBuilder("DELETE  FROM ContatoTipo o WHERE ").append(cw.IN("", "o.id", ids)).toString()).executeUpdate();
        }
        return r;
    }

    public int remove(Long id) {
        String sql = "DELETE FROM ContatoTipo o  WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        return query.executeUpdate();
    }

    public boolean exist(Long id) {
        boolean e=false;
        String sql = "SELECT COUNT(o.id) FROM ContatoTipo o WHERE o.id=:id";
        Query query = em.createQuery(sql) ;
         query.setParameter("id", id);   
        // A JPQL COUNT yields a Long, hence the cast; the null check guards the unboxing in
        // intValue.
        Long r =(Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
            e=true;
        }
        return e;
 }

   /**
    * Counts ContatoTipo rows that match both entity and codigo.
    */
   public boolean existByCodigo(Long entity,String codigo) {
        boolean e=false;
        String sql = "SELECT COUNT(o.id) FROM ContatoTipo o WHERE  o.entity=:entity AND o.codigo=:codigo";
        Query query = em.createQuery(sql) ;
         query.setParameter("entity", entity);   
         query.setParameter("codigo", codigo);   
        Long r =(Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
            e=true;
        }
        return e;
 }

    /**
     * Checks a name before creating: true if any row of the same entity already has this nome.
     */
    public boolean existCreate(Long entity, String nome) {
        boolean e=false;
        String sql = "SELECT COUNT(o.id) FROM ContatoTipo o WHERE  o.entity=:entity AND o.nome=:nome";
        Query query = em.createQuery(sql) ;
        query.setParameter("entity", entity);
        query.setParameter("nome", nome);   
        Long r =(Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
            e=true;
        }
        return e;
 }
    
    /**
     * Checks a name while editing: counts rows of the same entity with this nome but a different
     * id. Example: for entity 1, id 5 and nome Outros, the result is true only if a row other than
     * 5 already uses Outros.
     */
    public boolean existEdit(Long entity, Long id, String nome) {
        boolean e=false;
        String sql = "SELECT COUNT(o.id) FROM ContatoTipo o WHERE o.entity=:entity AND o.id!=:id AND o.nome=:nome";
        Query query = em.createQuery(sql) ;
        query.setParameter("entity", entity);
        query.setParameter("id", id);   
        query.setParameter("nome", nome);   
        Long r =(Long)query.getSingleResult();
        if(r!=null && r.intValue()>0){
            e=true;
        }
        return e;
    } 
    
    
   public int editLixo(Long id, boolean lixo) { 
        String sql = "UPDATE ContatoTipo o SET o.lixo=:lixo WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("lixo", lixo);
        query.setParameter("id", id);
        return query.executeUpdate();
    }
   
   /**
    * The lixo value is bound as a parameter, while the id filter is text from ComandoSQL.IN. A
    * null ids list skips the update and returns 0.
    */
   public int editLixo(List ids, boolean lixo) {
       ComandoSQL cw=new ComandoSQL(false);
       int r=0;
       if(ids!=null){
            String sql = new StringBuilder("UPDATE ContatoTipo o SET o.lixo=:lixo WHERE ").append(cw.IN(" ", "o.id" ,ids )).toString();
            Query query = em.createQuery(sql);
            query.setParameter("lixo", lixo);
            r=query.executeUpdate();
       }
       return r;
   }    
  
    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
    
}
