/*
 * Copies enrolment-method rows from a remote Moodle portal into the local gmoodle_mdl_enrol table
 * and answers lookups on that table. Remote rows arrive either through a JDBC Statement or through
 * an HTTP report (GMoodleXReport). They become GmoodleMdlEnrol objects whose local id is the
 * portal id's digits followed by the remote id's digits. They are then written either in JDBC
 * batches (create/update) or one at a time through the EntityManager (updateForImport). Lookups,
 * counts, maximum ids and last-modified times run as JPQL on the EntityManager given to the second
 * constructor. search and searchCount share the filter built by searchJPQL.
 */
package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlEnrolDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlEnrol;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.MatriculaFabricaSQL;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.SQLPreparedStatement;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleMdlEnrolDAO {
	/**
	 * Persistence context used by every JPQL method; only the one-argument constructor sets it, so
	 * an instance built with the no-argument constructor can only use the Connection, Statement
	 * and HTTP methods.
	 */
	private EntityManager em;
	  
	
	public GmoodleMdlEnrolDAO() {
		
	}

	public GmoodleMdlEnrolDAO(EntityManager em) {
		this.em = em;
	}

	/**
	 * Inserts all entities in one JDBC batch. Placeholder numbers must follow the 31-column list
	 * in order. Each entity needs a course and a portal set, because both are dereferenced for
	 * their ids. With a null list the statement is prepared and returned without executing
	 * anything.
	 */
	public SQLPreparedStatement create(Connection conn,List<GmoodleMdlEnrol> list) throws Exception {	
		String sql="INSERT INTO gmoodle_mdl_enrol (id,id_enrol,status,courseid,sortorder,name,enrolperiod,enrolstartdate,enrolenddate,expirynotify,expirythreshold,notifyall,password,cost,currency,roleid,customint1,customint2,customint3,customint4,customchar1,customchar2,customdec1,customdec2,customtext1,customtext2,timecreated,timemodified,enrol,timebackup,id_portal) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);
		// Taken once per call, so every row of the batch gets the same timebackup, which
		// getMaxMdlId(idPortal, timebackup) later compares against.
		Date timeBackup=new Date();
		GmoodleMdlEnrol o;
		if(list !=null){
			for (int i = 0; i < list.size(); i++) {
				o=list.get(i);
				ps.set(1, o.getId());
				ps.set(2,o.getIdEnrol());
				ps.set(3,o.getStatus());
				ps.set(4,o.getCourseid().getId());
				ps.set(5,o.getSortorder());
				ps.set(6,o.getName());
				ps.set(7,o.getEnrolperiod());
				ps.set(8,o.getEnrolstartdate(),true);
				ps.set(9,o.getEnrolenddate(),true);
				ps.set(10,o.getExpirynotify());
				ps.set(11,o.getExpirythreshold());
				ps.set(12,o.getNotifyall());
				ps.set(13,o.getPassword());
				ps.set(14,o.getCost());
				ps.set(15,o.getCurrency());
				ps.set(16,o.getRoleid());
				ps.set(17,o.getCustomint1());
				ps.set(18,o.getCustomint2());
				ps.set(19,o.getCustomint3());
				ps.set(20,o.getCustomint4());
				ps.set(21,o.getCustomchar1());
				ps.set(22,o.getCustomchar2());
				ps.set(23,o.getCustomdec1());
				ps.set(24,o.getCustomdec2());
				ps.set(25,o.getCustomtext1());
				ps.set(26,o.getCustomtext2());
				ps.set(27,o.getTimecreated(),true);
				ps.set(28,o.getTimemodified(),true);
				ps.set(29,o.getEnrol());
				ps.set(30,timeBackup,true);
				ps.set(31,o.getIdPortal().getId());
				ps.addBatch();
			}
			ps.executeBatch();
		}

		return ps;
	}

	/**
	 * Binds the same fields as create, but id moves to the last placeholder for the WHERE clause,
	 * and id_enrol and id_portal are not in the SET list, so a row keeps the portal and remote id
	 * it was inserted with.
	 */
	public SQLPreparedStatement update(Connection conn,List<GmoodleMdlEnrol> list) throws Exception {	
		String sql="UPDATE gmoodle_mdl_enrol SET status=?,courseid=?,sortorder=?,name=?,enrolperiod=?,enrolstartdate=?,enrolenddate=?,expirynotify=?,expirythreshold=?,notifyall=?,password=?,cost=?,currency=?,roleid=?,customint1=?,customint2=?,customint3=?,customint4=?,customchar1=?,customchar2=?,customdec1=?,customdec2=?,customtext1=?,customtext2=?,timecreated=?,timemodified=?,enrol=?,timebackup=? WHERE id=?";
		SQLPreparedStatement ps=new SQLPreparedStatement(conn,sql);
		Date timeBackup=new Date();
		GmoodleMdlEnrol o;
		if(list !=null){
			for (int i = 0; i < list.size(); i++) {
				o=list.get(i);
				ps.set(1,o.getStatus());
				ps.set(2,o.getCourseid().getId());
				ps.set(3,o.getSortorder());
				ps.set(4,o.getName());
				ps.set(5,o.getEnrolperiod());
				ps.set(6,o.getEnrolstartdate(),true);
				ps.set(7,o.getEnrolenddate(),true);
				ps.set(8,o.getExpirynotify());
				ps.set(9,o.getExpirythreshold());
				ps.set(10,o.getNotifyall());
				ps.set(11,o.getPassword());
				ps.set(12,o.getCost());
				ps.set(13,o.getCurrency());
				ps.set(14,o.getRoleid());
				ps.set(15,o.getCustomint1());
				ps.set(16,o.getCustomint2());
				ps.set(17,o.getCustomint3());
				ps.set(18,o.getCustomint4());
				ps.set(19,o.getCustomchar1());
				ps.set(20,o.getCustomchar2());
				ps.set(21,o.getCustomdec1());
				ps.set(22,o.getCustomdec2());
				ps.set(23,o.getCustomtext1());
				ps.set(24,o.getCustomtext2());
				ps.set(25,o.getTimecreated(),true);
				ps.set(26,o.getTimemodified(),true);
				ps.set(27,o.getEnrol());
				ps.set(28,timeBackup,true);
				ps.set(29,o.getId());
				ps.addBatch();
			}
			ps.executeBatch();
		}

		return ps;
	} 
	
	/**
	 * Picks entries of list by the positions held in index. Null positions and positions not below
	 * list.size() are skipped; a negative position or a non-Integer element throws. Example: a
	 * 3-element list with index [2, null, 5, 0] gives [list[2], list[0]].
	 */
	public static List<GmoodleMdlEnrol> getListById(List<GmoodleMdlEnrol> list,List index){
	    List<GmoodleMdlEnrol> l=new ArrayList<GmoodleMdlEnrol>();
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
	 * getSingleResult throws NoResultException when no row matches and NonUniqueResultException
	 * when several do; exist(idPortal, idMdl) can be checked first.
	 */
	public Long findId(Long idPortal, Long idMdl) {
		String sql="SELECT id FROM GmoodleMdlEnrol  WHERE idPortal.id=:idPortal AND idEnrol=:idMdl";
		Query query = em.createQuery(sql);

		query.setParameter("idPortal",idPortal);
		query.setParameter("idMdl",idMdl);
		return (Long)query.getSingleResult();
	} 
	
	/**
	 * Bulk JPQL delete that returns the number of rows removed; it bypasses the persistence
	 * context, so entities already loaded in em keep their in-memory state, and it needs an active
	 * transaction.
	 */
	public int deleteByIdPortal(Long idPortal) {
		String sql="DELETE  FROM  GmoodleMdlEnrol  WHERE idPortal.id=:idPortal";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		return query.executeUpdate();
	}

	/**
	 * Same lookup as findId but returns the whole entity, with the same exceptions when zero or
	 * several rows match.
	 */
	public GmoodleMdlEnrol find(Long idPortal, Long idMdl) {
		String sql="SELECT o FROM GmoodleMdlEnrol o WHERE o.idPortal.id=:idPortal AND o.idEnrol=:idMdl";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		query.setParameter("idMdl",idMdl);
		return (GmoodleMdlEnrol)query.getSingleResult();
	}

	/**
	 * Uses COUNT so a missing row gives false instead of an exception; any count of one or more
	 * gives true.
	 */
	public boolean exist(Long idPortal, Long idMdl) {
		boolean e=false;
		String sql="SELECT COUNT(id) FROM GmoodleMdlEnrol  WHERE idPortal.id=:idPortal AND idEnrol=:idMdl";

		Query query = em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		query.setParameter("idMdl",idMdl);
		Long r=(Long)query.getSingleResult();
		if(r!=null&&r>0){
			e=true;
		}
		return e;
	} 

	public boolean exist(Long id) {
		boolean e=false;
		String sql="SELECT COUNT(id) FROM GmoodleMdlEnrol  WHERE id=:id ";

		Query query = em.createQuery(sql);
		query.setParameter("id",id);
		Long r=(Long)query.getSingleResult();
		if(r!=null&&r>0){
			e=true;
		}
		return e;
	}	
	
	/**
	 * True when the portal has at least one imported enrolment row.
	 */
	public boolean existByPortal(Long idPortal) {
		boolean e=false;
		String sql="SELECT COUNT(id) FROM GmoodleMdlEnrol  WHERE idPortal.id=:idPortal";

		Query query = em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		Long r=(Long)query.getSingleResult();
		if(r!=null&&r>0){
			e=true;
		}
		return e;
	}	
	 
	/**
	 * Stamps timebackup, then merges when a row with this id exists and persists otherwise.
	 * Because the id is built from portal and remote id, importing the same remote row again
	 * updates it rather than adding a copy. The managed copy merge returns is not kept, so o
	 * itself stays detached.
	 */
	public void updateForImport(GmoodleMdlEnrol o) {
		o.setTimebackup(new Date());
		if(exist(o.getId())){ 
			em.merge(o);
		}else{
			em.persist(o);
		}	
	}

	/**
	 * MAX over the remote ids of one portal; JPQL returns null when the portal has no rows.
	 */
	public Long getMaxMdlId(Long idPortal) {
		String sql="SELECT MAX(idEnrol) FROM GmoodleMdlEnrol  WHERE idPortal.id=:idPortal";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		return (Long)query.getSingleResult();
	}
	
	/**
	 * Same maximum, limited to rows whose timebackup is at or before the given time.
	 */
	public Long getMaxMdlId(Long idPortal,Date timebackup) {
		String sql="SELECT MAX(idEnrol) FROM GmoodleMdlEnrol  WHERE idPortal.id=:idPortal AND timebackup<=:timebackup";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		query.setParameter("timebackup",timebackup);
		return (Long)query.getSingleResult();
	} 
	
	/**
	 * Latest timemodified among the portal's rows, converted to a Long by GmoodleUtil.castToLong.
	 */
	public Long getLastTimemodified(Long idPortal) {
		String sql="SELECT MAX(o.timemodified) FROM GmoodleMdlEnrol o WHERE o.idPortal.id=:idPortal";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		return GmoodleUtil.castToLong((Date)query.getSingleResult());
	}
	
	/**
	 * Returns one display name per matching row: name when set, otherwise the enrol plugin. Rows
	 * where both are null are skipped, so the result can be shorter than ids, and its order
	 * follows the query result, not ids. A null or empty ids list returns an empty list without
	 * querying.
	 */
	public List getName(List ids) {
		List nlist=new ArrayList();
		ComandoSQL cw=new ComandoSQL(false);
		if(ids ==null||ids.size()<=0){
			return nlist;
		}
		// The IN condition is built as text by ComandoSQL, so the ids are written into the query
		// rather than bound as parameters.
		String sql="SELECT  enrol,name FROM GmoodleMdlEnrol  WHERE "+cw.IN(" ", "id", ids);
		Query query = em.createQuery(sql);  
		List result=query.getResultList();
		if(result==null){
			return nlist;
		}
		Object[] o;
		for (int i = 0; i < result.size(); i++) {
			o=(Object[])result.get(i);
			if(o[1]!=null){
				nlist.add(o[1].toString());
			}else if(o[0]!=null){
				nlist.add(o[0].toString());
			}
		}
		return nlist;
	} 
	
	/**
	 * Returns null when the id does not exist, otherwise name, falling back to enrol, and an empty
	 * string when both are null.
	 */
	public String getName(Long id) {
		if(!exist(id)){
		  return null;
	    }
		String sql="SELECT  enrol,name FROM GmoodleMdlEnrol  WHERE  id=:id ";
		Query query = em.createQuery(sql);
		query.setParameter("id",id);
		Object[] o=null;
		try{	
		   o= (Object[])query.getSingleResult();
		}catch (Exception e) {
		
		}
		String name="";
		if(o[1]!=null){
		    name=o[1].toString();
	    }else if(o[0]!=null){
		   name=o[0].toString();
	    }  
		return name;
	}
	
	/**
	 * Distinct enrol plugin values across every portal belonging to the given entity.
	 */
	public List getPluginByEntity(Long entity) {
		String sql="SELECT DISTINCT o.enrol FROM GmoodleMdlEnrol o  WHERE  o.idPortal.entity=:entity";
		Query query = em.createQuery(sql);  
		query.setParameter("entity",entity);
		return query.getResultList(); 	   
	}
	
	/**
	 * Returns null when the id does not exist; otherwise a partial entity holding only id, enrol,
	 * status, name, password and customint1. Numeric columns are converted through toString and
	 * new Long, so a value with a fractional part would fail to parse.
	 */
	public GmoodleMdlEnrol getInfo(Long id) {
		if(!exist(id)){
		  return null;
	    }
		String sql="SELECT  enrol,status,name,password,customint1 FROM GmoodleMdlEnrol  WHERE  id=:id ";
		
		Query query = em.createQuery(sql);
		query.setParameter("id",id);
		Object[] o=null;
		try{	
		   o= (Object[])query.getSingleResult();
		}catch (Exception e) {
		
		}
		GmoodleMdlEnrol enrol=new GmoodleMdlEnrol();
		enrol.setId(id);
		if(o!=null){
		   if(o[0]!=null){
		      enrol.setEnrol(o[0].toString());   
		   }
		   if(o[1]!=null){
		      enrol.setStatus(new Long(o[1].toString()));   
		   }
		   if(o[2]!=null){
		       enrol.setName(o[2].toString());   
		   }
		   if(o[3]!=null){
		      enrol.setPassword(o[3].toString());   
		   }
		   if(o[4]!=null){
			 enrol.setCustomint1(new Long(o[4].toString()));  
		   }
		   // without a name, fall back to the enrol plugin
		   if(!Param.temValor(enrol.getName())){
			   enrol.setName(enrol.getEnrol());
		   }
		} 
		return enrol;
	}
	  
	/**
	 * Runs the count SQL that MatriculaFabricaSQL builds for the portal's version and table
	 * prefix, and returns the first column of the first row, or null when no row comes back. The
	 * result set is closed here; the Statement is left to the caller.
	 */
	public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws Exception{
    	Long r=null;
    	String sql=null; 
    	ResultSet rst=null;
    	sql=MatriculaFabricaSQL.getCountListEnrolForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);      
    	rst=stm.executeQuery(sql);
       if(rst.next()){
    	   r=rst.getLong(1);
       }
       if(rst!=null){rst.close(); }
    	return r;
    }
    
    /**
     * Same count SQL as the Statement variant, but it runs on the portal over HTTP through
     * GMoodleXReport.
     */
    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws Exception{
    	Long r=null;
    	String sql=null; 
    	sql=MatriculaFabricaSQL.getCountListEnrolForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
      	// Mode "S" goes with reading one value through getResult(). The list import below uses
      	// "M" and reads getResults().
      	GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
      	r=gmoodleXReport.getResponse().getResult();   
      	return r;
  	}																		
    
    /**
     * The portal's database system (getSisBd) and the paging values paginarX and paginarY go to
     * the SQL factory, so paging happens in the remote query; each row is mapped by getResultSet.
     */
    public List<GmoodleMdlEnrol> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
  	   List<GmoodleMdlEnrol> enrolList=new ArrayList<GmoodleMdlEnrol>();	
  	   String sql=null;    	 
  	   ResultSet rst=null; 
  	   sql=MatriculaFabricaSQL.getListEnrolForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);     	 
  	   rst=stm.executeQuery(sql);
  	   GmoodleMdlEnrol o; 
  	   while (rst.next()) { 
  		   o=getResultSet(rst,portal); 
  		   enrolList.add(o);   
	   } 
  	   if(rst!=null){rst.close(); }
  	   return enrolList;   
  	}
    
    /**
     * Maps one remote row by column name. JDBC getLong, getInt and getDouble return 0 for SQL
     * NULL, so missing numbers arrive as 0, and missing times reach castToData as 0. The course is
     * a new object with only its id set.
     */
    private GmoodleMdlEnrol getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception{
  		GmoodleMdlEnrol o=new GmoodleMdlEnrol(); 
   	    o.setIdPortal(portal);
   	    o.setIdEnrol(rst.getLong("id"));
  	    // The local id is the portal id's digits followed by the remote enrol id's digits (portal
  	    // 3, enrol 27 gives 327). The course reference below is built by the same rule, so the
  	    // two must change together.
  	    o.setId(new Long(portal.getId()+""+o.getIdEnrol()));   
  	    o.setEnrol(rst.getString("enrol"));
   	    o.setStatus(rst.getLong("status"));
   	    GmoodleMdlCourse course=new GmoodleMdlCourse();
   	    course.setId(new Long(portal.getId()+""+rst.getLong("courseid")));
   	    o.setCourseid(course);
   	    o.setSortorder(rst.getLong("sortorder"));
   	    o.setName(rst.getString("name"));
   	    o.setEnrolperiod(rst.getLong("enrolperiod"));
   	    o.setEnrolstartdate(GmoodleUtil.castToData(rst.getLong("enrolstartdate")));
   	    o.setEnrolenddate(GmoodleUtil.castToData(rst.getLong("enrolenddate")));
   	    o.setExpirynotify(rst.getInt("expirynotify"));
   	    o.setExpirythreshold(rst.getLong("expirythreshold")); 
   	    o.setNotifyall(rst.getInt("notifyall"));
   	    o.setPassword(rst.getString("password"));	 
   	    o.setCost(rst.getString("cost"));	 
   	    o.setCurrency(rst.getString("currency"));	 
   	    o.setRoleid(rst.getLong("roleid"));	 
   	    o.setCustomint1(rst.getLong("customint1"));	   	 
   	    o.setCustomint2(rst.getLong("customint2"));	
   	    o.setCustomint3(rst.getLong("customint3"));	
   	    o.setCustomint4(rst.getLong("customint4"));	 
   	    o.setCustomchar1(rst.getString("customchar1"));
   	    o.setCustomchar2(rst.getString("customchar2"));
   	    o.setCustomdec1(rst.getDouble("customdec1"));
   	    o.setCustomdec2(rst.getDouble("customdec2"));  
   	    o.setCustomtext1(rst.getString("customtext1"));
   	    o.setCustomtext2(rst.getString("customtext2"));
   	    o.setTimecreated(GmoodleUtil.castToData(rst.getLong("timecreated")));      
   	    o.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));   
	    return o;  	 
  	}
    
    /**
     * HTTP counterpart of the Statement variant. Each result line is parsed by GMoodleHttpSyncData
     * for the portal's version, and fields are read by position: 1 id, 2 enrol, 3 status, 4
     * courseid, and so on through 28 timemodified. The report's column order must follow these
     * positions, or values land in the wrong fields.
     */
    public List<GmoodleMdlEnrol> findRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
    	List<GmoodleMdlEnrol> enrolList=new ArrayList<GmoodleMdlEnrol>();	
    	String sql=null;    	 
    	sql=MatriculaFabricaSQL.getListEnrolForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);           
    	GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
  	  	GMoodleHttpSyncData data;  
  	   	GmoodleMdlEnrol o; 
  	  	String linha;
  	  	for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
  	  		linha=gmoodleXReport.getResponse().getResults().get(i);
  	  	    data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());
  	  		o=new GmoodleMdlEnrol();   
	   	    o.setIdPortal(syncDto.getPortal());
	   	    o.setIdEnrol(data.getLong(1,true));
	  	    // Same key rule as the JDBC path: portal id digits followed by the remote id digits
	  	    // (portal 3, enrol 27 gives 327). The course id below is built the same way.
	  	    o.setId(new Long(syncDto.getPortal().getId()+""+o.getIdEnrol()));   
	  	    o.setEnrol(data.getString(2));
	   	    o.setStatus(data.getLong(3,true));
	   	    GmoodleMdlCourse course=new GmoodleMdlCourse();
	   	    course.setId(new Long(syncDto.getPortal().getId()+""+data.getLong(4,true)));
	   	    o.setCourseid(course);
	   	    o.setSortorder(data.getLong(5,true));
	   	    o.setName(data.getString(6));
	   	    o.setEnrolperiod(data.getLong(7,true));
	   	    o.setEnrolstartdate(GmoodleUtil.castToData(data.getLong(8,true)));
	   	    o.setEnrolenddate(GmoodleUtil.castToData(data.getLong(9,true)));
	   	    o.setExpirynotify(data.getInteger(10));
	   	    o.setExpirythreshold(data.getLong(11,true)); 
	   	    o.setNotifyall(data.getInteger(12));
	   	    o.setPassword(data.getString(13));	 
	   	    o.setCost(data.getString(14));	 
	   	    o.setCurrency(data.getString(15));	 
	   	    o.setRoleid(data.getLong(16,true));	 
	   	    o.setCustomint1(data.getLong(17,true));	   	 
	   	    o.setCustomint2(data.getLong(18,true));	
	   	    o.setCustomint3(data.getLong(19,true));	
	   	    o.setCustomint4(data.getLong(20,true));	 
	   	    o.setCustomchar1(data.getString(21));
	   	    o.setCustomchar2(data.getString(22));
	   	    o.setCustomdec1(data.getDouble(23,true));
	   	    o.setCustomdec2(data.getDouble(24,true));  
	   	    o.setCustomtext1(data.getString(25));
	   	    o.setCustomtext2(data.getString(26));
	   	    o.setTimecreated(GmoodleUtil.castToData(data.getLong(27,true)));      
	   	    o.setTimemodified(GmoodleUtil.castToData(data.getLong(28,true))); 
	   	    enrolList.add(o); 
		}
    	return enrolList;   
    }
    
    /**
     * Counts with the same filter as search but without paging, so the total matches the rows that
     * search pages through.
     */
    public Long searchCount(GmoodleMdlEnrolDTOP pesq) {
		TextoSql tsql=searchJPQL(pesq);
    	// The always-true o.id > 0 condition lets every filter fragment from searchJPQL start with
    	// AND.
    	String sql="SELECT COUNT(o.id) FROM GmoodleMdlEnrol o WHERE o.id > 0 "+tsql.getFiltro();
		Query query = em.createQuery(sql);
		return (Long)query.getSingleResult();
   	}

	/**
	 * Results are ordered by name. Paging applies only when both paginarX and paginarY are
	 * non-null: paginarX is the offset of the first row and paginarY the page size, so 20 and 10
	 * give rows 21 to 30.
	 */
	public List<GmoodleMdlEnrol> search(GmoodleMdlEnrolDTOP pesq) {
		TextoSql tsql=searchJPQL(pesq);
		String sql="SELECT o FROM GmoodleMdlEnrol o WHERE o.id > 0 "+tsql.getFiltro()+" ORDER BY o.name";
		Query query = em.createQuery(sql);
	   
		if(pesq.getPaginarX()!=null&&pesq.getPaginarY()!=null){
			 query.setFirstResult(pesq.getPaginarX());
			 query.setMaxResults(pesq.getPaginarY());
		} 

		return query.getResultList();
	}
    
	/**
	 * Builds equality conditions on entity, portal id and id, each prefixed with AND. Values are
	 * written into the JPQL text by ParamComandosSQL instead of being bound as parameters.
	 */
	private TextoSql searchJPQL(GmoodleMdlEnrolDTOP param) {
		TextoSql tsql=new TextoSql();
		StringBuffer filtro=new StringBuffer("");	
   
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "o.idPortal.entity",param.getEntity()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "o.idPortal.id",param.getIdPortal())); 
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  "," = ", "o.id",param.getId()));   
		
		tsql.setFiltro(filtro.toString());
		return tsql;
	}	
  
	/**
	 * Returns Object[] rows of id, enrol and name for a local course id, which is the concatenated
	 * portal-and-remote id and not the remote course id.
	 */
	public List getMethodByCourse(Long courseid) {
		String sql="SELECT id,enrol,name FROM GmoodleMdlEnrol  WHERE courseid.id=:courseid ";
		Query query = em.createQuery(sql);
		query.setParameter("courseid",courseid);
		return query.getResultList(); 	   
	}

}
