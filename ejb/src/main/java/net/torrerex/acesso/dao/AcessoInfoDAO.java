/*
 * Manages AcessoInfo rows through JPQL on one EntityManager; each row is identified by a modulo,
 * componente and usuario triple and scoped by an entity value. Rows can be deleted by a single id
 * or by a list of ids. existCreate and existEdit detect duplicate triples before a row is written
 * or changed. search and searchCount build the same optional filter through searchJPQL, so a count
 * covers exactly the rows a paged search walks through.
 */
package net.torrerex.acesso.dao;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.acesso.dto.AcessoInfoDTOP;
import net.torrerex.acesso.entity.AcessoInfo;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;

public class AcessoInfoDAO  {

    private EntityManager em;

    /**
     * Leaves em null, so setEm must be called before any method.
     */
    public AcessoInfoDAO(){}

    public AcessoInfoDAO(EntityManager em) {
        this.em = em;
    }

     /**
      * Bulk delete that returns the number of rows removed, 0 for an unknown id, and needs an
      * active transaction.
      */
     public int remove(Long id){
        String sql="DELETE FROM AcessoInfo o  WHERE o.id=:id";
        Query query=em.createQuery(sql);
        query.setParameter("id",id);
        return query.executeUpdate();
    }

     public int remove(List ids){
         ComandoSQL cw=new ComandoSQL(false);
         int r=0;
         if(ids!=null){
           // A null list returns 0 without reaching the database. Otherwise the id condition is
           // text built by ComandoSQL.IN and appended after WHERE.
           r=em.createQuery(new StringBuilder("DELETE  FROM AcessoInfo o WHERE ").append(cw.IN("","o.id", ids)).toString()).executeUpdate();
       }
       return  r;
     }

    public boolean exist(Long id){
        boolean e=false;
        String sql="SELECT COUNT(o.id) FROM AcessoInfo o WHERE o.id=:id";
        Query query=em.createQuery(sql);
        query.setParameter("id",id);
        Long r=(Long) query.getSingleResult();
            if (r!=null && r.intValue()>0){
                e=true;
            }

        return e;
     }


 /**
  * True when any row already has this exact triple, so inserting it would create a duplicate.
  */
 public boolean existCreate(Long modulo,Long componente,Long usuario){
        boolean e=false;
        String sql="SELECT COUNT(o.id) FROM AcessoInfo o WHERE  o.modulo=:modulo AND o.componente=:componente AND o.usuario=:usuario";
        Query query=em.createQuery(sql);
        query.setParameter("modulo",modulo);
        query.setParameter("componente",componente);
        query.setParameter("usuario",usuario);
        Long r=(Long) query.getSingleResult();
            if (r!=null && r.intValue()>0){
                e=true;
            }

        return e;
     }

     /**
      * Excludes the row being edited. Row 5 saved again with its own unchanged triple gives false,
      * while another row holding that triple gives true.
      */
     public boolean existEdit(Long id,Long modulo,Long componente,Long usuario){
        boolean e=false;
        String sql="SELECT COUNT(o.id) FROM AcessoInfo o WHERE  o.id!=:id AND o.modulo=:modulo AND o.componente=:componente AND o.usuario=:usuario ";
        Query query=em.createQuery(sql);
        query.setParameter("id",id);
        query.setParameter("modulo",modulo);
        query.setParameter("componente",componente);
        query.setParameter("usuario",usuario);
        Long r=(Long) query.getSingleResult();
            if (r!=null && r.intValue()>0){
                e=true;
            }

        return e;
     }

      /**
       * Returns the componentePriv value of every row for the user across all entities. The raw
       * list is empty when no row matches.
       */
      public List getPriviilegioByUsuario(Long usuario){
        String sql="SELECT o.componentePriv FROM AcessoInfo o WHERE o.usuario=:usuario";
        Query query=em.createQuery(sql);
        query.setParameter("usuario",usuario);
        return  query.getResultList();
     }



    public Long searchCount(AcessoInfoDTOP pesq){
        TextoSql tsql= searchJPQL(pesq);
        // The entity condition is always bound, and the filter fragments follow it, each carrying
        // its own leading AND.
        String sql=new StringBuilder("SELECT COUNT(o.id) FROM AcessoInfo o WHERE o.entity=:entity  ").append(tsql.getFiltro()).toString();
        Query query=em.createQuery(sql);
        query.setParameter("entity",pesq.getEntity());

       return (Long)query.getSingleResult();
    }


    public List<AcessoInfo> search(AcessoInfoDTOP pesq){
        TextoSql tsql=searchJPQL(pesq);
        String sql= new StringBuilder("SELECT o FROM AcessoInfo o WHERE o.entity=:entity  ").append(tsql.getFiltro()).toString();
        Query query=em.createQuery(sql);
        query.setParameter("entity",pesq.getEntity());
        // Paging applies only when both values are set: paginarX is the first row offset and
        // paginarY the page size, so 20 and 10 return rows 21 to 30. If either is null, every
        // match is returned.
        if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }

    private TextoSql searchJPQL(AcessoInfoDTOP pesq) {
        TextoSql tsql = new TextoSql();
        StringBuffer filtro=new StringBuffer("");

        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", pesq.getId())  );
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.modulo", pesq.getModulo())  );
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.componente", pesq.getComponente())  );
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.usuario", pesq.getUsuario())  );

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
