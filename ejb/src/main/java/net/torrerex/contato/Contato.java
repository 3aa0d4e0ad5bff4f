/*
 * Integer codes named for telephone kinds; no behaviour is attached to them here.
 */
package net.torrerex.contato;

public class Contato {
    public static final int TELEFONE_FIXO = 10;
    public static final int TELEFONE_MOVEL = 20;
    public static final int FAX = 30;
    public static final int TELEFONE_IP = 40;
}
