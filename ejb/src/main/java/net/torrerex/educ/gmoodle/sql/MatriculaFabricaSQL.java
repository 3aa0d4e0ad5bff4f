package net.torrerex.educ.gmoodle.sql;

import net.torrerex.chave.tree.ChaveTree;
import net.torrerex.sql.ComandosProprietarios;

/**
 * SQL de importação das matriculas do moodle 2.0 ou superior (tabelas enrol e
 * user_enrolments). Para versões anteriores ao 2.0 os metodos retornam null.
 */
public class MatriculaFabricaSQL {

    /**
     * Retorna a SQL para consultar a quantidade de instancias de matricula
     * (tabela enrol)
     *
     * @param versao
     * @param prefixoTabela
     * @param operacao
     * @param filtroOperacao
     * @return
     */
    public static String getCountListEnrolForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        // Before 2.0 this method does not query the enrol table. Callers get null and must skip
        // this import step.
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("2.0")) {
            return null;
        }

        // operacao 20 resumes after the last imported id and 30 takes rows changed after a
        // timestamp. Any other operacao, or a null filtroOperacao, counts the whole table.
        // Example: operacao 20 with 1500 gives " WHERE   id > 1500".
        String wsql = "";
        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = new StringBuilder(" WHERE   id > ").append(filtroOperacao).toString();
            } else if (operacao == 30) {
                wsql = new StringBuilder("  WHERE   timemodified > ").append(filtroOperacao).toString();
            }
        }
        String ordem;
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0")) {
            ordem = new StringBuilder("SELECT COUNT(id)  FROM ").append(prefixoTabela)
                    .append("enrol  ").append(wsql).toString();
        } else {
            ordem = new StringBuilder("SELECT COUNT(id)  FROM ").append(prefixoTabela)
                    .append("enrol  ").append(wsql).toString();
        }
        return ordem;
    }

    /**
     * Pega as instancias de matricula (tabela enrol). Retorna null antes do
     * moodle 2.0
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
    public static String getListEnrolForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("2.0")) {
            return null;
        }

        // The filter rules here match getCountListEnrolForImport, so the count and the paged rows
        // describe the same set.
        String wsql = "";
        String sql = null;
        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = new StringBuilder(" WHERE  id > ").append(filtroOperacao).toString();
            } else if (operacao == 30) {
                wsql = new StringBuilder(" WHERE timemodified > ").append(filtroOperacao).toString();
            }
        }
        // ORDER BY id must come before the limit clause so that pages follow a fixed order by id.
        wsql = new StringBuilder(wsql).append(" ORDER BY id ").toString();

        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        // The limit clause is added only when both paginarX and paginarY are given. With either
        // null, every filtered row is returned in one query.
        if ((paginarX != null) && (paginarY != null)) {
            wsql = new StringBuilder(wsql).append(" ").append(cp.Limite(paginarX, paginarY)).toString();
        }

        sql = new StringBuilder("SELECT id,enrol,status,courseid,sortorder,name,enrolperiod,enrolstartdate,enrolenddate,expirynotify,expirythreshold,notifyall,password,cost,currency,roleid,customint1,customint2,customint3,customint4,customchar1,customchar2,customdec1,customdec2,customtext1,customtext2,timecreated,timemodified  FROM  ").append(prefisoTabela).append("enrol   ").append(wsql).toString();
        return sql;
    }

    /**
     * Retorna a quantidade de registro de matriculas para importar
     *
     * @param versao
     * @param prefixoTabela
     * @param operacao
     * @param filtroOperacao
     * @return
     */
    public static String getCountListUserEnrolmentsForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {
        // Before 2.0 this returns null, because user_enrolments is only read from 2.0 on.
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("2.0")) {
            return null;
        }

        String wsql = "";
        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = new StringBuilder(" WHERE   id > ").append(filtroOperacao).toString();
            } else if (operacao == 30) {
                wsql = new StringBuilder("  WHERE timemodified > ").append(filtroOperacao).toString();
            }
        }
        String ordem;
        if (ChaveTree.getOrdem(versao) >= ChaveTree.getOrdem("2.0")) {
            ordem = new StringBuilder("SELECT COUNT(id)  FROM ").append(prefixoTabela)
                    .append("user_enrolments  ").append(wsql).toString();
        } else {
            ordem = new StringBuilder("SELECT COUNT(id)  FROM ").append(prefixoTabela)
                    .append("user_enrolments  ").append(wsql).toString();
        }
        return ordem;
    }

    /**
     * Pega listado com as matriculas no caso do moodel 2.0 para o moddle 1.9
     * não possui equivalente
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
    public static String getListUserEnrolmentsForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
        if (ChaveTree.getOrdem(versao) < ChaveTree.getOrdem("2.0")) {
            return null;
        }

        // Uses the same filter as getCountListUserEnrolmentsForImport so the total matches the
        // rows paged here.
        String wsql = "";
        String sql = null;
        if (filtroOperacao != null) {
            if (operacao == 20) {
                wsql = new StringBuilder(" WHERE  id > ").append(filtroOperacao).toString();
            } else if (operacao == 30) {
                wsql = new StringBuilder("  WHERE timemodified  > ").append(filtroOperacao).toString();
            }
        }
        // The order by id precedes the limit so that page boundaries stay stable between calls.
        wsql = new StringBuilder(wsql).append(" ORDER BY id ").toString();

        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if ((paginarX != null) && (paginarY != null)) {
            wsql = new StringBuilder(wsql).append(" ").append(cp.Limite(paginarX, paginarY)).toString();
        }

        sql = new StringBuilder("SELECT id,status,enrolid,userid,timestart,timeend,modifierid,timecreated,timemodified  FROM  ").append(prefisoTabela).append("user_enrolments   ").append(wsql).toString();
        return sql;
    }
}
