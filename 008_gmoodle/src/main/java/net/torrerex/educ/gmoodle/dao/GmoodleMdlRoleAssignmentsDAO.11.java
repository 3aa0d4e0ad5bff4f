package net.torrerex.educ.gmoodle.dao;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsAccessDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsGradeDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.sql.LogFabricaSQL;
import net.torrerex.sql.ComandosProprietarios;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleMdlRoleAssignmentsDAO { 
    
    private EntityManager em;
    
    private TextoSql countAccessRemoteJPQL(GmoodleMdlRoleAssignmentsAccessDTOP param,int sbd,String versaoMoodle){

        TextoSql tsql=new TextoSql();
        ComandosProprietarios cp=new ComandosProprietarios(sbd);
    	
    	StringBuffer filtro=new StringBuffer("");
    	
    	
    	filtro.append(ParamComandosSQL.In(" AND  ", "l.course", param.getCourses(), false));
    	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.cmid", param.getModuleInstance()));
    	filtro.append(ParamComandosSQL.In(" AND  ", "l.cmid", param.getModuleInstances(), false));
    	filtro.append(ParamComandosSQL.Between(" AND  ", "l.time", GmoodleUtil.castToLong(param.getLogtimestart1()),GmoodleUtil.castToLong(param.getLogtimestart2())));
    	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.course", param.getCourse()));
    	filtro.append(ParamComandosSQL.In(" AND  ", "l.userid", param.getUsers(), false));
    	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.info", param.getModuleInstanceInfo()));    
    	filtro.append(ParamComandosSQL.In(" AND  ", "l.info", param.getModuleInstancesInfo(),true));  
    	
    	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "l.module", param.getModule()));
    	filtro.append(ParamComandosSQL.Like(" AND  ","l.action",param.getAction()));
	
            tsql.setFiltro(filtro.toString());
		
	return tsql;
}
    
    private TextoSql searchGradeJPQL(GmoodleMdlRoleAssignmentsGradeDTOP param){
    	TextoSql tsql=new TextoSql();
    	StringBuffer filtro=new StringBuffer("");

        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.id", param.getIdsNot(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(),false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(),false));
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  "," OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria()));
        if(param.getCourseId()!=null){
        	filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourseId()));
        }else{
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","CONCAT(o.course.fullname,o.course.shortname)",param.getCourseName()));
        }
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(),false));

        param.getCourseEnddate().setColuna("o.course.enddate");
        filtro.append(param.getCourseEnddate().getJPSqlData());

        param.getTimestart().setColuna("o.timestart");
        filtro.append(param.getTimestart().getJPSqlData());

        param.getTimeend().setColuna("o.timeend");
        filtro.append(param.getTimeend().getJPSqlData());
        
        param.getTimeUpdateStatus().setColuna("o.timeUpdateRoleAssignmentStatus");
        filtro.append(param.getTimeUpdateStatus().getJPSqlData());

        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.gradebookrole", param.getGradebookrole()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idRoleAssignmentStatus.id", param.getIdStatus()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idRoleAssignmentStatus.id",param.getIdsStatus(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idMencao.id", param.getIdMencao()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idMencao.id",param.getIdsMencao(),false));
        
        if(param.isUserSyncronized()){
            if(param.getUserId()!=null){
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.useridSis.id", param.getUserId()));
            }else{
                filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","CONCAT(o.userid.useridSis.nome,o.userid.useridSis.sobreNome)",param.getUserName()));
            }
        }else{
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getUserIds(),false));
            filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.userid.id", param.getUserIdsNot(),false));
            if(param.getUserId()!=null){
                filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserId()));
            }else{
                filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ","CONCAT(CONCAT(o.userid.firstname,o.userid.lastname),o.userid.email)",param.getUserName()));
            }
        }
        if(param.hasAnyUserInfoFied()){
            GmoodleMdlUserInfoDataDAO uiDao=new GmoodleMdlUserInfoDataDAO(em);
            List users=uiDao.getUsersid(param.getIdPortal(), param.getUserInfoFied());
            if(users==null || users.size()==0){
                users=new ArrayList<Integer>(); users.add(-1);users.add(-1);
            }
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", users,false));
        }

        if(Param.temValor(param.getGroupingFilter().getId())){
            param.getGroupingFilter().setType(em);
            param.getGroupingFilter().findInstance(em);
            if(param.getGroupingFilter().getType().equals("mdl_user")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getGroupingFilter().getInstances(),false));
            }else if(param.getGroupingFilter().getType().equals("mdl_course_category")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getGroupingFilter().getInstances(),false));
            }else if(param.getGroupingFilter().getType().equals("mdl_course")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getGroupingFilter().getInstances(),false));
            }else if(param.getGroupingFilter().getType().equals("mdl_course_group")){
                GmoodleMdlGroupsMembersDAO gmDao=new GmoodleMdlGroupsMembersDAO(em);
                List membersOfGroups=gmDao.getUsersid(param.getGroupingFilter().getInstances());
                if(membersOfGroups==null){
                    membersOfGroups=new ArrayList<Integer>();
                }
                if(membersOfGroups.size()==0){
                    membersOfGroups.add(-1);
                    membersOfGroups.add(-1);
                }
                filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups,false));
            }
        }
        if(Param.temValor(param.getGroupingFilterUser().getId())){
            param.getGroupingFilterUser().findInstance(em);
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getGroupingFilterUser().getInstances(),false));
        }
        if(Param.temValor(param.getGroupingFilterCourseGroup().getId())){
            GmoodleMdlGroupsMembersDAO gmDao=new GmoodleMdlGroupsMembersDAO(em);
            List membersOfGroups=gmDao.getUsersid(param.getGroupingFilterCourseGroup().getInstances());
            if(membersOfGroups==null){
                membersOfGroups=new ArrayList<Integer>();
            }
            if(membersOfGroups.size()==0){
                membersOfGroups.add(-1);
                membersOfGroups.add(-1);
            }
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups,false));
        }
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.roleid.idRole", param.getRoleid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getRoleids(),false));
        
        filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getGradebookroles(),false));
        
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "g.itemid", param.getItemid()));
        
        param.getFinalgrade().setColuna("g.finalgrade");
        if(!Param.temValor(filtro.toString())){param.getFinalgrade().setSequenciaOperador(0);}
        filtro.append(param.getFinalgrade().getSql());
        
        
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.enrolid", param.getEnrolid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.enrolid", param.getEnrolids(),false));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.enrol", param.getMethodPlugin(),true));
        
        
        tsql.setFiltro(filtro.toString());
        return tsql;
    }

    private TextoSql searchGradeRemoteJPQL(GmoodleMdlRoleAssignmentsGradeDTOP param,GmoodlePortal portal){
        TextoSql tsql=new TextoSql();
        StringBuffer filtro=new StringBuffer("");

        ComandosProprietarios cp=new ComandosProprietarios(portal.getSisBd());
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "rs.id", param.getIdsNot(),false));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.id", param.getIdAssignments()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "i.courseid", param.getCourseId()));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "i.id", param.getItemid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "u.id", param.getUserIds(),false));
        filtro.append(ParamComandosSQL.NotIn(" AND  ", "u.id", param.getUserIdsNot(),false));
        if(param.getUserId()!=null){
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "u.id", param.getUserId()));
        }else if(Param.temValor(param.getUserName())){
            filtro.append(" AND ( ");
            filtro.append(ParamComandosSQL.Like("   ", cp.Concatenar("u.firstname","u.lastname"), param.getUserName()));
            filtro.append(ParamComandosSQL.Like(" OR  ", "u.email", param.getUserName()));
            filtro.append(" ) ");
        }
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "rs.roleid", param.getRoleid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "rs.roleid", param.getRoleids(),false));
        
        filtro.append(ParamComandosSQL.In(" AND  ", "rs.roleid", param.getGradebookroles(),false));

        param.getTimestart().setColuna("rs.timestart");
        if(param.getTimestart().getDataX()!=null){
            param.getTimestart().setValorX(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataX())));
        }
        if(param.getTimestart().getDataY()!=null){
            param.getTimestart().setValorY(new Double(GmoodleUtil.castToLong(param.getTimestart().getDataY())));
        }
        filtro.append(param.getTimestart().getSql());

        param.getTimeend().setColuna("rs.timeend");
        if(param.getTimeend().getDataX()!=null){
            param.getTimeend().setValorX(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataX())));
        }
        if(param.getTimeend().getDataY()!=null){
            param.getTimeend().setValorY(new Double(GmoodleUtil.castToLong(param.getTimeend().getDataY())));
        }
        filtro.append(param.getTimeend().getSql());

        param.getFinalgrade().setColuna("g.finalgrade");
        if(!Param.temValor(filtro.toString())){param.getFinalgrade().setSequenciaOperador(0);}
        filtro.append(param.getFinalgrade().getSql());
        
        
        tsql.setFiltro(filtro.toString());
        return tsql;
    }
    
    
    public Map<String,Long[]> getInfoAccessRemote(Statement stm,GmoodlePortal portal,List idsCurso)throws Exception{
        Map<String,Long[]> m=new HashMap<String,Long[]>();
        String sql=LogFabricaSQL.getListCountAcessCursoFirstLastByUsuario(portal.getVersao(), portal.getPrefixoTabela(), idsCurso);
        ResultSet rst=stm.executeQuery(sql);
        while (rst.next()) {
            Long[] lacesso=new Long[3];
            lacesso[0]=rst.getLong("firstaccess");
            lacesso[1]=rst.getLong("lastaccess");
            lacesso[2]=rst.getLong("qlog");
            String chave=rst.getLong("userid")+"/"+rst.getLong("course");
            m.put(chave, lacesso);
        }
        if(rst!=null){rst.close();}
        return m;
    }

    public Map<String,Long[]> getInfoAccessRemote(Statement stm,GmoodlePortal portal,List idsCurso,List idsUser)throws Exception{
        Map<String,Long[]> m=new HashMap<String,Long[]>();
        String sql=LogFabricaSQL.getListCountAcessCursoFirstLastByUsuario(portal.getVersao(), portal.getPrefixoTabela(), idsCurso,idsUser);
        ResultSet rst=stm.executeQuery(sql);
        while (rst.next()) {
            Long[] lacesso=new Long[3];
            lacesso[0]=rst.getLong("firstaccess");
            lacesso[1]=rst.getLong("lastaccess");
            lacesso[2]=rst.getLong("qlog");
            String chave=rst.getLong("userid")+"/"+rst.getLong("course");
            m.put(chave, lacesso);
        }
        if(rst!=null){rst.close();}
        return m;
    }
    public Map<String,Long[]> getInfoAccessRemote(Statement stm,GmoodlePortal portal,Long idCurso,List idsUser)throws Exception{
        Map<String,Long[]> m=new HashMap<String,Long[]>();
        String sql=LogFabricaSQL.getListCountAcessCursoFirstLastByUsuario(portal.getVersao(), portal.getPrefixoTabela(), idCurso,idsUser);
        ResultSet rst=stm.executeQuery(sql);
        while (rst.next()) {
            Long[] lacesso=new Long[3];
            lacesso[0]=rst.getLong("firstaccess");
            lacesso[1]=rst.getLong("lastaccess");
            lacesso[2]=rst.getLong("qlog");
            String chave=rst.getLong("userid")+"/"+idCurso;
            m.put(chave, lacesso);
        }
        if(rst!=null){rst.close();}
        return m;
    }
    private List<GmoodleMdlRoleAssignments> atualizarList(List<GmoodleMdlRoleAssignments> list,Map<String,Long[]> macesso){
        
        List<GmoodleMdlRoleAssignments> l= new ArrayList<GmoodleMdlRoleAssignments>();
        for (int i = 0; i < list.size(); i++) {
            GmoodleMdlRoleAssignments o = list.get(i);
            String idUser="";
            if(o.getUserid()!=null && o.getUserid().getIdUser()!=null){idUser=o.getUserid().getIdUser()+"";}
            
            String idCurso="";
            if(o.getCourse()!=null && o.getCourse().getIdCourse()!=null){idCurso=o.getCourse().getIdCourse()+"";}
            String chave=idUser+"/"+idCurso;
            if(macesso.containsKey(chave)){
                Long[] lacesso=macesso.get(chave);
                o.setFirstaccess(GmoodleUtil.castToData(lacesso[0]));
                o.setLastaccess(GmoodleUtil.castToData(lacesso[1]));
                o.setLogcount(lacesso[2]);
            }
            l.add(o);
        }
        return l;
    }
    
    private List<GmoodleMdlRoleAssignments> atualizarList(Long idPortal,Map<String,Long[]> macesso){

        List<GmoodleMdlRoleAssignments> l= new ArrayList<GmoodleMdlRoleAssignments>();
        if(macesso==null){return null;}
        Iterator<Map.Entry<String,Long[]>> it = macesso.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,Long[]> pairs = it.next();
            String chave=(String)pairs.getKey();
            Long[] lacesso=pairs.getValue();
            String[] c=chave.split("/");
            if(c.length==2 && Param.temValor(c[0]) && Param.temValor(c[1])){
                Long idUser=new Long(c[0]);
                Long idCourse=new Long(c[1]);
                GmoodleMdlRoleAssignments ra=new GmoodleMdlRoleAssignments();
                ra.setFirstaccess(GmoodleUtil.castToData(lacesso[0]));
                ra.setLastaccess(GmoodleUtil.castToData(lacesso[1]));
                ra.setLogcount(lacesso[2]);
                GmoodleMdlUser user=new GmoodleMdlUser();
                user.setIdUser(idUser);
                user.setId(new Long(idPortal+""+idUser));
                ra.setUserid(user);
                GmoodleMdlCourse course=new GmoodleMdlCourse();
                course.setIdCourse(idCourse);
                course.setId(new Long(idPortal+""+idCourse));
                ra.setCourse(course);
                l.add(ra);
            }
        }
        return l;
    }

    public EntityManager getEm() { return em; }
    public void setEm(EntityManager em) { this.em = em; }
}
