/*
 * Maintains the privileges of a papel, each stored as an AcessoPapelPrivilegio row holding an
 * idFuncionalidade string, and reads them back by papel or by user. create loads the papel once
 * and persists a new row for each functionality that exist does not already find. Each new row
 * takes its primary key from FabricaID.getMaxId with the ACESSO_PAPEL_PRIVILEGIO prefix. edit
 * replaces the whole set by calling removeByPapel before create. Deletes are JPQL bulk statements
 * through the shared EntityManager.
 */
package net.torrerex.acesso.dao;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.acesso.CONSTANT_PREFIXO_PK;
import net.torrerex.acesso.entity.AcessoPapel;
import net.torrerex.acesso.entity.AcessoPapelPrivilegio;
import net.torrerex.sistema.util.FabricaID;

public class AcessoPapelPrivilegioDAO {
    
    private EntityManager em;

    public AcessoPapelPrivilegioDAO(EntityManager em) {
        this.em = em;
    }       
    
    //save    
    public void create(Long idPapel,List idPrivilegio){    
        AcessoPapel papel = em.find(AcessoPapel.class, idPapel);   
        
        if (idPrivilegio != null) {                          
            for(int i=0; i<idPrivilegio.size(); i++) {
                String idFuncionalidade = idPrivilegio.get(i).toString();
                if(exist(idPapel, idFuncionalidade)==false) { 
                    AcessoPapelPrivilegio acessoPapelPrivilegio =new AcessoPapelPrivilegio();
                    acessoPapelPrivilegio.setId(FabricaID.getMaxId(em, CONSTANT_PREFIXO_PK.ACESSO_PAPEL_PRIVILEGIO, AcessoPapelPrivilegio.class.getName()));
                    acessoPapelPrivilegio.setIdFuncionalidade(idFuncionalidade);
                    acessoPapelPrivilegio.setIdPapel(papel);

                    em.persist(acessoPapelPrivilegio); 
                }                
            }
        }

    }

    public boolean exist(Long idPapel,String idFuncionalidade){
        String sql = "SELECT COUNT(o.id) FROM AcessoPapelPrivilegio o"
                + " WHERE o.idPapel.id=:idPapel AND o.idFuncionalidade=:idFuncionalidade";
        Query query = this.em.createQuery(sql);
        query.setParameter("idPapel", idPapel);        
        query.setParameter("idFuncionalidade", idFuncionalidade);
        boolean e=false;                  
        Long r =(Long) query.getSingleResult();
        if(r!=null && r.intValue()>0) {
            e=true;
        }
        return e;
    }

    public void edit(Long idPapel, List idPrivilegio) {
        // The delete must come first: create only adds, so without it privileges missing from the
        // new list would remain.
        removeByPapel(idPapel);
        create(idPapel,idPrivilegio);
    } 
    
    public int removeByPapel(Long idPapel){
        int r=0;
        String sql = "DELETE  FROM AcessoPapelPrivilegio o WHERE o.idPapel.id=:idPapel";       
        Query query=em.createQuery(sql); 
        query.setParameter("idPapel", idPapel);  
        r= query.executeUpdate();
        return r;
    }
    
    
    /**
     * Returns 0 without a query for a null or empty list; ids go through toIdList, so each must
     * parse as a Long.
     */
    public int removeByPapel(List idPapels){
        if (idPapels == null || idPapels.isEmpty()) {
            return 0;
        }
        String sql = "DELETE  FROM AcessoPapelPrivilegio o WHERE o.idPapel.id IN (:idPapels)";
        
        
        Query query=em.createQuery(sql);        
        query.setParameter("idPapels", toIdList(idPapels));
        return query.executeUpdate();
    }

    private static List<Long> toIdList(List ids) {
        List<Long> lista = new ArrayList<Long>();
        for (Object o : ids) {
            lista.add(Long.valueOf(o.toString().trim()));
        }
        return lista;
    }
    

    /**
     * Walks from user to papel to privileges; with no DISTINCT, a functionality granted by two of
     * the user's papeis appears twice.
     */
    public List getPrivilegioByUsuario(Long idUsuario){
        String sql = "SELECT pp.idFuncionalidade"
                +" FROM AcessoPapelUsuario pu INNER JOIN pu.idPapel p INNER JOIN p.acessoPapelPrivilegioCollection pp"
                +" WHERE pu.idUsuario.id=:usr";
        Query query=this.em.createQuery(sql);
        query.setParameter("usr", idUsuario);
        return query.getResultList();
        
    }
    
    /**
     * Returns only the idFuncionalidade strings, whereas getByPapel returns the full rows.
     */
    public List getPrivilegioByPapel(Long idPapel){
        String sql = "SELECT o.idFuncionalidade"
                +" FROM AcessoPapelPrivilegio o"
                +" WHERE o.idPapel.id=:idPapel";
        Query query=this.em.createQuery(sql);
        query.setParameter("idPapel", idPapel);
        return query.getResultList();
    }
    
    public List<AcessoPapelPrivilegio> getByPapel(Long idPapel){
        String sql =  "SELECT o FROM AcessoPapelPrivilegio o WHERE o.idPapel.id=:idPapel";
        Query query = this.em.createQuery(sql);
        query.setParameter("idPapel", idPapel);
        return query.getResultList();
    }
    
    
    
    //GET;SET
    public EntityManager getEm() {
        return em;
    }    

    public void setEm(EntityManager em) {
        this.em = em;
    }
    
}
