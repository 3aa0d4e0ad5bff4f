/*
 * Moves the grade records of one portal between a remote site and local storage, and searches
 * them. Remote rows arrive either through a JDBC Statement on the remote database or as text rows
 * from a GMoodleXReport HTTP call. The SQL for both paths comes from AvaliacaoFabricaSQL. The
 * getResultSet overloads or GMoodleHttpSyncData turn each row into a new GmoodleMdlGradeGrades
 * whose own id, item id and user id are built by joining the portal id with remote ids. These
 * lists are written either as JDBC batches by create and update, or one at a time by
 * updateForImport through the EntityManager. Local searches build JPQL filters in searchMdlJPQL;
 * remote searches build native SQL filters in searchRemoteJPQL and switch to per-module tables
 * when the portal version orders before 1.9.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlGradeGradesDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeGrades;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlGradeItems;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.AvaliacaoFabricaSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleMdlGradeGradesDAO {

	/**
	 * Used by every JPQL method. It stays null after the no-argument constructor, so those methods
	 * then throw NullPointerException. The JDBC and HTTP methods never touch it.
	 */
	private EntityManager em;

	public GmoodleMdlGradeGradesDAO() {
	}

	public GmoodleMdlGradeGradesDAO(EntityManager em) {
		this.em = em;
	}

	/**
	 * Inserts each grade as one batched row and returns the statement wrapper so the caller can
	 * read its results. The portal id used by the optional cleanup is read from the first element
	 * only, so the list should hold grades of a single portal.
	 */
	public SQLPreparedStatement create(Connection conn, List<GmoodleMdlGradeGrades> list,boolean deleteRecordWithoutKeyIntegrity)throws Exception{
		String sql ="INSERT INTO gmoodle_mdl_grade_grades" 
				+" (id,id_grade,rawgrademax,rawgrademin,rawgrade,finalgrade,rawscaleid,usermodified,hidden,locked,"
				+"locktime,exported,overridden,excluded,feedback,feedbackformat,information,informationformat,"
				+"timecreated,timemodified,timebackup,itemid,id_portal,userid)"
				+" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
				;
		SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
		GmoodleMdlGradeGrades o;
		// One timestamp is taken before the loop, so every row in this batch gets the same
		// timebackup.
		Date timeBackup=new Date();
		Long idportal=null;
		Long user;
		Long itemid;
		if(list!=null) {
			for(int i=0;i< list.size();i++) {
				o = list.get(i);
				// o.getIdPortal() must be non-null here and again at parameter 23; a grade without
				// a portal throws NullPointerException.
				if(i==0)idportal=o.getIdPortal().getId();
				user=null;
				itemid=null;
				// User and item are optional, and when absent their columns are bound as null. The
				// ids bound are the local composite ids (portal id digits followed by remote id
				// digits), as the getResultSet methods build them.
				if(o.getUserid()!=null)user=o.getUserid().getId();
				if(o.getItemid()!=null)itemid=o.getItemid().getId();
					
				    // Placeholders follow the column list: 1 is id and 24 is userid. Every date
				    // column uses the set overload with true; the other columns use the
				    // two-argument form.
				    ps.set(1, o.getId());
					ps.set(2, o.getIdGrade());
					ps.set(3, o.getRawgrademax());
					ps.set(4, o.getRawgrademin());
					ps.set(5, o.getRawgrade());
					ps.set(6, o.getFinalgrade());
					ps.set(7, o.getRawscaleid());
					ps.set(8, o.getUsermodified());
					ps.set(9, o.getHidden());
					ps.set(10, o.getLocked());
					ps.set(11, o.getLocktime(),true);
					ps.set(12, o.getExported());
					ps.set(13, o.getOverridden());
					ps.set(14, o.getExcluded());
					ps.set(15, o.getFeedback());
					ps.set(16, o.getFeedbackformat());
					ps.set(17, o.getInformation());
					ps.set(18, o.getInformationformat());
					ps.set(19, o.getTimecreated(),true);
					ps.set(20, o.getTimemodified(),true);
					ps.set(21, timeBackup,true);
					ps.set(22, itemid);
					ps.set(23, o.getIdPortal().getId());
					ps.set(24, user);
					
					ps.addBatch();
                
			}
			// The batch is sent once, after all rows have been added. The deletes below run only
			// after it, so the rows just inserted are checked as well.
			ps.executeBatch();	
			if(deleteRecordWithoutKeyIntegrity) {
				
				// The first delete removes this portal's grades whose positive userid has no row
				// in gmoodle_mdl_user; the second removes those whose positive itemid has no row
				// in gmoodle_mdl_grade_items. Rows with a userid or itemid that is null or not
				// above zero are kept. The portal id is written straight into the SQL text.
				Statement stm=conn.createStatement();
				stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_grade_grades ").append(" WHERE id_portal=").append(idportal)
										.append(" AND userid > 0 ")
										.append(" AND userid NOT IN (SELECT id FROM gmoodle_mdl_user WHERE id_portal=").append(idportal).append(")").toString());
				
				stm.addBatch(new StringBuilder("DELETE FROM gmoodle_mdl_grade_grades ").append(" WHERE id_portal=").append(idportal)
										.append(" AND itemid > 0")
										.append(" AND itemid NOT IN (SELECT id FROM gmoodle_mdl_grade_items WHERE id_portal=").append(idportal).append(")").toString());
				int[] result;
				try {
					result = stm.executeBatch();
				} finally {
					stm.close();
				}
				// The two delete counts, in the order the statements were added, are passed to the
				// wrapper that the caller receives.
				ps.updateContSQLDelete(result);
			}
		}		
		return ps;
	}
	
	
	/**
	 * Rewrites every column except id_portal and id_grade for the rows matched by local id, as one
	 * batch. A grade whose id has no row simply updates nothing.
	 */
	public SQLPreparedStatement  update(Connection conn, List<GmoodleMdlGradeGrades> list)throws Exception{
		String sql ="UPDATE gmoodle_mdl_grade_grades"
				+" SET userid=?,itemid=?,"
				+" rawgrademax=?,rawgrademin=?,rawgrade=?,finalgrade=?,rawscaleid=?,usermodified=?,hidden=?,locked=?,"
				+"locktime=?,exported=?,overridden=?,excluded=?,feedback=?,feedbackformat=?,information=?,informationformat=?,"
				+"timecreated=?,timemodified=?,timebackup=?"
				+" WHERE id=?";
		
		SQLPreparedStatement ps = new SQLPreparedStatement(conn, sql);
		GmoodleMdlGradeGrades o;
		Date timeBackup=new Date();
		Long user;
		Long itemid;
		if(list!=null) {
			for(int i=0;i< list.size();i++) {
				o = list.get(i);
				user=null;
				itemid=null;
				if(o.getUserid()!=null)user=o.getUserid().getId();
				if(o.getItemid()!=null)itemid=o.getItemid().getId();
					
				    // The placeholder order differs from create: userid and itemid come first, and
				    // the key id is bound last, at position 22.
				    ps.set(1,user);
				    ps.set(2,itemid);
					ps.set(3, o.getRawgrademax());
					ps.set(4, o.getRawgrademin());
					ps.set(5, o.getRawgrade());
					ps.set(6, o.getFinalgrade());
					ps.set(7, o.getRawscaleid());
					ps.set(8, o.getUsermodified());
					ps.set(9, o.getHidden());
					ps.set(10, o.getLocked());
					ps.set(11, o.getLocktime(),true);
					ps.set(12, o.getExported());
					ps.set(13, o.getOverridden());
					ps.set(14, o.getExcluded());
					ps.set(15, o.getFeedback());
					ps.set(16, o.getFeedbackformat());
					ps.set(17, o.getInformation());
					ps.set(18, o.getInformationformat());
					ps.set(19, o.getTimecreated(),true);
					ps.set(20, o.getTimemodified(),true);
					ps.set(21, timeBackup,true);
					ps.set(22, o.getId());
					
					ps.addBatch();
                
			}
			ps.executeBatch();			
		}		
		return ps;
	}
	
	/**
	 * Matches on the portal, the remote item id (itemid.idItem) and the remote grade id.
	 * getSingleResult throws NoResultException when nothing matches and NonUniqueResultException
	 * when several rows match; exist checks the same keys without throwing.
	 */
	public Long findId(Long idPortal,Long idItem,Long idGrade) {
		
		  String sql ="SELECT o.id FROM GmoodleMdlGradeGrades o"
				  +" WHERE o.idPortal.id=:idPortal AND o.itemid.idItem=:idItem AND o.idGrade=:idGrade";
		  Query query=em.createQuery(sql);
		  query.setParameter("idPortal", idPortal);
		  query.setParameter("idItem", idItem);
		  query.setParameter("idGrade", idGrade);
		  return  ((Long)query.getSingleResult());
	}
	
	/**
	 * Picks elements of list by position. index holds Integer positions in the order wanted: list
	 * [a,b,c] with index [2,null,5,0] gives [c,a]. Null entries and positions not below
	 * list.size() are skipped, and a non-Integer entry throws ClassCastException. Either argument
	 * being null gives an empty list.
	 */
	public static List<GmoodleMdlGradeGrades> getListById(List<GmoodleMdlGradeGrades> list,List index){
		
		List<GmoodleMdlGradeGrades> l=new ArrayList<GmoodleMdlGradeGrades>();
		if(index==null || list==null) {
			return l;
		}
		 int id;
		for(int i=0;i<index.size();i++) {
			Integer ind=(Integer)index.get(i);
			
			
			if(ind!=null) {
				 id=ind;
				if(id<list.size()) {
					l.add(list.get(id));
				}
			
			}
			
		}
		
		return l;
	}
	
	
