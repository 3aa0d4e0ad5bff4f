package net.torrerex.educ.gmoodle.dao;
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
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.UsuarioFabricaSQL;
import net.torrerex.util.Param;

/**
 * Reads role assignment ids from the local store through JPA and from a remote Moodle database,
 * either by JDBC or through an HTTP report, and flags local rows deleted when they are gone
 * remotely.
 */
public class GmoodleMdlRoleAssignmentsDAO {

	private EntityManager em;

	public Long countIdToCheckDelete(Long idPortal,Long idAssignments){
		// The lower bound is inclusive, and only rows of the given portal are counted.
		String sql="SELECT COUNT(id) FROM GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal AND idAssignments >= :idAssignments ";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		query.setParameter("idAssignments",idAssignments);
		return (Long)query.getSingleResult();
	}
	
	public List getIdToCheckDelete(Long idPortal,Long idAssignmentsX,Long idAssignmentsY){
		// Both bounds are inclusive and apply to idAssignments, not to the row id.
		String sql="SELECT id FROM GmoodleMdlRoleAssignments  WHERE idPortal.id=:idPortal AND idAssignments >= :idAssignmentsX AND idAssignments <= :idAssignmentsY ";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal",idPortal);
		query.setParameter("idAssignmentsX",idAssignmentsX);
		query.setParameter("idAssignmentsY",idAssignmentsY);
		return query.getResultList();
	}
	

	public List getAllId(Long entity,Long idPortal){
		// Rows already flagged deleted are left out, so a later pass does not flag them again.
		String sql="SELECT o.id FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.idPortal.entity =:entity AND o.mdlDeleted =:mdlDeleted  ";
		Query query=em.createQuery(sql);
		query.setParameter("idPortal",idPortal );
		query.setParameter("entity",entity );
		query.setParameter("mdlDeleted",false );
		return query.getResultList();
	}

	
	// Local id = portal id + role prefix (5 students, 3 teachers; none from 1.7 on) + remote id
	public Map<Long,Long> getAllId(Statement stm,GmoodlePortal portal) throws Exception{
		ResultSet rst=null;
		String sql=null;
		Map<Long,Long> m= new HashMap<Long,Long>();
		// Versions are compared by their ChaveTree order, not as text. Below 1.7 assignments sit
		// in separate students and teachers tables.
		if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7") ){
			sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("user_students ").toString();
			rst = stm.executeQuery(sql);
			while (rst.next()) {
				Long raid=rst.getLong("id");
				// Student ids get the digit 5 between portal id and remote id, so portal 12 with
				// remote id 345 gives 125345.
				Long id=new Long(new StringBuilder().append(portal.getId()).append(5).append(raid).toString());
				// The key is the composed local id and the value is the remote id, so callers test
				// presence by local id.
				m.put(id,raid);
			}
			sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("user_teachers ").toString();
			rst = stm.executeQuery(sql);
			while (rst.next()) {
				Long raid=rst.getLong("id");
				// Teacher ids get the digit 3, so portal 12 with remote id 345 gives 123345.
				Long id=new Long(new StringBuilder().append(portal.getId()).append(3).append(raid).toString());
				m.put(id,raid);
			}
	      // For old versions both tables have already been merged into the same map.
	      return m;
		}
		
		sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("role_assignments ").toString();
		rst = stm.executeQuery(sql);
		while (rst.next()) {
			Long raid=rst.getLong("id");
			// From 1.7 on there is no role digit, so portal 12 with remote id 345 gives 12345.
			Long id=new Long(new StringBuilder().append(portal.getId()).append(raid).toString());
			m.put(id,raid);
		}
		if(rst!=null){rst.close();}
		return m;
	}

	public Map<Long,Long> getIdRemote(Statement stm,GmoodlePortal portal,Long x,Long y) throws Exception{
		ResultSet rst=null;
		String sql=null;
		Map<Long,Long> m= new HashMap<Long,Long>();
		// If either bound is missing, the result is an empty map and no query runs.
		if(x==null || y==null ){return m;}
		if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7") ){
			// The bounds filter the remote id, inclusive at both ends, not the composed local id.
			sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("user_students WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
			rst = stm.executeQuery(sql);
			while (rst.next()) {
				Long raid=rst.getLong("id");
				Long id=new Long(new StringBuilder().append(portal.getId()).append(5).append(raid).toString());
				m.put(id,raid);
			}
			sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("user_teachers  WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
			rst = stm.executeQuery(sql);
			while (rst.next()) {
				Long raid=rst.getLong("id");
				Long id=new Long(new StringBuilder().append(portal.getId()).append(3).append(raid).toString());
				m.put(id,raid);
			}
	      return m;
		}
		
		
		sql=new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela()).append("role_assignments  WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
		rst = stm.executeQuery(sql);
		while (rst.next()) {
			Long raid=rst.getLong("id");
			Long id=new Long(new StringBuilder().append(portal.getId()).append(raid).toString());
			m.put(id,raid);
		}
		if(rst!=null){rst.close();}
		return m;
	}

	/**
	 * This is the HTTP report variant of the JDBC method above and composes ids the same way.
	 */
	public Map<Long,Long> getAllId(GMoodleHttpSyncDTO syncDto) throws Exception{
		String sql=null;
		GMoodleXReport gmoodleXReport=null;
		Map<Long,Long> m= new HashMap<Long,Long>();
		if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) < ChaveTree.getOrdem("1.7") ){
			sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("user_students ").toString();
			// "M" is used where the report returns rows read through getResults. "S" is used for a
			// single count read through getResult.
			gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
			for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
				String linha=(String)gmoodleXReport.getResponse().getResults().get(i);
				GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
				// Column 1 of each returned line holds the remote id.
				Long raid=data.getLong(1, true);
				Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(5).append(raid).toString());
				m.put(id,raid);
			}
			sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("user_teachers ").toString();
			gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
			for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
				String linha=(String)gmoodleXReport.getResponse().getResults().get(i);
				GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
				Long raid=data.getLong(1, true);
				Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(3).append(raid).toString());
				m.put(id,raid);
			}
	      return m;
		}
		
		sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("role_assignments ").toString();
		gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
		for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
			String linha=(String)gmoodleXReport.getResponse().getResults().get(i);
			GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
			Long raid=data.getLong(1, true);
			Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(raid).toString());
			m.put(id,raid);
		}
		return m;
	}

	/**
	 * This is the HTTP report variant of the ranged lookup. Null bounds give an empty map before
	 * any request is made.
	 */
	public Map<Long,Long> getIdRemote(GMoodleHttpSyncDTO syncDto,Long x,Long y) throws Exception{
		String sql=null;
		GMoodleXReport gmoodleXReport=null;
		Map<Long,Long> m= new HashMap<Long,Long>();
		if(x==null || y==null ){return m;}
		
		if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) < ChaveTree.getOrdem("1.7") ){
			sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("user_students  WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
			gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
			for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
				String linha=(String)gmoodleXReport.getResponse().getResults().get(i);
				GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
				Long raid=data.getLong(1, true);
				Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(5).append(raid).toString());
				m.put(id,raid);
			}
			sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("user_teachers  WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
			gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
			for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
				String linha=(String)gmoodleXReport.getResponse().getResults().get(i);
				GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
				Long raid=data.getLong(1, true);
				Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(3).append(raid).toString());
				m.put(id,raid);
			}
	      return m;
		}
		
		sql=new StringBuilder("SELECT id FROM ").append(syncDto.getPortal().getPrefixoTabela()).append("role_assignments  WHERE id >= ").append(x).append(" AND id <= ").append(y).toString();
		gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
		for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
			String linha=(String)gmoodleXReport.getResponse().getResults().get(i);
			GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha, syncDto.getPortal().getVersao());
			Long raid=data.getLong(1, true);
			Long id=new Long(new StringBuilder().append(syncDto.getPortal().getId()).append(raid).toString());
			m.put(id,raid);
		}
		
		return m;
	}

	public int importUpdateCancel(Statement stm,GmoodlePortal portal,Long defaultCanceledStatus,List configStatus) throws Exception{
		int cont=0;
		// Without a cancel status nothing is flagged, and 0 is returned.
		if(defaultCanceledStatus==null){return cont;}
		List listl=getAllId(portal.getEntity(),portal.getId(),configStatus);
		Map<Long,Long> mlistr=getAllId(stm,portal);
		if(listl==null || mlistr==null ){return cont;}
		for (int i = 0; i < listl.size(); i++) {
			Long id=new Long(listl.get(i).toString());
			// A local id absent from the remote map means the assignment no longer exists
			// remotely.
			if(!mlistr.containsKey(id)){
				updateMdlDeleted(id,true);
				// The count here adds up the status updates, not the deleted-flag updates.
				cont=cont+updateStatus(id, defaultCanceledStatus);		
			}
		}	
		return cont;	
	}
	
	public int importUpdateCancel(Long entity,Long idPortal,Map<Long,Long> mlistIdRemote,List configStatus,Long defaultCanceledStatus){
		List listIdLocal=getAllId(entity,idPortal);
		int cont=0;
		if(listIdLocal==null || mlistIdRemote==null ){return cont;}
		for (int i = 0; i < listIdLocal.size(); i++) {
			Long id=new Long(listIdLocal.get(i).toString());
			if(!mlistIdRemote.containsKey(id)){
				// Here the count adds up the deleted-flag updates. The status changes only when a
				// default cancel status is given, and it is not counted.
				cont=cont+updateMdlDeleted(id,true);
				if(defaultCanceledStatus!=null){updateStatus(id, defaultCanceledStatus,configStatus);}		
			}

		}	
		return cont;
	}

	public int importUpdateCancel(Long idPortal,Map<Long,Long> mlistIdRemote, List listIdLocal,List configStatus,Long defaultCanceledStatus){
		// One timestamp is taken for the whole pass, so every row touched carries the same time.
		Date timeUpdated=new Date();
		int cont=0;
		if(listIdLocal==null || mlistIdRemote==null ){return cont;}
		for (int i = 0; i < listIdLocal.size(); i++) {
			Long id=new Long(listIdLocal.get(i).toString());
			if(!mlistIdRemote.containsKey(id)){
				cont=cont+updateMdlDeleted(id,true);
				if(defaultCanceledStatus!=null){updateStatus(id, defaultCanceledStatus,configStatus);}		
			}
			// This runs for every local id, whether or not it is still present remotely.
			updateTimeCrtDeleted(id,timeUpdated);
		}	
		return cont;
	}

