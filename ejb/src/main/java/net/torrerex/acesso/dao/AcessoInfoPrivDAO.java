/*
 * Manages AcessoInfoPriv rows through JPQL. Each row is tied to a parent AcessoInfo through
 * idInfo, is told apart by an instanciaComp string, and takes its entity scope from that parent.
 * Besides single and list deletes and duplicate checks on the (idInfo, instanciaComp) pair, it
 * offers a paged search, a matching count and a per-parent count map. All three share the filter
 * built by searchJPQL, which can also narrow by the parent's modulo, componente and usuario.
 */
package net.torrerex.acesso.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.acesso.dto.AcessoInfoPrivDTOP;
import net.torrerex.acesso.entity.AcessoInfoPriv;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class AcessoInfoPrivDAO {

    private EntityManager em;

    /**
     * Leaves em null until setEm is called.
     */
    public AcessoInfoPrivDAO(){}

    public AcessoInfoPrivDAO(EntityManager em) {
        this.em = em;
    }

     /**
      * Returns the number of rows deleted, 0 for an unknown id, and needs an active transaction.
      */
     public int remove(Long id){
        String sql="DELETE FROM AcessoInfoPriv o  WHERE o.id=:id";
        Query query=em.createQuery(sql);
        query.setParameter("id",id);
        return query.executeUpdate();
    }

     public int remove(List ids){
         ComandoSQL cw=new ComandoSQL(false);
         int r=0;
         if(ids!=null){
           // A null list returns 0 without a query. Otherwise the id condition is text built by
           // ComandoSQL.IN.
           r=em.createQuery(new StringBuilder("DELETE  FROM AcessoInfoPriv o WHERE ").append(cw.IN("","o.id", ids)).toString()).executeUpdate();
       }
       return  r;
     }

    public boolean exist(Long id){
        boolean e=false;
        String sql="SELECT COUNT(o.id) FROM AcessoInfoPriv o WHERE o.id=:id";
        Query query=em.createQuery(sql);
        query.setParameter("id",id);
        Long r=(Long) query.getSingleResult();
            if (r!=null && r.intValue()>0){
                e=true;
            }

        return e;
     }

     /**
      * True when the parent info already has a row with this instanciaComp, so the pair would be
      * duplicated.
      */
     public boolean existCreate(Long idInfo,String instanciaComp){
        boolean e=false;
        String sql="SELECT COUNT(o.id) FROM AcessoInfoPriv o WHERE  o.idInfo.id=:idInfo AND o.instanciaComp=:instanciaComp";
        Query query=em.createQuery(sql);
        query.setParameter("idInfo",idInfo);
        query.setParameter("instanciaComp",instanciaComp);
       
        Long r=(Long) query.getSingleResult();
            if (r!=null && r.intValue()>0){
                e=true;
            }

        return e;
     }

     /**
      * Skips the row with the given id. Row 9 saved again with its own pair gives false; the
      * result is true only if another row of the same parent uses that instanciaComp.
      */
     public boolean existEdit(Long id,Long idInfo,String instanciaComp){
        boolean e=false;
        String sql="SELECT COUNT(o.id) FROM AcessoInfoPriv o WHERE o.id!=:id AND o.idInfo.id=:idInfo AND o.instanciaComp=:instanciaComp";
        Query query=em.createQuery(sql);
        query.setParameter("id",id);
        query.setParameter("idInfo",idInfo);
        query.setParameter("instanciaComp",instanciaComp);   
        Long r=(Long) query.getSingleResult();
            if (r!=null && r.intValue()>0){
                e=true;
            }

        return e;
     }


    public Long searchCount(AcessoInfoPrivDTOP pesq){
        TextoSql tsql= searchJPQL(pesq);
        // The entity filter reaches the parent through the o.idInfo path, so only rows whose info
        // has that entity are counted.
        String sql=new StringBuilder("SELECT COUNT(o.id) FROM AcessoInfoPriv o WHERE o.idInfo.entity=:entity  ").append(tsql.getFiltro()).toString();
        Query query=em.createQuery(sql);
       query.setParameter("entity",pesq.getEntity());
        return (Long)query.getSingleResult();
    }



    public List<AcessoInfoPriv> search(AcessoInfoPrivDTOP pesq){
        TextoSql tsql=searchJPQL(pesq);
        String sql= new StringBuilder("SELECT o FROM AcessoInfoPriv o WHERE  o.idInfo.entity=:entity   ").append(tsql.getFiltro()).toString();
        Query query=em.createQuery(sql);
           query.setParameter("entity",pesq.getEntity());
        // Paging is applied only when both values are set; for example, 0 and 25 return the first
        // 25 rows.
        if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }

     /**
      * Groups the filtered rows by parent info id and returns a map from that id to its row count.
      * For example, info 3 with two rows and info 8 with one give {3=2, 8=1}. Infos with no rows
      * are absent from the map rather than mapped to 0, and the paging values are ignored.
      */
     public Map<Long,Long> msearchCountByInfo(AcessoInfoPrivDTOP pesq){
        TextoSql tsql=searchJPQL(pesq);
        String sql= new StringBuilder("SELECT o.idInfo.id, COUNT(o.idInfo.id) FROM AcessoInfoPriv o WHERE  o.idInfo.entity=:entity  ").append(tsql.getFiltro()).append(" GROUP by o.idInfo.id ").toString();
       
        Query query=em.createQuery(sql);
        query.setParameter("entity",pesq.getEntity());

        List result=query.getResultList();
        Map<Long,Long> m=new HashMap<Long,Long>();
        for(int i=0;i<result.size();i++){
            Long id=null;
            Long cont=null;
            Object[] o=(Object[])result.get(i);
            if(o[0]!=null){
                // Each result row is an Object[] of id and count. Converting through toString
                // accepts whatever numeric type the provider returns, and a row with either value
                // null is skipped.
                id=new Long(o[0].toString());
            }
            if(o[1]!=null){
                cont=new Long(o[1].toString());
            }           
            if(id!=null && cont!=null){
               m.put(id, cont);
               
            }
        }

        return m;
    }

    private TextoSql searchJPQL(AcessoInfoPrivDTOP pesq) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro=new StringBuffer("");

        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", pesq.getId())  );
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.instanciaComp", pesq.getInstanciaComp())  );
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idInfo.id", pesq.getIdInfo())  );
        // Besides the equality fragments, an IN fragment narrows the rows to a list of parent ids.
        // The o.idInfo paths filter on the parent's modulo, componente and usuario.
        filtro.append( ParamComandosSQL.In(" AND  ", "o.idInfo.id", pesq.getIdsInfo(),false));
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idInfo.modulo", pesq.getModulo())  );
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idInfo.componente", pesq.getComponente())  );
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idInfo.usuario", pesq.getUsuario())  );
       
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
