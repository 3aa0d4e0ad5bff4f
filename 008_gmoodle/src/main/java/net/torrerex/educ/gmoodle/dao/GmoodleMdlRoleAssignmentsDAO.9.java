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
import net.torrerex.educ.gmoodle.dto.GmoodleItemDTO;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsGradeDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.OperadorMatematicoSQL;
import net.torrerex.sql.ParamComandosSQL;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

public class GmoodleMdlRoleAssignmentsDAO {

    private EntityManager em;

    public List<GmoodleMdlRoleAssignments> searchGradeRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsGradeDTOP pesq)throws Exception{
        if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.9"))return null;
        
        TextoSql tsql=searchGradeRemoteJPQL(pesq,portal);
        
        ResultSet rst=null; 
        List<GmoodleMdlRoleAssignments> roleAssgtList=new ArrayList<GmoodleMdlRoleAssignments>();
       
        // contextlevel 50 is the course context
        String sql = new StringBuilder("SELECT DISTINCT rs.id,u.id AS idusr,u.firstname,u.lastname,u.email FROM ").append(portal.getPrefixoTabela())
        .append("grade_grades g INNER JOIN ").append(portal.getPrefixoTabela())
        .append("user u ON u.id=g.userid INNER JOIN ").append(portal.getPrefixoTabela())
        .append("grade_items i ON  g.itemid=i.id  INNER JOIN  ").append(portal.getPrefixoTabela())
        .append("role_assignments  rs  ON rs.userid=g.userid INNER JOIN  ").append(portal.getPrefixoTabela())
        .append("context e ON rs.contextid=e.id  WHERE e.contextlevel=50  AND e.instanceid =i.courseid ")
        .append(tsql.getFiltro())
        .append(" ORDER BY u.firstname,u.lastname ")
        .toString(); 
        
        
        rst = stm.executeQuery(sql);
        while(rst.next()) {
            GmoodleMdlRoleAssignments roleAssgt=new GmoodleMdlRoleAssignments();
            roleAssgt.setIdPortal(portal);
            roleAssgt.setIdAssignments(rst.getLong("id"));
            roleAssgt.setId(new Long(portal.getId()+""+roleAssgt.getIdAssignments()));
          
             
            
            GmoodleMdlUser userid=new GmoodleMdlUser();
            userid.setIdPortal(portal);
            userid.setIdUser(rst.getLong("idusr"));
            userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
            userid.setFirstname(rst.getString("firstname"));
            userid.setLastname(rst.getString("lastname"));
            userid.setEmail(rst.getString("email"));
            
            roleAssgt.setUserid(userid);
            
            roleAssgtList.add(roleAssgt);
        }
         
        if(rst!=null)rst.close();
         
        return roleAssgtList;
    }
    
    public Long searchCountByItem(GmoodleMdlRoleAssignmentsDTOP pesq,int item)  {
        String colunaItem=getColunaItemId(item,true);
        TextoSql tsql=searchJPQL(pesq);   
        String sql =new StringBuilder("SELECT  COUNT(DISTINCT ").append(colunaItem).append(") FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        return (Long) query.getSingleResult();
    }
    public List<GmoodleItemDTO> searchByItem(GmoodleMdlRoleAssignmentsDTOP pesq,int item)  {
        String colunaItemCampo=getColunaItemCampo(item,true);
        TextoSql tsql=searchJPQL(pesq);          
        String sql =new StringBuilder("SELECT  ")
        .append(colunaItemCampo).append(",COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ")
        .append(tsql.getFiltro())
        .append(" GROUP BY ").append(colunaItemCampo).append("  ORDER BY COUNT(o.id) DESC")
        .toString();
        Query query=em.createQuery(sql);
        //dados
        query=pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query=pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        if(pesq.getPaginarX() !=null && pesq.getPaginarY() != null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
         List result=query.getResultList();
         List<GmoodleItemDTO> list=new ArrayList<GmoodleItemDTO>();
         for (int i =0; i < result.size(); i++) {
             Object[] o= (Object[])result.get(i);
             GmoodleItemDTO itemDto=new GmoodleItemDTO();
             if(o[0]!=null)itemDto.setId((Long)o[0]);
             if(o[1]!=null)itemDto.setName(o[1].toString());
             if(o[2]!=null)itemDto.setValue((Long)o[2]);
             list.add(itemDto);
        }
         return list;
    }
    public List searchByItemId(GmoodleMdlRoleAssignmentsDTOP pesq,int item)  {
        String colunaItemCampo=getColunaItemId(item,true);
        TextoSql tsql=searchJPQL(pesq);          
        String sql =new StringBuilder("SELECT  ")
        .append(colunaItemCampo).append(",COUNT(o.id) FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ")
        .append(tsql.getFiltro())
        .append(" GROUP BY ").append(colunaItemCampo) 
        .toString();
        Query query=em.createQuery(sql);
        //dados
        query=pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query=pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        if(pesq.getPaginarX() !=null && pesq.getPaginarY() != null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        return query.getResultList();
    }
     
    public Map<String, Long> searchByFlux(GmoodleMdlRoleAssignmentsDTOP pesq,List<Long> listItemFilter,int itemFilter,int itemGroup)  {
         
       
         Map<String, Long> m=new HashMap<String, Long>();
         if(listItemFilter != null){
            for (int i = 0; i < listItemFilter.size(); i++) {
                Long id= listItemFilter.get(i);
                if(itemFilter == 30){        
                    pesq.setIdStatus(id);
                }else if(itemFilter == 40){ 
                    pesq.setIdMencao(id); 
                }
                
                //grouping
                List result=this.searchByItemId(pesq,itemGroup);
                for (int j =0; j < result.size(); j++) {
                    Object[] o= (Object[])result.get(j);
                    Long idGroup=null;
                    Long value=null;
                    String key=null;
                    if(o[0]!=null)idGroup=(Long)o[0];
                    if(o[1]!=null)value=(Long)o[1];
                    if(idGroup != null){
                        key=idGroup + "/" + id;
                        m.put(key,value);
                    }
                }
            }
            return m;
        }
        return m;
    }
     
    private String getColunaItemId(int item,boolean local){
        String coluna = null;
        if(local){
            if(item == 20){ 
                coluna = " o.course.id ";
            }else if(item ==  25){
                coluna = " o.course.category.id ";
            }else if(item == 30){
                coluna =  " o.idRoleAssignmentStatus.id ";
            }else if(item == 40){
                coluna =  " o.idMencao.id ";
            }
       }
       return coluna;
    }
    private String getColunaItemCampo(int item,boolean local){
        String coluna = null;
        if(local){
            if(item == 20){ 
                coluna = " o.course.id, o.course.fullname ";
            }else if(item ==  25){
                coluna = " o.course.category.id, o.course.category.name ";
            }else if(item == 30){
                coluna =   " o.idRoleAssignmentStatus.id,o.idRoleAssignmentStatus.name  ";
            }else if(item == 40){
                coluna =   " o.idMencao.id,o.idMencao.nome ";
            }

        }
        return coluna;
    }
    private TextoSql searchJPQL(GmoodleMdlRoleAssignmentsDTOP param){
        TextoSql tsql=new TextoSql();
        StringBuffer filtro=new StringBuffer("");
        
      
        filtro.append( ParamComandosSQL.NotIn(" AND  ", "o.id", param.getIdsNot(), false) );
        
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.entity", param.getEntity() ) ); 
        filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idPortal.id", param.getIdPortal() ) ); 
        filtro.append( ParamComandosSQL.In(" AND  ", "o.idPortal.id", param.getIdsPortal(), false) );
        filtro.append( ParamComandosSQL.NotIn(" AND  ", "o.idPortal.id", param.getIdsNotPortal(), false) );
        filtro.append(ParamComandosSQL.LikePaiFilhoChaveModuloJPSQL(" AND  ", " OR  ", "o.idPortal.idCategoria.id", param.getIdsPortalCategoria() ));  
        
        if(param.getCourseId() != null){ 
            filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.id", param.getCourseId() ));
        }else{
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.course.fullname,o.course.shortname)", param.getCourseName()));
        }
        
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getCourses(), false)); 
        if(Param.temValor(param.getGroupingFilterCourse().getId())){
            param.getGroupingFilterCourse().findInstance(em);
           filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getGroupingFilterCourse().getInstances(), false)); 
        }
        
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.idCourseStatus.id", param.getCoursesStatus(), false)); 
        param.getCourseEnddate().setColuna("o.course.enddate");  
        filtro.append(param.getCourseEnddate().getJPSqlData()); 
        //category
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.course.category.id", param.getCourseCourseCategoryId()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getCourseCourseCategoryIds(), false)); 
        if(param.getCourseCourseCategorySearchTree() == 2){
            filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree())); 
        }else if(param.getCourseCourseCategorySearchTree() == 3){
            filtro.append(ParamComandosSQL.LikeFilhoJPSQL(" AND  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree())); 
        }else if(param.getCourseCourseCategorySearchTree() == 1){
              filtro.append(ParamComandosSQL.LikePaiFilhoJPSQL(" AND  ", " OR  ", "o.course.category.idTree", param.getCourseCourseCategoryIdTree()));
        } 
        if(Param.temValor(param.getGroupingFilterCourseCategory().getId())){
            param.getGroupingFilterCourseCategory().findInstance(em);
           filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getGroupingFilterCourseCategory().getInstances(), false)); 
        }
        
        // course period relative to today
        if(param.getCourseDatetimeValidate() != null){
            Date dnow=new Date();
            Date todayStart=Data.getDataHoraInicial(dnow);
            Date todayEnd=Data.getDataHoraFinal(dnow);
            if(param.getCourseDatetimeValidate().intValue() == 1){
                param.getCourseValidateTimestart().setOperador(5);
                param.getCourseValidateTimestart().setDataX(todayStart);
                param.getCourseValidateTimestart().setColuna("o.course.startdate"); 
                param.getCourseValidateTimesend().setOperador(3);
                param.getCourseValidateTimesend().setDataX(todayEnd);
                param.getCourseValidateTimesend().setColuna("o.course.enddate");
            }else if(param.getCourseDatetimeValidate().intValue() == 0){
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
        
        if(param.getMdlDeleted() != null){
            if(param.getMdlDeleted().intValue() == 1){
                filtro.append(" AND o.mdlDeleted = TRUE ");
            }else if(param.getMdlDeleted().intValue() == 0){
                filtro.append(" AND o.mdlDeleted = FALSE ");
            }
        }
        if(param.getMdlStatus() != null){
            if(param.getMdlStatus().intValue() == 1){
                filtro.append(" AND o.enrolStatus = 1 ");
            }else if(param.getMdlStatus().intValue() == 0){
                filtro.append(" AND o.enrolStatus = 0 ");
            }
        }
        param.getTimestart().setColuna("o.timestart");
        filtro.append(param.getTimestart().getJPSqlData()); 
        param.getTimeend().setColuna("o.timeend");
        filtro.append(param.getTimeend().getJPSqlData());
        param.getTimeUpdateStatus().setColuna("o.timeUpdateRoleAssignmentStatus");
        filtro.append(param.getTimeUpdateStatus().getJPSqlData());
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.gradebookrole", param.getGradebookrole() ));
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idRoleAssignmentStatus.id", param.getIdStatus())); 
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idRoleAssignmentStatus.id", param.getIdsStatus(), false))  ; 
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.idMencao.id", param.getIdMencao()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.idMencao.id", param.getIdsMencao(), false)); 
        //user   
        if(param.isUserSyncronized()){
            if(param.getUserId() != null){   
                filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.useridSis.id", param.getUserId() ) );
            }else{
                filtro.append( ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.userid.useridSis.nome,o.userid.useridSis.sobreNome)", param.getUserName()));
            }
        }else{
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getUserIds(), false)); 
            filtro.append(ParamComandosSQL.NotIn(" AND  ", "o.userid.id", param.getUserIdsNot(), false)); 
            if(param.getUserId() != null){   
                    filtro.append( ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.userid.id", param.getUserId() ) );
            }else{
                filtro.append( ParamComandosSQL.LikeJPSQL(" AND  ", "CONCAT(o.userid.firstname,o.userid.lastname)", param.getUserName()));
                filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.userid.email", param.getUserEmail()));
                filtro.append(ParamComandosSQL.LikeJPSQL(" AND  ", "o.userid.city", param.getUserCity()));
            }
        }
        if(param.hasAnyUserInfoFied()){
            List users=new GmoodleMdlUserInfoDataDAO(em).getUsersid(param.getIdPortal(), param.getUserInfoFied());
              // no matching user: placeholder ids so the IN clause matches nothing
              if(users == null  || users.size() == 0 ){
                users=new ArrayList<Object>();
                users.add( -1);
                users.add( -1);
             }
            //customfield  
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", users, false)); 
        }
         
        if(Param.temValor(param.getGroupingFilter().getId())){ 
             param.getGroupingFilter().setType(em);
             param.getGroupingFilter().findInstance(em);
             
            if(param.getGroupingFilter().getType().equals("mdl_user")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getGroupingFilter().getInstances(), false)); 
            }else if(param.getGroupingFilter().getType().equals("mdl_course_category")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.course.category.id", param.getGroupingFilter().getInstances(), false)); 
             }else  if(param.getGroupingFilter().getType().equals("mdl_course")){
                filtro.append(ParamComandosSQL.In(" AND  ", "o.course.id", param.getGroupingFilter().getInstances(), false)); 
            }else  if(param.getGroupingFilter().getType().equals("mdl_course_group")){ 
                GmoodleMdlGroupsMembersDAO gmDao=new GmoodleMdlGroupsMembersDAO(em); 
                List membersOfGroups=gmDao.getUsersid(param.getGroupingFilter().getInstances());
                if(membersOfGroups == null) membersOfGroups=new ArrayList<Object>();
                if(membersOfGroups.size() ==0){
                    membersOfGroups.add(-1);
                    membersOfGroups.add(-1);
                }
                 filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups, false)); 
            }
        }
         
        if(Param.temValor(param.getGroupingFilterUser().getId())){ 
             param.getGroupingFilterUser().findInstance(em);
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", param.getGroupingFilterUser().getInstances(), false)); 
        }
         
        if(Param.temValor(param.getGroupingFilterCourseGroup().getId())){
            GmoodleMdlGroupsMembersDAO gmDao=new GmoodleMdlGroupsMembersDAO(em);
           List membersOfGroups=gmDao.getUsersid(param.getGroupingFilterCourseGroup().getInstances());
           if(membersOfGroups == null) membersOfGroups=new ArrayList<Object>();
           if(membersOfGroups.size() ==0){
                    membersOfGroups.add(-1);
                    membersOfGroups.add(-1);
                }
            filtro.append(ParamComandosSQL.In(" AND  ", "o.userid.id", membersOfGroups, false)); 
        }
        //roles       
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.roleid.idRole", param.getRoleid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getRoleids(), false)); 
        filtro.append(ParamComandosSQL.In(" AND  ", "o.roleid.idRole", param.getGradebookroles(), false)); 
       //enrol
        filtro.append(ParamComandosSQL.OperadorMatimatico(" AND  ", " = ", "o.enrolid", param.getEnrolid()));
        filtro.append(ParamComandosSQL.In(" AND  ", "o.enrolid", param.getEnrolids(), false)); 
        filtro.append(ParamComandosSQL.In(" AND  ", "o.enrol", param.getMethodPlugin(), true));
         
        
         if(param.getWithLog() != null){
            if(param.getWithLog().intValue() == 0){
                 filtro.append(" AND  (o.logcount IS NULL OR o.logcount= 0 ) ");
            }else if(param.getWithLog().intValue() == 1){
                 filtro.append(" AND  o.logcount > 0 ");
            }
        }
        tsql.setFiltro(filtro.toString());
        return tsql;
    }

}