/**
 * Bulk JPQL delete of all grades of a portal; returns the number of rows removed. It runs directly
 * in the database, so entities of this portal already loaded in the EntityManager are not changed,
 * and executeUpdate needs an active transaction.
 */
public int deleteByIdPortal(Long idPortal) {
		
		  String sql ="DELETE  FROM  GmoodleMdlGradeGrades o WHERE o.idPortal.id=:idPortal";
		  Query query=em.createQuery(sql);
		  query.setParameter("idPortal", idPortal);
		  return query.executeUpdate();
	}


/**
 * Same lookup as findId, but returns the whole entity; it throws the same getSingleResult
 * exceptions when zero or several rows match.
 */
public GmoodleMdlGradeGrades find(Long idPortal,Long idItem,Long idGrade) {
	
	  String sql ="SELECT o FROM GmoodleMdlGradeGrades o"
			  +" WHERE o.idPortal.id=:idPortal AND o.itemid.idItem=:idItem AND o.idGrade=:idGrade";
	  Query query=em.createQuery(sql);
	  query.setParameter("idPortal", idPortal);
	  query.setParameter("idItem", idItem);
	  query.setParameter("idGrade", idGrade);
	  return  ((GmoodleMdlGradeGrades)query.getSingleResult());
	 
}

/**
 * Counts rows instead of fetching them, so no exception is thrown when nothing matches. The result
 * is true only for a count above zero.
 */
public boolean exist(Long idPortal,Long idItem,Long idGrade) {
	boolean e=false;
	 String sql ="SELECT COUNT(o.id) FROM GmoodleMdlGradeGrades o"
			  +" WHERE o.idPortal.id=:idPortal AND o.itemid.idItem=:idItem AND o.idGrade=:idGrade";
	  Query query=em.createQuery(sql);
	  query.setParameter("idPortal", idPortal);
	  query.setParameter("idItem", idItem);
	  query.setParameter("idGrade", idGrade);
	  Long r= ((Long)query.getSingleResult());
	  if(r!=null && r>0)e=true;
	  return e;
}

/**
 * Existence by local composite id; updateForImport uses it to choose between merge and persist.
 */
public boolean exist(Long id) {
	boolean e=false;
	 String sql ="SELECT COUNT(o.id) FROM GmoodleMdlGradeGrades o"
			  +" WHERE o.id=:id ";
	  Query query=em.createQuery(sql);
	  query.setParameter("id", id);
	  Long r= ((Long)query.getSingleResult());
	  if(r!=null && r>0)e=true;
	  return e;
}

/**
 * Tells whether the portal already holds any grades at all.
 */
public boolean existByPortal(Long idPortal) {
	boolean e=false;
	 String sql ="SELECT COUNT(o.id) FROM GmoodleMdlGradeGrades o WHERE o.idPortal.id=:idPortal";
	  Query query=em.createQuery(sql);
	  query.setParameter("idPortal", idPortal);
	  Long r= ((Long)query.getSingleResult());
	  if(r!=null && r>0)e=true;
	  return e;
}

/**
 * Stamps timebackup with the current time, then merges when a row with this local id exists and
 * persists otherwise. Because ids are computed from remote ids, importing the same remote grade
 * again takes the merge path. Both calls go through em, so the write reaches the database on flush
 * or on commit of the caller's transaction.
 */
