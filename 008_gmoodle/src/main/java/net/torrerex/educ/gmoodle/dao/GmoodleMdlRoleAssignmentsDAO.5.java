package net.torrerex.educ.gmoodle.dao;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourseCategories;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.CursoFabricaSQL;
import net.torrerex.educ.gmoodle.sql.UsuarioFabricaSQL;
import net.torrerex.sql.ParamSql;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

/**
 * Local role assignment entities are read through JPA. Remote Moodle tables are written with raw
 * SQL through the caller's Statement.
 */
public class GmoodleMdlRoleAssignmentsDAO {

	
	private EntityManager em;
	
	
	


    private List<GmoodleMdlRoleAssignments> getMdlRoleAssignmentsVersionDown7(GMoodleHttpSyncDTO syncDto,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception {
	List<GmoodleMdlRoleAssignments> roleAssgtList = new ArrayList<>();
	GMoodleXReport gmoodleXReport = null;
	String sql = null;
	gmoodleXReport = new GMoodleXReport(syncDto,sql,"M");
	for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
		String linha = (String) gmoodleXReport.getResponse().getResults().get(i);
		GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());				
		GmoodleMdlRoleAssignments rosleAssig = new GmoodleMdlRoleAssignments();		
		rosleAssig.setIdPortal(syncDto.getPortal());
		rosleAssig.setIdAssignments(data.getLong(1, true));
		// The key is the decimal text of portal id, the digit 5 and the Moodle assignment id,
		// parsed back to a number. For example, portal 12 and assignment 340 give 125340, while
		// the teacher loop gives 123340 for the same numbers. A concatenation longer than the Long
		// range throws NumberFormatException.
		rosleAssig.setId(new Long(syncDto.getPortal().getId() + "" + 5 + "" + rosleAssig.getIdAssignments()));
		Long mdluserid = data.getLong(2, true);
		if(rosleAssig.getIdAssignments() > 0){
			GmoodleMdlUser userid = new GmoodleMdlUser();
			userid.setIdPortal(syncDto.getPortal());
			userid.setIdUser(mdluserid);
			// The user key is the portal id followed by the Moodle user id, for example portal 12
			// and user 7 give 127.
			userid.setId(new Long(syncDto.getPortal().getId() + "" + userid.getIdUser()));
			rosleAssig.setUserid(userid);
		}
		GmoodleMdlRole roleid = new GmoodleMdlRole();
		roleid.setIdRole(new Long(5));
		// The role key is the portal id followed by 5, so portal 12 gives 125.
		roleid.setId(new Long(syncDto.getPortal().getId() + "5"));
		rosleAssig.setRoleid(roleid);
		// Only the student rows are flagged as gradebook roles.
		rosleAssig.setGradebookrole(true);
		Long courseid = data.getLong(3, true);
		// Rows whose course id is 1 or less keep a null course.
		if(courseid > 1){
			GmoodleMdlCourse course = new GmoodleMdlCourse();
			course.setIdPortal(syncDto.getPortal());
			course.setIdCourse(courseid);
			course.setId(new Long(syncDto.getPortal().getId()+ ""+ course.getIdCourse()));
			rosleAssig.setCourse(course);
		}
		rosleAssig.setTimestart(GmoodleUtil.castToData(data.getLong(4, true)));
		rosleAssig.setTimeend(GmoodleUtil.castToData(data.getLong(5, true)));		
		rosleAssig.setEnrol(data.getString(7));	
		roleAssgtList.add(rosleAssig);			
	}
	
	sql = UsuarioFabricaSQL.getListRoleAssignmentsTeachersForImport(syncDto.getPortal().getVersao(), syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);
	gmoodleXReport = new GMoodleXReport(syncDto,sql,"M");
	
