/*
 * Manages SistemaSincronia rows, each linking a key in module X to a key in module Y for one
 * entity type, through a caller-supplied EntityManager. New rows are stamped with the current time
 * and given an id from FabricaID under the SISTEMA_SINCRONIA prefix. A new row is persisted only
 * when no row with the same five-field link already exists. The exist overloads count rows by id,
 * by full link, by entity and key pair, or by entity with IN lists of keys, and each returns true
 * when the count is above zero. The count methods report how many links share X keys.
 */
package net.torrerex.sistema.dao;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.sistema.CONSTANT_PREFIXO_PK;
import net.torrerex.sistema.entity.SistemaSincronia;
import net.torrerex.sistema.util.FabricaID;
import net.torrerex.sql.ComandoSQL;

public class SistemaSincroniaDAO {

    private EntityManager em;

    public SistemaSincroniaDAO() {
    }

    public SistemaSincroniaDAO(EntityManager em) {
        this.em = em;
    }

    public void create(SistemaSincronia sistemaSincronia) {
        // The duplicate check compares entity, both modules and both keys; on a match the passed
        // object is left unpersisted, with no id or date assigned.
        if(!exist(sistemaSincronia)){
            sistemaSincronia.setDataRegistro(new Date());            
            sistemaSincronia.setId(FabricaID.getMaxId(em,CONSTANT_PREFIXO_PK.SISTEMA_SINCRONIA, SistemaSincronia.class.getName())); 
            em.persist(sistemaSincronia);
        }
        
    }
    

    public void createMany(Long entity,Long moduloX,Long moduloY,List chavesXY) {
        if(chavesXY!=null){
            // A null list does nothing; otherwise each key is linked to itself across the two
            // modules, so key "7" gets X and Y keys both "7".
            for(int i=0;i<chavesXY.size();i++){
                  //Id chave
                  String chave = chavesXY.get(i).toString(); 
                  //Se não existir a relação entre chaves X e Y
                  if(!exist(entity,chave,chave)){
                        SistemaSincronia sistemaSincronia= new SistemaSincronia();
                        sistemaSincronia.setDataRegistro(new Date());
                        sistemaSincronia.setEntity(entity);
                        //Chave   X
                        sistemaSincronia.setIdModuloX(moduloX);
                        sistemaSincronia.setIdChaveX(chave);
                        //Chave Y
                        sistemaSincronia.setIdModuloY(moduloY);
                        sistemaSincronia.setIdChaveY(chave);
                        //Salva no banco
                        if(!exist(sistemaSincronia)){
                                sistemaSincronia.setDataRegistro(new Date());            
                                sistemaSincronia.setId(FabricaID.getMaxId(em,CONSTANT_PREFIXO_PK.SISTEMA_SINCRONIA, SistemaSincronia.class.getName())); 
                                em.persist(sistemaSincronia);
                        }                        
                  }
                    
                    
             }
        }
    }

    public int removeAll(List ids) {

        ComandoSQL cw = new ComandoSQL(false);


        // The clause comes from ComandoSQL.IN over o.id, and the method returns the number of rows
        // removed.
        int r = em.createQuery(new StringBuilder("DELETE  FROM SistemaSincronia o WHERE ").append(cw.IN("", "o.id", ids)).toString()).executeUpdate();
        return r;
    }

    public boolean exist(Long id) {
        boolean e = false;

        //Exist
        String sql = "SELECT COUNT(o.id) FROM SistemaSincronia o WHERE o.id=:id";
        Query query = em.createQuery(sql);
        query.setParameter("id", id);
        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }


        return e;
    }
    
    /**
     * Verifica si la sincronia existe
     */
    public boolean exist(SistemaSincronia sistemaSincronia) {
        boolean e = false;

        //Exist
        String sql = "SELECT COUNT(o.id) FROM SistemaSincronia o WHERE "
                + " o.entity=:entity AND "
                + " o.idModuloX=:idModuloX AND o.idChaveX=:chaveX AND o.idModuloY=:idModuloY AND o.idChaveY=:chaveY";
        Query query = em.createQuery(sql);
        
        query.setParameter("entity", sistemaSincronia.getEntity());
        query.setParameter("idModuloX", sistemaSincronia.getIdModuloX());
        query.setParameter("chaveX", sistemaSincronia.getIdChaveX());
        query.setParameter("idModuloY", sistemaSincronia.getIdModuloY());
        query.setParameter("chaveY", sistemaSincronia.getIdChaveY());
        

        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }


        return e;
    }

    public boolean exist(Long entity, String chaveX,String chaveY) {
        boolean e = false;

        //Exist
        String sql = "SELECT COUNT(o.id) FROM SistemaSincronia o WHERE "
                + " o.entity=:entity AND o.idChaveX=:chaveX AND o.idChaveY=:chaveY";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("chaveX", chaveX);
        query.setParameter("chaveY", chaveY);


        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }


        return e;
    }

    public boolean exist(Long entity,List chavesX,List chavesY) {
        boolean e = false;
        // Both key lists are inlined by ComandoSQL.IN, the second one prefixed with AND. The count
        // therefore covers rows whose X key is anywhere in chavesX and whose Y key is anywhere in
        // chavesY, without pairing the lists by position. For example, X list [1,2] and Y list
        // [2,1] still match a row linking 1 to 1.
        ComandoSQL cw = new ComandoSQL();
        //Exist
        String sql = new StringBuilder("SELECT COUNT(o.id) FROM SistemaSincronia o WHERE o.entity=:entity AND ").
                append(cw.IN("", "o.idChaveX", chavesX)).append(" ").append(cw.IN("AND", "o.idChaveY", chavesY)).toString();
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        

        Long r = (Long) query.getSingleResult();
        if ((r != null) && (r.intValue() > 0)) {
            e = true;
        }


        return e;
    }




    //Stats
    public Long countByChaveX(Long entity,String chaveX) {
         ComandoSQL cw = new ComandoSQL();
        // Counts the links for this entity whose X key equals chaveX, regardless of modules or Y
        // key.
        String sql = "SELECT COUNT(o.id) FROM SistemaSincronia o WHERE  o.entity=:entity AND o.idChaveX=:chaveX";
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        query.setParameter("chaveX", chaveX);
        
        return (Long) query.getSingleResult();
    }
    
    public Long countByManyChavesX(Long entity,List chavesX) {
        ComandoSQL cw = new ComandoSQL();
        // Each row is counted once, so a total of 3 for keys [a,b] could split as 2 rows for a and
        // 1 for b.
        String sql = new StringBuilder("SELECT COUNT(o.id) FROM SistemaSincronia o WHERE  o.entity=:entity AND ")
                    .append(cw.IN("", "o.idChaveX", chavesX)).toString();
        Query query = em.createQuery(sql);
        query.setParameter("entity", entity);
        
        return (Long) query.getSingleResult();
    }



    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
}
