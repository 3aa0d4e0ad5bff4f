/*
 * Pairs an int connection value with a Properties object; Sessao keeps these per module and
 * returns one from getConexao.
 */
package net.torrerex.sistema.sessao;

import java.util.Properties;

public class ConexaoDTO {
	private int conexao;
	private Properties conf;

	public int getConexao() {
		return conexao;
	}

	public Properties getConf() {
		return conf;
	}

	public void setConf(Properties conf) {
		this.conf = conf;
	}

	public void setConexao(int conexao) {
		this.conexao = conexao;
	}

}
