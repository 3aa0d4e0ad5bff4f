/*
 * Holds JDBC connection settings and one cached Connection, opened either from a DataSource found
 * through JNDI or from a driver class and a DriverManager URL. Callers configure it through a
 * constructor or setters. On the JNDI path, localizarContexto must run before efetuarConexao.
 * Every efetuarConexao overload does nothing while a connection is already held, so the same
 * Connection is reused until fecharConexao() clears it.
 */
package net.torrerex.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.InitialContext;

public class BancoDeDados {

    /**
     * Cached after the first JNDI lookup; later lookups are skipped while it is non-null.
     */
    private javax.sql.DataSource dataSource;
    private Connection conexao;
    private String usuario;
    private String senha;
    private String url;
    private String urlContexto;
    private String drive;
    private String prefixoTabela;

    public BancoDeDados() {
    }

    public BancoDeDados(String urlContexto) {
        this.urlContexto = urlContexto;
    }

    public BancoDeDados(String usuario, String senha) {
        this.usuario = usuario;
        this.senha = senha;
    }

    public BancoDeDados(String drive, String url, String usuario, String senha) {
        this.drive = drive;
        this.url = url;
        this.usuario = usuario;
        this.senha = senha;
    }

    /**
     * Requires urlContexto to be set; the InitialContext is only created when no DataSource is
     * cached yet.
     */
    public void localizarContexto() throws Exception {
        if (dataSource == null) {
            InitialContext ic;
            ic = new javax.naming.InitialContext();
            dataSource = (javax.sql.DataSource) ic.lookup(urlContexto);
        }
    }

    /**
     * Stores the new name even when a DataSource is already cached; in that case no new lookup
     * happens and the old DataSource stays in use.
     */
    public void localizarContexto(String urlContexto) throws Exception {
        this.urlContexto = urlContexto;
        if (dataSource == null) {
            InitialContext ic;
            ic = new javax.naming.InitialContext();
            dataSource = (javax.sql.DataSource) ic.lookup(urlContexto);
        }
    }

    public void efetuarConexao() throws Exception {
        if (conexao == null) {
            // A non-null urlContexto selects the DataSource path, so localizarContexto or
            // setDataSource must have run first, or dataSource is null here.
            if (urlContexto != null) {
                conexao = dataSource.getConnection();
            } else {
                // Loads the driver class by name before DriverManager is asked for the connection;
                // an unknown class name throws ClassNotFoundException.
                Class.forName(drive);
                conexao = DriverManager.getConnection(url, usuario, senha);
            }

        }
    }

    public void efetuarConexao(javax.sql.DataSource dataSource) throws Exception {
        if (conexao == null) {
            conexao = dataSource.getConnection();
        }
    }

    /**
     * Uses the stored drive and url with the given credentials, which are not saved into the
     * fields.
     */
    public void efetuarConexao(String usuario, String senha) throws Exception {
        if (conexao == null) {
            Class.forName(drive);
            conexao = DriverManager.getConnection(url, usuario, senha);
        }
    }

    public void efetuarConexao(String url, String usuario, String senha) throws Exception {
        if (conexao == null) {
            Class.forName(drive);
            conexao = DriverManager.getConnection(url, usuario, senha);
        }
    }

    public javax.sql.DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(javax.sql.DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public java.sql.Connection getConexao() {
        return conexao;
    }

    public void setConexao(java.sql.Connection conexao) {
        this.conexao = conexao;
    }

    public String getDrive() {
        return drive;
    }

    public void setDrive(String drive) {
        this.drive = drive;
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

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getUrlContexto() {
        return urlContexto;
    }

    public void setUrlContexto(String urlContexto) {
        this.urlContexto = urlContexto;
    }

    public void fecharConexao() throws Exception {
        if (conexao != null) {
            conexao.close();
            // Clearing the field lets the next efetuarConexao call open a fresh connection.
            conexao = null;
        }
    }

    public String getPrefixoTabela() {
        return prefixoTabela;
    }

    public void setPrefixoTabela(String prefixoTabela) {
        this.prefixoTabela = prefixoTabela;
    }

    /**
     * Closes only the given connection; the cached conexao field is left as it is.
     */
    public void fecharConexao(java.sql.Connection conexao) throws Exception {
        if (conexao != null) {
            conexao.close();
        }
    }

    /**
     * Closes the result set, then the statement, then the connection; an exception from one close
     * stops the later ones from running.
     */
    public static void fecharConexao(Connection con, Statement stm, ResultSet rst) throws Exception {
        if (rst != null) {
            rst.close();
        }

        if (stm != null) {
            stm.close();
        }

        if (con != null) {
            con.close();
        }
    }
}
