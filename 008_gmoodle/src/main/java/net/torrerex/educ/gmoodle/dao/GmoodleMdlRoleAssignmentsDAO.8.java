package net.torrerex.educ.gmoodle.dao;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsAccessDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsGradeDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.sql.TextoSql;

public class GmoodleMdlRoleAssignmentsDAO {

    private EntityManager em;
    
    private List<GmoodleMdlRoleAssignments> searchVersionDown7(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsActivityDTOP pesq,int perfil) throws Exception {
        List<GmoodleMdlRoleAssignments> roleAssgtList=new ArrayList<GmoodleMdlRoleAssignments>();
         TextoSql tsql=searchRemoteJPQL(pesq, portal.getSisBd(),portal.getVersao());
         ResultSet rst = null;
         String tabela=portal.getPrefixoTabela()+"user_students";
         if(perfil==5){
            tabela=portal.getPrefixoTabela()+"user_students";
         }
         else if(perfil==3){
            tabela=portal.getPrefixoTabela()+"user_teachers";
         }
        
       
         String sql="SELECT rs.id AS rsid, u.id AS idusr,u.firstname,u.lastname,c.id AS idcurso,c.fullname,MIN(l.time)AS firstaccess "
                 + ",MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog FROM "+tabela+"  rs "
                 + "  INNER JOIN "+portal.getPrefixoTabela()+"user u ON u.id=rs.userid "
                 + "INNER JOIN "+portal.getPrefixoTabela()+"log l ON u.id=l.userid  "
                 + "INNER JOIN "+portal.getPrefixoTabela()+"course c ON c.id=rs.course WHERE rs.id>0  AND rs.course=l.course  "
                 + tsql.getFiltro()
                 + " GROUP BY rs.id,  u.id,u.firstname,u.lastname,c.id,c.fullname   "
                 + "ORDER BY qlog DESC "+tsql.getLimite();
              rst=stm.executeQuery(sql);
              while(rst.next()){
                  GmoodleMdlRoleAssignments roleAssgt=new GmoodleMdlRoleAssignments();
                  roleAssgt.setIdPortal(portal);
                  GmoodleMdlUser userid=new GmoodleMdlUser();
                  userid.setIdPortal(portal);
                  userid.setIdUser(rst.getLong("idusr"));
                  userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
                  userid.setFirstname(rst.getString("firstname"));
                  userid.setLastname(rst.getString("lastname"));
                  roleAssgt.setUserid(userid);
                  
                  GmoodleMdlRole roleid=new GmoodleMdlRole();
                  roleid.setIdPortal(portal);
                  roleid.setIdRole(new Long(perfil));
                  roleid.setId(new Long(portal.getId()+""+perfil));
                  roleid.setName(perfil+"");
                  roleAssgt.setRoleid(roleid);
                  GmoodleMdlCourse course=new GmoodleMdlCourse();
                  course.setIdPortal(portal);
                  course.setIdCourse(rst.getLong("idcurso"));
                  course.setId(new Long(portal.getId()+""+course.getIdCourse()));
                  course.setFullname(rst.getString("fullname"));
                  roleAssgt.setCourse(course);
                  roleAssgt.setIdAssignments(rst.getLong("rsid"));
                  roleAssgt.setId(new Long(portal.getId()+""+perfil+""+roleAssgt.getIdAssignments()));
                  roleAssgt.setFirstaccess(GmoodleUtil.castToData(rst.getLong("firstaccess")));
                  roleAssgt.setLastaccess(GmoodleUtil.castToData(rst.getLong("lastaccess")));
                  roleAssgt.setLogcount(rst.getLong("qlog"));
                  roleAssgtList.add(roleAssgt);
              }
         return roleAssgtList;
    }
    
