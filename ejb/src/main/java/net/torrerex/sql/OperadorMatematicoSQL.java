/*
 * Describes one comparison on a column and renders it either as literal SQL from numeric values or
 * as a JPQL fragment with named date parameters. For dates, getJPSqlData builds the text and
 * getJPSqlDataQueryParameter binds the matching parameters to a javax.persistence Query, so both
 * must run with the same operador, dataHoraControle and prefix. sequenciaOperador decides whether
 * the connecting AND or OR is written before or after the fragment. When dataHoraControle is 10,
 * the dates are replaced by what Data.getDataHoraInicial and getDataHoraFinal return before
 * binding.
 */
package net.torrerex.sql;

import java.util.Date;

import javax.persistence.Query;
import javax.persistence.TemporalType;

import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

public class OperadorMatematicoSQL {

    /**
     * Operator codes read by getSimboloOperador; ENTRE renders as BETWEEN and needs a second
     * value.
     */
    public static final int IGUAL = 1;
    public static final int MAIOR = 2;
    public static final int MAIOR_IGUAL = 3;
    public static final int MENOR = 4;
    public static final int MENOR_IGUAL = 5;
    public static final int DIFERENTE = 6;
    public static final int ENTRE = 7;
    private Integer operador;
    private Double valorX;
    private Double valorY;
    private String coluna;
    /**
     * Any value other than 1 to 4 leaves both the leading and the trailing connector empty.
     */
    private int sequenciaOperador = 1; //1 primeiro AND,2 primeiro OR,3 segundo AND,4  segundo OR
    private Date dataX;
    private Date dataY;
    /**
     * The value 10 switches the date methods into the mode that uses Data.getDataHoraInicial and
     * getDataHoraFinal; any other value binds dataX as given.
     */
    private int dataHoraControle = 10;
    /**
     * Appended to the parameter names dataX and dataY, giving :dataXP1 and :dataYP1 by default;
     * several instances in one query need different prefixes so their parameter names do not
     * collide.
     */
    private String prefixParameterKeyForJPSQL = "P1";

    public OperadorMatematicoSQL() {
    }

    public OperadorMatematicoSQL(String prefixParameterKeyForJPSQL) {
        this.prefixParameterKeyForJPSQL = prefixParameterKeyForJPSQL;
    }

    /**
     * Returns null for 0 or any code outside 1 to 7; a null operador makes the comparison with 0
     * throw NullPointerException through unboxing.
     */
    public String getSimboloOperador() {
        if (operador != 0) {
            if (operador == 1) {
                return " = ";
            } else if (operador == 2) {
                return " > ";
            } else if (operador == 3) {
                return " >= ";
            } else if (operador == 4) {
                return " < ";
            } else if (operador == 5) {
                return " <= ";
            } else if (operador == 6) {
                return " != ";
            } else if (operador == 7) {
                return " BETWEEN ";
            }
        }
        return null;
    }

    /**
     * Same mapping for an explicit code, used by getJPSqlData to render BETWEEN, < and > whatever
     * the stored operador is.
     */
    public String getSimboloOperador(Integer operador) {
        if (operador != 0) {
            if (operador == 1) {
                return " = ";
            } else if (operador == 2) {
                return " > ";
            } else if (operador == 3) {
                return " >= ";
            } else if (operador == 4) {
                return " < ";
            } else if (operador == 5) {
                return " <= ";
            } else if (operador == 6) {
                return " != ";
            } else if (operador == 7) {
                return " BETWEEN ";
            }
        }
        return null;
    }

