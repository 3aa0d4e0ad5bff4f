/*
 * Builds installation defaults when it is constructed: a map from configuration keys to default
 * text values, and the list of SQL lines read from the index.sql resource. The constructor calls
 * initConf and then intSqlIndex, so a failure while reading the resource makes construction itself
 * throw. Both init methods are public and can be called again later. Each one replaces its field
 * with a fresh collection rather than adding to the old one.
 */
package net.torrerex.sistema.dto;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.util.Param;

public class SistemaInstallDTO {

    /**
     * Keys of the conf map; initConf pairs each one with its default value.
     */
    private static final String operadorPadraoChave = "net.torrerex.sistema.usuario.OPERADOR_PADRAO";
    private static final String localChave = "net.torrerex.sistema.util.LOCAL";
    private static final String idiomaChave = "net.torrerex.sistema.util.IDIOMA";
    private static final String formatDataPadraoChave = "net.torrerex.sistema.util.FORMAT_Padrao.DATA";
    private static final String formatDataHoraPadraoChave = "net.torrerex.sistema.util.FORMAT_Padrao.DATA_HORA";
    private static final String formatHoraPadraoChave = "net.torrerex.sistema.util.FORMAT_Padrao.HORA";
    private static final String urlLogDirChave = "net.torrerex.sistema.log.URL_LOG_DIR";
    private static final String paginarMemoriaMaxPagesChave = "net.torrerex.sistema.paginar.ROWS_MaxPages";
    private static final String paginarMemoriaRowsChave = "net.torrerex.sistema.paginar.ROWS_MEMORIA";
    private static final String paginarBDRowsChave = "net.torrerex.sistema.paginar.ROWS_BD";
    private Map<String, String> conf;
    /**
     * Raw list of Strings holding the kept lines of index.sql in file order; lines are never
     * joined, so a statement written over several lines gives several entries.
     */
    private List sqlIndex;

    public SistemaInstallDTO() throws Exception {
        initConf();
        intSqlIndex();
    }

    public void initConf() {
        setConf(new HashMap<String, String>());
        getConf().put(operadorPadraoChave, "10012121");
        getConf().put(localChave, "BR");
        getConf().put(idiomaChave, "pt");
        getConf().put(formatDataPadraoChave, "dd/MM/yyyy");
        getConf().put(formatDataHoraPadraoChave, "dd/MM/yyyy HH:mm:ss");
        getConf().put(formatHoraPadraoChave, "HH:mm:ss");
        getConf().put(urlLogDirChave, "");
        getConf().put(paginarMemoriaMaxPagesChave, "10");
        getConf().put(paginarMemoriaRowsChave, "10");
        getConf().put(paginarBDRowsChave, "200");
    }

    public void intSqlIndex() throws Exception {
        // The name is resolved relative to this class's package, so index.sql must sit beside this
        // class on the classpath.
        InputStream in = getClass().getResourceAsStream("index.sql");
        InputStreamReader streamReader = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(streamReader);
        String linha;
        List linhas = new ArrayList();
        try {
        while ((linha = reader.readLine()) != null) {
            //ignora linhas vazias e comentarios SQL
            if (Param.temValor(linha)) {
                // The line is trimmed before the second check, so an indented comment still starts
                // with a dash and is skipped; for example '  -- note' becomes '-- note' and is
                // dropped.
                linha = linha.trim();
                if (Param.temValor(linha) && !linha.startsWith("-")) {
                    linhas.add(linha);
                }
            }
        }
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and stream, and it runs
            // even when readLine throws.
            reader.close();
        }
        setSqlIndex(linhas);
    }

    public Map<String, String> getConf() {
        return conf;
    }

    public void setConf(Map<String, String> conf) {
        this.conf = conf;
    }

    public List getSqlIndex() {
        return sqlIndex;
    }

    public void setSqlIndex(List sqlIndex) {
        this.sqlIndex = sqlIndex;
    }
}
