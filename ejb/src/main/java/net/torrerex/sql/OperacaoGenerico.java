/*
 * Declares three no-argument operations, Criar, Alterar and Apagar, each returning an int.
 */
package net.torrerex.sql;

public interface OperacaoGenerico {

    public int Criar();

    public int Alterar();

    public int Apagar();
}
