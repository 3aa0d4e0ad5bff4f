/*
 * Stores and reads course categories in the gmoodle_mdl_course_categories table, both through JPQL
 * on the EntityManager in em and through raw SQL on a caller's Connection or Statement. Remote
 * Moodle categories are fetched over JDBC or through GMoodleXReport over HTTP. Each gets a local
 * id made by joining the portal id and the Moodle id as digits, and is then batch inserted or
 * updated. Tree keys from CourseCategoryTree_Temp and an order value from ChaveTree are attached
 * to each category. Access and count figures are aggregated per category and per subtree, from
 * courses and role assignments, and written back. JPQL methods need em set first.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlCourseCategoriesDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsAccessDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.CategoriaCursoFabricaSQL;
import net.torrerex.educ.gmoodle.util.CourseCategoryTree_Temp;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;

/**
 * Holds no state besides em. Each JDBC method works on the Connection or Statement passed in, and
 * the two update-consolidated methods close that Connection before they return.
 */
public class GmoodleMdlCourseCategoriesDAO {
    
    /**
     * Used by every JPQL method. The no-argument constructor leaves it null, so setEm must run
     * before any of those methods is called.
     */
    private EntityManager em; 
    
    public GmoodleMdlCourseCategoriesDAO() {}

    public GmoodleMdlCourseCategoriesDAO(EntityManager em) {
        this.em = em;
	}
    
    /**
     * Inserts every category of list as one JDBC batch and returns the statement without closing
     * it, so the caller owns it. Each row's id must already be the joined portal and Moodle id,
     * and getIdPortal() must be non-null for column 10. A null list returns the prepared statement
     * with nothing executed.
     */
    public SQLPreparedStatement create(Connection conn,List<GmoodleMdlCourseCategories> list) throws Exception{

		String sql="INSERT INTO gmoodle_mdl_course_categories (id,id_categories,name,description,visible,parent,sortorder,timemodified,timebackup,id_portal,depth,path)" +
				" VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);

        // Taken once, so every row of the batch gets the same timebackup and all of them show as
        // written in the same run.
        Date timeBackup=new Date();

		if(list!=null){
        for(int i=0;i<list.size();i++){
            GmoodleMdlCourseCategories o= list.get(i);            
			ps.set(1, o.getId());
			ps.set(2, o.getIdCategories());
			ps.set(3, o.getName());
			ps.set(4, o.getDescription());
			ps.set(5, o.getVisible());
			ps.set(6, o.getParent());
			ps.set(7, o.getSortorder());
			ps.set(8, o.getTimemodified(),  true);
			ps.set(9, timeBackup,  true);				
			ps.set(10,o.getIdPortal().getId());
			ps.set(11, o.getDepth());
			ps.set(12, o.getPath());                
			ps.addBatch();            
		}   
		// The batch runs only once, after all rows are added, so any failure is thrown from here
		// rather than while the rows are being added.
		ps.executeBatch();
		return ps;
		}else{
			return ps;
		}		
	}

    /**
     * Updates the Moodle-sourced columns of existing rows by id in one batch. id_categories and
     * id_portal are not touched, and the statement is returned open, as in create.
     */
    public SQLPreparedStatement update(Connection conn,List<GmoodleMdlCourseCategories> list) throws Exception{
		String sql="UPDATE gmoodle_mdl_course_categories SET name=?,description=?,visible=?,parent=?,sortorder=?,timemodified=?,timebackup=?,depth=?,path=? WHERE id=?";
        SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);

