/*
 * Holds the program's built-in reference data and default settings, all filled in by the
 * constructor. It builds three fixed lists (portal categories, mencoes and course statuses) and a
 * map from dotted key strings to default values stored as text. Each init method creates a new
 * list or map and then adds to it through the getter. Calling an init method again therefore
 * resets that part and drops anything a caller added since. The four init calls touch separate
 * fields, so their order does not change the result.
 */
package net.torrerex.educ.gmoodle.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.entity.GmoodleCourseStatus;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;

public class GmoodleMdlLogTO {

    /**
     * The keys are private, so code that reads getConf() from outside must use the same literal
     * strings to find these values.
     */
    private static final String idUserMoodleChave = "net.torrerex.educ.gmoodle.usuario.ID_USER_MOODLE";
    private static final String integracaoProjetoChave="net.torrerex.educ.gmoodle.integracao.PROJETO";
    private static final String integracaoFinanceiroChave="net.torrerex.educ.gmoodle.integracao.FINANCEIRO";
    private static final String conexaoPadraoChave="net.torrerex.educ.gmoodle.moodle.database.CONEXAO_PADRAO";
    private static final String dataBaseLocalUsuarioPadraoChave="net.torrerex.educ.gmoodle.database.local.USER_PADRAO";


    private static final String portalPadraoChave="net.torrerex.educ.gmoodle.moodle.database.PORTAL_PADRAO";

    private static final String tipoDocInscricaoPadraoChave="net.torrerex.educ.gmoodle.usuario.TIPO_DOC_INSCRICAO_PADRAO";

    private static final String docInscricaoPadraoChave= "net.torrerex.educ.gmoodle.usuario.DOC_INSCRICAO_PADRAO";

    private static final String codigoInscricaoPadraoChave = "net.torrerex.educ.gmoodle.moodle.usuario.CODIGO_INSCRICAO_PADRAO";

    //valor padrao verificarDuplicacaoUsuario
    //0-não faz verificacao
    //10-interrompe processo
    //20-invalida, devera ser verificado manualamnte
    private static final String controleDuplicacaoUsuarioPadraoChave = "net.torrerex.educ.gmoodle.moodle.database.usuario.CONTROLE_DUPLICACAO_PADRAO";

    private static final String dataPadraoChave="net.torrerex.educ.gmoodle.relatorio.DATA_PADRAO";
    private static final String maxRegistroImportarPaginarChave="net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_PAGINAR";
    private static final String maxRegistroImportarChave="net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR";
    private static final String ipPermExecCronChave="net.torrerex.educ.gmoodle.import.moodle.IP_PERM_EXEC_CRON";







    /**
     * Every value is stored as a String, numbers included, so readers must parse them; a key that
     * was never put returns null from HashMap.get.
     */
    private Map<String,String> conf;
    private List<GmoodlePortalCategoria> listPortalCategoria;
    private List<GmoodleMencao> listMencao;
    private List<GmoodleCourseStatus> listCourseStatus;

    /**
     * Builds the lists first and the settings map last; a new instance always starts with the
     * defaults below.
     */
    public GmoodleMdlLogTO() {
        initPortalCategoria();
        initMencao();
        initCourseStatus();
        initConf();
    }

    /**
     * Public and replaces the whole map, so calling it after construction discards any entry put
     * through getConf() or stored with setConf.
     */
    public void initConf(){
        this.setConf(new HashMap<String,String>());
        this.getConf().put(integracaoProjetoChave, "0");
        this.getConf().put(integracaoFinanceiroChave, "0");
        this.getConf().put(conexaoPadraoChave, "10");
        this.getConf().put(dataBaseLocalUsuarioPadraoChave, "LOCAL_USER_SIS");

        //ex. CPF
        this.getConf().put(docInscricaoPadraoChave, "10011218");
        //20-texto, 10-numero
        this.getConf().put(tipoDocInscricaoPadraoChave, "20");
        //ex. IDNUMBER, USERNAME   
        this.getConf().put(codigoInscricaoPadraoChave, "USERNAME");
        //valor padrao verificarDuplicacaoUsuario
        //0-não faz verificacao
        //10-interrompe processo
        //20-invalida, devera ser verificado manualamnte
        this.getConf().put(controleDuplicacaoUsuarioPadraoChave, "20");
    
       this.getConf().put(dataPadraoChave, "70");

        // Like every entry, these limits are text, so a reader must parse them first, e.g.
        // Integer.parseInt("2500") gives 2500.
        this.getConf().put(maxRegistroImportarPaginarChave, "2500");
        this.getConf().put(maxRegistroImportarChave, "50000");

        this.getConf().put(ipPermExecCronChave, "127.0.0.1");


    }