public void updateForImport(GmoodleMdlGradeGrades o) {
	o.setTimebackup(new Date());
	if(exist(o.getId())) {
		em.merge(o);
	}else {
		em.persist(o);
	}
}

	public Long getMaxMdlId(Long idPortal) {
	
	// Highest remote grade id stored for the portal, or null when it has none, since MAX over no
	// rows yields null.
	String sql="SELECT MAX(o.idGrade) FROM GmoodleMdlGradeGrades o WHERE o.idPortal.id=:idPortal ";
	Query query=em.createQuery(sql);
	query.setParameter("idPortal", idPortal);
	
	return (Long)query.getSingleResult();
	}

	public Long getMaxMdlId(Long idPortal,Date timebackup) {
	
	// Limited to rows whose timebackup is at or before the given time.
	String sql="SELECT MAX(o.idGrade) FROM GmoodleMdlGradeGrades o WHERE o.idPortal.id=:idPortal AND o.timebackup<=:timebackup";
	Query query=em.createQuery(sql);
	query.setParameter("idPortal", idPortal);
	query.setParameter("timebackup", timebackup);
	
	return (Long)query.getSingleResult();
	}

	
	public Long getMaxMdlId(Long idPortal,String module) {
	
    // The path through itemid joins the item, so grades without an item are not considered.
    String sql="SELECT MAX(o.idGrade) FROM GmoodleMdlGradeGrades o WHERE o.idPortal.id=:idPortal AND o.itemid.itemmodule=:module";
	Query query=em.createQuery(sql);
	query.setParameter("idPortal", idPortal);
	query.setParameter("module", module);
	
	return (Long)query.getSingleResult();
	}
	
	public Long getMaxMdlId(Long idPortal,String module,Long itemIntance) {
		
	    // Narrows further to one item instance of the module.
	    String sql="SELECT MAX(o.idGrade) FROM GmoodleMdlGradeGrades o WHERE o.idPortal.id=:idPortal AND o.itemid.itemmodule=:module"
	    		+" AND o.itemid.iteminstance=:iteminstance";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("module", module);
		query.setParameter("iteminstance", itemIntance);
		
		return (Long)query.getSingleResult();
		}

	public Long getLastTimemodified(Long idPortal) {
		
		// Latest modification time of the portal's grades; the Date result is converted to a Long
		// by GmoodleUtil.castToLong.
		String sql = "SELECT MAX(o.timemodified) FROM GmoodleMdlGradeGrades o WHERE o.idPortal.id=:idPortal";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);

		return GmoodleUtil.castToLong((Date)query.getSingleResult());

	}
	
	/**
	 * Runs the count query built for the portal's version and table prefix on the remote database.
	 * It returns the first column of the first row, or null when there is no row. operacao and
	 * filtroOperacao are passed to the SQL factory unchanged.
	 */
	public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao)throws Exception {
		Long r=null;
		String sql=null;
		ResultSet rst=null;
		sql=AvaliacaoFabricaSQL.getCountGradeForImport(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao);
		rst=stm.executeQuery(sql);
		if(rst.next()) {
			 r=rst.getLong(1);
		}
		if(rst!=null)rst.close();
		return r;		
    }
	
	/**
	 * Same count over HTTP: the SQL text is sent through GMoodleXReport in mode "S", and the
	 * single value of its response is returned.
	 */
	public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao)throws Exception {
		Long r=null;
		String sql=null;
		ResultSet rst=null;
		sql=AvaliacaoFabricaSQL.getCountGradeForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao);
		GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto, sql, "S");
		r=gmoodleXReport.getResponse().getResult();
		return r;		
    }
	
	/**
	 * Count for the backup import, built by countGradeImportBck and read the same way as
	 * findCountRemoteForImport.
	 */
	public Long countImportBck(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao)throws Exception {
		Long r=null;
		String sql=null;
		ResultSet rst=null;
		sql=AvaliacaoFabricaSQL.countGradeImportBck(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao);
		rst=stm.executeQuery(sql);
		if(rst.next()) {
			 r=rst.getLong(1);
		}
		if(rst!=null)rst.close();
		return r;		
    }
	
	/**
	 * Reads one page of remote grades. paginarX and paginarY go to the SQL factory together with
	 * the portal's database type, so the paging clause fits that database. Each row is mapped by
	 * getResultSet, so the query must return the column names that method reads.
	 */
	public List<GmoodleMdlGradeGrades> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception{
		List<GmoodleMdlGradeGrades> gradeList=new ArrayList<GmoodleMdlGradeGrades>();
		String sql=null;
		
		ResultSet rst=null;
		sql=AvaliacaoFabricaSQL.getListGrade(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao,portal.getSisBd(),paginarX, paginarY);
		
		
		rst=stm.executeQuery(sql);
		GmoodleMdlGradeGrades o=null;
	
		while(rst.next()) {
			o=getResultSet(rst,portal);
			gradeList.add(o);
		}
		
		if(rst!=null)rst.close();
	 	return gradeList;
	}
	
/**
 * Backup variant of findRemoteForImport: same row mapping, with SQL from gradeImpotBck.
 */
