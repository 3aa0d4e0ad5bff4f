package net.torrerex.educ.gmoodle.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncData;
import net.torrerex.educ.gmoodle.http.sync.gmoodlexreport.GMoodleXReport;
import net.torrerex.educ.gmoodle.sql.CursoFabricaSQL;
import net.torrerex.educ.gmoodle.sql.UsuarioFabricaSQL;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.util.Param;

// Loads Moodle role assignments for import, from a remote sync and from JDBC result sets,
// for several Moodle versions.
public class GmoodleMdlRoleAssignmentsDAO {

    private EntityManager em;

    public List<GmoodleMdlRoleAssignments> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception{                                     
        List<GmoodleMdlRoleAssignments> list=new ArrayList<GmoodleMdlRoleAssignments>();       
        String sql=null;
        // Versions are compared by their ChaveTree order, not as plain strings.
        if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())<ChaveTree.getOrdem("1.7")){    //para versao menor que 1.7        
            list=getMdlRoleAssignmentsVersionDown7(syncDto,operacao,filtroOperacao,paginarX,paginarY);                                                                   
        }else{ 
           // The gradebook role setting is read once, before the loop. Its role ids become map
           // keys so each row's role can be looked up.
           String gradebookroles=(new GmoodleMdlConfigDAO(em)).getValueRemote(syncDto,"gradebookroles");
           Map<Long,Boolean> mgradebookroles=Param.convertStringToMapLong(gradebookroles);

           // The column positions read below must match the SQL built here for the same portal
           // version.
           sql=UsuarioFabricaSQL.getListRoleAssignmentsForImport(syncDto.getPortal().getVersao(),syncDto.getPortal().getPrefixoTabela(),operacao,filtroOperacao,syncDto.getPortal().getSisBd(),paginarX,paginarY);            
           GMoodleXReport gmoodleXReport=new GMoodleXReport(syncDto,sql,"M");
           for(int i=0;i< gmoodleXReport.getResponse().getResults().size();i++){
               String linha=(String)gmoodleXReport.getResponse().getResults().get(i);
               // Each result row is one string. The portal version is passed so the parser reads
               // the row in that version's layout.
               GMoodleHttpSyncData data=new GMoodleHttpSyncData(linha,syncDto.getPortal().getVersao());     
               GmoodleMdlRoleAssignments rosleAssig=new GmoodleMdlRoleAssignments();
               rosleAssig.setIdPortal(syncDto.getPortal());
               // The outer branch already ensures 1.7 or later, so exactly one of these two
               // layouts applies to every row. From 2.0 on, the columns are component and itemid.
               if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())>=ChaveTree.getOrdem("2.0")){                                          
                     rosleAssig.setIdAssignments(data.getLong(1, true));
                     // Composite key: portal id and remote id are joined as decimal text and
                     // parsed, so portal 12 with assignment 345 gives 12345. User, role and course
                     // references are keyed the same way.
                     rosleAssig.setId(new Long(syncDto.getPortal().getId()+""+rosleAssig.getIdAssignments()));  
                     Long mdluserid=data.getLong(2, true);
                     // A null or zero id leaves the reference unset rather than pointing at a
                     // missing record.
                     if(mdluserid!=null && mdluserid>0){
                           GmoodleMdlUser userid=new GmoodleMdlUser();
                           userid.setIdUser(mdluserid);
                           userid.setId(new Long(syncDto.getPortal().getId()+""+userid.getIdUser()));
                           rosleAssig.setUserid(userid);
                     }
                     Long mdlroleid=data.getLong(3, true);
                     if(mdlroleid!=null && mdlroleid>0){
                         GmoodleMdlRole roleid=new GmoodleMdlRole();
                         roleid.setIdRole(mdlroleid);
                         roleid.setId(new Long(syncDto.getPortal().getId()+""+roleid.getIdRole()));
                         rosleAssig.setRoleid(roleid);
                     }
                     
                     rosleAssig.setTimestart(GmoodleUtil.castToData(data.getLong(4, true)));
                     rosleAssig.setTimeend(GmoodleUtil.castToData(data.getLong(5, true)));
                     rosleAssig.setTimemodified(GmoodleUtil.castToData(data.getLong(6, true)));
                     rosleAssig.setModifierid(data.getLong(7, true));
                     rosleAssig.setSortorder(data.getLong(8, true));
                     // With no start time, the modification time stands in. This fallback is
                     // applied only in the 2.0+ layout of the remote path.
                     if(rosleAssig.getTimestart()==null){//sem data de inicio, usa a data de modificacao
                         rosleAssig.setTimestart(rosleAssig.getTimemodified());
                     }                     
                     Long instanceid=data.getLong(9, true);
                     if(instanceid!=null && instanceid>0){
                           GmoodleMdlCourse course=new GmoodleMdlCourse();                       
                           course.setIdCourse(instanceid);
                           course.setId(new Long(syncDto.getPortal().getId()+""+course.getIdCourse()));  
                           rosleAssig.setCourse(course);
                     }
                     rosleAssig.setComponent(data.getString(10));
                     rosleAssig.setItemid(data.getLong(11, true));                            
            }//fim versao 2.0
            else if(ChaveTree.getOrdem(syncDto.getPortal().getVersao())<ChaveTree.getOrdem("2.0") && ChaveTree.getOrdem(syncDto.getPortal().getVersao())>=ChaveTree.getOrdem("1.7")){
                     rosleAssig.setIdAssignments(data.getLong(1, true));
                     rosleAssig.setId(new Long(syncDto.getPortal().getId()+""+rosleAssig.getIdAssignments()));
                     Long mdluserid=data.getLong(2, true);
                     if(mdluserid!=null && mdluserid>0){
                           GmoodleMdlUser userid=new GmoodleMdlUser();
                           userid.setIdUser(mdluserid);
                           userid.setId(new Long(syncDto.getPortal().getId()+""+userid.getIdUser()));
                           rosleAssig.setUserid(userid);
                     }
                     Long mdlroleid=data.getLong(3, true);
                     if(mdlroleid!=null && mdlroleid>0){
                         GmoodleMdlRole roleid=new GmoodleMdlRole();
                         roleid.setIdRole(mdlroleid);
                         roleid.setId(new Long(syncDto.getPortal().getId()+""+roleid.getIdRole()));
                         rosleAssig.setRoleid(roleid);
                     }
                     rosleAssig.setHidden(data.getBoolean(4));
                     rosleAssig.setTimestart(GmoodleUtil.castToData(data.getLong(5, true)));
                     rosleAssig.setTimeend(GmoodleUtil.castToData(data.getLong(6, true)));
                     rosleAssig.setTimemodified(GmoodleUtil.castToData(data.getLong(7, true)));
                     rosleAssig.setModifierid(data.getLong(8, true));
                     rosleAssig.setSortorder(data.getLong(9, true));
                     Long instanceid=data.getLong(10, true);
                     if(instanceid!=null && instanceid>0){
                           GmoodleMdlCourse course=new GmoodleMdlCourse();                    
                           course.setIdCourse(instanceid);
                           course.setId(new Long(syncDto.getPortal().getId()+""+course.getIdCourse()));
                           rosleAssig.setCourse(course);
                     }
                     rosleAssig.setEnrol(data.getString(11));                                               
            }
            // The gradebook flag is set only when the role id appears in the gradebookroles
            // setting. A row without a role is never flagged.
            if(rosleAssig.getRoleid()!=null && rosleAssig.getRoleid().getIdRole()!=null && mgradebookroles.containsKey(rosleAssig.getRoleid().getIdRole())){
               rosleAssig.setGradebookrole(true);                 
            }            
            list.add(rosleAssig);     
        }
    
    }    
      return list;
    }
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal,List courses,List users) throws Exception{        
        List<GmoodleMdlRoleAssignments> raList=new ArrayList();        
        return raList;        
    }            
    public List<GmoodleMdlRoleAssignments> findRemoteForImport(Statement stm,GmoodlePortal portal,Long course,List users) throws Exception{        
        List<GmoodleMdlRoleAssignments> raList=new ArrayList();              
        return raList;        
    }    
    
    /**
     * Maps one JDBC row into an assignment. Column names are shared across versions except
     * hidden/enrol (before 2.0) and component/itemid (2.0 and later).
     */
    private GmoodleMdlRoleAssignments getResultSet(ResultSet rst,GmoodlePortal portal) throws Exception{
        GmoodleMdlRoleAssignments rosleAssig=new GmoodleMdlRoleAssignments();
        rosleAssig.setIdPortal(portal);
        rosleAssig.setIdAssignments(rst.getLong("id"));
        rosleAssig.setId(new Long(portal.getId()+""+rosleAssig.getIdAssignments()));                        
        // JDBC getLong returns 0 for SQL NULL, so the > 0 test skips both null and zero ids.
        if(rst.getLong("userid")>0){
               GmoodleMdlUser userid=new GmoodleMdlUser();                                          
               userid.setIdUser(rst.getLong("userid"));
               userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
               rosleAssig.setUserid(userid);
        }
        if(rst.getLong("roleid")>0){
              GmoodleMdlRole roleid=new GmoodleMdlRole();                      
              roleid.setIdRole(rst.getLong("roleid"));
              roleid.setId(new Long(portal.getId()+""+roleid.getIdRole()));
              rosleAssig.setRoleid(roleid);
        }
        if(rst.getLong("instanceid")>0){
               GmoodleMdlCourse course=new GmoodleMdlCourse();                    
               course.setIdCourse(rst.getLong("instanceid"));
               course.setId(new Long(portal.getId()+""+course.getIdCourse()));
               rosleAssig.setCourse(course);
        }
        if(ChaveTree.getOrdem(portal.getVersao())<ChaveTree.getOrdem("2.0")){                                                                 
               rosleAssig.setHidden(rst.getBoolean("hidden"));                                                      
               rosleAssig.setEnrol(rst.getString("enrol"));                       
        }else{
               rosleAssig.setComponent(rst.getString("component"));                                          
               rosleAssig.setItemid(rst.getLong("itemid"));                          
        }        
        rosleAssig.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
        rosleAssig.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));           
        rosleAssig.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified"))); 
        rosleAssig.setModifierid(rst.getLong("modifierid"));
        rosleAssig.setSortorder(rst.getLong("sortorder"));                           
        // Same fallback as the remote path: a missing start time takes the modification time.
        if(rosleAssig.getTimestart()==null){//sem data de inicio, usa a data de modificacao
            rosleAssig.setTimestart(rosleAssig.getTimemodified());
        }                
        return rosleAssig;
    }
    /**
     * Builds course enrolments for old portals as two passes. Teacher rows (role 3) come first,
     * then student rows (role 5). When no connection or statement is passed, one is opened here.
     */
    private List<GmoodleMdlRoleAssignments> getMatriculaVersaoMenor7(Connection con,Statement stm,ResultSet rst,GmoodlePortal portal,Long idCurso) throws Exception{
        List<GmoodleMdlRoleAssignments> matList=new ArrayList();
        if(con==null){
            con=FabricaConexaoSQL.getConexao(portal);                   
        }
        if(stm==null){
            stm=con.createStatement();
        }
        String sql="";
        sql=CursoFabricaSQL.getListMatriculaProfessorId_Name_Email(portal.getVersao(),portal.getPrefixoTabela(),idCurso);       
        // Executing a second query on the same Statement closes this ResultSet, so each loop must
        // finish before the next query runs.
        rst=stm.executeQuery(sql); 
        while (rst.next()) {           
            GmoodleMdlRoleAssignments mat=new GmoodleMdlRoleAssignments();
            mat.setIdPortal(portal);                
            if(rst.getLong("idusr")>0){
                GmoodleMdlUser userid=new GmoodleMdlUser(); 
                userid.setIdUser(rst.getLong("idusr"));
                userid.setFirstname(rst.getString("firstname"));
                userid.setLastname(rst.getString("lastname"));
                userid.setEmail(rst.getString("email"));                
                mat.setUserid(userid);
            }
            // Teacher entries use a fixed role 3, and the role name is just the id as text.
            GmoodleMdlRole roleid=new GmoodleMdlRole();
            roleid.setIdRole(new Long(3));
            roleid.setName("3");
            mat.setRoleid(roleid);
            matList.add(mat);
        }
        sql=CursoFabricaSQL.getListMatriculaAlunoId_Name_Email(portal.getVersao(),portal.getPrefixoTabela(),idCurso);       
        rst=stm.executeQuery(sql); 
        while (rst.next()) {           
            GmoodleMdlRoleAssignments mat=new GmoodleMdlRoleAssignments();
            mat.setIdPortal(portal);                
            if(rst.getLong("idusr")>0){
                GmoodleMdlUser userid=new GmoodleMdlUser(); 
                userid.setIdPortal(portal);
                userid.setIdUser(rst.getLong("idusr"));
                userid.setFirstname(rst.getString("firstname"));
                userid.setLastname(rst.getString("lastname"));
                userid.setEmail(rst.getString("email"));
                mat.setUserid(userid);
            }
            GmoodleMdlRole roleid=new GmoodleMdlRole();
            roleid.setIdRole(new Long(5));
            roleid.setName("5");
            matList.add(mat);
        }
        return matList;
    }
        
    /**
     * Old portals have no role assignment rows, so students and teachers come from two separate
     * queries, each with a fixed role. The caller supplies and owns the open Statement.
     */
    private List<GmoodleMdlRoleAssignments> getMdlRoleAssignmentsVersionDown7(Statement stm,GmoodlePortal portal,int operacao,Long filtroOperacao,Integer paginarX,Integer paginarY) throws Exception{   
        List<GmoodleMdlRoleAssignments> roleAssgtList=new ArrayList();
        String sql=null;
        ResultSet rst=null;                                
        sql=UsuarioFabricaSQL.getListRoleAssignmentsStudentsForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);        
        rst=stm.executeQuery(sql); 
        while (rst.next()) {
                GmoodleMdlRoleAssignments rosleAssig=new GmoodleMdlRoleAssignments();
                rosleAssig.setIdPortal(portal);
                rosleAssig.setIdAssignments(rst.getLong("id"));
                // The role id is placed between portal id and row id. This keeps student and
                // teacher keys apart when both queries return the same row id. For example, portal
                // 12 with row 40 gives 12540 here and 12340 for a teacher.
                rosleAssig.setId(new Long(portal.getId()+""+5+""+rst.getLong("id")));
                if(rst.getLong("userid")>0){
                   GmoodleMdlUser userid=new GmoodleMdlUser(); 
                   userid.setIdPortal(portal);
                   userid.setIdUser(rst.getLong("userid"));
                   userid.setId(new Long(portal.getId()+""+userid.getIdUser()));
                   rosleAssig.setUserid(userid);
                }
                GmoodleMdlRole roleid=new GmoodleMdlRole();                      
                roleid.setIdRole(new Long(5));
                roleid.setId(new Long(portal.getId()+""+roleid.getIdRole()));
                rosleAssig.setRoleid(roleid);                
                // Every student row is marked as a gradebook role. The gradebookroles setting is
                // not consulted on this path.
                rosleAssig.setGradebookrole(true);
                // Only course ids above 1 get a course reference.
                if(rst.getLong("course")>1){
                   GmoodleMdlCourse course=new GmoodleMdlCourse(); 
                   course.setIdPortal(portal);
                   course.setIdCourse(rst.getLong("course"));
                   course.setId(new Long(portal.getId()+""+course.getIdCourse()));
                   rosleAssig.setCourse(course);
                }
                rosleAssig.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
                rosleAssig.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));           
                rosleAssig.setEnrol(rst.getString("enrol"));
                roleAssgtList.add(rosleAssig);
        }
        // Running this query on the same Statement closes the student ResultSet.
        sql=UsuarioFabricaSQL.getListRoleAssignmentsTeachersForImport(portal.getVersao(),portal.getPrefixoTabela(),operacao,filtroOperacao,portal.getSisBd(),paginarX,paginarY);           
        rst=stm.executeQuery(sql); 
        while (rst.next()) {
                GmoodleMdlRoleAssignments rosleAssig=new GmoodleMdlRoleAssignments();
                rosleAssig.setIdPortal(portal);
                rosleAssig.setIdAssignments(rst.getLong("id"));
                // A teacher key uses 3 in the middle. For example, portal 12 with row 40 gives
                // 12340.
                rosleAssig.setId(new Long(portal.getId()+""+3+""+rst.getLong("id")));
                if(rst.getLong("userid")>0){
                   GmoodleMdlUser userid=new GmoodleMdlUser(); 
                   userid.setIdPortal(portal);
                   userid.setIdUser(rst.getLong("userid"));
                   userid.setId(new Long(portal.getId()+""+rst.getLong("userid")));
                   rosleAssig.setUserid(userid);
                }
                GmoodleMdlRole roleid=new GmoodleMdlRole();                      
                roleid.setIdRole(new Long(3));//3 = professor
                roleid.setId(new Long(portal.getId()+""+roleid.getIdRole()));
                rosleAssig.setRoleid(roleid);                                
                if(rst.getLong("course")>1){
                   GmoodleMdlCourse course=new GmoodleMdlCourse(); 
                   course.setIdPortal(portal);
                   course.setIdCourse(rst.getLong("course"));
                   course.setId(new Long(portal.getId()+""+course.getIdCourse()));
                   rosleAssig.setCourse(course);
                }
                rosleAssig.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
                rosleAssig.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));
                rosleAssig.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
                rosleAssig.setEnrol(rst.getString("enrol"));
                                      
                roleAssgtList.add(rosleAssig);
        }        
        // Only the last ResultSet is still open at this point. The earlier one was closed when the
        // Statement was reused.
        if(rst!=null){
          rst.close();
        }
      return roleAssgtList;
    }
    
}