    /**
     * Builds two categories with the same geracao of 1; list order matches the ordem values, 100
     * before 200.
     */
    public void initPortalCategoria(){
        this.setListPortalCategoria(new ArrayList<GmoodlePortalCategoria>());

        GmoodlePortalCategoria servI = new GmoodlePortalCategoria();
        servI.setId("10031.1-87");
        servI.setGeracao(1);
        // The ordem value is a double, so sorting by it puts Servidor I (100) ahead of Servidor II
        // (200).
        servI.setOrdem(100d);
        servI.setNome("Servidor I");
        this.getListPortalCategoria().add(servI);

        GmoodlePortalCategoria servII = new GmoodlePortalCategoria();
        servII.setId("10031.2-17");
        servII.setGeracao(1);
        servII.setOrdem(200d);
        servII.setNome("Servidor II");
        this.getListPortalCategoria().add(servII);

    }

    /**
     * Builds two entries whose ids are long literals; the trailing l marks each literal as long.
     */
    public void initMencao(){
        this.setListMencao(new ArrayList<GmoodleMencao>());

        GmoodleMencao aprovado = new GmoodleMencao();
        aprovado.setId(10124116l);
        aprovado.setNome("Aprovado");
        this.getListMencao().add(aprovado);

        GmoodleMencao reprovado = new GmoodleMencao();
        reprovado.setId(10124221l);
        reprovado.setNome("Reprovado");
        this.getListMencao().add(reprovado);


    }

    /**
     * Builds three statuses, added in the order open, in progress, closed; the ids are long
     * literals.
     */
    public void initCourseStatus(){
        this.setListCourseStatus(new ArrayList<GmoodleCourseStatus>());

        GmoodleCourseStatus matriculaAbertas = new GmoodleCourseStatus();
        matriculaAbertas.setId(10123161l);
        matriculaAbertas.setNome("MatrÃ\u00ADculas Abertas");
        this.getListCourseStatus().add(matriculaAbertas);

        GmoodleCourseStatus emAndamento = new GmoodleCourseStatus();
        emAndamento.setId(10123291l);
        emAndamento.setNome("Em Andamento");
        this.getListCourseStatus().add(emAndamento);

        GmoodleCourseStatus encerrado = new GmoodleCourseStatus();
        encerrado.setId(10123318l);
        encerrado.setNome("Encerrado");
        this.getListCourseStatus().add(encerrado);


    }

      /**
       * Returns the stored list itself, not a copy, so changes made by the caller show up in this
       * object.
       */
      public List<GmoodlePortalCategoria> getListPortalCategoria() {
        return listPortalCategoria;
    }

    public void setListPortalCategoria(List<GmoodlePortalCategoria> listPortalCategoria) {
        this.listPortalCategoria = listPortalCategoria;
    }

    public List<GmoodleMencao> getListMencao() {
        return listMencao;
    }

    public void setListMencao(List<GmoodleMencao> listMencao) {
        this.listMencao = listMencao;
    }

    public List<GmoodleCourseStatus> getListCourseStatus() {
        return listCourseStatus;
    }

    public void setListCourseStatus(List<GmoodleCourseStatus> listCourseStatus) {
        this.listCourseStatus = listCourseStatus;
    }

    /**
     * Returns the live map; initConf itself writes its defaults through this getter right after
     * setConf.
     */
    public Map<String, String> getConf() {
        return conf;
    }

    public void setConf(Map<String, String> conf) {
        this.conf = conf;
    }






}
