/*
 * Assembles default seed data for an installation: a map of dotted configuration keys to string
 * values, plus lists of portal categories, grade mentions, course statuses and role-assignment
 * statuses. Every seeded record is tagged with CONSTANTES.ENTIDADE_PADRAO. The constructor runs
 * the five init methods, so a new instance comes fully populated. Each init method builds a fresh
 * collection and swaps it in through its setter, so calling one again resets it and drops earlier
 * contents. Some values point at others by id: two configuration defaults and the Sem Rendimento
 * mention name ids of statuses built in initRoleAssignmentStatus.
 */
package net.torrerex.educ.gmoodle.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torrerex.educ.gmoodle.GMOODLE_TABELA_DOMINIO;
import net.torrerex.educ.gmoodle.entity.GmoodleCourseStatus;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;
import net.torrerex.educ.gmoodle.entity.GmoodlePortalCategoria;
import net.torrerex.educ.gmoodle.entity.GmoodleRoleAssignmentStatus;
import net.torrerex.sistema.CONSTANTES;

public class GmoodleInstallDTO {
    /**
     * Keys are dotted names and every value is a String, numbers and cron expressions included, so
     * whatever reads an entry has to parse it itself.
     */
    private Map<String, String> conf;
    private List<GmoodlePortalCategoria> listPortalCategoria;
    private List<GmoodleMencao> listMencao;
    private List<GmoodleCourseStatus> listCourseStatus;
    private List<GmoodleRoleAssignmentStatus> listRoleAssignmentStatus;

    /**
     * The init methods write to separate fields and none reads another's result, so this call
     * order is not needed for correctness; once the constructor returns, all five fields are
     * non-null.
     */
    public GmoodleInstallDTO() {
        initPortalCategoria();
        initMencao();
        initCourseStatus();
        initRoleAssignmentStatus();
        initConf();
    }