//----- importar roles

	  public Long findCountRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao) throws  Exception{
		  Long r=null;
		  String sql=null;
		  ResultSet rst=null;
		  if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7") ){
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsStudentsForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
				rst=stm.executeQuery(sql);
				// r stays null when the count query yields no row.
				if(rst.next()){r=rst.getLong(1);}
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsTeachersForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
				rst=stm.executeQuery(sql);
				// Before 1.7 the total is the student count plus the teacher count.
				if(rst.next()){r=r+rst.getLong(1);}
		  }else{
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao);
				rst=stm.executeQuery(sql);
				if(rst.next()){r=rst.getLong(1);}
		  }
		  if(rst!=null){rst.close();}
		  return r;
	  }

	  public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao) throws  Exception{
		  Long r=null;
		  String sql=null;
		  GMoodleXReport gmoodleXReport=null;
		  if(ChaveTree.getOrdem(syncDto.getPortal().getVersao()) < ChaveTree.getOrdem("1.7") ){
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsStudentsForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
			  gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
			  r=gmoodleXReport.getResponse().getResult();
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsTeachersForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
			  gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
			  Long teachers=gmoodleXReport.getResponse().getResult();
			  if(r!=null && teachers!=null){r=r+teachers;}else{r=teachers;}
		  }else{
			  sql=UsuarioFabricaSQL.getCountListRoleAssignmentsForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao);
			  gmoodleXReport=new GMoodleXReport(syncDto,sql,"S");
			  r=gmoodleXReport.getResponse().getResult();
		  }
		  return r;
	  }
	  
		public List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX, Integer paginarY) throws Exception{
			List<GmoodleMdlRoleAssignments> list= new ArrayList();
		    ResultSet rst=null;
		    String sql=null;
			if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7") ){
				// Versions below 1.7 are built by a separate routine and skip the gradebook role
				// flag.
				return getMdlRoleAssignmentsVersionDown7(stm, portal, operacao, filtroOperacao, paginarX, paginarY);
			}
			
			 // The gradebookroles setting is read from the remote portal once per call, before the
			 // rows are read.
			 String gradebookroles = new GmoodleMdlConfigDAO(em).getValueRemote(stm, portal, "gradebookroles");
			 // Only the keys, which are role ids, are used for the membership test.
			 Map<Long, Boolean> mgradebookroles = Param.convertStringToMapLong(gradebookroles);

			sql=UsuarioFabricaSQL.getListRoleAssignmentsForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);
			rst=stm.executeQuery(sql);
			while(rst.next()){
				GmoodleMdlRoleAssignments o=getResultSet(rst, portal);

				// An assignment whose role has no id is never flagged as a gradebook role.
				if(o.getRoleid().getIdRole()!=null && mgradebookroles.containsKey(o.getRoleid().getIdRole())) {
					o.setGradebookrole(true);
				}
				
				list.add(o);
			}
			if(rst!=null){rst.close();}
			return list;
		}


	  
}
