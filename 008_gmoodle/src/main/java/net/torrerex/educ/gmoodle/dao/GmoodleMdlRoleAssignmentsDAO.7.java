package net.torrerex.educ.gmoodle.dao;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleMdlRoleAssignmentsDAO {

    private EntityManager em;

    public List<GmoodleMdlUser> searchUser(GmoodleMdlRoleAssignmentsDTOP pesq) {
        GmoodlePortal portal = null;
        Map<Long, GmoodlePortal> mportal = null;
        if (pesq.getIdPortal() != null) {
            portal = (GmoodlePortal) em.find(GmoodlePortal.class, pesq.getIdPortal());
        } else {
            mportal = new GmoodlePortalDAO(em).getAllPortalMap(pesq.getEntity());
        }

        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname")
                .append(",o.userid.email,o.userid.city")
                .append(",COUNT(o.course.id) ,MIN(o.firstaccess) ,MAX(o.lastaccess),SUM(o.timeAccess)")
                .append(" FROM GmoodleMdlRoleAssignments o WHERE  o.idPortal.entity=:entity ").append(tsql.getFiltro())
                .append(" GROUP BY o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname,o.userid.email,o.userid.city")
                .append(" ORDER BY o.userid.firstname,o.userid.lastname  ").toString();

        Query query = em.createQuery(sql);

        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }

        query.setParameter("entity", pesq.getEntity());
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);

        List result = query.getResultList();
        List<GmoodleMdlUser> list = new ArrayList<GmoodleMdlUser>();
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            GmoodleMdlUser u = new GmoodleMdlUser();
            Long idPortal = null;
            if (o[0] != null) {
                u.setId(new Long(o[0].toString()));
            }
            if (o[1] != null) {
                u.setIdUser(new Long(o[1].toString()));
            }
            if (o[2] != null) {
                u.setFirstname(o[2].toString());
            }
            if (o[3] != null) {
                u.setLastname(o[3].toString());
            }
            if (o[4] != null) {
                u.setEmail(o[4].toString());
            }
            if (o[5] != null) {
                u.setCity(o[5].toString());
            }

            if (o[6] != null) {
                u.setCoursecount(new Long(o[6].toString()));
            }

            if (o[7] != null) {
                u.setFirstaccess((Date) o[7]);
            }

            if (o[8] != null) {
                u.setLastaccess((Date) o[8]);
            }

            if (o[9] != null) {
                u.setTimeAccess(new Long(o[9].toString()));
            }

            if (pesq.getIdPortal() != null) {
                u.setIdPortal(portal);
            } else if (mportal.containsKey(idPortal)) {
                portal = mportal.get(idPortal);
                u.setIdPortal(portal);
            }

            list.add(u);
        }

        return list;
    }

    public List<GmoodleMdlUser> searchUserOnly(GmoodleMdlRoleAssignmentsDTOP pesq) {
        GmoodlePortal portal = null;
        Map<Long, GmoodlePortal> mportal = null;
        if (pesq.getIdPortal() != null) {
            portal = (GmoodlePortal) em.find(GmoodlePortal.class, pesq.getIdPortal());
        } else {
            mportal = new GmoodlePortalDAO(em).getAllPortalMap(pesq.getEntity());
        }

        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT DISTINCT  o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname")
                .append(",o.userid.email,o.userid.city")
                .append(" FROM GmoodleMdlRoleAssignments o WHERE  o.idPortal.entity=:entity ").append(tsql.getFiltro())
                .append("  ORDER BY o.userid.firstname,o.userid.lastname  ").toString();

        Query query = em.createQuery(sql);

        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }

        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query.setParameter("entity", pesq.getEntity());
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);

        List result = query.getResultList();
        List<GmoodleMdlUser> list = new ArrayList<GmoodleMdlUser>();
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            GmoodleMdlUser u = new GmoodleMdlUser();
            Long idPortal = null;
            if (o[0] != null) {
                u.setId(new Long(o[0].toString()));
            }
            if (o[1] != null) {
                u.setIdUser(new Long(o[1].toString()));
            }
            if (o[2] != null) {
                u.setFirstname(o[2].toString());
            }
            if (o[3] != null) {
                u.setLastname(o[3].toString());
            }
            if (o[4] != null) {
                u.setEmail(o[4].toString());
            }
            if (o[5] != null) {
                u.setCity(o[5].toString());
            }

            if (pesq.getIdPortal() != null) {
                u.setIdPortal(portal);
            } else if (mportal.containsKey(idPortal)) {
                portal = mportal.get(idPortal);
                u.setIdPortal(portal);
            }

            list.add(u);
        }

        return list;
    }

    // Returns the latest value of the given field per "userid/courseid" key
    public Map<String, Object> searchData(GmoodleMdlRoleAssignmentsDTOP pesq, String data) {
        TextoSql tsql = searchJPQL(pesq);
        if (!Param.temValor(data) || !isFieldPath(data)) {
            return null;
        }
        data = new StringBuilder("o.").append(data).toString();
        String sql = new StringBuilder("SELECT  o.userid.id,o.course.id, MAX(").append(data)
                .append(")  FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ").append(tsql.getFiltro())
                .append(" GROUP BY userid.id,o.course.id ").toString();

        Query query = em.createQuery(sql);
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);

        if ((pesq.getPaginarX() != null) && (pesq.getPaginarY() != null)) {
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }

        List result = query.getResultList();
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < result.size(); i++) {
            Object[] o = (Object[]) result.get(i);
            Long userid = null;
            Long courseid = null;
            Object dvalue = null;
            Long idPortal = null;
            if (o[0] != null) {
                userid = (Long) o[0];
            }
            if (o[1] != null) {
                courseid = (Long) o[1];
            }
            if (o[2] != null) {
                dvalue = o[2];
            }
            if (userid != null && courseid != null) {
                String key = userid + "/" + courseid;
                m.put(key, dvalue);
            }
        }
        return m;
    }

    private static boolean isFieldPath(String path) {
        for (String part : path.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public Long searchCountRemote(java.sql.Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception {
        Long r=null;
        
         if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")) {
             if(pesq.getRoleid()!=null){
                return searchCountVersionDown7(stm, portal, pesq, pesq.getRoleid().intValue());
             }else{
                Long aluno=searchCountVersionDown7(stm, portal, pesq, 3);
                Long prof=searchCountVersionDown7(stm, portal, pesq, 5);
                if(aluno==null){
                    r=prof;
                }else if(prof==null){
                    r=aluno;
                }else{
                  r=aluno+prof;
                }
                
                return r;
             }
            
        } 
        TextoSql tsql = this.searchRemoteJPQL(pesq, portal.getSisBd(), portal.getVersao());
        java.sql.ResultSet rst = null;
        String sql = new StringBuilder("SELECT COUNT(DISTINCT rs.id) FROM ").append(portal.getPrefixoTabela()).append("role_assignments  rs   INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON u.id=rs.userid INNER JOIN  ")
                    .append(portal.getPrefixoTabela()).append("context e ON rs.contextid=e.id INNER JOIN ").append(portal.getPrefixoTabela()).append("log l ON u.id=l.userid  INNER JOIN ").append(portal.getPrefixoTabela())
                    .append("role r ON rs.roleid=r.id INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON c.id=e.instanceid WHERE e.contextlevel=50 AND e.instanceid=l.course ")
                    .append(tsql.getFiltro()).toString();
         
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r=rst.getLong(1);
        }
        if(rst!=null) rst.close();
        return r;

    }

    public List<GmoodleMdlRoleAssignments> searchRemote(java.sql.Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq) throws Exception {
        List<GmoodleMdlRoleAssignments> roleAssgtList = new ArrayList<GmoodleMdlRoleAssignments>();
        TextoSql tsql = this.searchRemoteJPQL(pesq, portal.getSisBd(), portal.getVersao());
        java.sql.ResultSet rst = null;
        String sql = null;

        if (ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")) {
            if(pesq.getRoleid()!=null){
              roleAssgtList=searchVersionDown7(stm, portal, pesq, pesq.getRoleid().intValue());
            }else{
              roleAssgtList=searchVersionDown7(stm, portal, pesq, 3);
              roleAssgtList.addAll(searchVersionDown7(stm, portal, pesq, 5));
            }
            
        }else{
        
        sql = new StringBuilder("SELECT rs.id AS rsid,rs.roleid,rs.timestart,rs.timeend, r.name AS roleName, u.id AS idusr,u.firstname,u.lastname,u.email,c.id AS idcurso,c.fullname")
                .append(",MIN(l.time)AS firstaccess ,MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog FROM ").append(portal.getPrefixoTabela()).append("role_assignments  rs   INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON u.id=rs.userid INNER JOIN  ")
                .append(portal.getPrefixoTabela()).append("context e ON rs.contextid=e.id INNER JOIN ").append(portal.getPrefixoTabela()).append("log l ON u.id=l.userid  LEFT JOIN ").append(portal.getPrefixoTabela())
                .append("role r ON rs.roleid=r.id INNER JOIN ").append(portal.getPrefixoTabela()).append("course c ON c.id=e.instanceid WHERE e.contextlevel=50  AND e.instanceid=l.course ")
                .append(tsql.getFiltro())
                .append(" GROUP BY  rs.id,rs.roleid,rs.timestart,rs.timeend, r.name,u.id,u.firstname,u.lastname,u.email,c.id,c.fullname")
                .append("  ORDER BY qlog DESC ")
                .append(tsql.getLimite())
                .toString();
       

        rst = stm.executeQuery(sql);
        while (rst.next()) {
            GmoodleMdlRoleAssignments roleAssgt = new GmoodleMdlRoleAssignments();
            roleAssgt.setIdPortal(portal);
            GmoodleMdlUser userid = new GmoodleMdlUser();
            userid.setIdPortal(portal);
            userid.setIdUser(rst.getLong("idusr"));
            userid.setId(new Long(new StringBuilder().append(portal.getId()).append(userid.getIdUser()).toString()));
            userid.setFirstname(rst.getString("firstname"));
            userid.setLastname(rst.getString("lastname"));
            userid.setEmail(rst.getString("email"));
            roleAssgt.setUserid(userid);
            GmoodleMdlRole roleid = new GmoodleMdlRole();
            roleid.setIdPortal(portal);            
            roleid.setIdRole(rst.getLong("roleid"));
            roleid.setId(new Long(new StringBuilder().append(portal.getId()).append(roleid.getIdRole()).toString()));  
            roleid.setName(rst.getString("roleName"));
            roleAssgt.setRoleid(roleid);
            roleAssgt.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
            roleAssgt.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            course.setIdPortal(portal);
            course.setIdCourse(rst.getLong("idcurso"));
            course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
            course.setFullname(rst.getString("fullname"));
            roleAssgt.setCourse(course);
            roleAssgt.setIdAssignments(rst.getLong("rsid"));
            roleAssgt.setId(new Long(new StringBuilder().append(portal.getId()).append(roleAssgt.getIdAssignments()).toString()));
            roleAssgt.setFirstaccess(GmoodleUtil.castToData(rst.getLong("firstaccess")));
            roleAssgt.setLastaccess(GmoodleUtil.castToData(rst.getLong("lastaccess")));
            roleAssgt.setLogcount(rst.getLong("qlog"));
            roleAssgtList.add(roleAssgt);
        }    
        }
        if(rst!=null) rst.close();
        return roleAssgtList;
    }

    private Long searchCountVersionDown7(java.sql.Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsDTOP pesq, int perfil) throws Exception {
        Long r=null;
        TextoSql tsql = this.searchRemoteJPQL(pesq, portal);
        java.sql.ResultSet rst = null;
        String tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
        if (perfil == 5) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
            
        } else if (perfil == 3) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_teachers").toString();
        }
        String sql = new StringBuilder("SELECT COUNT(rs.id) FROM  ").append(portal.getPrefixoTabela()).append("user  u  INNER JOIN    ")
                .append(tabela).append("  rs ON u.id=rs.userid INNER JOIN   ")
                .append(portal.getPrefixoTabela()).append("course c ON rs.course=c.id WHERE rs.id>0 ")
                .append(tsql.getFiltro())
                .toString();
        rst = stm.executeQuery(sql);
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r=rst.getLong(1);
        }
        
        if(rst!=null) rst.close();
        return r;
    }
    
    private Long searchCountVersionDown7(java.sql.Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsActivityDTOP pesq, int perfil) throws Exception {
        Long r=null;
        TextoSql tsql = this.searchRemoteJPQL(pesq, portal.getSisBd(), portal.getVersao());
        java.sql.ResultSet rst = null;
        
        String tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
        if (perfil == 5) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
            
        } else if (perfil == 3) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_teachers").toString();
        }
        
        String sql = new StringBuilder("SELECT COUNT(DISTINCT rs.id) FROM ").append(tabela).append("  rs   INNER JOIN ").append(portal.getPrefixoTabela()).append("user u ON u.id=rs.userid INNER JOIN ")
                    .append(portal.getPrefixoTabela()).append("log l ON u.id=l.userid  INNER JOIN ")
                    .append(portal.getPrefixoTabela()).append("course c ON c.id=rs.course WHERE  rs.id>0 AND rs.course=l.course ")
                    .append(tsql.getFiltro()).toString();
        rst = stm.executeQuery(sql);
        rst = stm.executeQuery(sql);
        if (rst.next()) {
            r=rst.getLong(1);
        }
        if(rst!=null) rst.close();
        return r;
    }

    private List<GmoodleMdlRoleAssignments> searchVersionDown7(java.sql.Statement stm, GmoodlePortal portal, GmoodleMdlRoleAssignmentsDTOP pesq, int perfil) throws Exception {
        List<GmoodleMdlRoleAssignments> roleAssgtList = new ArrayList<GmoodleMdlRoleAssignments>();
        List<GmoodleMdlCourse> courseList = new ArrayList<GmoodleMdlCourse>();
        TextoSql tsql = this.searchRemoteJPQL(pesq, portal);
        java.sql.ResultSet rst = null;
 
        String tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
        if (perfil == 5) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_students").toString();
            
        } else if (perfil == 3) {
            tabela = new StringBuilder("").append(portal.getPrefixoTabela()).append("user_teachers").toString();
        }
        String sql = new StringBuilder("SELECT u.id AS idusr,u.firstname, u.lastname,  c.id AS idcurso,c.fullname")
                .append(",rs.id AS rsid,rs.timestart,rs.timeend  FROM  ").append(portal.getPrefixoTabela()).append("user  u  INNER JOIN    ")
                .append(tabela).append(" rs ON u.id=rs.userid INNER JOIN   ")
                .append(portal.getPrefixoTabela()).append("course c ON rs.course=c.id WHERE rs.id>0 ")
                .append(tsql.getFiltro())
                .append(" ORDER BY u.firstname, u.lastname ")
                .append(tsql.getLimite())
                .toString();

        rst = stm.executeQuery(sql);
        while (rst.next()) {
            GmoodleMdlRoleAssignments roleAssgt = new GmoodleMdlRoleAssignments();
            roleAssgt.setIdPortal(portal);
            GmoodleMdlUser userid = new GmoodleMdlUser();
            userid.setIdPortal(portal);
            userid.setIdUser(rst.getLong("idusr"));
            userid.setId(new Long(new StringBuilder().append(portal.getId()).append(userid.getIdUser()).toString()));
            userid.setFirstname(rst.getString("firstname"));
            userid.setLastname(rst.getString("lastname"));          
            roleAssgt.setUserid(userid);
            GmoodleMdlRole roleid = new GmoodleMdlRole();
            roleid.setIdPortal(portal);          
            roleid.setIdRole(new Long(perfil));
            roleid.setId(new Long(new StringBuilder().append(portal.getId()).append(perfil).toString()));
            roleid.setName(new StringBuilder("").append(perfil).toString());
            roleAssgt.setRoleid(roleid);          
            if(perfil==5){
              roleAssgt.setGradebookrole(true);
            }           
            GmoodleMdlCourse course = new GmoodleMdlCourse();
            course.setIdPortal(portal);
            course.setIdCourse(rst.getLong("idcurso"));
            course.setId(new Long(new StringBuilder().append(portal.getId()).append(course.getIdCourse()).toString()));
            course.setFullname(rst.getString("fullname"));
            roleAssgt.setCourse(course);
            roleAssgt.setIdAssignments(rst.getLong("rsid"));
            roleAssgt.setId(new Long(new StringBuilder().append(portal.getId()).append(perfil).append(roleAssgt.getIdAssignments()).toString()));
            roleAssgt.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
            roleAssgt.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));
            
            roleAssgtList.add(roleAssgt);
        }
        return roleAssgtList;
    }

}
