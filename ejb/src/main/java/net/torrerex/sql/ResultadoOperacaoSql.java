/*
 * Short status codes for an SQL operation's outcome: success, failure, or a duplicate split by
 * name, id or code.
 */
package net.torrerex.sql;

public class ResultadoOperacaoSql {

    public final static String SUCESSO = "S";
    public final static String FALHA = "F";
    public final static String DUPLICACAO = "D";
    public final static String DUPLICACAO_NOME = "DN";
    public final static String DUPLICACAO_ID = "DID";
    public final static String DUPLICACAO_CODIGO = "DC";
}
