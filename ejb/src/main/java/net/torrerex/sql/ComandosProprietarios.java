/*
 * Returns SQL fragments that depend on an integer sbd code: lowercase, current timestamp, row
 * limit, null tests and concatenation. Each operation has two overloads, one reading the sbd field
 * and one taking the code as an argument. Every method handles codes 1 and 2, and Limite also
 * handles 3 and 4. Any other code, including the default 0 from the no-argument constructor,
 * returns null.
 */
package net.torrerex.sql;

public class ComandosProprietarios {

    private int sbd;
    /**
     * When true, Limite returns an empty string for x and y both zero instead of a LIMIT clause;
     * both Limite overloads read this field.
     */
    private boolean desativarLimiteVazio;

    public ComandosProprietarios() {
    }

    public ComandosProprietarios(int sbd) {
        this.sbd = sbd;
    }

    public ComandosProprietarios(int sbd, boolean desativarLimiteVazio) {
        this.sbd = sbd;
        this.desativarLimiteVazio = desativarLimiteVazio;
    }

    public int getSbd() {
        return sbd;
    }

    public void setSbd(int sbd) {
        this.sbd = sbd;
    }

    public String TextoMinuscula(String coluna) {
        String sql = null;
        // Code 2 uses lower() and code 1 uses LCASE(); the column text is inserted as is.
        if (this.sbd == 2) {
            sql = " lower(" + coluna + ") ";
        } else if (this.sbd == 1) {
            sql = " LCASE(" + coluna + ") ";
        }
        return sql;
    }

    public String TextoMinuscula(int sbd, String coluna) {
        String sql = null;
        if (sbd == 2) {
            sql = " lower(" + coluna + ") ";
        } else if (sbd == 1) {
            sql = " LCASE(" + coluna + ") ";
        }
        return sql;
    }

    public String DataAutomatica() {
        String sql = null;
        if (this.sbd == 2) {
            sql = " CURRENT_TIMESTAMP ";
        } else if (this.sbd == 1) {
            sql = " NOW() ";
        }
        return sql;
    }

    public String DataAutomatica(int sbd) {
        String sql = null;
        if (sbd == 2) {
            sql = " CURRENT_TIMESTAMP ";
        } else if (sbd == 1) {
            sql = " NOW() ";
        }
        return sql;
    }

    /**
     * In both syntaxes x is the number of rows to skip and y the number of rows to return. With
     * sbd 2, Limite(400, 200) gives " LIMIT 200 OFFSET 400 "; with codes 1, 3 or 4 it gives "
     * LIMIT 400,200 ".
     */
    public String Limite(long x, long y) {
        // With the flag off, x = 0 and y = 0 still produce a clause, such as " LIMIT 0 OFFSET 0 "
        // for code 2.
        if (desativarLimiteVazio & x == 0 & y == 0) {
            return "";
        }

        String sql = null;
        if (this.sbd == 2) {
            sql = " LIMIT " + y + " OFFSET " + x + " ";
        } else if (this.sbd == 1) {
            sql = " LIMIT " + x + "," + y + " ";
        } else if (this.sbd == 3) {
            sql = " LIMIT " + x + "," + y + " ";
        } else if (this.sbd == 4) {
            sql = " LIMIT " + x + "," + y + " ";
        }
        return sql;
    }

    /**
     * Takes the code from the argument but still reads the desativarLimiteVazio field.
     */
    public String Limite(int sbd, long x, long y) {
        if (desativarLimiteVazio & x == 0 & y == 0) {
            return "";
        }

        String sql = null;
        if (sbd == 2) {
            sql = " LIMIT " + y + " OFFSET " + x + " ";
        } else if (sbd == 1) {
            sql = " LIMIT " + x + "," + y + " ";
        } else if (sbd == 3) {
            sql = " LIMIT " + x + "," + y + " ";
        } else if (sbd == 4) {
            sql = " LIMIT " + x + "," + y + " ";
        }
        return sql;
    }

    public String valorNulo() {
        String sql = null;
        // Codes 1 and 2 give the same text; the branches still matter because other codes return
        // null.
        if (this.sbd == 2) {
            sql = " IS NULL ";
        } else if (this.sbd == 1) {
            sql = " IS NULL ";
        }
        return sql;
    }

    public String valorNulo(int sbd) {
        String sql = null;
        if (sbd == 2) {
            sql = " IS NULL ";
        } else if (sbd == 1) {
            sql = " IS NULL ";
        }
        return sql;
    }

    /**
     * verifica se não e nulo
     *
     */
    public String valorNaoNulo() {
        String sql = null;
        if (this.sbd == 2) {
            sql = " IS NOT NULL ";
        } else if (this.sbd == 1) {
            sql = " IS NOT NULL ";
        }
        return sql;
    }

    /**
     * verifica se não e nulo
     *
     */
    public String valorNaoNulo(int sbd) {
        String sql = null;
        if (sbd == 2) {
            sql = " IS NOT NULL ";
        } else if (sbd == 1) {
            sql = " IS NOT NULL ";
        }
        return sql;
    }

    /**
     * Code 2 joins the two expressions directly with ||. Code 1 uses CONCAT with a literal space
     * between them, so the two results differ by that space.
     */
    public String Concatenar(String colunaX, String colunaY) {
        String sql = null;
        if (this.sbd == 2) {
            sql = " " + colunaX + " || " + colunaY + " ";
        } else if (this.sbd == 1) {
            sql = "  CONCAT(" + colunaX + ",' '," + colunaY + ") ";
        }
        return sql;
    }

    public String Concatenar(int sbd, String colunaX, String colunaY) {
        String sql = null;
        if (sbd == 2) {
            sql = " " + colunaX + " || " + colunaY + " ";
        } else if (sbd == 1) {
            sql = " CONCAT(" + colunaX + ",' '," + colunaY + ") ";
        }
        return sql;
    }

    public boolean isDesativarLimiteVazio() {
        return desativarLimiteVazio;
    }

    public void setDesativarLimiteVazio(boolean desativarLimiteVazio) {
        this.desativarLimiteVazio = desativarLimiteVazio;
    }
}
