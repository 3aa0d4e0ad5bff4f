package net.torrerex.sistema;

/**
 * Shared constants. Numeric codes are spaced in tens, so each family has room to grow without
 * overlapping another.
 */
public class CONSTANTES {

	public final static String SESSAO = "_TORREREX_SESSAO"; 
	
	//TIPO DE OPERACAO
	public final static int OPERACAO_CADASTRAR=10;
	/**
	 * A trailing 1 marks the batch variant of the same operation, so CADASTRAR 10 pairs with
	 * CADASTRAR_EM_LOTE 11.
	 */
	public final static int OPERACAO_CADASTRAR_EM_LOTE=11;
	public final static int OPERACAO_EDITAR=20;
	public final static int OPERACAO_EDITAR_EM_LOTE=21;
	public final static int OPERACAO_APAGAR=30;//mover para lixeira
	public final static int OPERACAO_APAGAR_EM_LOTE=31;//mover para lixeira
	/**
	 * Codes 32 to 35 act on records already in the trash. Codes 30 and 31 only move records into
	 * it.
	 */
	public final static int OPERACAO_APAGAR_LIXEIRA=32;//apaga da lixeira
	public final static int OPERACAO_APAGAR_LIXEIRA_EM_LOTE=33;//apaga da lixeira em lote
	public final static int OPERACAO_RESTAURAR_LIXEIRA=34;//restaura da lixeira
	public final static int OPERACAO_RESTAURAR_LIXEIRA_EM_LOTE=35;//restaura da lixeira em lote
	public final static int OPERACAO_PESQUISAR=40;
	public final static int OPERACAO_LEITURA=41;
	
	
	
	public static final String SISTEMA_BEANS_PRIVILEGIO="privilegio";//NOME DO BEAN DO PRIVILEGIO NO AMBIENTE DO SISTEMA DE APLICACAO.
	
		
	// controle de edicao. sincronia: 1 para incompleta, 2 completa, 3 cancelada, 4 cancelada sobreposta
	public static final int SISTEMA_CONTROLE_EDICAO_EDITAR=10;//edicao atual de edicao
	/**
	 * Edit states use 10, 20 and 21, and sync states use 1 to 4, so a single int field can hold
	 * either kind without the values colliding.
	 */
	public static final int SISTEMA_CONTROLE_EDICAO_APAGAR=20;//edicao sera apagado
	public static final int SISTEMA_CONTROLE_EDICAO_APAGAR_LIXO=21;//edicao sera apagado, mas nao e mais necessaria. em algum caso este registro pode ser transferido para o apagar
	public static final int SISTEMA_CONTROLE_EDICAO_SINCRONIA_INCOMPLETA=1;//Esta controle representa a versao incompleta do mestre. Ocorre ao sincronizar a tb1 para transferir para tb2;
	public static final int SISTEMA_CONTROLE_EDICAO_SINCRONIA_COMPLETA=2;//tutor web ou versao mestre. Geralmente o autor
	public static final int SISTEMA_CONTROLE_EDICAO_SINCRONIA_CANCELADA=3;//Sincronia cancelada quando for atualizar, mas a um conflito com outro que ja sincronizado e com codigo maior
	public static final int SISTEMA_CONTROLE_EDICAO_SINCRONIA_CANCELADO_SOBREPOSTA=4;//Esta salva no buffer, mesmo sincronizada
	
	/**
	 * This is a boxed Long, so compare it with equals(). With == it only works inside the small
	 * value cache.
	 */
	public static final Long ENTIDADE_PADRAO = 10150191L;
	


public static final String MODULO_ACESSO="_acesso";
public static final String MODULO_USUARIO="_usuario";
public static final String MODULO_MODULO="_modulo";
public static final String MODULO_REGISTROS="_registro";
public static final String MODULO_GMOODLE="_gmoodle";
public static final String MODULO_GCONTABIL="_gcontabil";
public static final String MODULO_INSTITUICAO="_instituicao";
public static final String MODULO_PRODUTO="_produto";
public static final String MODULO_PROJETO="_projeto";


/**
 * User types are spaced by 10, in the same way as the operation codes.
 */
public static final int USER_TYPE_SYSTEM=10;
public static final int USER_TYPE_MODULE_APPLICATION=20;
public static final int USER_TYPE_OHTER_APPLICATION=30;
public static final int USER_TYPE_ANONYMOUS=40;
						

}