    /**
     * Builds a new HashMap on each call rather than clearing the old one, so a map obtained
     * earlier through getConf keeps its old entries. Because put overwrites, a key written twice
     * below would keep only its last value.
     */
    public void initConf() {
        this.setConf(new HashMap<String, String>());
        // General defaults come first: numeric limits and codes stored as strings, and several
        // entries whose values are just "1" or "0".
        this.getConf().put("net.torrerex.educ.gmoodle.moodle.database.CONEXAO_PADRAO", "10");
        this.getConf().put("net.torrerex.educ.gmoodle.database.local.USER_PADRAO", "LOCAL_USER_MOODLE");
        this.getConf().put("net.torrerex.educ.gmoodle.usuario.DOC_INSCRICAO_PADRAO", "10011218");
        this.getConf().put("net.torrerex.educ.gmoodle.usuario.TIPO_DOC_INSCRICAO_PADRAO", "20");
        this.getConf().put("net.torrerex.educ.gmoodle.moodle.usuario.CODIGO_INSCRICAO_PADRAO", "USERNAME");
        this.getConf().put("net.torrerex.educ.gmoodle.moodle.database.usuario.CONTROLE_DUPLICACAO_PADRAO", "20");
        this.getConf().put("net.torrerex.educ.gmoodle.relatorio.DATA_PADRAO", "70");
        this.getConf().put("net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR_PAGINAR","2500");
        this.getConf().put("net.torrerex.educ.gmoodle.importar.MAX_REGISTRO_IMPORTAR","50000");
        this.getConf().put("net.torrerex.educ.gmoodle.consolidate.record.MAX_USER_RECORD_PROCESS","200");
        this.getConf().put("net.torrerex.educ.gmoodle.consolidate.record.MAX_COURSE_RECORD_PROCESS","125");
        this.getConf().put("net.torrerex.educ.gmoodle.consolidate.record.MAX_COURSE_CATEGORY_RECORD_PROCESS","250");
        this.getConf().put("net.torrerex.educ.gmoodle.import.moodle.IP_PERM_EXEC_CRON","127.0.0.1");
        this.getConf().put("net.torrerex.educ.gmoodle.importar.TEMPO_TOLERANCIA_LEITURA_PROXIMO_REGISTRO", "30");
        this.getConf().put("net.torrerex.educ.gmoodle.log.ATIVAR_PESQUISA_CONSOLIDADO", "1");
        this.getConf().put("net.torrerex.educ.gmoodle.import.moodle.bd.DEL_RECORD_WITHOUT_KEY_INTEGRITY", "1");
        // This default and the next hold the ids of the Cancelado (10129217) and Ativo (10129187)
        // statuses created in initRoleAssignmentStatus, so changing either id there means changing
        // it here too.
        this.getConf().put("net.torrerex.educ.gmoodle.roleAssignment.status.default.FOR_MOODLE_CANCELED_ROLE_ASSIGNMENT","10129217");
        this.getConf().put("net.torrerex.educ.gmoodle.roleAssignment.status.default.FOR_MOODLE_ATIVED_ROLE_ASSIGNMENT","10129187");
        this.getConf().put("net.torrerex.educ.gmoodle.log.time.access.NOT_COMPUTE_TIME_ACCESS_FROM_GUEST","1");
        this.getConf().put("net.torrerex.educ.gmoodle.log.time.access.MAX_TIME_ACCESS_OF_TIME_OUT","240");
        this.getConf().put("net.torrerex.educ.gmoodle.reporter.history.access.log.options.DESABLE_GRAPHIC_LOG_HISTORY_ACCESS","0");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.LOCK_OVERLOAD_CRON_PROCESS","1");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.DATE_NOT_DEPENDENT_LOG_TOGEHER_LOG_CONSOLIDATE","1");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.log.DELETE_RECORD_AFTER_DAY","7");
        
        
        //=========================CRON
        this.getConf().put("net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL1","0 0/20 * * * ?");
        // Schedules use the six-field cron form (seconds, minutes, hours, day of month, month, day
        // of week, with ? for the last); the NIVEL1 entry above, 0 0/20 * * * ?, fires at minutes
        // 0, 20 and 40 of every hour, while 0 0 0/2 * * ? here fires on the hour at 00:00, 02:00,
        // 04:00 and so on.
        this.getConf().put("net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL2","0 0 0/2 * * ?");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.mld.bckup.CRON_NIVEL3","0 0 0/6 * * ?");
        // The update variants run less often than their peers above: hourly instead of every 20
        // minutes for NIVEL1, every four hours instead of every two for NIVEL2, while NIVEL3 stays
        // at every six hours.
        this.getConf().put("net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL1","0 0 0/1 * * ?");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL2","0 0 0/4 * * ?");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.mld.bckup.update.CRON_NIVEL3","0 0 0/6 * * ?");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.agenda.exec.CRON_AGENDA_EXEC","0 0/10 * * * ?");
        
        // Fires every 30 minutes, half as often as the 15-minute consolidate schedules below.
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_CANCEL_LOCKED","0 0/30 * * * ?");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_UNLOCKED","0 0/15 * * * ?");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_LOCKED_REVIEW","0 0/15 * * * ?");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_UNLOCKED","0 0/15 * * * ?");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_LOCKED_REVIEW","0 0/15 * * * ?");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_UNLOCKED","0 0/20 * * * ?");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_LOCKED_REVIEW","0 0/20 * * * ?");        

        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_UNLOCKED","0 0/20 * * * ?");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_LOCKED_REVIEW","0 0/20 * * * ?");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_UNLOCKED","0 0/15 * * * ?");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_LOCKED_REVIEW","0 0/15 * * * ?");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_UNLOCKED","0 0/15 * * * ?");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_LOCKED_REVIEW","0 0/15 * * * ?");
        // 0 0/5 * * * ? fires every five minutes, the shortest interval in this group, shared only
        // with GENERAL_PROCESS below.
        this.getConf().put("net.torrerex.educ.gmoodle.cron.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS","0 0/5 * * * ?");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION","0 0 0/2 * * ?");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION","0 0/15 * * * ?");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.GENERAL_PROCESS","0 0/5 * * * ?"); 
        
        
        //=========PROCESSO PARA CANCELAR LOCK ALL PROCESSO TEM LOCK===================
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL1","120");
        // Each of the 24 schedule keys above has a partner here formed by inserting cancel.lock
        // after cron, for example cron.mld.bckup.CRON_NIVEL1 pairs with
        // cron.cancel.lock.mld.bckup.CRON_NIVEL1 (the entry just above). Its value is a plain
        // number (120, 60 or 40), not a cron expression.
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL2","120");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.CRON_NIVEL3","60");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL1","120");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL2","120");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.mld.bckup.update.CRON_NIVEL3","60");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.agenda.exec.CRON_AGENDA_EXEC","40");
          
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_CANCEL_LOCKED","60");
        
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_UNLOCKED","60");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_LOCKED_REVIEW","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_UNLOCKED","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_LOCKED_REVIEW","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_UNLOCKED","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_LOCKED_REVIEW","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_UNLOCKED","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_LOCKED_REVIEW","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_UNLOCKED","120");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_LOCKED_REVIEW","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_UNLOCKED","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_LOCKED_REVIEW","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS","120");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION","120");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.cancel.lock.GENERAL_PROCESS","60");        
        
        // A third group under cron.process.cancel.lock uses its own suffixes, mostly ending in
        // _CANCEL_LOCK, and is not paired one-to-one with the schedules; every value is 60, except
        // 30 for the two NIVEL3 entries.
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL1","60");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL2","60");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.CRON_NIVEL3","30");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL1","60");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL2","60");        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.mld.bckup.update.CRON_NIVEL3","30");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CANCEL_LOCK","60");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_TIME_ACCESS_CANCEL_LOCK","60");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_CANCEL_LOCK","60");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_COURSE_CATEGORY_TIME_ACCESS_CANCEL_LOCK","60");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_CANCEL_LOCK","60");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_USER_TIME_ACCESS_CANCEL_LOCK","60");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.consolidate.CRON_CONSOLIDATE_LOG_TIME_ACCESS_CANCEL_LOCK","60");
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.log.action.update.CRON_UPDATE_TYPE_LOG_ACTION_CANCEL_LOCK","60");
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.log.action.update.CRON_UPDATE_CLASSIFICATION_LOG_ACTION_CANCEL_LOCK","60");        
        
        this.getConf().put("net.torrerex.educ.gmoodle.cron.process.cancel.lock.CRON_CANCEL_LOCK_OF_OVERLOAD_PROCESS","60");
    }

    /**
     * Seeds two portal categories whose ids are strings, unlike the Long ids in the other lists.
     * Both are generation 1, and Servidor I's ordem of 100 is lower than Servidor II's 200.
     */
    public void initPortalCategoria() {
        this.setListPortalCategoria(new ArrayList<GmoodlePortalCategoria>());
        GmoodlePortalCategoria servI = new GmoodlePortalCategoria();
        servI.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        servI.setId("10031.1-87");
        servI.setGeracao(1);
        servI.setOrdem(100d);
        servI.setNome("Servidor I");
        this.getListPortalCategoria().add(servI);

        GmoodlePortalCategoria servII = new GmoodlePortalCategoria();
        servII.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        servII.setId("10031.2-17");
        servII.setGeracao(1);
        servII.setOrdem(200d);
        servII.setNome("Servidor II");
        this.getListPortalCategoria().add(servII);
    }

    /**
     * Seeds three mentions: two grade-scale entries defined by a score range, and Sem Rendimento,
     * which is selected by role-assignment status instead of by grade.
     */
    public void initMencao() {
        this.setListMencao(new ArrayList<GmoodleMencao>());

        GmoodleMencao aprovado = new GmoodleMencao();
        aprovado.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        aprovado.setId(10124116L);
        aprovado.setNome("Aprovado");
        aprovado.setType(GMOODLE_TABELA_DOMINIO.MENTION_TYPE_GRADE_SCALE);
        // Aprovado covers 50 to 100 and Reprovado 0 to 49.9, so the ranges do not overlap: a grade
        // of 75 falls only in Aprovado and 20 only in Reprovado.
        aprovado.setUpperboundary(100d);
        aprovado.setLowerboundary(50d);
        this.getListMencao().add(aprovado);

        GmoodleMencao reprovado = new GmoodleMencao();
        reprovado.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        reprovado.setId(10124221L);
        reprovado.setNome("Reprovado");
        reprovado.setType(GMOODLE_TABELA_DOMINIO.MENTION_TYPE_GRADE_SCALE);
        reprovado.setUpperboundary(49.9d);
        reprovado.setLowerboundary(0d);
        this.getListMencao().add(reprovado);

        GmoodleMencao semRendimento = new GmoodleMencao();
        semRendimento.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        semRendimento.setId(10124359L);
        semRendimento.setNome("Sem Rendimento");
        semRendimento.setType(GMOODLE_TABELA_DOMINIO.MENTION_STATUS_ROLE_ASSIGNMENT);
        // A comma-separated string of status ids rather than a collection. The three ids equal
        // those of Cancelado, Desistente and Evadido built in initRoleAssignmentStatus, so an id
        // changed there must be edited in this string as well.
        semRendimento.setStatusRoleassignment("10129217,10129333,10129461");//Cancelado, Desistente, Evadido
        // No boundaries are set for this entry, so its range fields keep whatever defaults
        // GmoodleMencao gives them.
        semRendimento.setWithoutGrade(true);
        this.getListMencao().add(semRendimento);
    }

    /**
     * Seeds three course statuses by fixed id and display name; none of these ids is referenced
     * anywhere else in this class.
     */
    public void initCourseStatus() {
        this.setListCourseStatus(new ArrayList<GmoodleCourseStatus>());

        GmoodleCourseStatus matriculaAbertas = new GmoodleCourseStatus();
        matriculaAbertas.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        matriculaAbertas.setId(10123161L);
        matriculaAbertas.setNome("Matrículas Abertas");
        this.getListCourseStatus().add(matriculaAbertas);

        GmoodleCourseStatus emAndamento = new GmoodleCourseStatus();
        emAndamento.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        emAndamento.setId(10123291L);
        emAndamento.setNome("Em Andamento");
        this.getListCourseStatus().add(emAndamento);

        GmoodleCourseStatus encerrado = new GmoodleCourseStatus();
        encerrado.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        encerrado.setId(10123318L);
        encerrado.setNome("Encerrado");
        this.getListCourseStatus().add(encerrado);
    }

    /**
     * Seeds five role-assignment statuses. Ativo and Cancelado are reused by the role-assignment
     * defaults in initConf, and Cancelado, Desistente and Evadido by the Sem Rendimento mention.
     * Concluído (10129591) is the only one referenced nowhere else in this class.
     */
    public void initRoleAssignmentStatus() {
        this.setListRoleAssignmentStatus(new ArrayList<GmoodleRoleAssignmentStatus>());

        GmoodleRoleAssignmentStatus ativo = new GmoodleRoleAssignmentStatus();
        ativo.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        ativo.setId(10129187L);
        ativo.setName("Ativo");
        this.getListRoleAssignmentStatus().add(ativo);

        GmoodleRoleAssignmentStatus cancelado = new GmoodleRoleAssignmentStatus();
        cancelado.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        cancelado.setId(10129217L);
        cancelado.setName("Cancelado");
        this.getListRoleAssignmentStatus().add(cancelado);

        GmoodleRoleAssignmentStatus desistente = new GmoodleRoleAssignmentStatus();
        desistente.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        desistente.setId(10129333L);
        desistente.setName("Desistente");
        this.getListRoleAssignmentStatus().add(desistente);

        GmoodleRoleAssignmentStatus evadido = new GmoodleRoleAssignmentStatus();
        evadido.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        evadido.setId(10129461L);
        evadido.setName("Evadido");
        this.getListRoleAssignmentStatus().add(evadido);

        GmoodleRoleAssignmentStatus conculido = new GmoodleRoleAssignmentStatus();
        conculido.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        conculido.setId(10129591L);
        conculido.setName("Concluído");
        this.getListRoleAssignmentStatus().add(conculido);

    }

    /**
     * Returns the list itself, not a copy, so a caller that adds or removes entries changes this
     * instance's seed data.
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
     * Returns the live map, so puts by a caller become part of this instance's defaults.
     */
    public Map<String, String> getConf() {
        return conf;
    }

    /**
     * A map installed here is replaced again by any later initConf call, which always builds a
     * fresh map.
     */
    public void setConf(Map<String, String> conf) {
        this.conf = conf;
    }

    public List<GmoodleRoleAssignmentStatus> getListRoleAssignmentStatus() {
        return listRoleAssignmentStatus;
    }

    public void setListRoleAssignmentStatus(List<GmoodleRoleAssignmentStatus> listRoleAssignmentStatus) {
        this.listRoleAssignmentStatus = listRoleAssignmentStatus;
    }

}
