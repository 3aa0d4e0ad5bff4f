/*
 * Holds fixed integer codes as public static final int fields, one for each access area (users,
 * logs, navigation logs, roles, privileges, authentication, info). All eleven values differ, and
 * the class has no behavior.
 */
package net.torrerex.acesso;

public class CONSTANT_PREFIXO_PK {
    static public final int ACESSO_USUARIO = 10012;
    static public final int ACESSO_LOG = 10019;
     static public final int ACESSO_LOG_NAVEGACAO = 10020;
     static public final int ACESSO_PAPEL = 10021;
     static public final int ACESSO_PAPEL_USUARIO = 10010;
     static public final int ACESSO_PAPEL_PRIVILEGIO = 10022;
     static public final int ACESSO_PRIVILEGIO = 10023;
     static public final int ACESSO_RESTRITO = 10024;
     static public final int ACESSO_AUTENTICAR = 10005;
     static public final int ACESSO_INFO = 100234;
     static public final int ACESSO_INFO_PRIV = 10035;
     
      
}