        Date timeBackup=new Date();
        if(list!=null){
        for(int i=0;i<list.size();i++){
            GmoodleMdlCourseCategories o= list.get(i);			
            ps.set(1, o.getName());
			ps.set(2, o.getDescription());
			ps.set(3, o.getVisible());
			ps.set(4, o.getParent());
			ps.set(5, o.getSortorder());
			ps.set(6, o.getTimemodified(),  true);
			ps.set(7, timeBackup,  true);
			ps.set(8, o.getDepth());
			ps.set(9, o.getPath());
			// The id goes last because it fills the WHERE placeholder that follows the nine SET
			// columns.
			ps.set(10, o.getId());			
			ps.addBatch();           
		}
		ps.executeBatch();
		return ps;
		}else{
			return ps;
		}	
	}
    
       /**
        * Writes tree keys for each category of one portal. minfo is keyed by Moodle category id,
        * and its value holds idTree at 0, ancestors at 1 and generation at 2. The row id is
        * rebuilt from idPortal and that key. Returns the count reported by SQLPreparedStatement
        * after the batch, and closes the statement but not conn.
        */
       public int updateTree(Connection conn,Long idPortal,Map<Long,Object[]> minfo) throws Exception{
		String sql="UPDATE gmoodle_mdl_course_categories SET id_tree=?,generation=?,ancestors=?,sortordertree=? WHERE id=?";
        SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);
        
        if(minfo!=null){
            Iterator it = minfo.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                Long idCategories= (Long) pairs.getKey(); 
                Object[] info=(Object[]) pairs.getValue();
                // Joins the digits as text: portal 3 and category 45 give "345", so id 345. This
                // is the same rule getResultSet uses when importing.
                Long id=new Long(""+idPortal+idCategories);
                String idTree=null;                
                Double sortordertree=null;  
                Integer generation=null;    
                String ancestors=null;
                if(info[0]!=null){
                   idTree=info[0].toString(); 
                }
                
                if(info[1]!=null){
                   ancestors=info[1].toString(); 
                }                
                
                if(info[2]!=null){
                   // Generation goes through toString, so any numeric type or a digit string is
                   // accepted; a non-numeric value throws NumberFormatException.
                   generation=new Integer(info[2].toString()); 
                }
                
                if(idTree!=null){
                    // The order value that search sorts by comes from idTree, and it stays null
                    // when there is no idTree.
                    sortordertree=ChaveTree.getOrdem(idTree);
                }

                // id is built just above and is never null here, so every map entry adds one batch
                // row.
                if(id!=null){
                    ps.set(1, idTree);
                    ps.set(2,generation);
                    ps.set(3,ancestors);
                    ps.set(4,sortordertree);
                    ps.set(5,id);    
                    ps.addBatch();
                }                
            }   
        }
		// The try/finally closes the statement even when the batch throws.
		try {
		    ps.executeBatch();
		    return ps.getCont();
		} finally {
		    ps.close();
		}
	}
       
    /**
     * Returns the elements of list at the positions given in index, in index order. Null entries
     * and positions at or past list.size() are skipped, and a null index or list gives an empty
     * list. Example: a list of three and index [2, null, 7, 0] give element 2, then element 0.
     * Entries of index must be Integer, or the cast throws.
     */
    public static List<GmoodleMdlCourseCategories> getListById(List<GmoodleMdlCourseCategories> list,List index){
		List<GmoodleMdlCourseCategories> l=new ArrayList<GmoodleMdlCourseCategories>();

		if(index==null||list==null){
			return l;
		}

		for(int i=0;i<index.size();i++){
			Integer ind=(Integer)index.get(i);
			if(ind!=null){
			int id=ind.intValue();

				if(id<list.size()){
					l.add(list.get(id));
				}
			}
		}
		return l;
	}  
    
    /**
     * getSingleResult throws NoResultException when the portal has no category with that Moodle
     * id, and NonUniqueResultException when it has more than one.
     */
    public Long findId(Long idPortal,Long idMdl){
		String sql="SELECT o.id FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal AND o.idCategories=:idMdl";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("idMdl", idMdl);
		return (Long) query.getSingleResult();
	}
       
    /**
     * Same lookup as findId, but it loads the whole entity, with the same exceptions for zero or
     * several matches.
     */
    public GmoodleMdlCourseCategories find(Long idPortal,Long idMdl){
		String sql="SELECT o FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal AND o.idCategories=:idMdl";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("idMdl", idMdl);
		return (GmoodleMdlCourseCategories) query.getSingleResult();
	}
    
    /**
     * Counts instead of loading, so a missing category gives false rather than an exception.
     */
    public boolean exist(Long idPortal,Long idMdl){
		boolean e=false;
                String sql="SELECT COUNT(o.id) FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal AND o.idCategories=:idMdl";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("idMdl", idMdl);
		Long r=(Long) query.getSingleResult();
		if(r!=null&&r.intValue()>0){
			e=true;
		}
		return e;
	}
    /**
     * Checks by the joined local id, which is the id getResultSet builds.
     */
    public boolean exist(Long id){
		boolean e=false;
                String sql="SELECT COUNT(o.id) FROM GmoodleMdlCourseCategories o WHERE o.id=:id";
		Query query=em.createQuery(sql);
                query.setParameter("id", id);
		Long r=(Long) query.getSingleResult();
		if(r!=null&&r.intValue()>0){
			e=true;
		}
		return e;
	}
    
    public boolean existByPortal(Long idPortal){
		boolean e=false;
                String sql="SELECT COUNT(o.id) FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal";
		Query query=em.createQuery(sql);
                query.setParameter("idPortal", idPortal);
		Long r=(Long) query.getSingleResult();
		if(r!=null&&r.intValue()>0){
			e=true;
		}
		return e;
	}
    
    /**
     * Saves an imported category by its joined id. If the row exists, the stored access and count
     * statistics are copied onto o before merge, because imported objects carry only Moodle fields
     * and merge would otherwise write their empty statistics over the stored ones. Otherwise o is
     * persisted as a new row.
     */
    public void updateForImport(GmoodleMdlCourseCategories o){
        // Stamped on both paths, so timebackup marks the last import of the row.
        o.setTimebackup(new Date());
 
        if(exist(o.getId())){
            GmoodleMdlCourseCategories l=em.find(GmoodleMdlCourseCategories.class, o.getId());
            
            o.setId(l.getId());  
            o.setFirstaccess(l.getFirstaccess());
            o.setFirstaccessSub(l.getFirstaccessSub());
            o.setLastaccess(l.getLastaccess());
            o.setLastaccessSub(l.getLastaccessSub());
            o.setLogcount(l.getLogcount());
            o.setLogcountSub(l.getLogcountSub());
            o.setTimeAccess(l.getTimeAccess());
            o.setTimeAccessSub(l.getTimeAccessSub());
            o.setCoursecount(l.getCoursecount());
            o.setCoursecountSub(l.getCoursecountSub());            
            o.setUseraccesscount(l.getUseraccesscount());
            o.setUseraccesscountSub(l.getUseraccesscountSub());
            o.setUsercount(l.getUsercount());
            o.setUserraaccesscount(l.getUserraaccesscount());
            o.setUserraaccesscountSub(l.getUserraaccesscountSub());
            o.setUserracount(l.getUserracount());
            o.setUserracountSub(l.getUserracountSub());    
            
            // merge copies o's state onto the managed instance; o itself does not become managed.
            em.merge(o);
        }else{
            em.persist(o);
        }
    }
    
    
    /**
     * Bulk JPQL delete. It returns the number of rows removed and, like any bulk delete, does not
     * update entities already loaded in em.
     */
    public int deleteByIdPortal(Long idPortal) {
        String sql="DELETE  FROM  GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);
        return query.executeUpdate();
    }
    
    /**
     * Highest Moodle category id stored for the portal, or null when the portal has no rows, since
     * MAX over no rows yields null.
     */
    public Long getMaxMdlId(Long idPortal){
		String sql="SELECT MAX(o.idCategories) FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		return (Long) query.getSingleResult();
	}
    
    public Long getMaxMdlId(Long idPortal,Date timebackup){
		String sql="SELECT MAX(o.idUser) FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("timebackup", timebackup);
		return (Long) query.getSingleResult();
	}   
    
      /**
       * Newest modification date stored for the portal, turned into a Long by
       * GmoodleUtil.castToLong. The query yields null when the portal has no rows.
       */
      public Long getLastTimemodified(Long idPortal){
		String sql="SELECT MAX(o.timemodified) FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
                return GmoodleUtil.castToLong((Date) query.getSingleResult());
	}   
      
     /**
      * Deepest generation stored for the portal, or null when the portal has no rows.
      */
     public Long getMaxGenerationPortal(Long idPortal){
		String sql="SELECT MAX(o.generation) FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal ";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
                return (Long) query.getSingleResult();
	}    
    
     /**
      * Same as getMaxGenerationPortal, but across every portal that shares the given entity value.
      */
     public Long getMaxGenerationEntity(Long entity){
		String sql="SELECT MAX(o.generation) FROM GmoodleMdlCourseCategories o WHERE o.idPortal.entity=:entity ";
		Query query=em.createQuery(sql);
		query.setParameter("entity", entity);
                return (Long) query.getSingleResult();
	}   
     
    public Long countByPortal(Long idPortal){
        String sql="SELECT COUNT(o.id) FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
        return (Long) query.getSingleResult();
    }

    public List<Long> getIdByPortal(Long idPortal){
        String sql="SELECT o.id FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);  
        return query.getResultList();
    }
    
    /**
     * ids become a NOT IN clause through ComandoSQL and are appended to the query text, so their
     * values go into the JPQL string instead of parameters.
     */
    public List<Long> getIdByPortalExcept(Long idPortal,List ids){
        ComandoSQL cw=new ComandoSQL(false);
        String wsql= cw.NOT_IN(" AND ","o.id", ids);
        String sql="SELECT o.id FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal "+wsql;        
        Query query = em.createQuery(sql);
        query.setParameter("idPortal", idPortal);  
        return query.getResultList();
    }
    
    /**
     * getSingleResult throws NoResultException when no category has this id.
     */
    public String getName(Long id){
        String sql="SELECT  name FROM GmoodleMdlCourseCategories  WHERE  id=:id ";        
        Query query = em.createQuery(sql);
        query.setParameter("id", id);  
        return (String) query.getSingleResult();
    }
           
    /**
     * Aggregates the courses of each listed category of a portal: earliest first access, latest
     * last access, summed log, user-access and role-assignment-access counts, number of courses,
     * and summed role-assignment counts. Each map value is the raw row, so the category id stays
     * at index 0 and the figures sit at 1 to 7. An empty or null ids list returns an empty map
     * without querying.
     */
    public Map<Long,Object[]> getInfoAccessConsolidated(Long idPortal,List ids){
        Map<Long,Object[]> m=new HashMap<Long,Object[]>();

        if(ids==null||ids.size()==0){
            return m;
        }
        ComandoSQL cw=new ComandoSQL(false);
        String wsql="";
        wsql= cw.IN(" AND "," o.category.id ", ids);
        String sql="SELECT  o.category.id,MIN(o.firstaccess), MAX(o.lastaccess),SUM(o.logcount),SUM(o.useraccesscount),SUM(o.raaccesscount),COUNT(o.id),SUM(o.racount)"+
                   "   FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal "+wsql+" GROUP BY  o.category.id ";
        Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		 List result= query.getResultList();
                if(result==null){
                    return m;
                }
                
        for(int i=0;i<result.size();i++){ 
            Object[] o=(Object[]) result.get(i);             
            if(o!=null){
                Long coursecat=null;
                if(o[0]!=null){
                    coursecat=(Long) o[0];
                }

                if(coursecat!=null){
                    // Rows whose category id is null are dropped, since they can't be keyed.
                    m.put(coursecat, o);
                }
            }
        }        
        return m;
    }
    
     /**
      * Sums course time access per category. Only an empty list returns early; a null ids list
      * still goes to ComandoSQL.IN.
      */
     public Map<Long,Long> getInfoTimeAccessConsolidated(Long idPortal,List ids){
        Map<Long,Long> m=new HashMap<Long,Long>();

        if(ids!=null&&ids.size()==0){
            return m;
        }
        ComandoSQL cw=new ComandoSQL(false);
        String wsql="";
        wsql= cw.IN(" AND "," o.category.id ", ids);
        String sql="SELECT  o.category.id,SUM(o.timeAccess)"+
                   "  FROM GmoodleMdlCourse o WHERE o.idPortal.id=:idPortal "+wsql+" GROUP BY  o.category.id ";
        Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		 List result= query.getResultList();
                if(result==null){
                    return m;
                }
                
        for(int i=0;i<result.size();i++){ 
            Object[] o=(Object[]) result.get(i);             
            if(o!=null){
                Long coursecat=null;
                Long timeAccess=null;                
                if(o[0]!=null){
                    coursecat=(Long) o[0];
                }
                                
                if(o[1]!=null){
                    timeAccess=(Long) o[1];
                }        

                if(coursecat!=null){
                    // A category whose sum is null is still put in with a null value, so
                    // containsKey stays true for it.
                    m.put(coursecat, timeAccess);
                }
            }
        }        
        return m;
    }
    
    
     /**
      * Maps each listed category id of the portal to its stored idTree, which may be null. The
      * empty-list and null-list handling is the same as in getInfoTimeAccessConsolidated.
      */
     public Map<Long,String> getIdTree(Long idPortal,List ids){
        Map<Long,String> m=new HashMap<Long,String>();

        if(ids!=null&&ids.size()==0){
            return m;
        }
        ComandoSQL cw=new ComandoSQL(false);
        String wsql="";
        wsql= cw.IN(" AND "," o.id ", ids);
        String sql="SELECT  o.id,idTree"+
                   "  FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal "+wsql;
        Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		 List result= query.getResultList();
                if(result==null){
                    return m;
                }
                
        for(int i=0;i<result.size();i++){ 
            Object[] o=(Object[]) result.get(i);             
            if(o!=null){
                Long coursecat=null;
                String idtree=null;   
                if(o[0]!=null){
                    coursecat=(Long) o[0];
                }
                                
                if(o[1]!=null){
                    idtree=(String) o[1];
                }        

                if(coursecat!=null){
                    m.put(coursecat, idtree);
                }
            }
        }        
        return m;
    }
    
    public  Object[] getInfoAccessConsolidated(Long portal,String courseCategoryIdTree){
        
        String courseCategorySub=courseCategoryIdTree+".";
        
        String sql="SELECT  MIN(o.firstaccess), MAX(o.lastaccess),SUM(o.logcount),SUM(o.useraccesscount),SUM(o.raaccesscount),COUNT(o.id),SUM(o.racount)"+
                   "  FROM GmoodleMdlCourse o WHERE o.idPortal.id=:portal AND (o.category.idTree=:courseCategory OR"+
                   "  o.category.idTree LIKE :courseCategorySub)";
        
        Query query = em.createQuery(sql);
        query.setParameter("portal", portal).setParameter("courseCategory", courseCategoryIdTree);        
        // The % wildcard is appended here, so the LIKE pattern is courseCategoryIdTree followed by
        // ".%".
        query.setParameter("courseCategorySub", courseCategorySub+"%");
        return (Object[]) query.getSingleResult();
    }
    
  /**
   * Summed time access over the category and its descendants, matched the same way. The result is
   * null when no course matches, since SUM over no rows yields null.
   */
  public  Long getInfoAccessConsolidatedTimeAccess(Long portal,String courseCategoryIdTree){      
        String courseCategorySub=courseCategoryIdTree+".";        
        String sql="SELECT  SUM(o.timeAccess)"+
                   "  FROM GmoodleMdlCourse o WHERE o.idPortal.id=:portal AND (o.category.idTree=:courseCategory OR"+
                   "  o.category.idTree LIKE :courseCategorySub)";
        
        Query query = em.createQuery(sql);
        query.setParameter("portal", portal).setParameter("courseCategory", courseCategoryIdTree);        
        query.setParameter("courseCategorySub", courseCategorySub+"%");
        return (Long) query.getSingleResult();
    }  
    
    
    /**
     * Counts distinct users with a non-deleted role assignment in courses of this category only,
     * not its descendants.
     */
    public Long getUserRaCount(Long idPortal,Long idCategory){
        String sql="SELECT  COUNT(DISTINCT userid.id)  FROM GmoodleMdlRoleAssignments WHERE idPortal.id=:idPortal AND course.category.id=:category AND mdlDeleted=:mdlDeleted ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("category",idCategory);
        query.setParameter("mdlDeleted",false);
        return (Long) query.getSingleResult(); 
    }
    
    /**
     * Same count over the category and all its descendants, using the idTree prefix match with a
     * dot as in getInfoAccessConsolidated.
     */
    public Long getUserRaCountWithSubcategory(Long idPortal,String idCategoryTree){
       String sql="SELECT  COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal "+
                  " AND (o.course.category.idTree=:idCategoryTree OR  o.course.category.idTree LIKE :idCategoryTreeSub)"+
                  " AND o.mdlDeleted=:mdlDeleted ";
       Query query = em.createQuery(sql);
       query.setParameter("idPortal",idPortal);
       query.setParameter("idCategoryTree",idCategoryTree);
       query.setParameter("idCategoryTreeSub",idCategoryTree+".%");
       query.setParameter("mdlDeleted",false);
       return (Long) query.getSingleResult();       
    }
    
    
    /**
     * Like getUserRaCount, but only assignments with logcount above 0 count, so a user is counted
     * only if at least one of their assignments shows logged activity.
     */
    public Long getUserRaAccessCount(Long idPortal,Long idCategory){
        String sql="SELECT  COUNT(DISTINCT userid.id)  FROM GmoodleMdlRoleAssignments WHERE idPortal.id=:idPortal AND course.category.id=:category AND mdlDeleted=:mdlDeleted AND "+ 
                   " logcount > 0  ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("category",idCategory);
        query.setParameter("mdlDeleted",false);
        return (Long) query.getSingleResult(); 
    }
    
    /**
     * Subtree form of getUserRaAccessCount, with the same idTree match as
     * getUserRaCountWithSubcategory.
     */
    public Long getUserRaAccessCountWithSubcategory(Long idPortal,String idCategoryTree){
        String sql="SELECT  COUNT(DISTINCT o.userid.id)  FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal "+
                   " AND (o.course.category.idTree=:idCategoryTree OR  o.course.category.idTree LIKE :idCategoryTreeSub) "+
                   " AND o.mdlDeleted=:mdlDeleted AND o.logcount > 0  ";
        Query query = em.createQuery(sql);
        query.setParameter("idPortal",idPortal);
        query.setParameter("idCategoryTree",idCategoryTree);
        query.setParameter("idCategoryTreeSub",idCategoryTree+".%");
        query.setParameter("mdlDeleted",false);
        return (Long) query.getSingleResult();
        
    }
    
    /**
     * Recomputes the subtree figures and the four distinct-user counts of one category, then
     * writes all consolidated columns by id. The category's own figures are written as they
     * already stand on o, so the caller must set them first. o needs its portal and idTree.
     * Returns the batch count, and conn is closed in the finally block, so the caller can't use it
     * afterwards.
     */
    public int updateInfoAccessConsolidated(Connection conn,GmoodleMdlCourseCategories o)throws Exception {

		if(o==null) return 0;
		
		String sql="UPDATE gmoodle_mdl_course_categories "+
			 " SET firstaccess=?,firstaccess_sub=?,lastaccess=?,lastaccess_sub=?,logcount=?,logcount_sub=?,coursecount=?,coursecount_sub=?,timeupdatecsdt=?,useraccesscount=?,useraccesscount_sub=?,raaccesscount=?,raaccesscount_sub=?,racount=?,racount_sub=?,userracount=?,userracount_sub=?,userraaccesscount=?,userraaccesscount_sub=? "+
			  " WHERE id=?";

                // Runs through em before the JDBC update, so both em and conn must be usable here.
                Object[] consldSubItem=this.getInfoAccessConsolidated(o.getIdPortal().getId(),o.getIdTree());
                
                // Each subtree field is set only when its aggregate is non-null. When no course
                // matches, MIN, MAX and SUM give null and the value already on o is kept, while
                // COUNT gives 0 and is written.
                if(consldSubItem[0]!=null){
                    o.setFirstaccessSub((Date) consldSubItem[0]);
                }
                if(consldSubItem[1]!=null){
                   o.setLastaccessSub((Date) consldSubItem[1]);                       
                }
                if(consldSubItem[2]!=null){
                   o.setLogcountSub((Long) consldSubItem[2]);
                }
                
                if(consldSubItem[3]!=null){
                    o.setUseraccesscountSub((Long) consldSubItem[3]);
                }
                
                if(consldSubItem[4]!=null){
                    o.setRaaccesscountSub((Long) consldSubItem[4]);
                }
                 
                if(consldSubItem[5]!=null){
                   o.setCoursecountSub((Long) consldSubItem[5]);
                }
                
                if(consldSubItem[6]!=null){
                   o.setRacountSub((Long) consldSubItem[6]);
                }
                
                // The four user counts are always replaced, with no null check, because COUNT
                // never yields null.
                o.setUserracount(this.getUserRaCount(o.getIdPortal().getId(),o.getId()));
                o.setUserracountSub(this.getUserRaCountWithSubcategory(o.getIdPortal().getId(),o.getIdTree()));
                o.setUserraaccesscount(this.getUserRaAccessCount(o.getIdPortal().getId(),o.getId()));                
                o.setUserraaccesscountSub(this.getUserRaAccessCountWithSubcategory(o.getIdPortal().getId(),o.getIdTree()));                
		
        SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);  

		    int r=0;                
        try {
            ps.set(1,o.getFirstaccess(),true);
            ps.set(2,o.getFirstaccessSub(),true);
            ps.set(3,o.getLastaccess(),true);
            ps.set(4,o.getLastaccessSub(),true);
            ps.set(5,o.getLogcount());
            ps.set(6,o.getLogcountSub());            
            ps.set(7,o.getCoursecount());
            ps.set(8,o.getCoursecountSub()); 
            // timeupdatecsdt records when this consolidation ran.
            ps.set(9,new Date(),true); 
            ps.set(10,o.getUseraccesscount());
            ps.set(11,o.getUseraccesscountSub());
            ps.set(12,o.getRaaccesscount());
            ps.set(13,o.getRaaccesscountSub());
            ps.set(14,o.getRacount());
            ps.set(15,o.getRacountSub());
            ps.set(16,o.getUserracount());
            ps.set(17,o.getUserracountSub());
            ps.set(18,o.getUserraaccesscount());
            ps.set(19,o.getUserraaccesscountSub());
            ps.set(20,o.getId());
            ps.addBatch();
            ps.executeBatch();
            r=ps.getCont();
        } catch (Exception e) {
            // The exception is printed and then rethrown, so the caller still sees it.
            e.printStackTrace();
            throw e;
        }finally{
            if(ps!=null){
			  ps.close();
            }
            if(conn!=null){
			 // Closing conn here ends the caller's connection whether or not the update succeeded.
			 conn.close();
            }
        }
	    return r;
	}	
       
    /**
     * Writes the category's own time access, as given by the caller, together with the subtree sum
     * from getInfoAccessConsolidatedTimeAccess, which is fetched through em before the JDBC
     * update. Like updateInfoAccessConsolidated, it closes conn in its finally block.
     */
    public int updateInfoTimeAccessConsolidated(Connection conn,Long portal,Long id,String idTree,Long timeAccess)throws Exception {
            Long timaAccessSub=this.getInfoAccessConsolidatedTimeAccess(portal, idTree);
                
            String sql="UPDATE gmoodle_mdl_course_categories "+
			 " SET time_access=?,time_access_sub=?,timeupdatecsdt=?"+
                          " WHERE id=?";

                        		
        SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);  

		    int r=0;                
        try {
            ps.set(1,timeAccess);
            ps.set(2,timaAccessSub);
            ps.set(3,new Date(),true);
            ps.set(4,id);
            ps.addBatch();
            ps.executeBatch();
            r=ps.getCont();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }finally{
            if(ps!=null){
		ps.close();
            }
            if(conn!=null){
		conn.close();
            }
        }
	    return r;
	}	
    /**
     * Maps category ids to names across all portals, since no portal filter is applied. The IN
     * clause from ComandoSQL forms the whole WHERE text, and empty or null ids give an empty map.
     */
    public Map<Long,String> getNames(List ids){
        Map<Long,String> m=new HashMap<Long,String>();
        
        if(ids==null||ids.size()==0){
            return m;
        }
        ComandoSQL cw=new ComandoSQL(false);
        String wsql=cw.IN("  "," id ", ids);
        String sql="SELECT id,name FROM GmoodleMdlCourseCategories  WHERE   "+wsql;
        Query query = em.createQuery(sql);
        List result= query.getResultList();
        if(result==null){
            return m;
        }
        
        for(int i=0;i<result.size();i++){ 
            Object[] o=(Object[]) result.get(i);
            
            if(o!=null){
                Long coursecat=null;
                String name=null;
                if(o[0]!=null){
                    coursecat=(Long) o[0];
                }
                if(o[1]!=null){
                   name=(String) o[1];
                }
                if(coursecat!=null){
                    m.put(coursecat, name);
                }
            }
         
        }        
        return m;
    }
    
    
    
    /**
     * Counts the remote categories to import, using the SQL that CategoriaCursoFabricaSQL builds
     * for the portal's Moodle version and table prefix, with operacao and filtroOperacao as
     * passed. Returns null when the query gives no row. The result set is closed here; stm is left
     * to the caller.
     */
    public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao)throws Exception {
        Long r=null;
        String sql=null;
        ResultSet rst=null;
        sql=CategoriaCursoFabricaSQL.getCountListForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao);
        rst=stm.executeQuery(sql);
            if(rst.next()){
                r=rst.getLong(1);
            }
        if(rst!=null){
            rst.close();
        }
        return r;
    }

    /**
     * Same count through the HTTP report service: the SQL goes to GMoodleXReport in mode "S", and
     * its response carries the single result.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao)throws Exception {
        Long r=null;
        String sql=null;
        sql=CategoriaCursoFabricaSQL.getCountListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao);
        GMoodleXReport gmoodleXReport =new GMoodleXReport(syncDto,sql,"S");
        r=gmoodleXReport.getResponse().getResult();
        return r;
    }
    
    /**
     * Fetches one page of remote categories to import. paginarX and paginarY go to the SQL builder
     * along with the portal's database system, and each row is mapped by getResultSet.
     */
    public List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception {
        List<GmoodleMdlCourseCategories> list=new ArrayList<GmoodleMdlCourseCategories>();        
        String sql=null;
        ResultSet rst=null;
        sql=CategoriaCursoFabricaSQL.getListForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao,portal.getSisBd(),paginarX,paginarY);
        rst=stm.executeQuery(sql);
            while(rst.next()){               
                GmoodleMdlCourseCategories o=this.getResultSet(rst, portal);
                list.add(o);
            }
        if(rst!=null){
            rst.close();
        }
        return list;
    }
    
    /**
     * Returns the given list unchanged; nothing is queried.
     */
    public List<GmoodleMdlCourseCategories> findRemoteForImport(Statement stm,GmoodlePortal portal,List list)throws Exception {
              
        return list;
    }
    
   /**
    * Maps one remote course_categories row. The local id joins the portal id and the Moodle id as
    * text, so portal 12 and Moodle id 7 give 127. parent, sortorder and depth come from JDBC
    * getters, which give 0 for SQL NULL, and timemodified is read as a long and converted by
    * GmoodleUtil.castToData.
    */
   private GmoodleMdlCourseCategories getResultSet(ResultSet rst,GmoodlePortal portal)throws Exception {
                GmoodleMdlCourseCategories categoryCourse=new GmoodleMdlCourseCategories();

                categoryCourse.setIdPortal(portal);
                categoryCourse.setIdCategories(rst.getLong("id"));
                categoryCourse.setId(new Long(""+portal.getId()+categoryCourse.getIdCategories()));
                categoryCourse.setName(rst.getString("name"));
                categoryCourse.setDescription(rst.getString("description"));
                categoryCourse.setVisible(rst.getBoolean("visible"));
                categoryCourse.setParent(rst.getLong("parent"));
                categoryCourse.setSortorder(rst.getLong("sortorder"));
                categoryCourse.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
                categoryCourse.setSortorder(rst.getLong("sortorder"));
                categoryCourse.setDepth(rst.getInt("depth"));
                categoryCourse.setPath(rst.getString("path"));
                return categoryCourse;
    }
    
   
    /**
     * Same import page through the HTTP report service in mode "M". Each result line is parsed by
     * GMoodleHttpSyncData, and columns 1 to 9 are read by position as id, name, description,
     * visible, parent, sortorder, timemodified, depth and path. The mapping therefore assumes the
     * selected columns come in that order.
     */
    public List<GmoodleMdlCourseCategories> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception {
        List<GmoodleMdlCourseCategories> list=new ArrayList<GmoodleMdlCourseCategories>();        
        String sql=null;
        
        sql=CategoriaCursoFabricaSQL.getListForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
        GMoodleXReport gmoodleXReport =new GMoodleXReport(syncDto,sql,"M");        
        for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++){
        String linha=gmoodleXReport.getResponse().getResults().get(i);        
        GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());    
        
                GmoodleMdlCourseCategories categoryCourse=new GmoodleMdlCourseCategories();
                categoryCourse.setIdPortal(syncDto.getPortal());
                categoryCourse.setIdCategories(data.getLong(1,true));
                // Same joined id as getResultSet, so portal 2 and Moodle id 31 give 231.
                categoryCourse.setId(new Long(""+syncDto.getPortal().getId()+categoryCourse.getIdCategories()));
                categoryCourse.setName(data.getString(2));
                categoryCourse.setDescription(data.getString(3));
                categoryCourse.setVisible(data.getBoolean(4));
                categoryCourse.setParent(data.getLong(5,true));
                categoryCourse.setSortorder(data.getLong(6,true));
                categoryCourse.setTimemodified(GmoodleUtil.castToData(data.getLong(7,true)));
                categoryCourse.setDepth(data.getInt(8));
                categoryCourse.setPath(data.getString(9));
                list.add(categoryCourse);
        } 
        
        return list;
    }
    
        
    
    /**
     * Returns raw Object[] rows holding id, idCategories, name, depth and path, not entities, for
     * every category of the portal.
     */
    public List getAllLocal(Long portal) throws Exception {
        String sql="SELECT o.id,o.idCategories,o.name,o.depth,o.path FROM GmoodleMdlCourseCategories o WHERE o.idPortal.id=:idPortal";        
        Query query=em.createQuery(sql);
		query.setParameter("idPortal", portal);
		return query.getResultList();
    }
    
    
    /**
     * Reads every remote category with only id, name, depth and path, and builds the same joined
     * ids as getResultSet. The table name is the portal's table prefix followed by
     * course_categories, and the other fields stay unset.
     */
    public  List<GmoodleMdlCourseCategories> getAll(Statement stm,GmoodlePortal portal)throws Exception{
        List<GmoodleMdlCourseCategories> list=new ArrayList<GmoodleMdlCourseCategories>();
        String sql="SELECT id,name,depth,path FROM "+portal.getPrefixoTabela()+"course_categories ";
        
        ResultSet rst=null;
        rst=stm.executeQuery(sql);
            while(rst.next()){             
                GmoodleMdlCourseCategories categoryCourse=new GmoodleMdlCourseCategories();               
                categoryCourse.setIdPortal(portal);
                categoryCourse.setIdCategories(rst.getLong("id"));
                categoryCourse.setId(new Long(""+portal.getId()+categoryCourse.getIdCategories()));
                categoryCourse.setName(rst.getString("name"));
                categoryCourse.setDepth(rst.getInt("depth"));
                categoryCourse.setPath(rst.getString("path"));
                list.add(categoryCourse);
            }
        return list;
    }
    
    /**
     * Counts with the same filter text that search uses, built by searchJPQL. o.id > 0 gives the
     * filter a WHERE to follow, because each filter part is appended with an AND prefix.
     */
    public Long searchCount(GmoodleMdlCourseCategoriesDTOP pesq){
        TextoSql tsql=searchJPQL(pesq);
		String sql="SELECT  COUNT(o.id) FROM GmoodleMdlCourseCategories o WHERE o.id > 0 "+tsql.getFiltro();
		Query query=em.createQuery(sql);
		return (Long) query.getSingleResult();
    }
    
    /**
     * Ordered by sortordertree, which follows the tree order written by updateTree. Paging applies
     * only when both paginarX (first row) and paginarY (row count) are set.
     */
    public List<GmoodleMdlCourseCategories> search(GmoodleMdlCourseCategoriesDTOP pesq){
		TextoSql tsql=searchJPQL(pesq);
		
		String sql="SELECT o FROM GmoodleMdlCourseCategories o WHERE o.id > 0 "+tsql.getFiltro()+" ORDER BY o.sortordertree";
		Query query=em.createQuery(sql);		

		if(pesq.getPaginarX()!=null&&pesq.getPaginarY()!=null){
			 query.setFirstResult(pesq.getPaginarX());
			 query.setMaxResults(pesq.getPaginarY());
		}	 
	
		return query.getResultList();
    }
    
    /**
     * Counts remote categories matching the filter from searchRemoteJPQL, which uses the remote
     * table's own column names. Returns null when no row comes back.
     */
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseCategoriesDTOP pesq)throws Exception {
        Long r=null;
        String sql=null;
        ResultSet rst=null;
        TextoSql tsql=this.searchRemoteJPQL(pesq,portal.getSisBd());
        sql="SELECT COUNT(id) FROM "+portal.getPrefixoTabela()+"course_categories  WHERE id>0  "+tsql.getFiltro();
        
        rst=stm.executeQuery(sql);
            if(rst.next()){
                r=rst.getLong(1);
            }
        if(rst!=null){
            rst.close();
        }
        return r;
    }
    
    /**
     * Searches the remote Moodle table directly. All remote categories are read first so
     * CourseCategoryTree_Temp can compute tree keys over the whole tree. The filtered page,
     * ordered by name, then gets its tree info through addInfoTree. When the page has rows, access
     * figures, course counts, user counts and role-assignment access counts are read remotely and
     * merged in by atualizarList, including the sums over the ids listed for each category.
     */
    public List<GmoodleMdlCourseCategories> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlCourseCategoriesDTOP pesq)throws Exception {
        List<GmoodleMdlCourseCategories> list=new ArrayList<GmoodleMdlCourseCategories>();
        List<GmoodleMdlCourseCategories> listForTree=this.getAll(stm,portal);
        
        Map<Long,Object[]> minfo=CourseCategoryTree_Temp.getTreekey(listForTree);
        
        String sql=null;
        TextoSql tsql=this.searchRemoteJPQL(pesq,portal.getSisBd());
        ResultSet rst=null;        
         ArrayList listId=new ArrayList();
        // tsql.getLimite() is empty unless both paging values are set, so without them every match
        // is returned.
        sql="SELECT id,name,description,visible,parent,sortorder,timemodified,depth,path FROM "+portal.getPrefixoTabela()+"course_categories  WHERE id>0  "+tsql.getFiltro()+"   ORDER BY name "+tsql.getLimite();
        rst=stm.executeQuery(sql);
            while(rst.next()){               
                GmoodleMdlCourseCategories o=this.getResultSet(rst, portal);
                this.addInfoTree(minfo, o);
                list.add(o);
            }
          
        if(rst!=null){
            rst.close();
        }
        
        if(list.size()>0){               
             Map<Long,Long[]> macesso=getAccessRemote(stm,portal.getVersao(),portal.getPrefixoTabela(),listId);

             Map<Long,Long> mcountcourse=getCountCourseRemote(stm,portal.getVersao(),portal.getPrefixoTabela(),listId);

             Map<Long,Long> musercount=getCountUserCourseRemote(stm,portal.getVersao(),portal.getPrefixoTabela(),listId);
             
             // Built with the no-argument constructor, so it has no EntityManager; only its
             // Statement-based method is used here.
             GmoodleMdlRoleAssignmentsDAO ra=new GmoodleMdlRoleAssignmentsDAO();
             GmoodleMdlRoleAssignmentsAccessDTOP radtop=new GmoodleMdlRoleAssignmentsAccessDTOP();
              
             Map<Long,Long> musercountacesso=ra.getCountAccessRemote(stm, portal, radtop, 15);
             
             // midpaifilho is built from the page only, not from listForTree. atualizarList reads
             // its lists as the category ids to sum for each category.
             Map<Long,List> midpaifilho=CourseCategoryTree_Temp.getIdPaiFilho(list);

            list=atualizarList(list,macesso,mcountcourse,musercount,musercountacesso,midpaifilho);
        }
        
        return list;
    }
    
    
    /**
     * Copies tree info for o from minfo, which is keyed by Moodle category id with idTree at 0,
     * ancestors at 1 and generation at 2, the same layout updateTree writes to the table. A
     * missing entry leaves o unchanged, and sortordertree is derived from idTree whenever o has
     * one.
     */
    public void addInfoTree(Map<Long,Object[]> minfo,GmoodleMdlCourseCategories o){
        if(minfo!=null){
            Object[] info=minfo.get(o.getIdCategories());
            if(info!=null){                
                
                if(info[0]!=null){
                   o.setIdTree(info[0].toString()); 
                }

                if(info[1]!=null){
                   o.setAncestors(info[1].toString()); 
                }                

                if(info[2]!=null){
                   o.setGeneration(new Integer(info[2].toString())); 
                }

                if(o.getIdTree()!=null){
                    o.setSortordertree(ChaveTree.getOrdem(o.getIdTree()));
                } 
            }
         } 
    }
    
    
     /**
      * Builds the JPQL filter for search and searchCount from the DTO. Each part is appended with
      * an AND prefix on the alias o, so the caller's query must already have a WHERE condition
      * before it.
      */
     private TextoSql searchJPQL(GmoodleMdlCourseCategoriesDTOP param){
		
		TextoSql tsql=new TextoSql();

		 StringBuffer filtro=new StringBuffer("");
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));  
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId())); 
                filtro.append(ParamComandosSQL.In(" AND  ", "o.id", param.getIds(),false)); 
                filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.id", param.getIdsNot(),false));
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));          
                // searchTree picks how idTree is matched: 2 uses Like, 3 uses LikeFilho and 1 uses
                // LikePaiFilho, while any other value adds no idTree filter.
                if(param.getSearchTree()==2){
                  filtro.append(ParamComandosSQL.Like(" AND  ", "o.idTree", param.getIdTree()));   
                }else if(param.getSearchTree()==3){
                  filtro.append(ParamComandosSQL.LikeFilho(" AND  ", "o.idTree", param.getIdTree()));   
                }else if(param.getSearchTree()==1){
                  filtro.append(ParamComandosSQL.LikePaiFilho(" AND  "," OR  ","o.idTree", param.getIdTree()));   
                }
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.generation", param.getGeneration()));
		// A sample search matches one query against name only; otherwise name and description are
		// matched separately, each with its own value.
		if(param.isSampleSearch()){
                filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.name", param.getSampleSearchQuery()));                     
                }else{
		filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.name", param.getName())); 
		filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.description", param.getDescription())); 
                }
                filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.ancestors", param.getAncestors())); 
                
		tsql.setFiltro(filtro.toString());
		return tsql;
	}
    
    /**
     * Builds the filter for the remote queries on raw column names. Both idCategories and id are
     * compared with the remote id column, and sbd picks the ComandosProprietarios dialect used for
     * concatenation and paging.
     */
    private TextoSql searchRemoteJPQL(GmoodleMdlCourseCategoriesDTOP param,int sbd){       
        TextoSql tsql=new TextoSql();
        ComandosProprietarios cp=new ComandosProprietarios(sbd);
         
         StringBuffer filtro=new StringBuffer("");
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "id", param.getIdCategories()));
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "id", param.getId())); 
                filtro.append(ParamComandosSQL.In(" AND  ", "id", param.getIds(),false));
                if(param.isSampleSearch()){
                // A sample search matches against name and description joined by the database's
                // own concatenation, so one query can hit either field.
                filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("name", "description"), param.getSampleSearchQuery())); 
                }else{
		filtro.append(ParamComandosSQL.Like(" AND  ", "name", param.getName())); 
		filtro.append(ParamComandosSQL.Like(" AND  ", "description", param.getDescription())); 
                }
		tsql.setFiltro(filtro.toString());
               
                String limite="";                
                // The limit clause is added only when both paging values are set; otherwise it
                // stays empty.
                if(param.getPaginarX()!=null&&param.getPaginarY()!=null){
		 limite=cp.Limite(param.getPaginarX().intValue(), param.getPaginarY().intValue());
		}                
                tsql.setLimite(limite);
		return tsql;
	}
    
     /**
      * Reads per-category first access, last access and log count into a Long[3] in that order,
      * keyed by category. getLong gives 0 for SQL NULL, so 0 stands for no value, which
      * sumCategoryAccess treats as not yet set.
      */
     public Map<Long,Long[]> getAccessRemote(Statement stm,String versao,String prefisoTabela,List idList)throws Exception {
         Map<Long,Long[]> m=new HashMap<Long,Long[]>();
        String sql=CategoriaCursoFabricaSQL.getListCountAcessFirstLast(versao, prefisoTabela,idList);
        ResultSet rst=null;
            rst=stm.executeQuery(sql);
            while(rst.next()){  
                Long[] acesso=new Long[3];
                acesso[0]=rst.getLong("firstaccess");
                acesso[1]=rst.getLong("lastaccess");
                acesso[2]=rst.getLong("qlog");
                m.put(rst.getLong("category"), acesso);
            }        
        return m;
    }
     
     /**
      * Reads the course count per remote category from the qcurso column.
      */
     public Map<Long,Long> getCountCourseRemote(Statement stm,String versao,String prefisoTabela,List idList)throws Exception {
         Map<Long,Long> m=new HashMap<Long,Long>();
        String sql=CategoriaCursoFabricaSQL.getListCountCourse(versao, prefisoTabela,idList);
        ResultSet rst=null;
            rst=stm.executeQuery(sql);
            while(rst.next()){
                m.put(rst.getLong("category"), rst.getLong("qcurso"));
            }        
        return m;
    }
     
      /**
       * Counts users per remote category, comparing versions through ChaveTree.getOrdem. From 1.7
       * on, one query gives quser; before that, the counts for roles 5 and 3 are fetched
       * separately and added per category. Example: role 5 {7: 10} and role 3 {7: 2, 9: 1} give
       * {7: 12, 9: 1}.
       */
      public Map<Long,Long> getCountUserCourseRemote(Statement stm,String versao,String prefisoTabela,List idList)throws Exception {
          Map<Long,Long> m=new HashMap<Long,Long>();
          ResultSet rst=null;
          String sql=null;
          //A partir da versao 1.7 a contagem e feita numa unica consulta; antes soma alunos (papel 5) e professores (papel 3)
          if(ChaveTree.getOrdem(versao)>=ChaveTree.getOrdem("1.7")){          
            sql=CategoriaCursoFabricaSQL.getListCountUserCourse(versao, prefisoTabela,idList);
            rst=stm.executeQuery(sql);
            while(rst.next()){
                m.put(rst.getLong("category"), rst.getLong("quser"));
            }        
            }else{
                Map<Long,Long> maluno=new HashMap<Long,Long>();
                Map<Long,Long> mprof=new HashMap<Long,Long>();
            
                sql=CategoriaCursoFabricaSQL.getListCountUserCourseVesionDown7(versao, prefisoTabela,idList,5);
                rst=stm.executeQuery(sql);
                    while(rst.next()){
                        maluno.put(rst.getLong("category"), rst.getLong("quser"));
                    } 
                        
                sql=CategoriaCursoFabricaSQL.getListCountUserCourseVesionDown7(versao, prefisoTabela,idList,3);
                rst=stm.executeQuery(sql);
                    while(rst.next()){
                        mprof.put(rst.getLong("category"), rst.getLong("quser"));
                    } 
                    // Copying the role 3 counts first keeps categories that have no role 5 rows;
                    // the loop below then overwrites the shared keys with the sum.
                    m.putAll(mprof);
                    
             Iterator it = maluno.entrySet().iterator();
                 while (it.hasNext()) {
                     Map.Entry pairs = (Map.Entry)it.next();
                     Long idCategoria = (Long) pairs.getKey();
                     Long qaluno = (Long) pairs.getValue();
                     Long qprof=null;
                     Long quser=null;
                    if(mprof.containsKey(idCategoria)){
                        qprof=mprof.get(idCategoria);
                    }
                    long lqaluno=0, lqprof=0;
                    if(qaluno!=null)lqaluno=qaluno;                    
                    if(qprof!=null)lqprof=qprof; 
                    quser=lqaluno+lqprof;  
                 m.put(idCategoria, quser);
                 }
              } 
                      
        return m;
    }
      
    /**
     * Adds the values in minfo for each category in categories, whose entries are turned into Long
     * through toString, so Integer, Long or digit strings all work. Missing and null values are
     * skipped, and a total of 0 returns null just as a null list does, so callers keep their
     * existing value. Example: [4, 5] with {4: 3, 5: null} gives 3. minfo must not be null.
     */
    public Long sumCategory(List categories,Map<Long,Long> minfo){
        Long l=null;
        long r=0;
        if(categories==null){
            return l;
        }
        for(int i=0;i<categories.size();i++){
            Long c=new Long(categories.get(i).toString());
            if(minfo.containsKey(c)){                
                Long  v=minfo.get(c);
                if(v!=null){
                  r+=v;
                }
            }
        }
        if(r>0){
          l=new Long(r);  
        }       
        return l;
    }
    
    /**
     * Combines access arrays over categories into the earliest first access, latest last access
     * and summed log count. firstaccess and lastaccess start at 0, and the first value seen
     * replaces that 0; later values replace it only when smaller or larger. Example: {100, 200, 5}
     * and {50, 300, 2} give {50, 300, 7}. Returns null when all three results are 0 or categories
     * is null.
     */
    public Long[] sumCategoryAccess(List categories,Map<Long,Long[]> minfo){
         Map<Long,Long[]> m=new HashMap<Long,Long[]>();
         Long[] l=null;
         long firstaccess=0;
         long lastaccess=0;
         long qlog=0;
         if(categories==null){
             return l;
         }
         for(int i=0;i<categories.size();i++){
            Long c=new Long(categories.get(i).toString());
            if(minfo.containsKey(c)){                
                Long[]  v=minfo.get(c);
                if(v!=null){
                   if(v[0]!=null){
                       if(firstaccess==0)firstaccess=v[0];
                       else if(v[0]<firstaccess)firstaccess=v[0];    
                   }
                   if(v[1]!=null){
                       if(lastaccess==0)lastaccess=v[1];
                       else if(v[1]>lastaccess)lastaccess=v[1];    
                   }
                  if(v[2]!=null){
                      qlog+=v[2];
                  }    
                }
            }
        }
        if((firstaccess>0)||(lastaccess>0)||(qlog>0)){
           l=new Long[3];
           l[0]=firstaccess;
           l[1]=lastaccess;
           l[2]=qlog;             
        }        
        return l;
    }
    
    /**
     * Merges the remote maps onto each category of the page by Moodle category id. The category's
     * own access, course, user and role-assignment access counts come straight from the maps, and
     * the Sub fields come from summing the maps over the ids that midpaifilho lists for it.
     * Returns a new list holding the same objects, or null for a null list.
     */
    private List<GmoodleMdlCourseCategories> atualizarList(List<GmoodleMdlCourseCategories> list,Map<Long,Long[]> macesso,Map<Long,Long> mcountcourse,
            Map<Long,Long> musercount,Map<Long,Long> musercountacesso, Map<Long,List> midpaifilho){
       List<GmoodleMdlCourseCategories> l=new ArrayList<GmoodleMdlCourseCategories>();
       
      if(list==null){           
        return null;
      }      
      
      for(int i=0;i<list.size();i++){ 
          GmoodleMdlCourseCategories o=list.get(i);
            if(macesso.containsKey(o.getIdCategories())){
                Long[]  d=macesso.get(o.getIdCategories());
                // Access times arrive as longs and are converted by GmoodleUtil.castToData; a
                // missing value arrives as 0 from getAccessRemote.
                o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                o.setLastaccess(GmoodleUtil.castToData(d[1]));
                o.setLogcount(d[2]);
            }
            
            if(mcountcourse.containsKey(o.getIdCategories())){
                o.setCoursecount(mcountcourse.get(o.getIdCategories()));
            }
            
            if(musercount.containsKey(o.getIdCategories())){
               o.setUsercount(musercount.get(o.getIdCategories()));
            }
            
            if(musercountacesso.containsKey(o.getIdCategories())){
               o.setRaaccesscount(musercountacesso.get(o.getIdCategories()));
            }
            
            // Without midpaifilho, or without an entry for this category, the Sub fields keep
            // whatever o already held.
            if(midpaifilho!=null){
                List categories=midpaifilho.get(o.getIdCategories());
                if(categories!=null){
                      Long[] d=this.sumCategoryAccess(categories,macesso);
                    if(d!=null){                            
                            o.setFirstaccessSub(GmoodleUtil.castToData(d[0]));
                            o.setLastaccessSub(GmoodleUtil.castToData(d[1]));
                            o.setLogcountSub(d[2]);
                    }
                    
                    Long contcourse=this.sumCategory(categories, mcountcourse);
                    if(contcourse!=null){                                 
                           o.setCoursecountSub(contcourse);
                    }
                    
                    Long usercount=this.sumCategory(categories, musercount);
                    if(usercount!=null){
                           o.setRacountSub(usercount);
                    }
                    
                    Long usercountacesso=this.sumCategory(categories, musercountacesso);
                    if(usercountacesso!=null){
                           o.setRaaccesscountSub(usercountacesso);
                    }
                    
                }
            }
            l.add(o);
        }         
        return l;
    }
    
   /**
    * Builds new partial categories from a list of Moodle ids. Each gets the joined local id and
    * only the own-category figures found in the maps; no Sub fields are set. Entries of list must
    * be Long, or the cast throws.
    */
   private List<GmoodleMdlCourseCategories> atualizarList(Long idPortal,List list,Map<Long,Long[]> macesso,Map<Long,Long> mcountcourse,
            Map<Long,Long> musercount,Map<Long,Long> musercountacesso){
       List<GmoodleMdlCourseCategories> l=new ArrayList<GmoodleMdlCourseCategories>();
       
      if(list==null){
        return null;
      }
      
      for(int i=0;i<list.size();i++){ 
          Long r=(Long) list.get(i);
        GmoodleMdlCourseCategories o=new GmoodleMdlCourseCategories();
        o.setId(new Long(""+idPortal+r));
        o.setIdCategories(r);
            if(macesso.containsKey(o.getIdCategories())){
                Long[]  d=macesso.get(o.getIdCategories());
                o.setFirstaccess(GmoodleUtil.castToData(d[0]));
                o.setLastaccess(GmoodleUtil.castToData(d[1]));
                o.setLogcount(d[2]);
            }
            
            if(mcountcourse.containsKey(o.getIdCategories())){
                o.setCoursecount(mcountcourse.get(o.getIdCategories()));
            }
            
            if(musercount.containsKey(o.getIdCategories())){
               o.setUsercount(musercount.get(o.getIdCategories()));
            }
            
            if(musercountacesso.containsKey(o.getIdCategories())){
               o.setRaaccesscount(musercountacesso.get(o.getIdCategories()));
            }
         
            l.add(o);
        }         
        return l;
    }
    
    /**
     * Returns the courses of one category, by local category id, as new GmoodleMdlCourse objects
     * that carry only id and fullname; they are not managed by em.
     */
    public List<GmoodleMdlCourse> getIdNameCourse(Long categoryid){
        List<GmoodleMdlCourse> list=new ArrayList<GmoodleMdlCourse>();
        String sql="SELECT id,fullname FROM GmoodleMdlCourse  WHERE  category.id=:categoryid ";
        Query query = em.createQuery(sql);
         query.setParameter("categoryid", categoryid);
        List result= query.getResultList();
        if(result==null){
            return list;
        }
        
        for(int i=0;i<result.size();i++){ 
            Object[] o=(Object[]) result.get(i);
            
            if(o!=null){
                Long id=null;
                String name=null;
                if(o[0]!=null){
                    id=(Long) o[0];
                }
                if(o[1]!=null){
                   name=(String) o[1];
                }                
                GmoodleMdlCourse c=new GmoodleMdlCourse();                
                c.setId(id);
                c.setFullname(name);
                list.add(c);
            }                    
        }        
        return list;
    }
    
    public EntityManager getEm() {
        return em;
    }

    public void setEm(EntityManager em) {
        this.em = em;
    }
    
}