   /* camada(20-curso,15-categoria)*/ 
    public Map<Long,Long> getCountAccessRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsAccessDTOP pesq,int camada)throws Exception{
        
        if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.7")){
             return getCountAccessVersionDown7Remote(stm, portal, pesq, camada);
        }
        
        String coluna="e.instanceid";
        String wcsql=""; //Where Complementar
        if(camada==20){
            coluna="e.instanceid";
             wcsql=" AND e.instanceid >0 ";
        }else if( camada==15){
            coluna="c.category";
            wcsql="  AND  l.course > 1 ";
        }else if( camada==30){
            coluna="l.cmid";
            wcsql="  AND  l.cmid >0 ";
        }else if( camada==40){
            coluna="l.info";
            wcsql=" AND  l.cmid >0 ";
        }

        Map<Long,Long> m=new HashMap<Long,Long>();
                            TextoSql tsql=countAccessRemoteJPQL(pesq,portal.getSisBd(),portal.getVersao());
                            String sql="SELECT "+coluna+" AS curso, COUNT( DISTINCT rs.userid)AS qusracesso FROM  "+portal.getPrefixoTabela()+"log l "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"role_assignments rs ON rs.userid=l.userid "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"context e ON e.id=rs.contextid "
                                    + " INNER JOIN  "+portal.getPrefixoTabela()+"course c ON c.id=e.instanceid "
                                    + "WHERE e.instanceid=l.course AND e.contextlevel=50  AND e.instanceid >0 "
                                    + wcsql
                                    +tsql.getFiltro()
                                    + " GROUP BY "+coluna;
                              ResultSet rst = null;
                              rst=stm.executeQuery(sql);
                              while(rst.next()){
                                  m.put(rst.getLong("curso"), rst.getLong("qusracesso"));
                              }
        return m;

      
    }
    
    public Map<Long,Long> getCountAccessVersionDown7Remote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsAccessDTOP pesq,int camada)throws Exception{
        String coluna="l.course";
        String wcsql=""; //Where Complementar
        if(camada==20){
            coluna="l.course";
             wcsql=" AND l.course >0 ";
        }else if( camada==15){
            coluna="c.category";
            wcsql="  AND  l.course > 1 ";
        }else if( camada==30){
            coluna="l.cmid";
            wcsql="  AND  l.cmid >0 ";
        }else if( camada==40){
            coluna="l.info";
            wcsql=" AND  l.cmid >0 ";
        }

        Map<Long,Long> m=new HashMap<Long,Long>();
        Map<Long,Long> maluno=new HashMap<Long,Long>();
        Map<Long,Long> mprof=new HashMap<Long,Long>();
                            TextoSql tsql=countAccessRemoteJPQL(pesq,portal.getSisBd(),portal.getVersao());
                            String tabela_aluno=portal.getPrefixoTabela()+"user_students";
                            String tabela_prof=portal.getPrefixoTabela()+"user_teachers";
                            String sql_aluno="SELECT "+coluna+" AS curso, COUNT( DISTINCT l.userid)AS qusracesso FROM  "+tabela_aluno+" e "
                                    +"  INNER JOIN  "+portal.getPrefixoTabela()+"course c ON c.id=e.course  "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"log l ON c.id=l.course WHERE   l.userid>0  "
                                    +tsql.getFiltro()
                                    + " GROUP BY "+coluna;
                            String sql_prof="SELECT "+coluna+" AS curso, COUNT( DISTINCT l.userid)AS qusracesso FROM  "+tabela_prof+" e "
                                    +"  INNER JOIN  "+portal.getPrefixoTabela()+"course c ON c.id=e.course  "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"log l ON c.id=l.course WHERE   l.userid>0  "
                                    +tsql.getFiltro()
                                    + " GROUP BY "+coluna;
                              ResultSet rst = null;
                              rst=stm.executeQuery(sql_aluno);
                              while(rst.next()){
                                  maluno.put(rst.getLong("curso"), rst.getLong("qusracesso"));
                              }
                             
                              rst=stm.executeQuery(sql_prof);
                              while(rst.next()){
                                  mprof.put(rst.getLong("curso"), rst.getLong("qusracesso"));
                              }
                              if(maluno.size()==0){
                                  return mprof;
                              }
                              Iterator it = maluno.entrySet().iterator();
                               while (it.hasNext()) {
                                   Map.Entry pairs = (Map.Entry)it.next();
                                   Long idCurso=(Long)pairs.getKey();
                                   Long qaluno=(Long)pairs.getValue();
                                   Long qprof=null,quser=null;
                                    if(mprof.containsKey(idCurso)){
                                        qprof=mprof.get(idCurso);
                                    } 
                                    long lqaluno=0,lqprof=0;
                                    if(qaluno!=null){
                                        lqaluno=qaluno;
                                    }
                                    if(qprof!=null){
                                        lqprof=qprof;
                                    }
                                    quser=lqaluno+lqprof;
                                    m.put(idCurso,quser);

                                } 
        return m;

      
    }
    
    public Map<Long,Long> getCountAccessSectionCourseRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsAccessDTOP pesq)throws Exception{
        
        if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.7")){
            return  getCountAccessSectionCourseVersionDown7Remote(stm, portal, pesq);
        }
          
        Map<Long,Long> m=new HashMap<Long,Long>();
                            TextoSql tsql=countAccessRemoteJPQL(pesq,portal.getSisBd(),portal.getVersao());
                            String sql="SELECT s.id AS section, COUNT( DISTINCT l.userid)AS qusracesso "
                                    + " FROM "+portal.getPrefixoTabela()+"log l "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"role_assignments rs ON rs.userid=l.userid "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"context e ON e.id=rs.contextid "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_sections s ON e.instanceid=s.course "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_modules m ON s.id=m.section "
                                    + "WHERE e.instanceid=l.course AND m.id=l.cmid AND e.contextlevel=50 AND l.userid>0 "
                                    +tsql.getFiltro()
                                    + " GROUP BY s.id";
                              ResultSet rst = null;
                              rst=stm.executeQuery(sql);
                              while(rst.next()){
                                  m.put(rst.getLong("section"), rst.getLong("qusracesso"));
                              }
        return m;
        
    }
    
     public Map<Long,Long> getCountAccessSectionCourseVersionDown7Remote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsAccessDTOP pesq)throws Exception{
        Map<Long,Long> m=new HashMap<Long,Long>();
        Map<Long,Long> maluno=new HashMap<Long,Long>();
        Map<Long,Long> mprof=new HashMap<Long,Long>();
                            TextoSql tsql=countAccessRemoteJPQL(pesq,portal.getSisBd(),portal.getVersao());
                            String tabela_aluno=portal.getPrefixoTabela()+"user_students";
                            String tabela_prof=portal.getPrefixoTabela()+"user_teachers";
                            String sql_aluno="SELECT s.id AS section, COUNT( DISTINCT l.userid)AS qusracesso  FROM "+tabela_aluno+" e  "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_sections s ON e.course=s.course "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_modules m ON s.id=m.section "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"log l ON m.id=l.cmid "
                                    + "WHERE  l.userid>0 "
                                    +tsql.getFiltro()
                                    + " GROUP BY s.id";
                            String sql_prof="SELECT s.id AS section, COUNT( DISTINCT l.userid)AS qusracesso  FROM "+tabela_prof+" e  "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_sections s ON e.course=s.course "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"course_modules m ON s.id=m.section "
                                    + "INNER JOIN "+portal.getPrefixoTabela()+"log l ON m.id=l.cmid "
                                    + "WHERE  l.userid>0 "
                                    +tsql.getFiltro()
                                    + " GROUP BY s.id";
                              ResultSet rst = null;
                              rst=stm.executeQuery(sql_aluno);
                              while(rst.next()){
                                  maluno.put(rst.getLong("section"), rst.getLong("qusracesso"));
                              }
                              rst=stm.executeQuery(sql_prof);
                              while(rst.next()){
                                  mprof.put(rst.getLong("section"), rst.getLong("qusracesso"));
                              }
                              if(maluno.size()==0){
                                  return mprof;
                              }
                              Iterator it = maluno.entrySet().iterator();
                               while (it.hasNext()) {
                                   Map.Entry pairs = (Map.Entry)it.next();
                                   Long idCurso=(Long)pairs.getKey();
                                   Long qaluno=(Long)pairs.getValue();
                                   Long qprof=null,quser=null;
                                    if(mprof.containsKey(idCurso)){
                                        qprof=mprof.get(idCurso);
                                    } 
                                    long lqaluno=0,lqprof=0;
                                    if(qaluno!=null){
                                        lqaluno=qaluno;
                                    }
                                    if(qprof!=null){
                                        lqprof=qprof;
                                    }
                                    quser=lqaluno+lqprof;
                                    m.put(idCurso,quser);

                                } 
        return m;
        
    }

   
    public Long searchGradeCount(GmoodleMdlRoleAssignmentsGradeDTOP pesq) {
        TextoSql tsql=searchGradeJPQL(pesq);
         String sql="SELECT  COUNT(DISTINCT o.id) FROM GmoodleMdlRoleAssignments o,GmoodleMdlGradeGrades g WHERE o.idPortal.id=g.idPortal.id AND o.course.id=g.itemid.course.id AND "
                 + "o.userid.id=g.userid.id "+tsql.getFiltro();
            Query query = em.createQuery(sql);
            query=pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
            query=pesq.getTimestart().getJPSqlDataQueryParameter(query);
            query=pesq.getTimeend().getJPSqlDataQueryParameter(query);
            query=pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
            return (Long) query.getSingleResult();
    }


    public List<GmoodleMdlRoleAssignments> searchGrade(GmoodleMdlRoleAssignmentsGradeDTOP pesq) {
         TextoSql tsql=searchGradeJPQL(pesq);
         String sql="SELECT DISTINCT  o.id,o.idAssignments,o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname,o.userid.email,o.userid.city,o.idRoleAssignmentStatus.id,o.idRoleAssignmentStatus.name "
                 + "FROM GmoodleMdlRoleAssignments o,GmoodleMdlGradeGrades g WHERE o.idPortal.id=g.idPortal.id AND o.course.id=g.itemid.course.id AND "
                 + "o.userid.id=g.userid.id "+tsql.getFiltro()+" ORDER BY o.userid.firstname,o.userid.lastname ";
            Query query = em.createQuery(sql);
            if((pesq.getPaginarX()!=null)&&(pesq.getPaginarY()!=null)){
                query.setFirstResult(pesq.getPaginarX());
                query.setMaxResults(pesq.getPaginarY());
            }
             query=pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
             query=pesq.getTimestart().getJPSqlDataQueryParameter(query);
             query=pesq.getTimeend().getJPSqlDataQueryParameter(query);
             query=pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
            List result = query.getResultList();
            List<GmoodleMdlRoleAssignments> list=new ArrayList<GmoodleMdlRoleAssignments>();
            for (int i = 0; i < result.size(); i++) {
                    Object[] o = (Object[]) result.get(i);
                    GmoodleMdlRoleAssignments r=new GmoodleMdlRoleAssignments();
                    GmoodleMdlUser u=new GmoodleMdlUser();
                    GmoodleRoleAssignmentStatus status=new GmoodleRoleAssignmentStatus();
                    if(o[0]!=null){
                        r.setId(new Long(o[0].toString()));
                    }
                    if(o[1]!=null){
                        r.setIdAssignments(new Long(o[1].toString()));
                    }
                    if(o[2]!=null){
                        u.setId(new Long(o[2].toString()));
                    }
                    if(o[3]!=null){
                        u.setIdUser(new Long(o[3].toString()));
                    }
                    if(o[4]!=null){
                        u.setFirstname(o[4].toString());
                    }
                    if(o[5]!=null){
                        u.setLastname(o[5].toString());
                    }
                    if(o[6]!=null){
                        u.setEmail(o[6].toString());
                    }
                    if(o[7]!=null){
                        u.setCity(o[7].toString());
                    }
                     if(o[8]!=null){
                        status.setId(new Long(o[8].toString()));
                    }
                     if(o[9]!=null){
                        status.setName(o[9].toString());
                    }
                    
                    r.setUserid(u);
                    r.setIdRoleAssignmentStatus(status);
                    list.add(r);
                }
            return list;
    }
        
public Long searchGradeCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsGradeDTOP pesq) throws Exception {
       if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("1.9")){
            return  null;
        }
          Long r=null;
          ResultSet rst = null;
          TextoSql tsql=searchGradeRemoteJPQL(pesq,portal);
          String sql="SELECT COUNT(DISTINCT rs.id) FROM "+portal.getPrefixoTabela()+"grade_grades g "
                  + "INNER JOIN "+portal.getPrefixoTabela()+"user u ON u.id=g.userid "
                  + "INNER JOIN "+portal.getPrefixoTabela()+"grade_items i ON  g.itemid=i.id  "
                  + "INNER JOIN  "+portal.getPrefixoTabela()+"role_assignments  rs  ON rs.userid=g.userid "
                  + "INNER JOIN  "+portal.getPrefixoTabela()+"context e ON rs.contextid=e.id  "
                  + "WHERE e.contextlevel=50  AND e.instanceid =i.courseid "
                  + tsql.getFiltro();
           rst=stm.executeQuery(sql);
                   rst=stm.executeQuery(sql);
                   if(rst.next()){
                        r=rst.getLong(1);
                    }
                    if(rst!=null){rst.close();} 
           return r;
    }



    
}