public List<GmoodleMdlGradeGrades> importBck(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception{
	List<GmoodleMdlGradeGrades> gradeList=new ArrayList<GmoodleMdlGradeGrades>();
	String sql=null;
	
	ResultSet rst=null;
	sql=AvaliacaoFabricaSQL.gradeImpotBck(portal.getVersao(), portal.getPrefixoTabela(), operacao, filtroOperacao,portal.getSisBd(),paginarX, paginarY);
	
	
	rst=stm.executeQuery(sql);
	GmoodleMdlGradeGrades o=null;

	while(rst.next()) {
		o=getResultSet(rst,portal);
		gradeList.add(o);
	}
	
	if(rst!=null)rst.close();
 	return gradeList;
}
	

	
	/**
	 * Maps one row of the remote grade table by column name. The item and user are built only as
	 * references holding their ids; names and other fields stay empty.
	 */
	private GmoodleMdlGradeGrades getResultSet(ResultSet rst,GmoodlePortal portal)throws Exception {
		GmoodleMdlGradeGrades grade=new GmoodleMdlGradeGrades();
		grade.setIdPortal(portal);
		grade.setIdGrade(rst.getLong("id"));
		// The local id is the decimal text of the portal id, the remote itemid and the remote
		// grade id joined together: portal 3, itemid 45 and grade 678 give "345678", that is
		// 345678. An itemid that is SQL NULL reads as 0 and still takes part, so 3, 0 and 12 give
		// 3012. A joined text longer than a long can hold makes new Long throw
		// NumberFormatException.
		grade.setId(new Long(new StringBuilder().append(portal.getId()).append(rst.getLong("itemid")).append(rst.getLong("id")).toString()));
		// getLong returns 0 for SQL NULL, so a missing item or user leaves the reference null
		// instead of pointing at id 0. The item's local id joins the portal id and the remote item
		// id: 3 and 45 give 345.
		if(rst.getLong("itemid")>0) {
			GmoodleMdlGradeItems item=new GmoodleMdlGradeItems();
			item.setIdPortal(portal);
			item.setIdItem(rst.getLong("itemid"));
			item.setId(new Long(new StringBuilder().append(portal.getId()).append(item.getIdItem()).toString()));
			item.setId(new Long(new StringBuilder().append(portal.getId()).append(item.getIdItem()).toString()));
			grade.setItemid(item);
		}
		if(rst.getLong("userid")>0) {
			GmoodleMdlUser usr=new GmoodleMdlUser();
			usr.setIdUser(rst.getLong("userid"));
			// The user's local id is built the same way: portal 3 and remote user 9 give 39.
			usr.setId(new Long(new StringBuilder().append(portal.getId()).append(usr.getIdUser()).toString()) );
			grade.setUserid(usr);
		}
		// Numbers are read with getDouble and getLong, so SQL NULL arrives as 0.0 or 0, never as
		// null.
		grade.setRawgrademax(rst.getDouble("rawgrademax"));
		grade.setRawgrademin(rst.getDouble("rawgrademin"));
		grade.setRawgrade(rst.getDouble("rawgrade"));
		grade.setFinalgrade(rst.getDouble("finalgrade"));
		grade.setRawscaleid(rst.getLong("rawscaleid"));
		grade.setUsermodified(rst.getLong("usermodified"));
		grade.setHidden(rst.getLong("hidden"));
		grade.setLocked(rst.getLong("locked"));
		// Time columns arrive as numbers and become Dates through GmoodleUtil.castToData.
		grade.setLocktime(GmoodleUtil.castToData(rst.getLong("locktime")));
		grade.setExported(rst.getLong("exported"));
		grade.setOverridden(rst.getLong("overridden"));
		grade.setExcluded(rst.getLong("excluded"));
		grade.setLocked(rst.getLong("locked"));
		grade.setFeedback(rst.getString("feedback"));
		grade.setFeedbackformat(rst.getLong("feedbackformat"));
		grade.setInformation(rst.getString("information"));
		grade.setInformationformat(rst.getLong("informationformat"));
		grade.setTimecreated(GmoodleUtil.castToData(rst.getLong("timecreated")));
		grade.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
		grade.setLocked(rst.getLong("locked"));
		
		
		return grade;
	}
	
	/**
	 * HTTP form of findRemoteForImport. The same SQL goes through GMoodleXReport in mode "M", and
	 * each returned text row is parsed by GMoodleHttpSyncData for the portal's version. Values are
	 * read by position: 1 is id, 2 is userid, 3 is itemid, and 4 to 21 follow the order of the
	 * setters below.
	 */
	public List<GmoodleMdlGradeGrades> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY)throws Exception{
		List<GmoodleMdlGradeGrades> gradeList=new ArrayList<GmoodleMdlGradeGrades>();
		String sql=null;
		sql=AvaliacaoFabricaSQL.getListGrade(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), operacao, filtroOperacao,syncDto.getPortal().getSisBd(),paginarX, paginarY);
		GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto, sql, "M");
		for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++) {
			String linha = gmoodleXReport.getResponse().getResults().get(i);
			GmoodleMdlGradeGrades grade=new GmoodleMdlGradeGrades();
			GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
			grade.setIdPortal(syncDto.getPortal());
			grade.setIdGrade(data.getLong(1, true));
			Long itemid=data.getLong(3, true);
			// Same composite id rule as getResultSet: portal 3, item 45 and grade 678 give 345678.
			grade.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(itemid).append(grade.getIdGrade()).toString()) );
			// Unlike the JDBC mapping, the parsed value can be null, so both null and values not
			// above zero mean there is no item; userid below is handled the same way.
			if(itemid!=null && itemid>0) {
				GmoodleMdlGradeItems item=new GmoodleMdlGradeItems();
				item.setIdPortal(syncDto.getPortal());
				item.setIdItem(itemid);
				item.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(item.getIdItem()).toString()) );
				item.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(item.getIdItem()).toString()) );
				grade.setItemid(item);
			}
			Long userid=data.getLong(2, true);
			if(userid!=null && userid>0) {
				GmoodleMdlUser usr=new GmoodleMdlUser();
				usr.setIdUser(userid);
				usr.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(usr.getIdUser()).toString()) );
				grade.setUserid(usr);
			}
			grade.setRawgrademax(data.getDouble(4, true));
			grade.setRawgrademin(data.getDouble(5, true));
			grade.setRawgrade(data.getDouble(6, true));
			grade.setFinalgrade(data.getDouble(7, true));
			grade.setRawscaleid(data.getLong(8, true));
			grade.setUsermodified(data.getLong(9, true));
			grade.setHidden(data.getLong(10, true));
			grade.setLocked(data.getLong(11, true));
			grade.setLocktime(GmoodleUtil.castToData(data.getLong(12, true)));
			grade.setExported(data.getLong(13, true));
			grade.setOverridden(data.getLong(14, true));
			grade.setExcluded(data.getLong(15, true));
			grade.setFeedback(data.getString(16));
			grade.setFeedbackformat(data.getLong(17, true));
			grade.setInformation(data.getString(18));
			grade.setInformationformat(data.getLong(19, true));
			grade.setTimecreated(GmoodleUtil.castToData(data.getLong(20,true)));
			grade.setTimemodified(GmoodleUtil.castToData(data.getLong(21,true)));
			
			gradeList.add(grade);
		}
		
			
		
		return gradeList;
	}
	
	
	/**
	 * Pre-1.9 count for one module; the module name is passed to the SQL factory with a fixed 1,
	 * together with operacao and filtroOperacao. The factory may return null, and then no query
	 * runs and null is returned.
	 */
	public Long findCountRemoteForImportVersionDown9(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,String modulo)throws Exception {
		Long r=null;
		String sql=null;
		ResultSet rst=null;
		sql=AvaliacaoFabricaSQL.getCountListGradeByModuleForImport(portal.getVersao(), portal.getPrefixoTabela(), modulo,1, operacao, filtroOperacao);
		if(sql!=null) {
			rst=stm.executeQuery(sql);
			if(rst.next()) {
				r=rst.getLong(1);
			}
		}
		if(rst!=null)rst.close();
		return r;		
    }
	
	/**
	 * HTTP form of the pre-1.9 count: mode "S", and null without any request when the factory
	 * gives no SQL.
	 */
	public Long findCountRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,String modulo)throws Exception {
		Long r=null;
		String sql=null;
		sql=AvaliacaoFabricaSQL.getCountListGradeByModuleForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), modulo,1, operacao, filtroOperacao);
		if(sql!=null) {
			
			GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto, sql, "S");
			r=gmoodleXReport.getResponse().getResult();
		}
		
		return r;		
    }
	
	/**
	 * Backup count for pre-1.9 portals; it uses the same factory call and null handling as
	 * findCountRemoteForImportVersionDown9.
	 */
	public Long countImportBckVersionDown9(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,String modulo)throws Exception {
		Long r=null;
		String sql=null;
		ResultSet rst=null;
		sql=AvaliacaoFabricaSQL.getCountListGradeByModuleForImport(portal.getVersao(), portal.getPrefixoTabela(), modulo, 1,operacao, filtroOperacao);
		if(sql!=null) {
			rst=stm.executeQuery(sql);
			if(rst.next()) {
				 r=rst.getLong(1);
			}
		}
		if(rst!=null)rst.close();
		return r;		
    }
	

	/**
	 * Pre-1.9 page of grades for one module, mapped by the three-argument getResultSet. It returns
	 * an empty list when the factory gives no SQL.
	 */
	public List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,String modulo,Integer paginarX,Integer paginarY)throws Exception{
		List<GmoodleMdlGradeGrades> list=new ArrayList<GmoodleMdlGradeGrades>();
		String sql=AvaliacaoFabricaSQL.getListGradeByModuleForImport(portal.getVersao(), portal.getPrefixoTabela(), modulo,1, operacao, filtroOperacao,portal.getSisBd(),paginarX, paginarY);
		ResultSet rst=null;
		GmoodleMdlGradeGrades o=null;
		if(sql!=null) {
			rst=stm.executeQuery(sql);
		
			while(rst.next()) {
				o=getResultSet(rst,portal,modulo);
				list.add(o);
			}
		}
		if(rst!=null)rst.close();
	 	return list;
	}
	
	/**
	 * Column positions depend on the module. For assignment and quiz they are 1 id, 2 userid, 3
	 * itemid and 4 grade. For forum they are 1 id, 2 itemid and 3 grade, and the user id is also
	 * read from position 1. Any other module adds a grade object with no fields set. modulo must
	 * be non-null, since equals is called on it.
	 */
	public List<GmoodleMdlGradeGrades> findRemoteForImportVersionDown9(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,String modulo,Integer paginarX,Integer paginarY)throws Exception{
		List<GmoodleMdlGradeGrades> list=new ArrayList<GmoodleMdlGradeGrades>();
		String sql=AvaliacaoFabricaSQL.getListGradeByModuleForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(), modulo,1, operacao, filtroOperacao,syncDto.getPortal().getSisBd(),paginarX, paginarY);
		GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto, sql, "M");
		for(int i=0;i<gmoodleXReport.getResponse().getResults().size();i++) {
			String linha = gmoodleXReport.getResponse().getResults().get(i);
			GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
			GmoodleMdlGradeGrades o=new GmoodleMdlGradeGrades();
			if(modulo.equals("assignment") || modulo.equals("quiz")) {
				o.setIdPortal(syncDto.getPortal());
				GmoodleMdlGradeItems item=new GmoodleMdlGradeItems();
				item.setIdPortal(syncDto.getPortal());
				item.setIdItem(data.getLong(3, true));
				item.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(item.getIdItem()).toString()) );
				o.setItemid(item);
				o.setIdGrade(data.getLong(1, true));
				// Composite id as elsewhere: portal 3, item 45 and grade 678 give 345678. Only
				// finalgrade is set among the grade values.
				o.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(item.getIdItem()).append(o.getIdGrade()).toString()) );
				o.setFinalgrade(data.getDouble(4, true));
				Long userid=data.getLong(2, true);
				if(userid!=null && userid>0) {
					GmoodleMdlUser usr=new GmoodleMdlUser();
					usr.setIdUser(userid);
					usr.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(usr.getIdUser()).toString()) );
					o.setUserid(usr);
				}
			}else if(modulo.equals("forum")) {
				o.setIdPortal(syncDto.getPortal());
				GmoodleMdlGradeItems item=new GmoodleMdlGradeItems();
				item.setIdPortal(syncDto.getPortal());
				item.setIdItem(data.getLong(2, true));
				item.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(item.getIdItem()).toString()) );
				o.setItemid(item);
				o.setIdGrade(data.getLong(1, true));
				o.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(item.getIdItem()).append(o.getIdGrade()).toString()) );
				o.setFinalgrade(data.getDouble(3, true));
				Long userid=data.getLong(1, true);
				if(userid!=null && userid>0) {
					GmoodleMdlUser usr=new GmoodleMdlUser();
					usr.setIdUser(userid);
					usr.setId(new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(usr.getIdUser()).toString()) );
					o.setUserid(usr);
				}
			}
			list.add(o);
		}
		
	 	return list;
	}
	
	/**
	 * Backup form of the pre-1.9 import; it uses the same factory call and the same row mapping as
	 * the Statement form of findRemoteForImportVersionDown9.
	 */
	public List<GmoodleMdlGradeGrades> importBckVersionDown9(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,String modulo,Integer paginarX,Integer paginarY)throws Exception{
		List<GmoodleMdlGradeGrades> list=new ArrayList<GmoodleMdlGradeGrades>();
		String sql=AvaliacaoFabricaSQL.getListGradeByModuleForImport(portal.getVersao(), portal.getPrefixoTabela(), modulo, 1,operacao, filtroOperacao,portal.getSisBd(),paginarX, paginarY);
		ResultSet rst=null;
		GmoodleMdlGradeGrades o=null;
		if(sql!=null) {
			rst=stm.executeQuery(sql);
		
			while(rst.next()) {
				o=getResultSet(rst,portal,modulo);
				list.add(o);
			}
		}
		if(rst!=null)rst.close();
	 	return list;
	}
	
