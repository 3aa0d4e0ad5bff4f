/*
 * Integer prefixes for primary keys. A contact DAO passes one of these, with the entity's class
 * name, to FabricaID.getMaxId before it persists a new row.
 */
package net.torrerex.contato;

public class CONSTANT_PREFIXO_PK {

    public static final int CONTATO_TIPO = 10025;
    public static final int CONTATO_ENDERECO = 10026;
    public static final int CONTATO_TELEFONE = 10027;
    public static final int CONTATO_EMAIL = 10028;
    public static final int CONTATO_SITE = 10029;
    public static final int CONTATO_GRUPO = 10030;

    public static final int CONTATO_GRUPO_EMAIL = 10009;
    public static final int CONTATO_GRUPO_TELEFONE = 10107;
    public static final int CONTATO_GRUPO_SITE = 100108;
}
