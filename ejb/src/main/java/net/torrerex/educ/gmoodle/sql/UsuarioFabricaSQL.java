/*
 * Builds SQL text for reading Moodle user, role, role-assignment and login-log tables under a
 * caller-given table prefix, choosing tables and columns by comparing ChaveTree.getOrdem of the
 * version against that of "1.7" or "2.0". Most import queries come in pairs: a count query and a
 * list query with the same filter, where the list also appends ORDER BY and, when both paging
 * arguments are set, the clause from ComandosProprietarios.Limite. Where supported, operacao 20
 * keeps rows whose id is above filtroOperacao and 30 keeps rows whose timemodified is above it.
 * Most version-gated builders return null outside their version range. Every method is static and
 * only returns a string; nothing is executed and no state is shared.
 */
package net.torrerex.educ.gmoodle.sql;

import java.util.List;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.sql.ComandoSQL;
import net.torrerex.sql.ComandosProprietarios;

public class UsuarioFabricaSQL {

    /**
     * Returns every matching user row with no ORDER BY and no paging; operacao 20 with a non-null
     * filtroOperacao keeps ids above it, 30 keeps timemodified above it, and any other operacao or
     * a null filtroOperacao leaves the table unfiltered.
     */
    public static String getList(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";
        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = new StringBuilder(" WHERE id > ").append(filtroOperacao).toString();
            } else
                if (operacao == 30) {
                wsql = new StringBuilder(" WHERE timemodified > ").append(filtroOperacao).toString();
            }
        }
        String sql = null;
        // From 2.0 the select adds timecreated, which the 1.x branch omits, so the two branches
        // return 26 and 25 columns respectively.
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0")) {
            sql = new StringBuilder("SELECT id,firstname,lastname,email,username,password,idnumber,country,lang,address,city,phone1,phone2,institution,icq,skype,yahoo,aim,msn,picture,url,description,confirmed,deleted,timemodified,timecreated  FROM ").append(prefixoTabela).append("user ").append(wsql).toString();
        } else {//moodle 1.x
            sql = new StringBuilder("SELECT id,firstname,lastname,email,username,password,idnumber,country,lang,address,city,phone1,phone2,institution,icq,skype,yahoo,aim,msn,picture,url,description,confirmed,deleted,timemodified  FROM ").append(prefixoTabela).append("user ").append(wsql).toString();
        }
        return sql;
    }

    /**
     * versao is not consulted, so the count is the same for every version; it uses the filter of
     * getListForImport without ORDER BY or paging, so it covers the rows that method pages
     * through. With prefix mdl_, operacao 20 and filtroOperacao 500 it yields SELECT COUNT(id)
     * FROM mdl_user  WHERE id > 500.
     */
    public static String getCountListForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";
        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = new StringBuilder(" WHERE id > ").append(filtroOperacao).toString();
            } else if (operacao == 30) {
                wsql = new StringBuilder(" WHERE timemodified > ").append(filtroOperacao).toString();
            }
        }
        String ordem = new StringBuilder("SELECT COUNT(id)  FROM ").append(prefixoTabela).append("user ").append(wsql).toString();
        return ordem;
    }

    /**
     * Like getList, but appends ORDER BY id and, when both paging arguments are given, the clause
     * that a ComandosProprietarios built from sbd returns for Limite(paginarX, paginarY).
     */
    public static String getListForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
        String wsql = "";
        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = new StringBuilder(" WHERE id > ").append(filtroOperacao).toString();
            } else if (operacao == 30) {
                wsql = new StringBuilder(" WHERE timemodified > ").append(filtroOperacao).toString();
            }
        }
        // ORDER BY has to precede the paging clause; without a fixed order, successive pages could
        // repeat or skip rows.
        wsql = new StringBuilder(wsql).append(" ORDER BY id ").toString();

        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        // If either paging argument is null, no paging clause is added and the whole ordered
        // result is selected.
        if ((paginarX != null) && (paginarY != null)) {
            wsql = new StringBuilder(wsql).append(" ").append(cp.Limite(paginarX, paginarY)).toString();
        }

        String sql = null;
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0")) {
            sql = new StringBuilder("SELECT id,firstname,lastname,email,username,password,idnumber,country,lang,address,city,phone1,phone2,institution,icq,skype,yahoo,aim,msn,picture,url,description,confirmed,deleted,timemodified,timecreated  FROM ").append(prefixoTabela).append("user ").append(wsql).toString();
        } else {//moodle 1.x
            sql = new StringBuilder("SELECT id,firstname,lastname,email,username,password,idnumber,country,lang,address,city,phone1,phone2,institution,icq,skype,yahoo,aim,msn,picture,url,description,confirmed,deleted,timemodified  FROM ").append(prefixoTabela).append("user ").append(wsql).toString();
        }
        return sql;
    }

    /**
     * Retorna o total de estudantes por curso (tabela user_students, versões
     * anteriores ao moodle 1.7)
     *
     * @param versao
     * @param prefisoTabela
     * @param courseList
     * @return
     */
    public static String getListCountStudentByCurso(String versao, String prefisoTabela, List courseList) {
        String sql = null;
        String wcsql = " ";
        // A null or empty courseList leaves wcsql as a single space, so every course in
        // user_students is counted; otherwise WHERE is followed by the IN condition that
        // ComandoSQL builds for the course column.
        if ((courseList != null) && (courseList.size() > 0)) {
            ComandoSQL cw = new ComandoSQL(false);
            wcsql = new StringBuilder(" WHERE ").append(cw.IN("  ", " course ", courseList)).toString();
        }
        // Only versions below 1.7 get a query; from 1.7 on the method returns null, and
        // getListCountByCurso builds a per-course count for those versions.
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {//anterior ao moodle 1.7
            sql = new StringBuilder("SELECT course ,COUNT(userid)  AS quser FROM  ").append(prefisoTabela).append("user_students  ").append(wcsql).append(" GROUP BY course").toString();
         }
        return sql;
    }

    /**
     * Retorna o total de professores por curso
     *
     * @param versao
     * @param prefisoTabela
     * @param courseList
     * @return
     */
    public static String getListCountTeacherByCurso(String versao, String prefisoTabela, List courseList) {
        String sql = null;
        String wcsql = " ";
        if ((courseList != null) && (courseList.size() > 0)) {
            ComandoSQL cw = new ComandoSQL(false);
            wcsql = new StringBuilder(" WHERE ").append(cw.IN("  ", " course ", courseList)).toString();
        }
        // Same gating as the student count: from 1.7 on the result is null.
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {//anterior ao moodle 1.7
            sql = new StringBuilder("SELECT course,COUNT(userid)  AS quser FROM  ").append(prefisoTabela).append("user_teachers ").append(wcsql).append(" GROUP BY course").toString();
         }
        return sql;
    }

    /**
     * Counts role_assignments rows per course context (contextlevel 50, whose instanceid is the
     * course id) across all roles, not only students, for versions 1.7 and later.
     */
    public static String getListCountByCurso(String versao, String prefisoTabela, List courseList) {
        // Starts as an empty string, so below 1.7 the result is "" rather than the null that the
        // other version-gated builders return.
        String sql = "";
        String wcsql = " ";
        if ((courseList != null) && (courseList.size() > 0)) {
            ComandoSQL cw = new ComandoSQL(false);
            // The condition is prefixed with AND because the query already has the fixed WHERE
            // e.contextlevel=50.
            wcsql = new StringBuilder("  ").append(cw.IN(" AND ", " e.instanceid ", courseList)).toString();
        }
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.7")) {//moodle 1.7 ou superior
            sql = new StringBuilder("SELECT e.instanceid, COUNT(rs.userid)AS qmatricula  FROM ").append(prefisoTabela)
                    .append("context e INNER JOIN  ").append(prefisoTabela).append("role_assignments  rs ON e.id=rs.contextid WHERE  e.contextlevel=50 ").append(wcsql).append(" GROUP BY e.instanceid").toString();
         }
        return sql;
    }

    /**
     * Retorna o total de papeis existentes na tabela role
     *
     * @param versao
     * @param prefixoTabela
     * @param operacao
     * @param filtroOperacao
     * @return
     */
    public static String getCountListRoleForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";
        // Only operacao 20 filters roles; operacao 30 and any other value leave only the fixed
        // id>0 condition.
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" AND id > ").append(filtroOperacao).toString();
        }
        // WHERE id>0 is always present so that the optional filter can attach with AND.
        String ordem = new StringBuilder("SELECT COUNT(id)  FROM ").append(prefixoTabela)
                .append("role   WHERE id>0 ").append(wsql).toString();
        return ordem;
    }

    /**
     * Pega todos os papeis/papeis de atribuicao
     *
     * @param versao
     * @param prefisoTabela
     * @param operacao
     * @param filtroOperacao
     * @param sbd
     * @param paginarX
     * @param paginarY
     * @return
     */
    public static String getListRoleForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
        // Uses the same filter as getCountListRoleForImport; versao is not consulted, so every
        // version gets the same five columns.
        String wsql = "";
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" AND id > ").append(filtroOperacao).toString();
        }
        wsql = new StringBuilder(wsql).append(" ORDER BY id ").toString();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if ((paginarX != null) && (paginarY != null)) {
            wsql = new StringBuilder(wsql).append(" ").append(cp.Limite(paginarX, paginarY)).toString();
        }

        String sql = new StringBuilder("SELECT id,name,shortname,description,sortorder FROM  ").append(prefisoTabela).append("role   WHERE id>0 ").append(wsql).toString();
        return sql;
    }

    /**
     * Retorna a quantidade de atribuicoes de papeis (tabela role_assignments)
     * em contextos de curso. Retorna null antes do moodle 1.7
     *
     * @param versao
     * @param prefisoTabela
     * @param filtroOperacao
     * @return
     */
    public static String getCountListRoleAssignmentsForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao) {
        String sql = null;
        String wsql = "";
        if (filtroOperacao != null) {
            if (operacao == 20) {
                // The filter names rs explicitly because user and the other joined tables also
                // have id and timemodified columns, and an unqualified name would be ambiguous.
                wsql = new StringBuilder(" AND rs.id > ").append(filtroOperacao).toString();
            } else if (operacao == 30) {
                wsql = new StringBuilder(" AND rs.timemodified > ").append(filtroOperacao).toString();
            }
        }

        // Returns null before 1.7. The inner join with user leaves out assignments whose userid
        // has no user row.
        // From 2.0 the count uses the same enrolment joins as getListRoleAssignmentsForImport.
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0")) {//Moodle 2.0
            sql = new StringBuilder("SELECT COUNT(rs.id) FROM ").append(prefisoTabela).append("role_assignments  rs INNER JOIN ").append(prefisoTabela).append("user u ON u.id=rs.userid INNER JOIN  ").append(prefisoTabela).append("context e ON rs.contextid=e.id INNER JOIN ").append(prefisoTabela).append("enrol er ON e.instanceid=er.courseid INNER JOIN ").append(prefisoTabela).append("user_enrolments ur ON er.id=ur.enrolid  WHERE e.contextlevel=50 AND rs.userid=ur.userid ").append(wsql).toString();
        } else if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.7")) {//Moodle 1.7 ou superior
            sql = new StringBuilder("SELECT COUNT(rs.id) FROM ").append(prefisoTabela).append("role_assignments  rs INNER JOIN ").append(prefisoTabela).append("user u ON u.id=rs.userid INNER JOIN  ").append(prefisoTabela).append("context e ON rs.contextid=e.id WHERE e.contextlevel=50 ").append(wsql).toString();
        }

        return sql;
    }

    /**
     * Acessa a tabela Mdl_role_assignment pega a lista de atribuicao de papeis,
     * Associa a lista aos cursos que os estudantes estao A atribuicao Com o
     * campo roleid da tabela de Mdl_role_assignment
     *
     * @param versao
     * @param prefisoTabela
     * @param operacao
     * @param filtroOperacao
     * @param sbd
     * @param paginarX
     * @param paginarY
     * @return
     */
    public static String getListRoleAssignmentsForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
        // Selects role assignments in course contexts; the inner join with user drops assignments
        // whose userid has no user row, and e.instanceid supplies the course id of each row.
        String sql = null;
        String wsql = "";
        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = new StringBuilder(" AND rs.id > ").append(filtroOperacao).toString();
            } else if (operacao == 30) {
                wsql = new StringBuilder(" AND rs.timemodified > ").append(filtroOperacao).toString();
            }
        }
        // Ordering by rs.id before the paging clause keeps pages in a fixed order and matches the
        // id filter used by operacao 20.
        wsql = new StringBuilder(wsql).append(" ORDER BY rs.id ").toString();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if ((paginarX != null) && (paginarY != null)) {
            wsql = new StringBuilder(wsql).append(" ").append(cp.Limite(paginarX, paginarY)).toString();
        }
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0")) {//Moodle 2.0
            // From 2.0, timestart and timeend come from user_enrolments, which is joined through
            // enrol on the course and must belong to the same user. An assignment with several
            // matching enrolments in its course appears once per match, and the count query counts
            // rs.id over the same joins.
            sql = new StringBuilder("SELECT rs.id,rs.userid,rs.roleid,ur.timestart,ur.timeend,rs.timemodified,rs.modifierid,rs.sortorder,e.instanceid,rs.component,rs.itemid FROM ").append(prefisoTabela).append("role_assignments  rs INNER JOIN ").append(prefisoTabela).append("user u ON u.id=rs.userid INNER JOIN  ").append(prefisoTabela).append("context e ON rs.contextid=e.id INNER JOIN ").append(prefisoTabela).append("enrol er ON e.instanceid=er.courseid INNER JOIN ").append(prefisoTabela).append("user_enrolments ur ON er.id=ur.enrolid  WHERE e.contextlevel=50 AND rs.userid=ur.userid ").append(wsql).toString();
        } else if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("1.7")) {//moodle 1.7 a 1.9
            // From 1.7 to 1.9, hidden, the times and enrol are read from role_assignments itself,
            // with no enrolment joins.
            sql = new StringBuilder("SELECT rs.id,rs.userid,rs.roleid,rs.hidden,rs.timestart,rs.timeend,rs.timemodified,rs.modifierid,rs.sortorder,e.instanceid,rs.enrol FROM ").append(prefisoTabela).append("role_assignments  rs INNER JOIN ").append(prefisoTabela).append("user u ON u.id=rs.userid INNER JOIN  ").append(prefisoTabela).append("context e ON rs.contextid=e.id WHERE e.contextlevel=50 ").append(wsql).toString();
        }
        return sql;
    }

    //***********************************Metodos para versoes anteriores ao moodle 1.7****************************************///
    public static String getCountListRoleAssignmentsStudentsForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" WHERE id > ").append(filtroOperacao).toString();
        }
        String sql = null;
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {//anterior ao moodle 1.7
            sql = new StringBuilder("SELECT COUNT(id) FROM ").append(prefisoTabela).append("user_students ").append(wsql).toString();
        }
        return sql;
    }

    /**
     * Pages user_students ordered by id, using the same filter as its count; unlike the teacher
     * list, no timemodified column is selected.
     */
    public static String getListRoleAssignmentsStudentsForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
        String wsql = "";

        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" WHERE id > ").append(filtroOperacao).toString();
        }
        wsql = new StringBuilder(wsql).append(" ORDER BY id ").toString();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if ((paginarX != null) && (paginarY != null)) {
            wsql = new StringBuilder(wsql).append(" ").append(cp.Limite(paginarX, paginarY)).toString();
        }
        String sql = null;
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {//anterior ao moodle 1.7
            sql = new StringBuilder("SELECT id,userid,course, timestart, timeend,timeaccess,enrol FROM ").append(prefisoTabela).append("user_students ").append(wsql).toString();
        }
        return sql;
    }

    /**
     * Retorna a quantidade de professores da tabela user_teachers (versões
     * anteriores ao moodle 1.7)
     *
     * @param versao
     * @param prefisoTabela
     * @param operacao
     * @param filtroOperacao
     * @return
     */
    public static String getCountListRoleAssignmentsTeachersForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao) {
        String wsql = "";
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" WHERE id > ").append(filtroOperacao).toString();
        }
        String sql = null;
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {//anterior ao moodle 1.7
            sql = new StringBuilder("SELECT COUNT(id) FROM ").append(prefisoTabela).append("user_teachers ").append(wsql).toString();
        }
        return sql;
    }

    /**
     * Pega os professores da tabela user_teachers (versões anteriores ao
     * moodle 1.7)
     *
     * @param versao
     * @param prefisoTabela
     * @param operacao
     * @param filtroOperacao
     * @param sbd
     * @param paginarX
     * @param paginarY
     * @return
     */
    public static String getListRoleAssignmentsTeachersForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
        // Same shape as the student list but over user_teachers, with timemodified added to the
        // selected columns.
        String wsql = "";
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" WHERE id > ").append(filtroOperacao).toString();
        }
        wsql = new StringBuilder(wsql).append(" ORDER BY id ").toString();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if ((paginarX != null) && (paginarY != null)) {
            wsql = new StringBuilder(wsql).append(" ").append(cp.Limite(paginarX, paginarY)).toString();
        }
        String sql = null;
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("1.7")) {//anterior ao moodle 1.7
            sql = new StringBuilder("SELECT id,userid,course, timestart, timeend,timeaccess,timemodified,enrol FROM ").append(prefisoTabela).append("user_teachers ").append(wsql).toString();
        }
        return sql;
    }

    /**
     * Retorna a quantidade de vezes que o usuário acessou a plataforma
     * (registros de login na tabela log)
     *
     * @param versao
     * @param prefisoTabela
     * @param iduserList
     * @return
     */
    public static String getCountVisit(String versao, String prefisoTabela, List iduserList) {
        // A null or empty iduserList counts logins for all users; otherwise the IN condition from
        // ComandoSQL, prefixed with AND, narrows the user ids. versao is not consulted.
        String wcsql = " ";
        if ((iduserList != null) && (iduserList.size() > 0)) {
            ComandoSQL cw = new ComandoSQL(false);
            wcsql = cw.IN(" AND ", "userid ", iduserList);
        }
        // Each log row with action 'login' counts once for its user; with prefix mdl_ and no list
        // this gives SELECT userid,COUNT(id) AS nvisit FROM mdl_log   WHERE action='login'
        // GROUP BY userid.
        String sql = new StringBuilder("SELECT userid,COUNT(id) AS nvisit FROM ").append(prefisoTabela).append("log   WHERE action='login' ").append(wcsql).append("  GROUP BY userid").toString();
        return sql;
    }
}