	for (int i = 0; i < gmoodleXReport.getResponse().getResults().size(); i++) {
		String linha = (String) gmoodleXReport.getResponse().getResults().get(i);
		GMoodleHttpSyncData data = new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());				
		GmoodleMdlRoleAssignments rosleAssig = new GmoodleMdlRoleAssignments();		
		rosleAssig.setIdPortal(syncDto.getPortal());
		rosleAssig.setIdAssignments(data.getLong(1, true));
		rosleAssig.setId(new Long(syncDto.getPortal().getId() + "" + 3 + "" + rosleAssig.getIdAssignments()));
		Long mdluserid = data.getLong(2, true);
		if(mdluserid > 0){
			GmoodleMdlUser userid = new GmoodleMdlUser();
			userid.setIdPortal(syncDto.getPortal());
			userid.setIdUser(mdluserid);
			userid.setId(new Long(syncDto.getPortal().getId() + "" + mdluserid));
			rosleAssig.setUserid(userid);
		}
		GmoodleMdlRole roleid = new GmoodleMdlRole();
		roleid.setIdRole(new Long(3));
		roleid.setId(new Long(syncDto.getPortal().getId() + "3"));
		rosleAssig.setRoleid(roleid);
		Long courseid = data.getLong(3, true);
		if(courseid > 1){
			GmoodleMdlCourse course = new GmoodleMdlCourse();
			course.setIdPortal(syncDto.getPortal());
			course.setIdCourse(courseid);
			course.setId(new Long(syncDto.getPortal().getId()+ ""+ course.getIdCourse()));
			rosleAssig.setCourse(course);
		}
		rosleAssig.setTimestart(GmoodleUtil.castToData(data.getLong(4, true)));
		rosleAssig.setTimeend(GmoodleUtil.castToData(data.getLong(5, true)));		
		rosleAssig.setTimemodified(GmoodleUtil.castToData(data.getLong(7, true)));
		// The teacher report has timemodified in column 7 and enrol in column 8. The student
		// report above has enrol in column 7.
		rosleAssig.setEnrol(data.getString(8));	
		roleAssgtList.add(rosleAssig);			
	}
	
	return roleAssgtList;
    }
    
    
    /**
     * Lists one user's course enrolments: teacher rows (role 3) first, then student rows (role 5).
     * The role name holds the role number as text, and these roles get no composite id.
     */
    private List<GmoodleMdlRoleAssignments> getMatriculaByUsuarioVersaoMenor7(Statement stm,GmoodlePortal portal,Long idUsuario) throws Exception {
		List<GmoodleMdlRoleAssignments> matList = new ArrayList<>();
		GmoodleMdlRoleAssignments mat = null;
		ResultSet rst = null;
		String sql = "";
		GmoodleMdlUser userid;
		GmoodleMdlRole roleid;
		GmoodleMdlCourse course;
		GmoodleMdlCourseCategories  category;
		// listando professores versa menor a 1.7
		
		sql = CursoFabricaSQL.getListMatriculaByProfessor(portal.getVersao(), portal.getPrefixoTabela(),idUsuario);
		rst = stm.executeQuery(sql);
		while(rst.next()) {
			mat = new GmoodleMdlRoleAssignments();
			mat.setIdPortal(portal);
			mat.setIdAssignments(rst.getLong("id"));
			userid = new GmoodleMdlUser();
			userid.setIdPortal(portal);
			userid.setIdUser(idUsuario);
			mat.setUserid(userid);
			roleid = new GmoodleMdlRole();
			roleid.setIdRole(new Long(3));
			roleid.setName("3");
			mat.setRoleid(roleid);
			
			course = new GmoodleMdlCourse();
			course.setIdPortal(portal);
			course.setIdCourse(rst.getLong("idcurso"));
			course.setFullname(rst.getString("fullname"));
			category = new GmoodleMdlCourseCategories();
			category.setIdPortal(portal);
			category.setIdCategories(rst.getLong("idcategoria"));
			category.setName(rst.getString("nomecategoria"));
			course.setCategory(category);
			mat.setCourse(course);
			matList.add(mat);
		}
		
		sql = CursoFabricaSQL.getListMatriculaByAluno(portal.getVersao(), portal.getPrefixoTabela(),idUsuario);
		// Running a new query on the same Statement closes the previous ResultSet, so the teacher
		// loop has to finish before this call.
		rst = stm.executeQuery(sql);
		
		while(rst.next()) {
			mat = new GmoodleMdlRoleAssignments();
			mat.setIdPortal(portal);
			mat.setIdAssignments(rst.getLong("id"));
			userid = new GmoodleMdlUser();
			userid.setIdPortal(portal);
			userid.setIdUser(idUsuario);
			mat.setUserid(userid);
			roleid = new GmoodleMdlRole();
			roleid.setIdRole(new Long(5));
			roleid.setName("5");
			mat.setRoleid(roleid);
			
			course = new GmoodleMdlCourse();
			course.setIdPortal(portal);
			course.setIdCourse(rst.getLong("idcurso"));
			course.setFullname(rst.getString("fullname"));
			category = new GmoodleMdlCourseCategories();
			category.setIdPortal(portal);
			category.setIdCategories(rst.getLong("idcategoria"));
			category.setName(rst.getString("nomecategoria"));
			course.setCategory(category);
			mat.setCourse(course);
			matList.add(mat);
		}
		
		if(rst != null){
			rst.close();
		}
		
		return matList;
	}
    
    
    
    /**
     * Matches on the raw Moodle course and user ids within one portal.
     */
    public boolean existByIdUser(Long idPortal,Long mdlIdCourse,Long mdlIdUser) {
    	boolean e = false;
		String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.course.idCourse=:mdlIdCourse AND o.userid.idUser=:mdlIdUser";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("mdlIdCourse", mdlIdCourse);
		query.setParameter("mdlIdUser", mdlIdUser);
		Long r = (Long) query.getSingleResult();
		if (r != null && r.intValue() > 0) {
			e = true;
		}
		return e;
	}
    
    
    

    public boolean existIdCurse(Long idPortal,Long idCourse) {
		boolean e = false;
		// This compares the composite course id, which is portal id followed by Moodle course id
		// (portal 12, course 40 gives 1240). It does not compare the raw Moodle course id that
		// existByIdUser uses.
		String sql = "SELECT COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.idPortal.id=:idPortal AND o.course.id=:idCourse";
		Query query = em.createQuery(sql);
		query.setParameter("idPortal", idPortal);
		query.setParameter("idCourse", idCourse);
		Long r = (Long) query.getSingleResult();
		if (r != null && r.intValue() > 0) {
			e = true;
		}
		return e;
	}
    
    
    
    
    
    
    /**
	 * Funcao que salva papeis de acesso alunos e professores
	 * 
	 * 
	 * @param stm
	 * @param portal
	 * @param roleAss
	 * @return
	 * @throws Exception
	 */
	public Long saveRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignments roleAss) throws Exception {
		// The defaults below are written into the caller's object, not only into the SQL.
		if (roleAss.getTimestart() == null) {
			roleAss.setTimestart(new Date());
		}
		Long id = null;
		ResultSet rst = null;
		String sql = "";
		String tabela = "role_assignments";
		// A missing end date is stored as 0.
		Long timeend = (long) 0;
		if (roleAss.getTimeend() != null) {
			timeend = GmoodleUtil.castToLong(roleAss.getTimeend());
		}
		if (roleAss.getHidden() == null) {
			roleAss.setHidden(false);
		}
		if (!Param.temValor(roleAss.getEnrol())) {
			roleAss.setEnrol("manual");
		}
		// ChaveTree.getOrdem turns version strings into comparable order values. The code splits
		// into three bands: 2.0 and above, below 1.7.6, and the range in between.
		if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {// Se a versao for 2 ou 3
			sql = new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela())
					.append("enrol WHERE courseid=").append(roleAss.getCourse().getIdCourse())
					.append(" AND enrol='manual'").toString();
			rst = stm.executeQuery(sql);
			// If the course has no manual enrol row, enrolid stays 0 and the user_enrolments
			// insert still runs with it.
			long enrolid = 0;
			if (rst.next()) {
				enrolid = rst.getLong(1);
			}
			// user_enrolments:
			sql = new StringBuilder("INSERT  INTO ").append(portal.getPrefixoTabela())
					.append(
							"user_enrolments (status,enrolid,userid,timestart,timeend,timecreated,timemodified) VALUES (0,")
					.append(enrolid).append(",").append(roleAss.getUserid().getIdUser()).append(",")
					.append(GmoodleUtil.castToLong(roleAss.getTimestart())).append(",").append(timeend).append(",")
					.append(GmoodleUtil.castToLong(new Date())).append(",").append(GmoodleUtil.castToLong(new Date()))
					.append(")").toString();
			stm.executeUpdate(sql);
			
			String sqlInstance = new StringBuilder("SELECT id  FROM ").append(portal.getPrefixoTabela())
					.append("context WHERE instanceid=").append(roleAss.getCourse().getIdCourse())
					.append(" AND contextlevel=50").toString();
			rst = stm.executeQuery(sqlInstance);
			// The lookup uses the course context (contextlevel 50). If no row matches, the course
			// keeps whatever contextId it already had.
			if (rst.next()) {
				roleAss.getCourse().setContextId(rst.getLong(1));
			}
			
			sql = new StringBuilder("INSERT  INTO ").append(portal.getPrefixoTabela())
					.append("role_assignments (roleid,contextid,userid,timemodified) VALUES (")
					.append(roleAss.getRoleid().getIdRole()).append(",").append(roleAss.getCourse().getContextId())
					.append(",").append(roleAss.getUserid().getIdUser()).append(",")
					.append(GmoodleUtil.castToLong(new Date())).append(")").toString();
			stm.executeUpdate(sql);
		} else if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7.6")) {
			// This tests getId(), not getIdRole(), and unboxes the Long, so a null id throws here.
			// If neither 5 nor 3 matches, sql stays empty.
			if (roleAss.getRoleid().getId() == 5) {// student
				tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("user_students").toString();
				sql = new StringBuilder("INSERT  INTO ").append(tabela)
						.append(" (userid,course,timestart,timeend,time,enrol) VALUES (").append(roleAss.getUserid().getIdUser())
						.append(",").append(roleAss.getCourse().getIdCourse()).append(",")
						.append(GmoodleUtil.castToLong(roleAss.getTimestart())).append(",").append(timeend).append(",")
						.append(GmoodleUtil.castToLong(new Date())).append(",").append(ParamSql.Texto(roleAss.getEnrol()))
						.append(")").toString();
			} else if (roleAss.getRoleid().getId() == 3) {// professor
				tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("user_teachers").toString();
				sql = new StringBuilder("INSERT  INTO ").append(tabela)
						.append(" (userid,course,timestart,timeend,enrol,authority,role,editall) VALUES (")
						.append(roleAss.getUserid().getIdUser()).append(",").append(roleAss.getCourse().getIdCourse())
						.append(",").append(GmoodleUtil.castToLong(roleAss.getTimestart())).append(",").append(timeend)
						.append(",").append(ParamSql.Texto(roleAss.getEnrol())).append(",1,'',1)").toString();
			}
			stm.executeUpdate(sql);
		} else {// versa de 1.7.6 a 1.9
			String sqlInstance = new StringBuilder("SELECT id  FROM ").append(portal.getPrefixoTabela())
					.append("context WHERE instanceid=").append(roleAss.getCourse().getIdCourse())
					.append(" AND contextlevel=50").toString();
			rst = stm.executeQuery(sqlInstance);
			if (rst.next()) {
				roleAss.getCourse().setContextId(rst.getLong(1));
			}
			// Inserindo role Assignments:
			tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("role_assignments").toString();
			sql = new StringBuilder("INSERT  INTO ").append(tabela)
					.append(" (roleid,contextid,userid,hidden,timestart,timeend,enrol) VALUES (")
					.append(roleAss.getRoleid().getIdRole()).append(",").append(roleAss.getCourse().getContextId())
					.append(",").append(roleAss.getUserid().getIdUser()).append(",").append(roleAss.getHidden())
					.append(",").append(GmoodleUtil.castToLong(roleAss.getTimestart())).append(",").append(timeend)
					.append(",").append(ParamSql.Texto(roleAss.getEnrol())).append(")").toString();
			stm.executeUpdate(sql);
		}
		// Obtendo o id do registro inserido.
		String sqllid = null;
		// sisBd 1 reads the session's last generated key. Because role_assignments is inserted
		// after user_enrolments, that key belongs to the role assignment. sisBd 2 takes the
		// highest id in the table instead. Any other value leaves sqllid null.
		if (portal.getSisBd() == 1) {
			sqllid = "SELECT LAST_INSERT_ID()";
		} else if (portal.getSisBd() == 2) {
			sqllid = new StringBuilder("SELECT MAX(id) FROM ").append(tabela).toString();
		}

		rst = stm.executeQuery(sqllid);
		if (rst.next()) {
			id = rst.getLong(1);
		}
		return id;
	}
    
    
    
    
    
    /**
	 * Desmatricula os alunos e professores de uma turma remota.
	 * 
	 * @param stm
	 * @param portal
	 * @param roleAss
	 * @return
	 * @throws Exception
	 */
	public int removeRemote(Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignments roleAss) throws Exception {
		String sql = "";
		String tabela = "role_assignments";
		ResultSet rst = null;
		//1 Desmatricula aluno ou professor
		if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")) {// Se a versao for 2 ou 3
			// Selecionando enrolid
			sql = new StringBuilder("SELECT id FROM ").append(portal.getPrefixoTabela())
					.append("enrol WHERE courseid=").append(roleAss.getCourse().getIdCourse())
					.append(" AND enrol='manual'").toString();
			rst = stm.executeQuery(sql);
			long enrolid = 0;
			if (rst.next()) {
				enrolid = rst.getLong(1);
			}
			// Removendo user enrol:
			sql = new StringBuilder("DELETE  FROM ").append(portal.getPrefixoTabela())
					.append("user_enrolments WHERE enrolid=").append(enrolid).append(" AND userid=")
					.append(roleAss.getUserid().getIdUser()).toString();
			stm.executeUpdate(sql);
			// Removendo role assignments:
			sql = new StringBuilder("DELETE  FROM   ").append(portal.getPrefixoTabela())
					.append("role_assignments WHERE id=").append(roleAss.getIdAssignments()).toString();
			stm.executeUpdate(sql);
		} else if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7.6")) {
			// Old versions keep students and teachers in separate tables. The assignment id is
			// used as the row id in either one.
			if (roleAss.getRoleid().getId() == 5) {// student
				tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("user_students").toString();
				sql = new StringBuilder("DELETE  FROM  ").append(tabela).append(" WHERE id=")
						.append(roleAss.getIdAssignments()).toString();
			} else if (roleAss.getRoleid().getId() == 3) {// professor
				tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("user_teachers").toString();
				sql = new StringBuilder("DELETE  FROM   ").append(tabela).append(" WHERE id=")
						.append(roleAss.getIdAssignments()).toString();
			}
		} else {// versa de 1.7.6 a 1.9
			// Removendo role assignments:
			tabela = new StringBuilder(String.valueOf(portal.getPrefixoTabela())).append("role_assignments").toString();
			sql = new StringBuilder("DELETE  FROM   ").append(tabela).append("  WHERE id=")
					.append(roleAss.getIdAssignments()).toString();
		}
		return stm.executeUpdate(sql);
	}
    
	/**
	 * Quantidade de registros encontrados na pesquisa
	 * 
	 * @param pesq
	 * @return
	 */
	public Long searchCount(GmoodleMdlRoleAssignmentsDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);
		// The always-true o.id > 0 gives the appended filter a WHERE clause to extend.
		String sql = new StringBuilder("SELECT  COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
		Query query = em.createQuery(sql);
		// Each date range binds its own parameters. The same six calls must follow the filter in
		// both searchCount and search.
		query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
		query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
		query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
		query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
		query = pesq.getCourseValidateTimestart().getJPSqlDataQueryParameter(query);
		query = pesq.getCourseValidateTimesend().getJPSqlDataQueryParameter(query);
		Long r = (Long) query.getSingleResult();
		return (Long) query.getSingleResult();
	}


	/**
	 * Lista de com resultados da pesquisa paginado
	 * 
	 * @param pesq
	 * @return
	 */
	public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsDTOP pesq) {
		TextoSql tsql = searchJPQL(pesq);
		String sql = new StringBuilder("SELECT  o FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ").append(tsql.getFiltro()).append(" ORDER BY o.userid.firstname,o.userid.lastname ").toString();
		Query query = em.createQuery(sql);
		// Paging applies only when both values are set: paginarX is the first row offset and
		// paginarY the page size.
		if (pesq.getPaginarX() != null && pesq.getPaginarY() != null) {
			query.setFirstResult(pesq.getPaginarX());
			query.setMaxResults(pesq.getPaginarY());
		}
		query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
		query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
		query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
		query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
		query = pesq.getCourseValidateTimestart().getJPSqlDataQueryParameter(query);
		query = pesq.getCourseValidateTimesend().getJPSqlDataQueryParameter(query);
		return query.getResultList();
	}
    
    
    

}
