/*
 * Builds count and list SQL for the custom profile tables user_info_category, user_info_field and
 * user_info_data under a caller-given prefix. Each table has a count query and a list query with
 * the same optional filter, which keeps ids above filtroOperacao only when operacao is 20. The
 * list query adds ORDER BY id and, when both paging arguments are set, the clause from
 * ComandosProprietarios.Limite. versao is accepted but never consulted, and nothing is executed
 * here.
 */
package net.torrerex.educ.gmoodle.sql;

import net.torrerex.sql.ComandosProprietarios;

public class UsuarioInfoFabricaSQL {

    /**
     * Any operacao other than 20, or a null filtroOperacao, counts the whole table; prefix mdl_,
     * operacao 20 and filter 10 give SELECT COUNT(id)  FROM mdl_user_info_category   WHERE   id >
     * 10.
     */
    public static String getCountListCategoryForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {

        String wsql = "";
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" WHERE   id > ").append(filtroOperacao).toString();
        }
        String ordem = new StringBuilder("SELECT COUNT(id)  FROM ").append(prefixoTabela)
                .append("user_info_category  ").append(wsql).toString();

        return ordem;

    }

    /**
     * Pairs with getCountListCategoryForImport: it uses the same filter, then adds ordering and
     * optional paging.
     */
    public static String getListCategoryForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
        String wsql = "";
        String sql = null;
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" WHERE  id > ").append(filtroOperacao).toString();
        }
        // ORDER BY id is appended before the paging clause so that pages follow a fixed order.
        wsql = new StringBuilder(wsql).append(" ORDER BY id ").toString();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        // Paging is added only when both paginarX and paginarY are non-null; otherwise every
        // filtered row is returned.
        if ((paginarX != null) && (paginarY != null)) {
            wsql = new StringBuilder(wsql).append(" ").append(cp.Limite(paginarX, paginarY)).toString();
        }
        sql = new StringBuilder("SELECT id,name,sortorder FROM  ").append(prefisoTabela)
                .append("user_info_category   ").append(wsql).toString();

        return sql;
    }

    /**
     * Same filter rule as the category count, applied to user_info_field.
     */
    public static String getCountListFieldForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {

        String wsql = "";
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" WHERE   id > ").append(filtroOperacao).toString();
        }
        String ordem = new StringBuilder("SELECT COUNT(id)  FROM ").append(prefixoTabela)
                .append("user_info_field  ").append(wsql).toString();

        return ordem;

    }

    /**
     * Pega os campos de perfil personalizados (tabela user_info_field)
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
    public static String getListFieldForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
        String wsql = "";
        String sql = null;
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" WHERE  id > ").append(filtroOperacao).toString();
        }
        wsql = new StringBuilder(wsql).append(" ORDER BY id ").toString();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if ((paginarX != null) && (paginarY != null)) {
            wsql = new StringBuilder(wsql).append(" ").append(cp.Limite(paginarX, paginarY)).toString();
        }
        sql = new StringBuilder("SELECT id,shortname,name,datatype,description,categoryid,sortorder,required,locked,visible,forceunique,signup,defaultdata,param1,param2,param3,param4,param5 FROM  ").append(prefisoTabela)
                .append("user_info_field   ").append(wsql).toString();

        return sql;
    }

    /**
     * Same filter rule as the other counts, applied to user_info_data, so it covers the rows
     * getListDataForImport pages through.
     */
    public static String getCountListDataForImport(String versao, String prefixoTabela, int operacao, Long filtroOperacao) {

        String wsql = "";
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" WHERE   id > ").append(filtroOperacao).toString();
        }
        String ordem = new StringBuilder("SELECT COUNT(id)  FROM ").append(prefixoTabela)
                .append("user_info_data  ").append(wsql).toString();

        return ordem;

    }

    /**
     * Pega os valores dos campos de perfil dos usuários (tabela
     * user_info_data)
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
    public static String getListDataForImport(String versao, String prefisoTabela, int operacao, Long filtroOperacao, int sbd, Integer paginarX, Integer paginarY) {
        String wsql = "";
        String sql = null;
        if ((filtroOperacao != null) && (operacao == 20)) {
            wsql = new StringBuilder(" WHERE  id > ").append(filtroOperacao).toString();
        }
        wsql = new StringBuilder(wsql).append(" ORDER BY id ").toString();
        ComandosProprietarios cp = new ComandosProprietarios(sbd);
        if ((paginarX != null) && (paginarY != null)) {
            wsql = new StringBuilder(wsql).append(" ").append(cp.Limite(paginarX, paginarY)).toString();
        }
        // Only the user, field and value columns are read; each row holds one user's value for one
        // user_info_field id.
        sql = new StringBuilder("SELECT id,userid,fieldid,data FROM  ").append(prefisoTabela)
                .append("user_info_data   ").append(wsql).toString();

        return sql;
    }
    
    
}