/**
 * Maps a pre-1.9 row by the column names itemid, id, userid and nota. Every row gets an item, even
 * when itemid is 0.
 */
private GmoodleMdlGradeGrades getResultSet(ResultSet rst,GmoodlePortal portal,String modulo)throws Exception{
	GmoodleMdlGradeGrades o=new GmoodleMdlGradeGrades();
	o.setIdPortal(portal);
	GmoodleMdlGradeItems item=new GmoodleMdlGradeItems();
	item.setIdPortal(portal);
	item.setIdItem(rst.getLong("itemid"));
	item.setId(new Long(new StringBuilder().append(portal.getId()).append(item.getIdItem()).toString()) );
	o.setItemid(item);
	// For forum the user id serves as the remote grade id, so a forum item holds one grade per
	// user: portal 3, item 45 and user 9 give local id 3459. Other modules use the row's own id.
	if(modulo.equals("forum"))o.setIdGrade(rst.getLong("userid"));
	else o.setIdGrade(rst.getLong("id"));
	o.setId(new Long(new StringBuilder().append(portal.getId()).append(item.getIdItem()).append(o.getIdGrade()).toString()) );
	o.setFinalgrade(rst.getDouble("nota"));
	// The user reference is created only for a positive userid, as in the other mappings.
	if(rst.getLong("userid")>0) {
		GmoodleMdlUser usr=new GmoodleMdlUser();
		usr.setIdUser(rst.getLong("userid"));
		usr.setId(new Long(new StringBuilder().append(portal.getId()).append(usr.getIdUser()).toString()) );
		o.setUserid(usr);
	}
	return o;
}
	/**
	 * Counts local grades matching the DTO filters. The base condition o.id > 0 lets every filter
	 * fragment start with AND.
	 */
	public Long searchCount(GmoodleMdlGradeGradesDTOP pesq){
        TextoSql tsql = searchMdlJPQL(pesq);
		 String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleMdlGradeGrades o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
		 Query query=em.createQuery(sql);
		 return (Long)query.getSingleResult();
	  }
	
	public List<GmoodleMdlGradeGrades> search(GmoodleMdlGradeGradesDTOP pesq){
        TextoSql tsql = searchMdlJPQL(pesq);
		// Same filters as searchCount, ordered by the user's first and last name.
		String sql = new StringBuilder("SELECT o FROM GmoodleMdlGradeGrades o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.userid.firstname,o.userid.lastname").toString();
		Query query=em.createQuery(sql);
		// Paging applies only when both values are set: paginarX is the first row offset and
		// paginarY the page size, so 20 and 10 return rows 21 to 30.
		if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		return query.getResultList();
	}
	
	/**
	 * Returns Object[] rows of user id, course id, item id, item gradetype and finalgrade instead
	 * of entities. It uses the same filters and paging as search, with no ordering.
	 */
	public List searchOnlyGrade(GmoodleMdlGradeGradesDTOP pesq){
		TextoSql tsql = searchMdlJPQL(pesq);
		String sql = new StringBuilder("SELECT userid.id,o.itemid.course.id,o.itemid.id,o.itemid.gradetype,o.finalgrade FROM GmoodleMdlGradeGrades o WHERE o.id > 0 ")
				.append(tsql.getFiltro()).toString();
		Query query=em.createQuery(sql);
		if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		return query.getResultList();
	}
	
	public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		// Portals whose version orders before 1.9 are delegated to the per-module count.
		if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.9")) return searchCountRemoteVersionDown9(stm, portal,pesq);
		Long r=null;
		String sql=null;
		ResultSet rst=null;
	
		
		TextoSql tsql = searchRemoteJPQL(portal,pesq,portal.getSisBd());
		
		// The inner joins drop grades whose user or item row is missing. They also define the u
		// and i aliases that the filter from searchRemoteJPQL refers to.
		sql = new StringBuilder("SELECT COUNT(g.id) FROM ").append(portal.getPrefixoTabela())
				.append("grade_grades g INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON g.userid=u.id")
				.append(" INNER JOIN ").append(portal.getPrefixoTabela()).append("grade_items i ON g.itemid=i.id ")
				.append(" WHERE g.id >0    ").append(tsql.getFiltro()).toString();
		
		rst=stm.executeQuery(sql);
		
		if(rst.next()) {
			 r=rst.getLong(1);
		}
		
		
		if(rst!=null)rst.close();
	 	return r;
		
	}
	
	/**
	 * Uses the same joins as searchCountRemote and selects the columns getResultSet reads, plus
	 * the user names and the item's course id. Rows are ordered by name and limited by the
	 * database-specific clause from searchRemoteJPQL.
	 */
	public List<GmoodleMdlGradeGrades> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.9")) return searchRemoteVersionDown9(stm, portal,pesq);
		List<GmoodleMdlGradeGrades> list=new ArrayList<GmoodleMdlGradeGrades>();
		String sql=null;
		TextoSql tsql = searchRemoteJPQL(portal,pesq,portal.getSisBd());
		ResultSet rst=null;
		GmoodleMdlGradeGrades o;
		GmoodleMdlCourse course;
		sql = new StringBuilder("SELECT g.id,g.userid,g.itemid,g.rawgrademax,g.rawgrademin,g.rawgrade,g.finalgrade,g.rawscaleid,g.usermodified,g.hidden,g.locked,g.locktime,g.exported,g.overridden,g.excluded,g.feedback,g.feedbackformat,g.information,g.informationformat,g.timecreated,g.timemodified,u.firstname,u.lastname,i.courseid"
				+ " FROM ").append(portal.getPrefixoTabela()).append("grade_grades g INNER JOIN ")
				.append(portal.getPrefixoTabela()).append("user u ON g.userid=u.id ")
				.append(" INNER JOIN ").append(portal.getPrefixoTabela()).append("grade_items i ON g.itemid=i.id ")
				.append(" WHERE g.id >0    ").append(tsql.getFiltro())
				.append(" ORDER BY u.firstname,u.lastname ").append(tsql.getLimite()).toString();
		
		
		rst=stm.executeQuery(sql);
		
	
		while(rst.next()) {
			o=getResultSet(rst,portal);
			// getResultSet sets a user only for a positive userid, so names are copied only then.
			if(o.getUserid()!=null){
				o.getUserid().setFirstname(rst.getString("firstname"));
				o.getUserid().setLastname(rst.getString("lastname"));
				o.getUserid().setIdPortal(portal);
			}
			if(o.getItemid()!=null){
				course = new GmoodleMdlCourse();
				course.setIdPortal(portal);
				course.setIdCourse(rst.getLong("courseid"));
				// The course's local id joins the portal id and the remote course id: 3 and 12
				// give 312.
				course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()) );
				course.setIdPortal(portal);
				o.getItemid().setCourse(course);
			}
			list.add(o);
		}
		
		
		if(rst!=null)rst.close();
	 	return list;
		
	}
	
	/**
	 * Pre-1.9 count over the module's own tables: assignment_submissions, quiz_grades, or forum
	 * ratings joined through posts and discussions. For forum with tipoNota 1 each user is counted
	 * once, which matches the per-user rows of searchRemoteVersionDown9 when the filter narrows to
	 * one forum.
	 */
	public Long searchCountRemoteVersionDown9(Statement stm,GmoodlePortal portal,GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		Long r=null;
		String sql=null;
		ResultSet rst=null;
		TextoSql tsql = searchRemoteJPQL(portal,pesq,portal.getSisBd());
		if(pesq.getModulo().equals("assignment")){
			sql=new StringBuilder("SELECT COUNT(g.id)  FROM ").append(portal.getPrefixoTabela())
					                                                           .append("assignment_submissions g, ")
					                                                           .append(portal.getPrefixoTabela())
					                                                           .append("assignment i,")
					                                                           .append(portal.getPrefixoTabela())
					                                                           .append("user u WHERE g.assignment=i.id AND u.id=g.userid ")
					                                                           .append(tsql.getFiltro())
					                                                           .toString();
		}else if(pesq.getModulo().equals("quiz")){
				sql=new StringBuilder("SELECT COUNT(g.id)  FROM ").append(portal.getPrefixoTabela())
						                                                          .append("quiz_grades g,")
						                                                          .append(portal.getPrefixoTabela())
						                                                          .append("quiz i, ")
						                                                          .append(portal.getPrefixoTabela())
						                                                          .append("user u WHERE g.quiz=i.id AND u.id=g.userid ")
						                                                           .append(tsql.getFiltro())
						                                                           .toString();
		}else if(pesq.getModulo().equals("forum")){
			if(pesq.getTipoNota()==1){
				sql=new StringBuilder("SELECT COUNT(DISTINCT g.userid) FROM ").append(portal.getPrefixoTabela())
				                                                          .append("forum_ratings g,")
				                                                          .append(portal.getPrefixoTabela())
				                                                          .append("forum_posts p ,")
				                                                          .append(portal.getPrefixoTabela())
				                                                          .append("forum_discussions i, ")
				                                                          .append(portal.getPrefixoTabela())
				                                                          .append("user u WHERE g.post=p.id AND p.discussion=i.id AND u.id=g.userid ")
				                                                           .append(tsql.getFiltro())
				                                                           .toString();
		    }else if(pesq.getTipoNota()==2){
	         }
	          		
	 }
	
			
		rst=stm.executeQuery(sql);
		if(rst.next()) {
			 r=rst.getLong(1);
		}
		if(rst!=null)rst.close();
	 	return r;
		
	}
	
	
	/**
	 * Every module query aliases its columns as id, itemInstance, userid, firstname, lastname and
	 * grade, so the single loop below maps all of them. For forum with tipoNota 1 there is one row
	 * per forum and user: grade is the average of that user's ratings and id is the highest rating
	 * id.
	 */
	public  List<GmoodleMdlGradeGrades> searchRemoteVersionDown9(Statement stm,GmoodlePortal portal,GmoodleMdlGradeGradesDTOP pesq) throws Exception {
		List<GmoodleMdlGradeGrades> list=new ArrayList<GmoodleMdlGradeGrades>();
		String sql=null;
		TextoSql tsql = searchRemoteJPQL(portal,pesq,portal.getSisBd());
		ResultSet rst=null;
		GmoodleMdlGradeGrades o;
		GmoodleMdlUser user;
		GmoodleMdlGradeItems item;
		if(pesq.getModulo().equals("assignment")){
			sql=new StringBuilder("SELECT g.id,g.assignment AS itemInstance,g.userid,u.firstname,u.lastname,g.grade  FROM ").append(portal.getPrefixoTabela())
					                                                           .append("assignment_submissions g, ")
					                                                           .append(portal.getPrefixoTabela())
					                                                           .append("assignment i,")
					                                                           .append(portal.getPrefixoTabela())
					                                                           .append("user u WHERE  g.assignment=i.id AND u.id=g.userid ")
					                                                           .append(tsql.getFiltro())
					                                                           .append(" ORDER BY u.firstname,u.lastname ")
					                                                           .append(tsql.getLimite())
					                                                           .toString();
		}else if(pesq.getModulo().equals("quiz")){
			sql=new StringBuilder("SELECT g.id,g.quiz AS itemInstance,g.userid,u.firstname,u.lastname,g.grade  FROM ").append(portal.getPrefixoTabela())
					                                                          .append("quiz_grades g,")
					                                                          .append(portal.getPrefixoTabela())
					                                                          .append("quiz i,")
					                                                          .append(portal.getPrefixoTabela())
					                                                          .append("user u WHERE g.quiz=i.id AND u.id=g.userid ")
					                                                           .append(tsql.getFiltro())
					                                                           .append(" ORDER BY u.firstname,u.lastname ")
					                                                           .append(tsql.getLimite())
					                                                           .toString();
		}else if(pesq.getModulo().equals("forum")){
			if(pesq.getTipoNota()==1){
				sql=new StringBuilder("SELECT  MAX(g.id) AS id,i.forum AS itemInstance,g.userid,u.firstname,u.lastname,AVG(g.rating) AS grade  FROM ").append(portal.getPrefixoTabela())
				                                                          .append("forum_ratings g,")
				                                                          .append(portal.getPrefixoTabela())
				                                                          .append("forum_posts p ,")
				                                                          .append(portal.getPrefixoTabela())
				                                                          .append("forum_discussions i, ")
				                                                          .append(portal.getPrefixoTabela()) 
				                                                          .append("user u WHERE g.post=p.id AND p.discussion=i.id AND u.id=g.userid  ")
				                                                           .append(tsql.getFiltro())
				                                                           .append(" GROUP BY i.forum, g.userid,u.firstname,u.lastname ORDER BY u.firstname,u.lastname ")
				                                                           .append(tsql.getLimite())
				                                                           .toString();
		    }else if(pesq.getTipoNota()==2){
	         }
	          		
	 }
			
		rst=stm.executeQuery(sql);
		while(rst.next()) {
			 o=new GmoodleMdlGradeGrades();
			 o.setIdPortal(portal);
			 o.setIdGrade(rst.getLong("id"));
			 // The item is not read from the row: the remote item id comes from pesq.getItemid().
			 // The local grade id therefore joins the portal id, that item id and the row id, so
			 // 3, 45 and 678 give 345678. The row only supplies the item instance.
			 o.setId(new Long(new StringBuilder().append(portal.getId()).append(pesq.getItemid()).append(rst.getLong("id"))
				                          .toString()) );
			 item=new GmoodleMdlGradeItems();
			 item.setIdItem(pesq.getItemid());
			 item.setId(new Long(new StringBuilder().append(portal.getId()).append(item.getIdItem()).toString()) );
			 item.setIteminstance(rst.getLong("itemInstance"));
			 item.setIdPortal(portal);
			 o.setItemid(item);
			 user=new GmoodleMdlUser();
			 user.setIdUser(rst.getLong("userid"));
			 user.setId(new Long(new StringBuilder().append(portal.getId()).append(user.getIdUser()).toString()));
			 user.setFirstname(rst.getString("firstname"));
			 user.setLastname(rst.getString("lastname"));
			 user.setIdPortal(portal);
			 o.setUserid(user);
			 o.setFinalgrade(rst.getDouble("grade"));
			 list.add(o);
		 }
		if(rst!=null)rst.close();
	 	return list;
		
	}

	/**
	 * Counts distinct users, not grades, under the same filters as searchCount.
	 */
	public Long searchUserCount(GmoodleMdlGradeGradesDTOP pesq){
        TextoSql tsql = searchMdlJPQL(pesq);
		 String sql = new StringBuilder("SELECT  COUNT(DISTINCT o.userid.id) FROM GmoodleMdlGradeGrades o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
		 Query query=em.createQuery(sql);
		 return (Long)query.getSingleResult();
	  }

	
	/**
	 * Lists the distinct users who have grades matching the filters, as GmoodleMdlRoleAssignments
	 * objects that carry only a user. Results are ordered by name and paged like search.
	 */
	public List<GmoodleMdlRoleAssignments> searchAssignment(GmoodleMdlGradeGradesDTOP pesq){
        TextoSql tsql = searchMdlJPQL(pesq);
		String sql = new StringBuilder("SELECT DISTINCT o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname,o.userid.email FROM GmoodleMdlGradeGrades o WHERE o.id > 0 ")
				.append(tsql.getFiltro()).append(" ORDER BY o.userid.firstname,o.userid.lastname").toString();
		Query query=em.createQuery(sql);
		if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		
		List result= query.getResultList();
		Object[] o;
		List<GmoodleMdlRoleAssignments> list=new ArrayList<GmoodleMdlRoleAssignments>();
		
		for(int i=0;i<result.size();i++){
			// Each row is an Object[] of user local id, remote user id, first name, last name and
			// email. A null value leaves that field unset.
			o=(Object[])result.get(i);
			GmoodleMdlUser dto=new GmoodleMdlUser();
			GmoodleMdlRoleAssignments as=new GmoodleMdlRoleAssignments();
			if(o[0]!=null) dto.setId(new Long(o[0].toString()));
			if(o[1]!=null) dto.setIdUser(new Long(o[1].toString()));
			if(o[2]!=null) dto.setFirstname(o[2].toString());
			if(o[3]!=null) dto.setLastname(o[3].toString());
			if(o[4]!=null) dto.setEmail(o[4].toString());
			as.setUserid(dto);
			list.add(as);
		}
		return list;
		
	}
	
	/**
	 * Maps "userId/courseId" to the final grade and max grade of the course-type grade items.
	 */
	public Map<String,Double[]> getFinalGradeCourseAutomaticMentionLaunch(Long entity,Long idPortal){
		// Reads only course-type items (itemtype "course") with gradetype 1, in courses whose
		// mentionLaunch is 20, for one entity and portal.
		String sql="SELECT  o.userid.id,o.itemid.course.id,o.finalgrade,o.itemid.grademax FROM GmoodleMdlGradeGrades o"
				+" WHERE o.idPortal.entity=:entity AND  o.idPortal.id=:idPortal"
				+" AND o.itemid.course.mentionLaunch=:mentionLaunch  AND o.itemid.gradetype=:gradetype AND o.itemid.itemtype=:itemtype";
		Query query=em.createQuery(sql);
		query.setParameter("entity", entity);
		query.setParameter("idPortal", idPortal);
		query.setParameter("mentionLaunch", Integer.valueOf(20));
		query.setParameter("gradetype", Integer.valueOf(1));
		query.setParameter("itemtype", "course");
		
		
		List result= query.getResultList();
		Object[] o;
		
		Map<String,Double[]> m=new HashMap<String,Double[]>();
		String key=null;
		Double grade=null;
		Double grademax=null;
		for(int i=0;i<result.size();i++){
			o=(Object[])result.get(i);
			Double[] ggm=new Double[2];
			key=null;
			grade=null;
			grademax=null;
			// A row missing its user or course leaves key null, and Param.temValor decides whether
			// it is stored. User 3512 in course 37 with finalgrade 8.5 and grademax 10 gives key
			// "3512/37" mapped to {8.5, 10.0}. A later row with the same key replaces the earlier
			// one.
			if(o[0]!=null && o[1]!=null) key=new StringBuilder().append(o[0].toString()).append("/").append(o[1].toString()).toString();
			if(o[2]!=null) grade=(Double)o[2];
			if(o[3]!=null) grademax=(Double)o[3];
			ggm[0]=grade;
			ggm[1]=grademax;
			if(Param.temValor(key))m.put(key, ggm);
			
		}
		return m;

		
	}
	
/**
 * Builds the JPQL filter text for the local searches from the DTO. Each fragment comes from a
 * ParamComandosSQL helper given the AND prefix, a column and a value, and callers append the
 * result after WHERE o.id > 0. Callers set no query parameters, so the fragments must carry their
 * values in the text.
 */
private TextoSql searchMdlJPQL(GmoodleMdlGradeGradesDTOP param) {
		
		TextoSql tsql = new TextoSql();
		
		StringBuffer filtro = new StringBuffer("");
    
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.id", param.getId()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idGrade", param.getIdGrade()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.id", param.getIds(),false));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.idGrade", param.getIdGrades(),false));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.itemid.course.id", param.getCourse()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.itemid.course.id", param.getCourses(),false));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.itemid.course.category.id", param.getCourseCategory()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.itemid.course.category.id", param.getCourseCategories(),false));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.itemid.id", param.getItemid()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.itemid.itemtype", param.getItemtype()));
		
		// getFinalgrade must be non-null. Its column is set here, and when no earlier fragment was
		// produced its operator sequence is set to 0 before its SQL is taken.
		param.getFinalgrade().setColuna("o.finalgrade");
		if(Param.temValor(filtro.toString())==false){
			param.getFinalgrade().setSequenciaOperador(0);
		}
		filtro.append(param.getFinalgrade().getSql());
		
		// For synchronized users the filters use the linked system user's id and its nome and
		// sobreNome joined. Otherwise they use the grade's own user id and the first name, last
		// name and email joined, so one search text can match any of those.
		if(param.isUserSyncronized()){
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.useridSis.id", param.getUserid()));
		    filtro.append(ParamComandosSQL.Like(" AND  ", "CONCAT(o.userid.useridSis.nome,o.userid.useridSis.sobreNome)", param.getUserName()));
		}else{
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserid()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "CONCAT(CONCAT(o.userid.firstname,o.userid.lastname),o.userid.email)", param.getUserName()));
		}
		
		
        // The list filter on user ids applies in both cases and is always on the grade's own user.
        filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getUserids(),false));
		 if(param.isSampleSearch()){
		    	filtro.append(ParamComandosSQL.Like(" AND  ", "CONCAT(CONCAT(o.userid.firstname,o.userid.lastname),o.userid.email)", param.getSampleSearchQuery()));
		    }

		
		tsql.setFiltro(filtro.toString());

		return tsql;

  }

