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
import net.torrerex.educ.gmoodle.GmoodleUtil;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsActivityDTOP;
import net.torrerex.educ.gmoodle.dto.GmoodleMdlRoleAssignmentsDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlCourse;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRole;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlRoleAssignments;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUser;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.sql.TextoSql;
import net.torrerex.util.Param;

public class GmoodleMdlRoleAssignmentsDAO {

    private EntityManager em;
			
    /**
    * Retorna a lista completa de usuário cadastrado em uma determinado curso remoto
    * @param stm
    * @param portal
    * @param pesq
    * @return
    * @throws Exception
    */
    public List<GmoodleMdlRoleAssignments> searchRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsDTOP pesq)throws Exception{
        List<GmoodleMdlRoleAssignments> list = new ArrayList<GmoodleMdlRoleAssignments>();
        Map<Long,Long> mcurso = new HashMap<Long,Long>();
        ResultSet rst = null;
        String sql = null;
        
         if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")){
            if(pesq.getRoleid() != null){
               list = searchVersionDown7(stm, portal, pesq, pesq.getRoleid().intValue());
            }else{
                //modo de busca excepcional para obter todos os role_assignments
                list = searchVersionDown7(stm, portal, pesq, 3);//aluno
                list.addAll(searchVersionDown7(stm, portal, pesq, 5));//professor
            }
         }else{
           TextoSql tsql = searchRemoteJPQL(pesq,portal);

           if(ChaveTree.getOrdem(portal.getVersao()) >= ChaveTree.getOrdem("2.0")){
               sql  = new StringBuilder("SELECT u.id AS idusr,u.firstname, u.lastname,u.email, r.id AS idperfil,r.name AS perfilnome, c.id AS idcurso,c.fullname,rs.id AS rsid,ur.timestart,ur.timeend,rs.timemodified,rs.modifierid FROM  ")
                   .append(portal.getPrefixoTabela())
                   .append("user  u  INNER JOIN   ")
                   .append(portal.getPrefixoTabela())
                   .append("role_assignments  rs ON u.id=rs.userid INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("context e ON rs.contextid=e.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("course c ON e.instanceid=c.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("role r ON rs.roleid=r.id INNER JOIN mdl_enrol er ON e.instanceid=er.courseid INNER JOIN mdl_user_enrolments ur ON er.id=ur.enrolid  WHERE  e.contextlevel=50 AND rs.userid=ur.userid ")
                   .append(tsql.getFiltro())
                   .append(" ORDER BY u.firstname, u.lastname ")
                   .append(tsql.getLimite())
                   .toString();
           }else{
               sql  = new StringBuilder("SELECT u.id AS idusr,u.firstname, u.lastname,u.email, r.id AS idperfil,r.name AS perfilnome, c.id AS idcurso,c.fullname,rs.id AS rsid,rs.timestart,rs.timeend,rs.timemodified,rs.modifierid FROM  ")
                   .append(portal.getPrefixoTabela())
                   .append("user  u  INNER JOIN   ")
                   .append(portal.getPrefixoTabela())
                   .append("role_assignments  rs ON u.id=rs.userid INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("context e ON rs.contextid=e.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("course c ON e.instanceid=c.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("role r ON rs.roleid=r.id   WHERE  e.contextlevel=50 ")
                   .append(tsql.getFiltro())
                   .append(" ORDER BY u.firstname, u.lastname ")
                   .append(tsql.getLimite())
                   .toString();
           }

           rst =  stm.executeQuery(sql);

           while(rst.next()){
             GmoodleMdlRoleAssignments o = new GmoodleMdlRoleAssignments();
                 o.setIdPortal(portal);
                 GmoodleMdlUser userid = new GmoodleMdlUser();
                 userid.setIdPortal(portal);
                 userid.setIdUser(rst.getLong("idusr"));
                 userid.setId(new Long(new StringBuilder().append("").append(portal.getId()).append(userid.getIdUser()).toString()));
                 userid.setFirstname(rst.getString("firstname"));
                 userid.setLastname(rst.getString("lastname"));
                 userid.setEmail(rst.getString("email"));
                 o.setUserid(userid);
                 GmoodleMdlRole roleid = new GmoodleMdlRole();
                 roleid.setIdPortal(portal);
                 roleid.setIdRole(rst.getLong("idperfil"));
                 roleid.setId(new Long(new StringBuilder().append("").append(portal.getId()).append(roleid.getIdRole()).toString()));
                 roleid.setName(rst.getString("perfilnome"));
                 o.setRoleid(roleid);
                 GmoodleMdlCourse course = new GmoodleMdlCourse();
                 course.setIdPortal(portal);
                 course.setIdCourse(rst.getLong("idcurso"));
                 course.setId(new Long(new StringBuilder().append("").append(portal.getId()).append(course.getIdCourse()).toString()));
                 course.setFullname(rst.getString("fullname"));
                 o.setCourse(course);
                 o.setIdAssignments(rst.getLong("rsid"));
                 o.setId(new Long(new StringBuilder().append("").append(portal.getId()).append(o.getIdAssignments()).toString()));
                 if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("2.0")){
                    o.setTimestart(GmoodleUtil.castToData(rst.getLong("timestart")));
                    o.setTimeend(GmoodleUtil.castToData(rst.getLong("timeend")));
                 }
                 o.setTimemodified(GmoodleUtil.castToData(rst.getLong("timemodified")));
                 o.setModifierid(rst.getLong("modifierid"));
             if(!mcurso.containsKey(o.getCourse().getIdCourse())){
                 mcurso.put(o.getCourse().getIdCourse(), o.getCourse().getIdCourse());
             }
             list.add(o);
           }
         }
               
         if(rst!=null)rst.close();
         Map<String,Long[]> macesso = getInfoAccessRemote(stm, portal, Param.converterKeyMapParaList(mcurso));//dados de acesso a plataforma moodle
         list = atualizarList(list, macesso);//atualizar lista com dados do acesso
         return list;
     }

    /**
    * Retorna quantidade de usuário cadastrado em uma determinado curso remoto
    * @param stm
    * @param portal
    * @param pesq
    * @return
    * @throws Exception
    */
    public Long searchCountRemote(Statement stm,GmoodlePortal portal,GmoodleMdlRoleAssignmentsDTOP pesq)throws Exception{
        Long r = null;
        
        if(ChaveTree.getOrdem(portal.getVersao()) < ChaveTree.getOrdem("1.7")){
           if(pesq.getRoleid() != null){
              r = searchCountVersionDown7(stm, portal, pesq, pesq.getRoleid().intValue());
           }else{
                //modo de busca excepcional para obter todos os role_assignments
                Long aluno = searchCountVersionDown7(stm, portal, pesq, 3);//aluno
                Long prof =  searchCountVersionDown7(stm, portal, pesq, 5);//professor

                if(aluno == null){
                    r = prof;
                }else if(prof == null){
                    r = aluno;
                }else{
                    r = aluno + prof;
                }
           }
           return r;
        }else{

            TextoSql tsql = searchRemoteJPQL(pesq,portal);
            String sql = null;
            ResultSet rst = null;
            sql =  new StringBuilder("SELECT COUNT(rs.id) FROM  ")
                   .append(portal.getPrefixoTabela())
                   .append("user  u  INNER JOIN   ")
                   .append(portal.getPrefixoTabela())
                   .append("role_assignments  rs ON u.id=rs.userid INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("context e ON rs.contextid=e.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("course c ON e.instanceid=c.id INNER JOIN  ")
                   .append(portal.getPrefixoTabela())
                   .append("role r ON rs.roleid=r.id   WHERE  e.contextlevel=50 ")
                   .append(tsql.getFiltro())
                   .toString();

           rst =  stm.executeQuery(sql);

           if(rst.next()){
                r = rst.getLong(1);
           }
          if(rst!=null)rst.close();
      }

      return r;
    }

    /**
    * Retorna o contador distinto de acesos dos usuarios por curso/categoria
    * @param pesq
    * @param camada
    * @return
    */
    public Map<Long,Long> getCountAccess(GmoodleMdlRoleAssignmentsActivityDTOP pesq,int camada){
        TextoSql tsql = searchJPQL(pesq);

        String coluna = "o.course.idCourse";
        if(camada == 20){
            coluna=" o.course.idCourse ";
        }else if (camada == 15){
            coluna="o.course.category.idCategories";
        }
        String sql = new StringBuilder("SELECT  ")
                .append(coluna).append(" , COUNT(DISTINCT o.userid.id)  ")
                .append("FROM GmoodleMdlRoleAssignments o,GmoodleMdlLog l WHERE o.userid.id=l.userid.id AND o.course.id = l.course.id ")
                .append(tsql.getFiltro())
                .append(" GROUP BY ")
                .append(coluna)
                .toString();
        Query query = em.createQuery(sql);
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimesend().getJPSqlDataQueryParameter(query);
        if(pesq.getLogtime1()!=null && pesq.getLogtime2()!=null){
            query.setParameter("time1", pesq.getLogtime1());
            query.setParameter("time2", pesq.getLogtime2());
        }

        List result = query.getResultList();
        Map<Long,Long> m = new HashMap<Long,Long>();
        if(result != null){
            for(int i=0;i<result.size();i++){
                Object[] o = (Object[]) result.get(i);
                    if(o[0]!=null && o[1]!=null){
                        m.put((Long)o[0], (Long)o[1]);
                    }
            }
            return m;
        }
        return m;
    }

    /**
     * Retorna quantidade de usuario por curso ou categoria
     * @param pesq
     * @param camada
     * @return
     */
    public Map<Long,Long> getCountUser(GmoodleMdlRoleAssignmentsDTOP pesq,int camada){
        TextoSql tsql = searchJPQL(pesq);

        String coluna = "o.course.idCourse";
        if(camada == 20){
            coluna=" o.course.idCourse ";
        }else if (camada == 15){
            coluna="o.course.category.idCategories";
        }
        String sql = new StringBuilder("SELECT  ")
                .append(coluna).append(" , COUNT(o.userid.id)  ")
                .append("FROM GmoodleMdlRoleAssignments o WHERE o.id > 0 ")
                .append(tsql.getFiltro())
                .append(" GROUP BY ")
                .append(coluna)
                .toString();
        Query query = em.createQuery(sql);
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query); 
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);

        List result = query.getResultList();
        Map<Long,Long> m = new HashMap<Long,Long>();
        if(result != null){
            for(int i=0;i<result.size();i++){
                Object[] o = (Object[]) result.get(i);
                if(o[0]!=null && o[1]!=null){
                    m.put((Long)o[0], (Long)o[1]);
                }
            }
            return m;
        }
        return m;
    }

    /**
    * Retorna a quantidade de usuários cadastrado no curso que ja teve acesso
    * @param pesq
    * @return
    */
    public Long searchCount(GmoodleMdlRoleAssignmentsActivityDTOP pesq){
        TextoSql tsql = searchJPQL(pesq);
        String sql  = new StringBuilder("SELECT  COUNT(DISTINCT o.id) FROM GmoodleMdlRoleAssignments o, GmoodleMdlLog l")
                .append(" WHERE o.idPortal=l.idPortal AND o.course.id=l.course.id AND o.userid.id=l.userid.id AND  o.idPortal.entity=:entity  ").append(tsql.getFiltro()).toString();

        Query query = em.createQuery(sql);

        query.setParameter("entity",pesq.getEntity());
        if(pesq.getLogtime1()!=null && pesq.getLogtime2()!=null){
            query.setParameter("time1", pesq.getLogtime1());
            query.setParameter("time2", pesq.getLogtime2());
        }
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimesend().getJPSqlDataQueryParameter(query);

        Long r = (Long)query.getSingleResult();

        return r;
    }

    /**
    * Retorna a lista de usuários cadastrado em um curso que já teve acesso
    * @param pesq
    * @return
    */
    public List<GmoodleMdlRoleAssignments> search(GmoodleMdlRoleAssignmentsActivityDTOP pesq){
        TextoSql tsql = searchJPQL(pesq);

        GmoodlePortal portal = null;
        Map<Long,GmoodlePortal> mportal = null;
        if(pesq.getIdPortal()!=null){
            portal = em.find(GmoodlePortal.class, pesq.getIdPortal());
        }else{
           mportal = new GmoodlePortalDAO(em).getAllPortalMap(pesq.getEntity());
        }
        String sql = new StringBuilder("SELECT o.id,o.idAssignments,o.roleid.id,o.roleid.name,o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname,o.userid.email,o.userid.city,o.course.id,o.course.fullname,o.timestart,o.idRoleAssignmentStatus.id,o.idRoleAssignmentStatus.name,o.idPortal.id,MIN(l.time) ,MAX(l.time ),COUNT(l.id),SUM(l.diffTime) FROM GmoodleMdlRoleAssignments o, GmoodleMdlLog l")
                .append(" WHERE o.idPortal=l.idPortal AND o.course.id=l.course.id AND o.userid.id=l.userid.id AND  o.idPortal.entity=:entity  ").append(tsql.getFiltro()).append(" GROUP BY o.id,o.idAssignments,o.roleid.id,o.roleid.name,o.userid.id,o.userid.idUser,o.userid.firstname,o.userid.lastname,o.userid.email,o.userid.city,o.course.id,o.course.fullname,o.timestart,o.idRoleAssignmentStatus.id,o.idRoleAssignmentStatus.name,o.idPortal.id ORDER BY COUNT(l.id) DESC ")
                .toString();
        Query query = em.createQuery(sql);
        if(pesq.getPaginarX()!=null && pesq.getPaginarY()!=null){
            query.setFirstResult(pesq.getPaginarX());
            query.setMaxResults(pesq.getPaginarY());
        }
        query.setParameter("entity",pesq.getEntity());
        if(pesq.getLogtime1()!=null && pesq.getLogtime2()!=null){
            query.setParameter("time1", pesq.getLogtime1());
            query.setParameter("time2", pesq.getLogtime2());
        }
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getCourseValidateTimesend().getJPSqlDataQueryParameter(query);

        List result = query.getResultList();
        List<GmoodleMdlRoleAssignments> list = new ArrayList<GmoodleMdlRoleAssignments>();
        for(int i=0;i < result.size() ; i++ ){
            Object[] o = (Object[]) result.get(i);
            GmoodleMdlRoleAssignments rs = new GmoodleMdlRoleAssignments();
            GmoodleMdlRole r =  new GmoodleMdlRole();
            GmoodleMdlUser u =  new GmoodleMdlUser();            
            GmoodleMdlCourse c =  new GmoodleMdlCourse();
            GmoodleRoleAssignmentStatus ras = new GmoodleRoleAssignmentStatus();
            Long idPortal = null;

            if(o[0]!=null){
                rs.setId(new Long(o[0].toString()));
            }
            if(o[1]!=null){
                rs.setIdAssignments(new Long(o[1].toString()));
            }
            if(o[2]!=null){
                r.setId(new Long(o[2].toString()));
            }
            if(o[3]!=null){
                r.setName(o[3].toString());
            }
            if(o[4]!=null){
                u.setId(new Long(o[4].toString()));
            }
            if(o[5]!=null){
                u.setIdUser(new Long(o[5].toString()));
            }
            if(o[6]!=null){
                u.setFirstname(o[6].toString());
            }
            if(o[7]!=null){
                u.setLastname(o[7].toString());
            }
            if(o[8]!=null){
                u.setEmail(o[8].toString());
            }
            if(o[9]!=null){
                u.setCity(o[9].toString());
            }
            if(o[10]!=null){
                c.setId(new Long(o[10].toString()));
            }
            if(o[11]!=null){
                c.setFullname(o[11].toString());
            }
            if(o[12]!=null){
                rs.setTimestart((Date)o[12]);
            }
            if(o[13]!=null){
                ras.setId(new Long(o[13].toString()));
            }
            if(o[14]!=null){
                ras.setName(o[14].toString());
            }
            if(o[15]!=null){
                idPortal = new Long(o[15].toString());
            }
            if(o[16]!=null){
                rs.setFirstaccess((Date)o[16]);
            }
            if(o[17]!=null){
                rs.setLastaccess((Date)o[17]);
            }
            if(o[18]!=null){
                rs.setLogcount(new Long(o[18].toString()));
            }
            if(o[19]!=null){
                rs.setTimeAccess(new Long(o[19].toString()));
            }

            if(pesq.getIdPortal()!=null){
                rs.setIdPortal(portal);
                u.setIdPortal(portal);
                c.setIdPortal(portal);
                r.setIdPortal(portal);
            }else if(mportal.containsKey(idPortal)){
                portal = mportal.get(idPortal);
                rs.setIdPortal(portal);
                u.setIdPortal(portal);
                c.setIdPortal(portal);
                r.setIdPortal(portal);
            }
            rs.setRoleid(r);
            rs.setUserid(u);
            rs.setCourse(c);
            rs.setIdRoleAssignmentStatus(ras);
            list.add(rs);
        }

        return list;
    }

    /**
    * Retorna a quantidade de usuarios cadastrados no curso/categoria
    * @param pesq
    * @return
    */
    public Long searchUserCount(GmoodleMdlRoleAssignmentsDTOP pesq){
        TextoSql tsql = searchJPQL(pesq);
        String sql = new StringBuilder("SELECT  COUNT(DISTINCT o.userid.id) FROM GmoodleMdlRoleAssignments o  WHERE  o.idPortal.entity=:entity ").append(tsql.getFiltro()).toString();
        Query query = em.createQuery(sql);
        query.setParameter("entity",pesq.getEntity());
        query = pesq.getCourseEnddate().getJPSqlDataQueryParameter(query);
        query = pesq.getTimestart().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeend().getJPSqlDataQueryParameter(query);
        query = pesq.getTimeUpdateStatus().getJPSqlDataQueryParameter(query);
        Long r = (Long)query.getSingleResult();

        return r;
    }
}
