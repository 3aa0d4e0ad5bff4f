/*
 * Builds SQL IN and NOT IN fragments from a list. When textoSql is true, which is the default,
 * each element is first passed through ParamSql.Texto. Each fragment starts with the given
 * operator text, so it can be appended after an existing condition.
 */
package net.torrerex.sql;

import java.util.List;

public class ComandoSQL {

    public static final String OPERADOR_AND = " AND ";
    public static final String OPERADOR_OR = " OR ";
    private boolean textoSql = true;

    public boolean isTextoSql() {
        return textoSql;
    }

    public void setTextoSql(boolean textoSql) {
        this.textoSql = textoSql;
    }

    /**
     * Returns param unchanged when textoSql is false.
     */
    private String TextoSql(String param) {
        if (textoSql) {
            return ParamSql.Texto(param);
        }
        return param;
    }

    public ComandoSQL() {
    }

    public ComandoSQL(boolean textoSql) {
        this.textoSql = textoSql;
    }

    /**
     * An empty list yields an empty string, and a null list throws NullPointerException. Example
     * with textoSql false: IN(OPERADOR_AND, "id", [1, 2]) gives " AND  id IN (1,2)", where the
     * doubled space comes from the operator's own trailing space.
     */
    public String IN(String operador, String coluna, List param) {
        StringBuffer csql = new StringBuffer("");
        String separador = ",";
        if (param.size() > 0) {
            csql.append(operador + " " + coluna + " IN (");
            for (int x = 0; x < param.size(); x++) {
                // Clears the separator for the last element so no trailing comma is written.
                if ((x + 1) == param.size()) {
                    separador = "";
                }
                if (textoSql) {
                    csql.append(TextoSql(param.get(x).toString()) + separador);
                } else {
                    csql.append(param.get(x).toString() + separador);
                }
            }

            csql.append(")");
        }
        return csql.toString();
    }

    public String NOT_IN(String operador, String coluna, List param) {
        StringBuffer csql = new StringBuffer("");
        String separador = ",";
        if (param.size() > 0) {
            // Built the same way as IN, with NOT before IN.
            csql.append(operador + " " + coluna + " NOT  IN (");
            for (int x = 0; x < param.size(); x++) {
                if ((x + 1) == param.size()) {
                    separador = "";
                }
                if (textoSql) {
                    csql.append(TextoSql(param.get(x).toString()) + separador);
                } else {
                    csql.append(param.get(x).toString() + separador);
                }
            }

            csql.append(")");
        }
        return csql.toString();
    }
}
