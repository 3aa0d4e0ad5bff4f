package net.torrerex.registro.chave;

public class REGISTRO_TABELA_DOMINIO {

	public static final long ID_MODULO_BADIUNET = 10001; //modulo padrão representa o app 
	
	public static final int TIPO_LICENCA_GRATUITA = 10;
	public static final int TIPO_LICENCA_COMERCIAL = 20;
}
