/*
 * Five public int constants with distinct values from 10011 to 10015, each named for a
 * user-related item.
 */
package net.torrerex.usuario;

public class CONSTANT_PREFIXO_PK {
	public static final int USUARIO_DOCUMENTO = 10011;
	public static final int USUARIO_SISTEMA = 10012;
	public static final int USUARIO_CONTROLE_EDIT = 10013;
	public static final int USUARIO_CONTROLE_INATIVO = 10014;
	public static final int USUARIO_GRUPO = 10015;
}
