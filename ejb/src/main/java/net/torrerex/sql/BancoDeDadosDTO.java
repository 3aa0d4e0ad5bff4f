/*
 * Carries the same connection settings as BancoDeDados (DataSource, Connection, credentials, URL,
 * JNDI name and driver class) plus an sbd string, with plain getters and setters and no behaviour
 * of its own.
 */
package net.torrerex.sql;

import java.sql.Connection;

public class BancoDeDadosDTO {

    private javax.sql.DataSource dataSource;
    private Connection conexao;
    private String usuario;
    private String senha;
    private String url;
    private String urlContexto;
    private String drive;
    /**
     * Defaults to a fixed name when the no-argument constructor is used; unlike the int code in
     * ComandosProprietarios, this is a text value, and nothing here converts between the two.
     */
    private String sbd = "POSTGRESQL";

    public BancoDeDadosDTO() {
    }

    public BancoDeDadosDTO(String sbd) {
        this.sbd = sbd;
    }

    public java.sql.Connection getConexao() {
        return conexao;
    }

    public void setConexao(java.sql.Connection conexao) {
        this.conexao = conexao;
    }

    public javax.sql.DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(javax.sql.DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public String getDrive() {
        return drive;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public String getSbd() {
        return sbd;
    }

    public void setSbd(String sbd) {
        this.sbd = sbd;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlContexto() {
        return urlContexto;
    }

    public void setUrlContexto(String urlContexto) {
        this.urlContexto = urlContexto;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
