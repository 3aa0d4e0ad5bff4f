/*
 * Builds SQL text for reading course data from a Moodle database whose tables share the prefix
 * passed as prefisoTabela, returning each query as a String for the caller to run. The queries
 * cover courses, sections, course modules, enrolment counts, role assignments and access logs.
 * Most methods compare versao against fixed version strings through ChaveTree.getOrdem to choose
 * table names and columns. The import methods take an operacao code and filter value for
 * incremental loads, plus a database type (sbd) and optional paging values passed to
 * ComandosProprietarios.Limite. Each import list method is paired with a count method that applies
 * the same filter without paging.
 */
package net.torrerex.educ.gmoodle.sql;

import java.util.List;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;

/**
 * Relatiao das tabelas do banco Moodle
 * Capitulo: Cursos
 *
 */
public class CursoFabricaSQL {

    private String versao;
    private String prefisoTabela;

    public CursoFabricaSQL() {
    }


    /**
     * Returns id and fullname of every course whose format is not 'site', sorted by name; versao
     * is accepted but not used in the text.
     */
    public static String getListId_Name(String versao, String prefisoTabela) {
        String sql = "SELECT id,fullname FROM " + prefisoTabela + "course " + " WHERE format!='site' " + " ORDER BY fullname";
        return sql;
    }

