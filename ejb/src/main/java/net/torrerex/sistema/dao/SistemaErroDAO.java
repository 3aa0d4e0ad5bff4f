/*
 * Bulk-deletes SistemaErro rows by id through an EntityManager supplied by constructor or setEm.
 */
package net.torrerex.sistema.dao;

import java.util.List;

import javax.persistence.EntityManager;

import net.torrerex.sql.ComandoSQL;

public class SistemaErroDAO {
    private EntityManager em;

    public SistemaErroDAO() {        
    }
    
    public SistemaErroDAO(EntityManager em) {
        this.em = em;
    }
    
    public int removeAll(List ids) {
        
        ComandoSQL cw= new ComandoSQL(false);
        int r=0;
        // A null id list skips the delete and returns 0; otherwise the method returns the count of
        // deleted rows.
        if(ids!=null){           
            r = em.createQuery(new StringBuilder("DELETE  FROM SistemaErro o WHERE ").append(cw.IN("", "o.id", ids)).toString()).executeUpdate(); 
            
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