    public String getSql() {
        String sql = "";
        // A missing operator returns a single space, while a missing column or valorX returns an
        // empty string.
        if (this.operador == null) {
            return " ";
        }

        if (!Param.temValor(getColuna())) {
            return "";
        }

        if (getValorX() == null) {
            return "";
        }

        String inicio = "";
        String fim = "";
        if (this.sequenciaOperador == 1) {
            inicio = " AND ";
            fim = "";
        } else if (this.sequenciaOperador == 2) {
            inicio = " OR ";
            fim = "";
        } else if (this.sequenciaOperador == 3) {
            inicio = "";
            fim = " AND ";
        } else if (this.sequenciaOperador == 4) {
            inicio = "";
            fim = " OR ";
        }

        // BETWEEN needs valorY, and without it the result stays empty. Example: coluna "preco",
        // valorX 10.0, valorY 20.0 and sequenciaOperador 1 give " AND preco BETWEEN 10.0 AND
        // 20.0".
        if (operador == 7) {
            if (getValorY() != null) {
                sql = inicio
                        + getColuna()
                        + getSimboloOperador()
                        + getValorX()
                        + " AND  "
                        + getValorY()
                        + fim;
            }

        } else {
            // Values are written in Double.toString form, so valorX 5 appears as 5.0: " AND preco
            // >= 5.0" for operador 3.
            sql = inicio + this.getColuna() + getSimboloOperador() + getValorX() + fim;
        }

        return sql;
    }

    public String getJPSqlData() {
        String sql = "";
        if (this.operador == null) {
            return " ";
        }

        if (!Param.temValor(getColuna())) {
            return "";
        }

        if (getDataX() == null) {
            return "";
        }

        String inicio = "";
        String fim = "";
        if (this.sequenciaOperador == 1) {
            inicio = " AND ";
            fim = "";
        } else if (this.sequenciaOperador == 2) {
            inicio = " OR ";
            fim = "";
        } else if (this.sequenciaOperador == 3) {
            inicio = "";
            fim = " AND ";
        } else if (this.sequenciaOperador == 4) {
            inicio = "";
            fim = " OR ";
        }

        // Without dataY, BETWEEN produces nothing here and getJPSqlDataQueryParameter binds
        // nothing, so the two stay consistent.
        if (operador == 7) {
            if (getDataY() != null) {
                sql = inicio
                        + getColuna()
                        + getSimboloOperador()
                        + ":dataX" + getPrefixParameterKeyForJPSQL()
                        + " AND  "
                        + ":dataY" + getPrefixParameterKeyForJPSQL()
                        + " "
                        + fim;
            }

        } else if (operador == 1) {
            // In day mode, equality becomes BETWEEN :dataX AND :dataY. getJPSqlDataQueryParameter
            // binds dataY from getDataHoraFinal applied to dataX, not from the dataY field.
            if (getDataHoraControle() == 10) {
                sql = inicio
                        + getColuna()
                        + getSimboloOperador(ENTRE)
                        + ":dataX" + getPrefixParameterKeyForJPSQL()
                        + " AND  "
                        + ":dataY" + getPrefixParameterKeyForJPSQL()
                        + " "
                        + fim;
            } else {
                sql = inicio + this.getColuna() + getSimboloOperador() + ":dataX" + getPrefixParameterKeyForJPSQL() + " " + fim;
            }

        } else if (operador == 6) {
            // In day mode, not-equal becomes column < :dataX OR column > :dataY inside
            // parentheses, the reverse of the equality range.
            if (getDataHoraControle() == 10) {
                sql = inicio + " ( "
                        + getColuna()
                        + getSimboloOperador(MENOR)
                        + ":dataX" + getPrefixParameterKeyForJPSQL()
                        + " OR "
                        + getColuna()
                        + getSimboloOperador(MAIOR)
                        + " :dataY" + getPrefixParameterKeyForJPSQL()
                        + " ) "
                        + fim;
            } else {
                sql = inicio + this.getColuna() + getSimboloOperador() + ":dataX" + getPrefixParameterKeyForJPSQL() + " " + fim;
            }

        } else {
            sql = inicio + this.getColuna() + getSimboloOperador() + ":dataX" + getPrefixParameterKeyForJPSQL() + " " + fim;
        }

        return sql;
    }

