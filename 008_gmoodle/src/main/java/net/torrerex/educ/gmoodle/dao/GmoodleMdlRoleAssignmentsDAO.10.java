package net.torrerex.educ.gmoodle.dao;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

public class GmoodleMdlRoleAssignmentsDAO {

	private EntityManager em;

	private TextoSql searchJPQL(GmoodleMdlRoleAssignmentsActivityDTOP param ) {

		TextoSql tsql = new TextoSql();

		// FILTRO
		StringBuffer filtro = new StringBuffer("");

		filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.id", param.getIdsNot(),false));

		// LOGTIME
		if (param.getLogtime1() != null && param.getLogtime2() != null) {
			filtro.append(" AND  l.time >=:time1" + " AND l.time <=:time2" + " ");
		}

		// PORTAL
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));
		filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(),false));
		filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
	
		// COURSE

		if (param.getCourseId() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourseId()));
		} else {
			filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.course.fullname,o.course.shortname)", param.getCourseName()));
		}
		filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(),false));
		
		if(Param.temValor(param.getGroupingFilterCourse().getId())){
			param.getGroupingFilterCourse().findInstance(em);
			filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id",param.getGroupingFilterCourse().getInstances(),false));

		}
		
		filtro.append(ParamComandosSQL.In(" AND  ", "o.course.idCourseStatus.id", param.getCoursesStatus(),false));
		
		param.getCourseEnddate().setColuna("o.course.enddate");
		filtro.append(param.getCourseEnddate().getJPSqlData());
	
	
		// COURSE CATEGORY
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.category.id", param.getCourseCourseCategoryId()));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getCourseCourseCategoryIds(),false));
		if (param.getCourseCourseCategorySearchTree() == 2) {
			filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree()));
		} else if (param.getCourseCourseCategorySearchTree() == 3) {
			filtro.append(ParamComandosSQL.LikeFilhoJPSQL(" AND  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree()));
		}else if (param.getCourseCourseCategorySearchTree() == 1) {
			filtro.append(ParamComandosSQL.LikePaiFilhoJPSQL(" AND  ", " OR  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree()));
		}
		
		if(Param.temValor(param.getGroupingFilterCourseCategory().getId())){
			param.getGroupingFilterCourseCategory().findInstance(em);
			filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id",param.getGroupingFilterCourseCategory().getInstances(),false));
		}
		
		// COURSE DATETIME VALIDATE (valida startdate e enddate do curso em relacao a hoje)
		if(param.getCourseDatetimeValidate() != null){
			final Date dnow = new Date();
			final Date todayStart = Data.getDataHoraInicial(dnow);
			final Date todayEnd = Data.getDataHoraFinal(dnow);
			if (param.getCourseDatetimeValidate() == 1) {
				param.getCourseValidateTimestart().setOperador(5);
				param.getCourseValidateTimestart().setDataX(todayStart);
				param.getCourseValidateTimestart().setColuna("o.course.startdate");
				param.getCourseValidateTimesend().setOperador(3);
				param.getCourseValidateTimesend().setDataX(todayEnd);
				param.getCourseValidateTimesend().setColuna("o.course.enddate");
			}else if(param.getCourseDatetimeValidate() == 0){

				param.getCourseValidateTimestart().setOperador(4);

				param.getCourseValidateTimestart().setDataX(todayStart);

				param.getCourseValidateTimestart().setColuna("o.course.startdate");

				param.getCourseValidateTimesend().setOperador(4);

				param.getCourseValidateTimesend().setDataX(todayEnd);

				param.getCourseValidateTimesend().setColuna("o.course.enddate");

			}

			filtro.append(param.getCourseValidateTimestart().getJPSqlData());
			filtro.append(param.getCourseValidateTimesend().getJPSqlData());
		}else{
			param.setCourseValidateTimestart(new OperadorMatematicoSQL("coursevalidatetimestart"));
			param.setCourseValidateTimesend(new OperadorMatematicoSQL("coursevalidatetimesend"));
		}

		
		// MOODLE

		if (param.getMdlDeleted() != null) {
			if (param.getMdlDeleted() == 1) {
				filtro.append(" AND o.mdlDeleted = TRUE ");
			} else if (param.getMdlDeleted() == 0) {
				filtro.append(" AND o.mdlDeleted = FALSE ");
			}
		}
		
		if (param.getMdlStatus() != null) {
			if (param.getMdlStatus() == 1) {
				filtro.append(" AND o.enrolStatus = 0 ");
			} else if (param.getMdlStatus() == 0) {
				filtro.append(" AND o.enrolStatus = 1 ");
			}
		}
		
		param.getTimestart().setColuna("o.timestart");
		filtro.append(param.getTimestart().getJPSqlData());

		param.getTimeend().setColuna("o.timeend");
		filtro.append(param.getTimeend().getJPSqlData());

		param.getTimeUpdateStatus().setColuna("o.timeUpdateRoleAssignmentStatus");
		filtro.append(param.getTimeUpdateStatus().getJPSqlData());

		// STATUS
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idRoleAssignmentStatus.id", param.getIdStatus()));

		filtro.append(ParamComandosSQL.In(" AND  ", "o.idRoleAssignmentStatus.id", param.getIdsStatus(),false));

		// MENCAO
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idMencao.id", param.getIdMencao()));

		filtro.append(ParamComandosSQL.In(" AND  ", "o.idMencao.id", param.getIdsMencao(),false));

		//ENROL

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.gradebookrole", param.getGradebookrole()));

		/*ENROLID*/
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.enrolid", param.getEnrolid()));
		/* IN ENROLIDS */

		filtro.append(ParamComandosSQL.In(" AND  ", "o.enrolid", param.getEnrolids(),false));

		/* METHOD / PLUGIN */

		filtro.append(ParamComandosSQL.In(" AND  ", "o.enrol", param.getMethodPlugin(),true));

		/*ROLE*/
		if (param.getRoleid() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.roleid.idRole", param.getRoleid()));
		}

		filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getGradebookroles(),false));
		filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getRoleids(),false));

		// USERS
		if(param.isUserSyncronized()){

			if (param.getUserId() != null) {
				filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.useridSis.id", param.getUserId()));
			}else{
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.userid.useridSis.nome,o.userid.useridSis.sobreNome)", param.getUserName()));
			}

		}else{

			filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getUserIds(),false));
			filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.userid.id", param.getUserIdsNot(),false));

			if (param.getUserId() != null) {
				filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserId()));
			}else{
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.userid.firstname,o.userid.lastname)", param.getUserName()));
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.userid.email", param.getUserEmail()));
				filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.userid.city", param.getUserCity()));
			}
		}
		
		if (param.hasAnyUserInfoFied()){
		    
			//###searchUserInfoData###
		    
			List users = new GmoodleMdlUserInfoDataDAO(this.em).getUsersid(param.getIdPortal(), param.getUserInfoFied());
	
			if(users == null ||users.size() == 0){
				users = new ArrayList();
				users.add(-1);
				users.add(-1);
			}
	
			filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", users,false));
	
	    }
	    
		if(Param.temValor(param.getGroupingFilter().getId())){
			param.getGroupingFilter().setType(em);
			param.getGroupingFilter().findInstance(em);
			//type
			if(param.getGroupingFilter().getType().equals("mdl_user")){
				filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id",param.getGroupingFilter().getInstances(),false));
			}else if(param.getGroupingFilter().getType().equals("mdl_course_category")){
				filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id",param.getGroupingFilter().getInstances(),false));
			}else if(param.getGroupingFilter().getType().equals("mdl_course")){
				filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id",param.getGroupingFilter().getInstances(),false));
			}else if(param.getGroupingFilter().getType().equals("mdl_course_group")){
				GmoodleMdlGroupsMembersDAO gmDao = new GmoodleMdlGroupsMembersDAO(em);

				List membersOfGroups = gmDao.getUsersid(param.getGroupingFilter().getInstances());
				if(membersOfGroups == null){
					membersOfGroups = new ArrayList();
				}

				if(membersOfGroups.size() == 0){
					membersOfGroups.add(-1);/* -1 USADO PARA NAO RETORNAR RESULTADOS QUANDO O MEMBER OF GROUP NAO RETORNAR NADA */
					membersOfGroups.add(-1);
				}

				filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups,false));
			}
		}
		
		if(Param.temValor(param.getGroupingFilterUser().getId())){
			param.getGroupingFilterUser().findInstance(em);
			filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id",param.getGroupingFilterUser().getInstances(),false));
		}
		
		if(Param.temValor(param.getGroupingFilterCourseGroup().getId())){
			GmoodleMdlGroupsMembersDAO gmDao = new GmoodleMdlGroupsMembersDAO(em);

			List membersOfGroups = gmDao.getUsersid(param.getGroupingFilterCourseGroup().getInstances());
			if(membersOfGroups == null){
				membersOfGroups = new ArrayList();
			}

			if(membersOfGroups.size() == 0){
				membersOfGroups.add(-1);/* -1 USADO PARA NAO RETORNAR RESULTADOS QUANDO O MEMBER OF GROUP NAO RETORNAR NADA */
				membersOfGroups.add(-1);
			}

			filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups,false));
		}

		// LOGS
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.cmid", param.getModuleInstance()));// moduleInstance
		filtro.append(ParamComandosSQL.In(" AND  ", "l.cmid", param.getModuleInstances(),false));// IN  moduleInstance

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.info", param.getModuleInstanceInfo()));// info / nome module
		filtro.append(ParamComandosSQL.In(" AND  ", "l.info", param.getModuleInstancesInfo(),true));// IN info / nome module
		
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.module", param.getModule()));
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.action", param.getAction()));
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.enrolid", param.getEnrolid()));// enrolid
		filtro.append(ParamComandosSQL.In(" AND  ", "o.enrolid", param.getEnrolids(),false));// IN enrolids
		filtro.append(ParamComandosSQL.In(" AND  ", "o.enrol", param.getMethodPlugin(),true));// IN enrol / method / plugin 

		tsql.setFiltro(filtro.toString());

		return tsql;
	}

	private TextoSql searchRemoteJPQL(GmoodleMdlRoleAssignmentsDTOP param, GmoodlePortal portal) {

		TextoSql tsql = new TextoSql();

		ComandosProprietarios cp = new ComandosProprietarios(portal.getSisBd());

		// FILTRO
		StringBuffer filtro = new StringBuffer("");

		filtro.append(ParamComandosSQL.NotIn(" AND  ", "rs.id", param.getIdsNot(),false));

		if (param.getIdAssignments() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.id", param.getIdAssignments()));
		}

		if (param.getCourseId() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.id", param.getCourseId()));
		} else {
			filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("c.fullname" , "c.shortname"), param.getCourseName()));
		}
		filtro.append(ParamComandosSQL.In(" AND  ", "c.id", param.getCourses(),false));

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.category", param.getCourseCourseCategoryId()));

		if (ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("1.7")) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.roleid", param.getRoleid()));
			
			filtro.append(ParamComandosSQL.In(" AND  ", "rs.roleid", param.getRoleids(),false));
			filtro.append(ParamComandosSQL.In(" AND  ", "rs.roleid", param.getGradebookroles(),false));
		}

		filtro.append(ParamComandosSQL.In(" AND  ", "u.id", param.getUserIds(),false));

		if (param.getUserId() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "u.id", param.getUserId()));
		} else {
			filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("u.firstname" , "u.lastname") , param.getUserName()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "u.email", param.getUserEmail()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "u.city", param.getUserCity()));
		}

		filtro.append(ParamComandosSQL.NotIn(" AND  ", "u.id", param.getUserIdsNot(),false));
		
		param.getTimestart().setColuna("rs.timestart");
		if(param.getTimestart().getDataX() != null)
			param.getTimestart().setValorX(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataX())));
		if(param.getTimestart().getDataY() != null)
			param.getTimestart().setValorY(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataY())));
		filtro.append(param.getTimestart().getSql());
	
		param.getTimeend().setColuna("rs.timeend");
		if(param.getTimeend().getDataX() != null)
			param.getTimeend().setValorX(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataX())));
		if(param.getTimeend().getDataY() != null)
			param.getTimeend().setValorY(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataY())));
		filtro.append(param.getTimeend().getSql());

		
		tsql.setFiltro(filtro.toString());
		
		String limite = "";
		if(param.getPaginarX() != null && param.getPaginarY() != null)
	         limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
		tsql.setLimite(limite);

		return tsql;
	}

	private TextoSql searchRemoteJPQL(GmoodleMdlRoleAssignmentsActivityDTOP param, int sbd, String versaoMoodle) {

		TextoSql tsql = new TextoSql();

		ComandosProprietarios cp = new ComandosProprietarios(sbd);

		// FILTRO
		StringBuffer filtro = new StringBuffer("");

		filtro.append(ParamComandosSQL.NotIn(" AND  ", "rs.id", param.getIdsNot(),false));

		if (param.getIdAssignments() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.id", param.getIdAssignments()));
		}

		if (param.getCourseId() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.id", param.getCourseId()));

			/* LOG also have course field */
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.course", param.getCourseId()));

			if (ChaveTree.getOrdem(versaoMoodle) >= ChaveTree.getOrdem("1.7")) {
				filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "e.instanceid", param.getCourseId()));
			} else {
				filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", " rs.course", param.getCourseId()));
			}
		} else {
			filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("c.fullname","c.shortname") , param.getCourseName()));
		}
		filtro.append(ParamComandosSQL.In(" AND  ", "c.id", param.getCourses(),false));

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "c.category", param.getCourseCourseCategoryId()));

		/*IN THIS CASE THE LOG ALSO HAVE COURSE FIELD*/
		filtro.append(ParamComandosSQL.In(" AND  ", "l.course", param.getCourses(),false));

		/*IN THIS CASE THE ENROL ALSO HAVE COURSE FIELD*/
		filtro.append(ParamComandosSQL.In(" AND  ", "e.instanceid", param.getCourses(),false));

		filtro.append(ParamComandosSQL.In(" AND  ", "u.id", param.getUserIds(),false));
		filtro.append(ParamComandosSQL.NotIn(" AND  ", "u.id", param.getUserIdsNot(),false));

		if (param.getUserId() != null) {
			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "u.id", param.getUserId()));
		} else {
			filtro.append(ParamComandosSQL.Like(" AND  ", cp.Concatenar("u.firstname" , "u.lastname") , param.getUserName()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "u.email", param.getUserEmail()));
			filtro.append(ParamComandosSQL.Like(" AND  ", "u.city", param.getUserCity()));
		}


		if (ChaveTree.getOrdem(versaoMoodle) >= ChaveTree.getOrdem("1.7")) {

			filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.roleid", param.getRoleid()));
		}
		
		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.cmid", param.getModuleInstance()));// moduleInstance
		
		filtro.append(ParamComandosSQL.In(" AND  ", "l.cmid", param.getModuleInstances(),false));// IN  moduleInstance

		filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.info", param.getModuleInstanceInfo()));// info
		filtro.append(ParamComandosSQL.In(" AND  ", "l.info", param.getModuleInstancesInfo(),false));// IN info
		
		
		filtro.append(ParamComandosSQL.Between(" AND  ", "l.time", GmoodleUtil.castToLong(param.getLogtime1()),GmoodleUtil.castToLong(param.getLogtime2())));
		
		param.getTimestart().setColuna("rs.timestart");
		if(param.getTimestart().getDataX() != null)
			param.getTimestart().setValorX(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataX())));
		if(param.getTimestart().getDataY() != null)
			param.getTimestart().setValorY(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataY())));
		filtro.append(param.getTimestart().getSql());
	
		param.getTimeend().setColuna("rs.timeend");
		if(param.getTimeend().getDataX() != null)
			param.getTimeend().setValorX(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataX())));
		if(param.getTimeend().getDataY() != null)
			param.getTimeend().setValorY(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataY())));
		filtro.append(param.getTimeend().getSql());



		tsql.setFiltro(filtro.toString());
		
		String limite = "";
		if(param.getPaginarX() != null && param.getPaginarY() != null)
	         limite = cp.Limite(param.getPaginarX(), param.getPaginarY());
		tsql.setLimite(limite);

		return tsql;
	}

}
