/*
 * Integer key prefixes, one per module-related entity; ModuloConfDAO passes MODULO_CONF to
 * FabricaID.getMaxId when it assigns a new ModuloConf id.
 */
package net.torrerex.modulo;

public class CONSTANT_PREFIXO_PK {
     public static final int MODULO_CATEGORIA  	= 10000;	
     public static final int MODULO 			= 10001;
     public static final int MODULO_CONF_TEXT   = 10002;
     public static final int MODULO_DEPENDENCIA = 10003;
     public static final int MODULO_FUNCIONALIDADE = 10004;
     public static final int MODULO_VARIAVEIS_CONF = 10006;
     public static final int MODULO_CONF_CATEGORIA  =10007;
     public static final int MODULO_CONF = 10008;
}