    /**
     * Returns the query untouched when operador or dataX is null; otherwise it binds the
     * parameters named by getJPSqlData as TIMESTAMP values.
     */
    public Query getJPSqlDataQueryParameter(Query query) {
        if (this.operador == null) {
            return query;
        }
        if (getDataX() == null) {
            return query;
        }

        // Overwrites the stored dataX and dataY with the adjusted dates, so the fields keep those
        // values and a later call starts from them.
        if (getDataHoraControle() == 10) {
            setDataX(Data.getDataHoraInicial(getDataX()));
            if (getDataY() != null) {
                setDataY(Data.getDataHoraFinal(getDataY()));
            }

            // For greater-than and less-or-equal, dataX is replaced again by getDataHoraFinal, so
            // the bound value comes from getDataHoraFinal rather than getDataHoraInicial.
            if (operador == 2 || operador == 5) {
                setDataX(Data.getDataHoraFinal(getDataX()));
            }
        }

        if (operador == 7) {
            if (getDataY() != null) {
                query.setParameter("dataX" + getPrefixParameterKeyForJPSQL(), dataX, TemporalType.TIMESTAMP);
                query.setParameter("dataY" + getPrefixParameterKeyForJPSQL(), dataY, TemporalType.TIMESTAMP);
            }

        } else if (operador == 1) {
            if (getDataHoraControle() == 10) {
                // dataY is derived from dataX here, so the dataY field takes no part in the
                // equality and not-equal cases.
                Date dy = Data.getDataHoraFinal(getDataX());
                query.setParameter("dataX" + getPrefixParameterKeyForJPSQL(), dataX, TemporalType.TIMESTAMP);
                query.setParameter("dataY" + getPrefixParameterKeyForJPSQL(), dy, TemporalType.TIMESTAMP);
            } else {
                query.setParameter("dataX" + getPrefixParameterKeyForJPSQL(), dataX, TemporalType.TIMESTAMP);
            }

        } else if (operador == 6) {
            if (getDataHoraControle() == 10) {
                Date dy = Data.getDataHoraFinal(getDataX());
                query.setParameter("dataX" + getPrefixParameterKeyForJPSQL(), dataX, TemporalType.TIMESTAMP);
                query.setParameter("dataY" + getPrefixParameterKeyForJPSQL(), dy, TemporalType.TIMESTAMP);
            } else {
                query.setParameter("dataX" + getPrefixParameterKeyForJPSQL(), dataX, TemporalType.TIMESTAMP);
            }
        } else {
            query.setParameter("dataX" + getPrefixParameterKeyForJPSQL(), dataX, TemporalType.TIMESTAMP);
        }

        return query;
    }

    public Integer getOperador() {
        return operador;
    }

    public void setOperador(Integer operador) {
        this.operador = operador;
    }

    public Double getValorX() {
        return valorX;
    }

    public void setValorX(Double valorX) {
        this.valorX = valorX;
    }

    public Double getValorY() {
        return valorY;
    }

    public void setValorY(Double valorY) {
        this.valorY = valorY;
    }

    public String getColuna() {
        return coluna;
    }

    public void setColuna(String coluna) {
        this.coluna = coluna;
    }

    public int getSequenciaOperador() {
        return sequenciaOperador;
    }

    public void setSequenciaOperador(int sequenciaOperador) {
        this.sequenciaOperador = sequenciaOperador;
    }

    public Date getDataX() {
        return dataX;
    }

    public void setDataX(Date dataX) {
        this.dataX = dataX;
    }

    public Date getDataY() {
        return dataY;
    }

    public void setDataY(Date dataY) {
        this.dataY = dataY;
    }

    public String getPrefixParameterKeyForJPSQL() {
        return prefixParameterKeyForJPSQL;
    }

    public void setPrefixParameterKeyForJPSQL(String prefixParameterKeyForJPSQL) {
        this.prefixParameterKeyForJPSQL = prefixParameterKeyForJPSQL;
    }

    public int getDataHoraControle() {
        return dataHoraControle;
    }

    public void setDataHoraControle(int dataHoraControle) {
        this.dataHoraControle = dataHoraControle;
    }

}