    /**
     *
     * @param versao 1.9.0
     * @param prefisoTabela mdl_
     * @param operacao  10-TOTAL,20-INCREMENTAL USANDO id como chave logica,
     *                  30-INCREMENTAL USANDO timemodified como chave logica.
     * @param filtroOperacao
     * @return
     */
    public static String getListForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao,int sbd,Integer paginarX,Integer paginarY) {
        String wsql = "";
        String sql = "";

        // A null filtroOperacao leaves the filter empty whatever operacao is, so operacao 10 and
        // any other code give a full load; e.g. operacao 20 with filter 500 adds " AND id > 500".
        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = " AND id > " + filtroOperacao;
            } else if (operacao == 30) {
                wsql = " AND timemodified > " + filtroOperacao;
            }
        }

        // ORDER BY id is always present, so paging below runs over a stable id order and the last
        // id read can be the next incremental filter value.
        wsql += " ORDER BY id ";
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        // Paging is added only when both values are non-null; if either is null every matching row
        // is returned. The paging clause comes from ComandosProprietarios for the database type in
        // sbd and is placed after ORDER BY.
        if(paginarX!=null&&paginarY!=null){
          wsql += " "+cp.Limite(paginarX, paginarY);
        }

        // From version 2.0 on, guest and enrolperiod are not selected, so callers reading by
        // column position must expect 13 columns from 2.0 and 15 before it.
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0")) {
            sql = "SELECT id,fullname,shortname,summary,format,category,startdate,visible,groupmode,groupmodeforce,timecreated,timemodified,sortorder FROM " + prefisoTabela + "course"
                    + " WHERE format!='site' " + wsql;
        } else {
            sql = "SELECT id,fullname,shortname,summary,format,category,startdate,visible,groupmode,groupmodeforce,timecreated,timemodified,sortorder,guest,enrolperiod FROM " + prefisoTabela + "course"
                    + " WHERE format!='site' " + wsql;
        }

        return sql;
    }

        /**
     *
     * @param versao 1.9.0
     * @param prefisoTabela mdl_
     * @param operacao  10-TOTAL,20-INCREMENTAL USANDO id como chave logica,
     *                  30-INCREMENTAL USANDO timemodified como chave logica.
     * @param filtroOperacao
     * @return
     */
    public static String importBck(String versao, String prefisoTabela, int operacao, Long filtroOperacao,int sbd,Integer paginarX,Integer paginarY) {
        String wsql = "";
        String sql = "";

        // Unlike getListForImport there is no base WHERE clause here, so the filter opens one
        // itself; the 'site' format row is not excluded.
        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = " WHERE  id > " + filtroOperacao;
            } else if (operacao == 30) {
                wsql = " WHERE timemodified > " + filtroOperacao;
            }
        }

        // With a null filter the clause is just " ORDER BY id ", which still follows the table
        // name directly and gives valid SQL.
        wsql += " ORDER BY id ";
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if(paginarX!=null&&paginarY!=null){
          wsql += " "+cp.Limite(paginarX, paginarY);
        }


        // The column list differs from getListForImport: sortorder is never selected, and before
        // 2.0 guest comes before startdate and enrolperiod after it.
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0")) {
            sql = "SELECT id,fullname,shortname,summary,format,category,startdate,visible,groupmode,groupmodeforce,timecreated,timemodified FROM " + prefisoTabela + "course "
                    + " " + wsql;
        } else {
            sql = "SELECT id,fullname,shortname,summary,format,category,guest,startdate,enrolperiod,visible,groupmode,groupmodeforce,timecreated,timemodified FROM " + prefisoTabela + "course "
                    + " " + wsql;
        }

        return sql;
    }

    /**
     * Counts the rows getListForImport would return with the same operacao and filter, without
     * paging, so a caller can size its page loop; versao is not used.
     */
    public static String getCountListForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";

        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = " AND id > " + filtroOperacao;
            } else if (operacao == 30) {
                wsql = " AND timemodified > " + filtroOperacao;
            }
        }
        String sql = "SELECT COUNT(id)  FROM " + prefixoTabela + "course " + " WHERE format!='site' " + wsql;

        return sql;
    }

            /**
             * Count counterpart of importBck: same WHERE-opening filter and no 'site' exclusion,
             * so its total matches importBck rather than getListForImport.
             */
            public static String countImportBck(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";

        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = " WHERE id > " + filtroOperacao;
            } else if (operacao == 30) {
                wsql = "  WHERE timemodified > " + filtroOperacao;
            }
        }
        String sql = "SELECT COUNT(id)  FROM " + prefixoTabela + "course "   + " " + wsql;

        return sql;
    }
    public static String getListId_Name_MaxUsr(String versao, String prefisoTabela) {
        // COUNT(rs.userid) ignores nulls, so a course with a context row but no role assignments
        // reports qusuario 0. The contextlevel test sits in WHERE, so courses with no matching
        // context row drop out even though the join is LEFT.
        String sql = "SELECT c.id,c.fullname,COUNT(rs.userid) AS qusuario FROM "+prefisoTabela+"course c "+
                        " LEFT JOIN "+prefisoTabela+"context e ON c.id=e.instanceid LEFT JOIN "+
                        " "+prefisoTabela+"role_assignments  rs ON e.id=rs.contextid WHERE c.format!='site' AND e.contextlevel=50 " +
                        " GROUP BY  c.id,c.fullname ORDER BY c.fullname ";

        return sql;
    }

    /**
     * @param versao
     * @param prefisoTabela
     * @return
     */
    public static String getListDetailWithCategory(String versao, String prefisoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";

        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = " AND c.id > " + filtroOperacao;
            } else if (operacao == 30) {
                wsql = " AND c.timemodified > " + filtroOperacao;
            }
        }
        // The version test inserts only startdate from 2.0, or guest, startdate and enrolperiod
        // before it. The LEFT JOIN on course_categories keeps courses whose category has no row,
        // with categoryName and categoryid null. Only c.id and c.timemodified are qualified in the
        // filter, since both tables share column names.
        String sql = "SELECT c.id,c.fullname,c.shortname,c.summary,c.format,"
             + (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0") ? "c.startdate," : "c.guest,c.startdate,c.enrolperiod,")
             + "c.visible,c.groupmode,c.groupmodeforce,c.timecreated,c.timemodified,"
             + "c.fullname,t.name as categoryName,t.id as categoryid FROM " + prefisoTabela + "course c LEFT JOIN "
             + prefisoTabela + "course_categories t ON c.category=t.id  "
             + " WHERE c.format!='site' " + wsql + "  "
             + " ORDER BY c.fullname ";
        return sql;
    }

    /**
     * Obtem a quantidade de matriculas dos usuarios.
     * @param versao
     * @param prefisoTabela
     * @param userList
     * @return
     */
    public static String getListCountMatriculaByUsuario(String versao, String prefisoTabela, List userList) {
        String sql = "";
        String wcsql = " ";

        // A null or empty userList leaves the user filter out, so the counts cover every user.
        if (userList != null && userList.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            wcsql = " " + cw.IN(" AND ", " rs.userid ", userList);
        }

        // Returns an empty string, not null, when versao is below 1.7; the pre-1.7 counts come
        // from getListCountMatriculaByAluno and getListCountMatriculaByProfessor instead. The
        // count is of role assignment rows, so one user with two roles in the same course adds two
        // to qcurso.
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.7")) {
            sql = "SELECT rs.userid, COUNT(e.instanceid)AS qcurso  FROM " + prefisoTabela + "context e LEFT JOIN "
                    + " " + prefisoTabela + "role_assignments  rs ON e.id=rs.contextid WHERE  e.contextlevel=50 " + wcsql + " GROUP BY rs.userid";
        }
        return sql;
    }

    /**
     * Mirror of getListCountMatriculaByUsuario for versions before 1.7: it counts rows in
     * user_students per user and returns null from 1.7 on, so callers must check for null.
     */
    public static String getListCountMatriculaByAluno(String versao, String prefisoTabela, List userList) {
        String sql = null;

        // The IN clause opens its own WHERE here because there is no other condition on
        // user_students.
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {
            String wcsql = " ";
            if (userList != null && userList.size() > 0) {
                ComandoSQL cw = new ComandoSQL(false);
                wcsql = " WHERE " + cw.IN(" ", " userid ", userList);
            }

            sql = "SELECT userid ,COUNT(course)  AS qcurso FROM  " + prefisoTabela + "user_students  " + wcsql + " GROUP BY userid";
        }

        return sql;
    }

    /**
     * Same as getListCountMatriculaByAluno but reads user_teachers; returns null from version 1.7
     * on.
     */
    public static String getListCountMatriculaByProfessor(String versao, String prefisoTabela, List userList) {
        String sql = null;

        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {
            String wcsql = " ";
            if (userList != null && userList.size() > 0) {
                ComandoSQL cw = new ComandoSQL(false);
                wcsql = " WHERE " + cw.IN(" ", " userid ", userList);
            }

            sql = "SELECT userid ,COUNT(course)  AS qcurso FROM  " + prefisoTabela + "user_teachers " + wcsql + " GROUP BY userid";
        }

        return sql;
    }

    /**
     * Lists users of one course with their role, for versions 1.7 and later; returns null below
     * 1.7.
     */
    public static String getListMatriculaId_Name_Email_Perfil(String versao, String prefisoTabela, Long idCurso) {
        String sql = null;

        // The INNER JOINs keep only users that have a role assignment in a course context of
        // idCurso. Rows come ordered by role id and then by name, so one user with two roles
        // appears twice.
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.7")) {
            sql = "SELECT u.id AS idusr,u.firstname, u.lastname,u.email, r.id AS idperfil,r.name AS perfilnome FROM  " + prefisoTabela + "user  u " +
                    " INNER JOIN   " + prefisoTabela + "role_assignments  rs ON u.id=rs.userid INNER JOIN  " + prefisoTabela + "context e ON rs.contextid=e.id INNER JOIN " + prefisoTabela + "role r ON rs.roleid=r.id    " +
                    " WHERE e.contextlevel=50 AND e.instanceid=" + idCurso + "\t ORDER BY r.id, u.firstname, u.lastname";
        }
        return sql;
    }

    /**
     * Pre-1.7 student list for a course from user_students; returns null from 1.7 on, when
     * getListMatriculaId_Name_Email_Perfil applies.
     */
    public static String getListMatriculaAlunoId_Name_Email(String versao, String prefisoTabela, Long idCurso) {
        String sql = null;

        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {

            sql = "SELECT u.id AS idusr,u.firstname, u.lastname,u.email  FROM  " + prefisoTabela + "user  u " +
                    " INNER JOIN   " + prefisoTabela + "user_students  m ON u.id=m.userid    " +
                    " WHERE course=" + idCurso + "\t ORDER BY u.firstname, u.lastname";
        }
        return sql;
    }

    /**
     * Pre-1.7 teacher list for a course from user_teachers; returns null from 1.7 on.
     */
    public static String getListMatriculaProfessorId_Name_Email(String versao, String prefisoTabela, Long idCurso) {
        String sql = null;

        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {

            sql = "SELECT u.id AS idusr,u.firstname, u.lastname,u.email  FROM  " + prefisoTabela + "user  u " +
                    " INNER JOIN   " + prefisoTabela + "user_teachers  m ON u.id=m.userid    " +
                    " WHERE course=" + idCurso + "\t ORDER BY u.firstname, u.lastname";
        }
        return sql;
    }

    /**
     * Lists one user's course role assignments from version 1.7 on, or null below it. INNER JOINs
     * to course and role drop assignments whose course or role row is gone, while the LEFT JOIN
     * keeps courses without a category row.
     */
    public static String getListMatriculaByUsuario(String versao, String prefisoTabela, Long idUsuario) {
        String sql = null;

        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.7")) {
            sql = "SELECT rs.id,r.id AS idperfil,r.name AS perfilnome, c.id AS idcurso,c.fullname, ct.id AS idcategoria, ct.name AS nomecategoria FROM  " + prefisoTabela + "role_assignments  rs  " +
                    "INNER JOIN  " + prefisoTabela + "context e ON rs.contextid=e.id " +
                    "INNER JOIN  " + prefisoTabela + "course c ON e.instanceid=c.id " +
                    "INNER JOIN  " + prefisoTabela + "role r ON rs.roleid=r.id   " +
                    "LEFT JOIN " + prefisoTabela + "course_categories ct ON c.category=ct.id  " +
                    "WHERE e.contextlevel=50 AND rs.userid=" + idUsuario + "  ORDER BY c.fullname";
        }
        return sql;
    }

    public static String getListMatriculaByAluno(String versao, String prefisoTabela, Long idUsuario) {
        String sql = null;

        // Pre-1.7 counterpart of getListMatriculaByUsuario built on user_students; it has no role
        // columns, and callers get null from 1.7 on.
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {
            sql = "SELECT m.id,c.id AS idcurso,c.fullname, ct.id AS idcategoria, ct.name AS nomecategoria FROM " + prefisoTabela + "user_students  m " +
                    "INNER JOIN " + prefisoTabela + "course c ON  m.course=c.id " +
                    "LEFT JOIN " + prefisoTabela + "course_categories ct ON c.category=ct.id " +
                    "WHERE m.userid =" + idUsuario + " ORDER BY c.fullname";
        }
        return sql;
    }

    /**
     * Same shape as getListMatriculaByAluno but reads user_teachers; null from version 1.7 on.
     */
    public static String getListMatriculaByProfessor(String versao, String prefisoTabela, Long idUsuario) {
        String sql = null;

        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {
            sql = "SELECT m.id,c.id AS idcurso,c.fullname, ct.id AS idcategoria, ct.name AS nomecategoria FROM " + prefisoTabela + "user_teachers  m " +
                    "INNER JOIN " + prefisoTabela + "course c ON  m.course=c.id " +
                    "LEFT JOIN " + prefisoTabela + "course_categories ct ON c.category=ct.id " +
                    "WHERE m.userid =" + idUsuario + " ORDER BY c.fullname";
        }
        return sql;
    }

    public static String getDetail(String versao, String prefisoTabela, Long idCurso) {
        // Before 2.0 guest and enrolperiod are selected; from 2.0 on they are left out.
        String sql = "SELECT id,category,fullname,shortname,summary,format,"
                + (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0") ? "startdate," : "guest,startdate,enrolperiod,")
                + "visible,groupmode,groupmodeforce,timecreated,timemodified FROM " + prefisoTabela + "course"
                + " WHERE id=" + idCurso;
        return sql;
    }

    /**
     * Obter o contexto dos cursos passados na lista idList.
     * @param versao
     * @param prefisoTabela
     * @param idList
     * @return sql para obter o contexto.
     */
    public static String getContextList(String versao, String prefisoTabela, List idList) {
        // Maps course ids to their context ids from version 1.7 on; below 1.7 null is returned.
        // With a null or empty idList every course-level context is returned.
        String sql = null;
        String wcsql = " ";

        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.7")) {
            if (idList != null && idList.size() > 0) {
                ComandoSQL cw = new ComandoSQL(false);
                wcsql = "  " + cw.IN(" AND ", " instanceid ", idList);
            }

            sql = "SELECT id, instanceid FROM " + prefisoTabela + "context WHERE contextlevel=50 " + wcsql;
        }

        return sql;
    }

    /**
     * Reads a single section by its id; the same six columns are selected for every version.
     */
    public static String getSectionsById(String versao, String prefisoTabela, long id) {
        String sql = "SELECT id,course,section,summary,sequence,visible FROM " + prefisoTabela + "course_sections "
                + " WHERE id= " + id;
        return sql;
    }


    public static String getSectionsListForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao,int sbd,Integer paginarX,Integer paginarY) {
        String wsql = "";

        // Only operacao 20 filters sections, by id; operacao 30 is ignored because no timemodified
        // column is selected here, so it behaves as a full load.
        if (filtroOperacao != null && operacao == 20) {
            wsql = " AND id > " + filtroOperacao;
        }


        // Ordering by id before the paging clause keeps pages stable across calls, as in
        // getListForImport.
        wsql += " ORDER BY id ";
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if(paginarX!=null&&paginarY!=null){
          wsql += " "+cp.Limite(paginarX, paginarY);
        }

        String     sql = "SELECT id,course,section,summary,sequence,visible FROM "+ prefisoTabela + "course_sections "
                      + " WHERE course > 1 " + wsql;
        return sql;
    }


    /**
     * Same as getSectionsListForImport but without the course > 1 condition, so the id filter
     * opens the WHERE clause itself.
     */
    public static String sectionsImportBck(String versao, String prefisoTabela, int operacao, Long filtroOperacao,int sbd,Integer paginarX,Integer paginarY) {
        String wsql = "";

        if (filtroOperacao != null && operacao == 20) {
            wsql = "  WHERE  id > " + filtroOperacao;
        }

        wsql += " ORDER BY id ";
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if(paginarX!=null&&paginarY!=null){
          wsql += " "+cp.Limite(paginarX, paginarY);
        }

        String     sql = "SELECT id,course,section,summary,sequence,visible FROM "+ prefisoTabela + "course_sections "
                      + " " + wsql;
        return sql;
    }

    /**
     * Count for getSectionsListForImport with the same course > 1 condition and id filter, without
     * paging.
     */
    public static String getCountSectionsListForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";

        if (filtroOperacao != null && operacao == 20) {
            wsql = " AND id > " + filtroOperacao;
        }

        String sql = "SELECT COUNT(id)  FROM " + prefixoTabela + "course_sections " + " WHERE course > 1 " + wsql;
        return sql;
    }


        /**
         * Count for sectionsImportBck: no course condition, the id filter opens WHERE, and a null
         * filter counts the whole table.
         */
        public static String countSectionsImportBck(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";

        if (filtroOperacao != null && operacao == 20) {
            wsql = " WHERE id > " + filtroOperacao;
        }

        String sql = "SELECT COUNT(id)  FROM " + prefixoTabela + "course_sections  " + wsql;
        return sql;
    }

    /**
     * Obter todas as secoes de um determinado curso.
     * Sera retornado mais de uma secao se o formato do curso for em semanas ou topicos.
     *
     * @param versao
     * @param prefisoTabela
     * @param idCourse
     * @return
     */
    public static String getSectionsByCourse(String versao, String prefisoTabela, long idCourse) {
        // Sorted by section number within the course rather than by id.
        String sql = "SELECT id,course,section,summary,sequence,visible FROM " + prefisoTabela + "course_sections "
                + " WHERE course= " + idCourse + "  ORDER BY section ";
        return sql;
    }


    public static String getModulesListForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao,int sbd,Integer paginarX,Integer paginarY) {
        String wsql = "";
        String sql = "";

        // Only operacao 20 adds a filter, on id, as for sections.
        if (filtroOperacao != null && operacao == 20) {
            wsql = " AND id > " + filtroOperacao;
        }


        wsql += " ORDER BY id ";
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if(paginarX!=null&&paginarY!=null){
          wsql += " "+cp.Limite(paginarX, paginarY);
        }

        // Versions below 1.9 lack idnumber and groupingid; this import does not select
        // groupmembersonly even from 1.9, unlike modulesImportBck.
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.9")) {
            sql = "SELECT id,course,module,instance,section,added,score,indent,visible,visibleold,groupmode FROM  "+prefisoTabela+"course_modules "
                    + " WHERE course > 1 " + wsql;
        } else {
            sql = "SELECT  id,course,module,instance,section,added,score,indent,visible,visibleold,groupmode,idnumber,groupingid FROM "
                    + prefisoTabela + "course_modules "
                    + " WHERE course > 1 "+  wsql;
        }

        return sql;
    }

    public static String modulesImportBck(String versao, String prefisoTabela, int operacao, Long filtroOperacao,int sbd,Integer paginarX,Integer paginarY) {
        String wsql = "";
        String sql = "";

        if (filtroOperacao != null && operacao == 20) {
            wsql = " WHERE  id > " + filtroOperacao;
        }

        wsql += " ORDER BY id ";
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if(paginarX!=null&&paginarY!=null){
          wsql += " "+cp.Limite(paginarX, paginarY);
        }

        // From 1.9 this adds idnumber, groupingid and groupmembersonly, so it returns 14 columns
        // against 11 for older versions.
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.9")) {
            sql = "SELECT id,course,module,instance,section,added,score,indent,visible,visibleold,groupmode FROM  "+prefisoTabela+"course_modules "
                    + " " + wsql;
        } else {
            sql = "SELECT  id,course,module,instance,section,added,score,indent,visible,visibleold,groupmode,idnumber,groupingid,groupmembersonly FROM "
                    + prefisoTabela + "course_modules  "
                    + " "+  wsql;
        }

        return sql;
    }

    /**
     * Count for getModulesListForImport: course > 1 plus the optional id filter, no paging.
     */
    public static String getCountModulesListForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";

        if (filtroOperacao != null && operacao == 20) {
            wsql = " AND id > " + filtroOperacao;
        }

        String sql = "SELECT COUNT(id)  FROM " + prefixoTabela + "course_modules "  + " WHERE course > 1 " + wsql;
        return sql;
    }

    /**
     * Count for modulesImportBck; with a null filter or an operacao other than 20 it counts every
     * course_modules row.
     */
    public static String countModulesImportBck(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";

        if (filtroOperacao != null && operacao == 20) {
            wsql = " WHERE id > " + filtroOperacao;
        }

        String sql = "SELECT COUNT(id)  FROM " + prefixoTabela + "course_modules "  + " " + wsql;
        return sql;
    }

    public static String getModulesById(String versao, String prefisoTabela, long id) {
        String sql = "";

        // The split here uses <= 1.8.7 instead of < 1.9 as in the list methods, and from the later
        // side adds groupmembersonly.
        if (ChaveTree.getOrdem(versao) <= ChaveTree.getOrdem("1.8.7")) {
            sql = "SELECT id,course,module,instance,section,added,score,indent,visible,visibleold,groupmode FROM  "+prefisoTabela+"course_modules "
                    + " WHERE id=" + id;
        } else {
            sql = "SELECT  id,course,module,instance,section,added,score,indent,visible,visibleold,groupmode,idnumber,groupingid,groupmembersonly FROM "
                    + prefisoTabela + "course_modules "
                    + " WHERE id=" + id;
        }

        return sql;
    }

    /**
     * Obter atividades de uma secao.
     * Pode existir mais de uma atividade se o curso estiver no formato em semanas ou topicos.
     *
     * @param versao
     * @param prefisoTabela
     * @param idSection
     * @return
     */
    public static String getModulesBySection(String versao, String prefisoTabela, long idSection) {
        String sql = "";

        // Same version split as getModulesById, but module is not selected, so rows have one
        // column fewer than getModulesById returns.
        if (ChaveTree.getOrdem(versao) <= ChaveTree.getOrdem("1.8.7")) {
            sql = "SELECT id,course,instance,section,added,score,indent,visible,visibleold,groupmode FROM  "+prefisoTabela+"course_modules "
                    + " WHERE section=" + idSection;
        } else {
            sql = "SELECT  id,course,instance,section,added,score,indent,visible,visibleold,groupmode,idnumber,groupingid,groupmembersonly FROM "
                    + prefisoTabela + "course_modules "
                    + " WHERE section=" + idSection;
        }

        return sql;
    }

    /**
     * Resolves module type ids to names; a null or empty idList returns every row of the modules
     * table.
     */
    public static String getListModuleIdName(String versao, String prefisoTabela, List idList) {
        String wcsql = " ";
        if (idList != null && idList.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            wcsql = " WHERE " + cw.IN("  ", "id ", idList);
        }

        String sql = "SELECT id,name FROM " + prefisoTabela + "modules " + wcsql;
        return sql;
    }

    /**
     * The filter is applied to cm.id, the course_modules id, so the list must hold those ids; the
     * INNER JOIN drops course modules whose module row is gone.
     */
    public static String getListModuleIdNameByInstance(String versao, String prefisoTabela, List instanceList) {
        String wcsql = " ";
        if (instanceList != null && instanceList.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            wcsql = " WHERE " + cw.IN("  ", "cm.id ", instanceList);
        }

        String sql = "SELECT cm.id,m.name FROM " + prefisoTabela + "modules m INNER JOIN "+prefisoTabela+"course_modules cm ON m.id=cm.module  "
                + wcsql;
        return sql;
    }

    /**
     * Returns instance and course module id for one module type, giving the map from activity
     * instance to course module id.
     */
    public static String getModuleCmid(String versao, String prefisoTabela, Long module, List instanceList) {
        String wcsql = " ";
        if (instanceList != null && instanceList.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            // No WHERE is added because module=... already opens it; the IN text is appended
            // directly after the module value, so its first argument supplies the leading AND.
            wcsql = cw.IN(" AND ", "instance ", instanceList);
        }

        String sql = "SELECT instance,id FROM " + prefisoTabela + "course_modules "
                + "WHERE module=" + module + wcsql;
        return sql;
    }

    /**
     * Obtem a quantidade de atividade por secao.
     * @param versao
     * @param prefisoTabela
     * @param sectionsList
     * @return sql.
     */
    public static String getListActivityCountBySections(String versao, String prefisoTabela, List sectionsList) {
        // Groups course_modules by section; sections with no modules produce no row, so callers
        // should treat a missing section as zero activities.
        String wcsql = " ";
        if (sectionsList != null && sectionsList.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            wcsql = " WHERE " + cw.IN("  ", " section ", sectionsList);
        }

        String sql = "SELECT  section, COUNT(id) AS qmodule  FROM " + prefisoTabela + "course_modules "
                + wcsql
                + " GROUP BY section";
        return sql;
    }

    /**
     * Obtem a informacao do primeiro e do ultimo acesso, e a quantidade de acesso por cada sessao
     *
     * @param versao
     * @param prefisoTabela
     * @param sectionsList
     * @return sql
     */
    public static String getListInfoAcessBySections(String versao, String prefisoTabela, List sectionsList) {
        String wcsql = " ";
        if (sectionsList != null && sectionsList.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            wcsql = " WHERE " + cw.IN("  ", " s.id ", sectionsList);
        }

        // Both joins are INNER, so only sections whose modules have log rows appear. MIN and MAX
        // of l.time give first and last access, COUNT(l.id) counts log lines and COUNT(DISTINCT
        // l.userid) counts users. A module logged 3 times by 2 users gives qlog 3 and quser 2 for
        // its section.
        String sql = "SELECT s.id, MIN(l.time)AS firstaccess ,MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog, COUNT( DISTINCT l.userid) AS quser FROM " + prefisoTabela + "course_sections s INNER JOIN " + prefisoTabela + "course_modules m ON s.id=m.section"
                + " INNER JOIN " + prefisoTabela + "log l ON m.id=l.cmid "
                + wcsql
                + " GROUP BY s.id";

        return sql;
    }


    /**
     * Obtem a informacao do primeiro e do ultimo acesso, e a quantidade de acesso por modulos
     *
     * @param versao
     * @param prefisoTabela
     * @param modulesList
     * @return sql
     */
    public static String getListInfoAcessByModules(String versao, String prefisoTabela, List modulesList) {
        // Per-module version of getListInfoAcessBySections; with a null or empty modulesList every
        // module with log rows is returned.
        String wcsql = " ";
        if (modulesList != null && modulesList.size() > 0) {
            ComandoSQL cw = new ComandoSQL(false);
            wcsql = " WHERE " + cw.IN("  ", " m.id ", modulesList);
        }

        // The INNER JOIN to log leaves out modules that have no log rows, so an absent id means no
        // recorded access.
        String sql = "SELECT m.id, MIN(l.time)AS firstaccess ,MAX(l.time) AS lastaccess,COUNT(l.id) AS qlog,COUNT( DISTINCT l.userid) AS quser  FROM " + prefisoTabela + "course_modules m INNER JOIN " + prefisoTabela + "log l ON m.id=l.cmid "
                + wcsql
                + " GROUP BY m.id";

        return sql;
    }
}
