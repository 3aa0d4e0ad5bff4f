/*
 * Sets the entity column of a fixed list of usuario, sistema, acesso, contato, modulo and gmoodle
 * tables to CONSTANTES.ENTIDADE_PADRAO. Each table gets one UPDATE with no WHERE clause, so every
 * existing row in it receives the same value. All statements run through one Statement on the
 * supplied Connection, and both are closed at the end, so the caller cannot use that connection
 * afterwards. No commit or rollback is issued here, so whether earlier updates persist when a
 * later one fails depends on the connection's auto-commit setting.
 */
package net.torrerex.sistema.jsf;

import java.sql.Connection;
import java.sql.Statement;

import net.torrerex.sistema.CONSTANTES;

public class InstallUpdate {


    /**
     * The updates run in the order written; an exception from any of them skips the rest and
     * propagates to the caller once the finally block has closed the statement and the connection.
     */
    public static void systemEntityV1_2_1(Connection conn) throws Exception {
        // One Statement is reused for every update, and the row counts returned by executeUpdate
        // are ignored.
        Statement stmt = conn.createStatement();
        try {
        // The constant is appended as text rather than bound as a parameter, so its string form
        // becomes a literal in the SQL: if it were 3, the statement would read UPDATE
        // usuario_documento SET entity=3.
        stmt.executeUpdate(new StringBuilder("UPDATE usuario_documento SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE usuario_grupo SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE usuario_sistema SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());

        stmt.executeUpdate(new StringBuilder("UPDATE sistema_controle_edit SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE sistema_erro SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE sistema_sincronia SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());

        stmt.executeUpdate(new StringBuilder("UPDATE acesso_info SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE acesso_log SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE acesso_papel SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE acesso_usuario SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());


        stmt.executeUpdate(new StringBuilder("UPDATE contato_email SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE contato_endereco SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE contato_grupo SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE contato_site SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE contato_telefone SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE contato_tipo SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());

        stmt.executeUpdate(new StringBuilder("UPDATE modulo_conf SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE modulo_conf_text SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());

        stmt.executeUpdate(new StringBuilder("UPDATE gmoodle_course_status SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE gmoodle_mencao SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE gmoodle_portal SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE gmoodle_portal_categoria SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        stmt.executeUpdate(new StringBuilder("UPDATE gmoodle_usuario SET entity=").append(CONSTANTES.ENTIDADE_PADRAO).toString());
        } finally {
            // The caller's connection is closed too, whether or not every update succeeds.
            stmt.close();
            conn.close();
        }
    }
}