/**
 * Builds the native SQL filter and the paging clause for the remote searches.
 * ComandosProprietarios is created for database type sbd, so concatenation and the limit clause
 * use that database's syntax. The fragments use the aliases g, u and i, which every remote query
 * defines.
 */
private TextoSql searchRemoteJPQL(GmoodlePortal portal,GmoodleMdlGradeGradesDTOP param,int sbd) {
	
	TextoSql tsql = new TextoSql();
	ComandosProprietarios cp=new ComandosProprietarios(sbd);
	StringBuffer filtro = new StringBuffer("");
	
	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "g.id", param.getIdGrade()));
	
	
	filtro.append(ParamComandosSQL.In(" AND  ", "g.id", param.getIdGrades(),false));
	
	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "u.id", param.getUserid()));
	filtro.append(ParamComandosSQL.In(" AND  ", "u.id", param.getUserids(),false));
	
	   if(param.isSampleSearch()){
	    	filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("u.firstname", "u.lastname"), param.getSampleSearchQuery()));
	    }
	   
	  // Moodle 1.9 and later keep grades in grade_grades; older versions use per-module tables
	  if(ChaveTree.getOrdem(portal.getVersao())>= ChaveTree.getOrdem("1.9")) {
		  filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "i.courseid", param.getCourse()));
		  filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "g.itemid", param.getItemid())); 
	  }else{
	    // Before 1.9 the course column is i.course, and the item-instance filter uses the column
	    // from that module's tables: g.assignment, g.quiz, or i.forum on the discussion table.
	    filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "i.course", param.getCourse()));
	    if(param.getModulo()!=null){
	    	if(param.getModulo().equals("assignment"))filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "g.assignment", param.getItemInstance()));
	    	if(param.getModulo().equals("forum"))filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "i.forum", param.getItemInstance()));
	    	if(param.getModulo().equals("quiz"))filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "g.quiz", param.getItemInstance()));
	    }
	  }
	
	

	tsql.setFiltro(filtro.toString());
	
	String limite="";
	// Without both paging values the limit is empty, and the query returns every matching row.
	if(param.getPaginarX()!=null && param.getPaginarY()!=null){
		limite=cp.Limite( param.getPaginarX(),param.getPaginarY());
	}
	tsql.setLimite(limite);

	return tsql;

}

}
