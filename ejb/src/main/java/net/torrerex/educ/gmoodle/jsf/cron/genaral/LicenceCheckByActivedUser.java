/*
 * Counts Moodle users active in the last 90 days for the default entity and stores that count,
 * together with its difference from the licence user limit, as module configuration variables.
 * init looks up the configuration and log facades. process(daily) stops early when the install
 * variable exists, or when the stored encoded update date equals today. Otherwise it writes the
 * count, then the licence limit minus the count, then today's date. Each of the three update
 * methods follows the same pattern: edit the variable under module id 100011116 if it exists,
 * otherwise create it.
 */
package net.torrerex.educ.gmoodle.jsf.cron.genaral;

import java.util.Date;

import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal;
import net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal;
import net.torrerex.educ.gmoodle.jsf.cron.mdlimport.MdlImportGeneral;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal;
import net.torrerex.modulo.ejb3.beans.local.ModuloConfTextFacadeLocal;
import net.torrerex.modulo.entity.Modulo;
import net.torrerex.modulo.entity.ModuloConf;
import net.torrerex.registro.chave.Licenca;
import net.torrerex.seguranca.encript.R1;
import net.torrerex.sistema.CONSTANTES;
import net.torrerex.sistema.util.FabricaConexao;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

public class LicenceCheckByActivedUser extends MdlImportGeneral {

    private ModuloConfFacadeLocal moduleConfEjbLocal;
    private ModuloConfTextFacadeLocal moduleConfTextEjbLocal;


    public FabricaConexao factoryConnection;

    public GmoodleImportErrorFacadeLocal importErrorEJbLocal;
    public GmoodleMdlLogFacadeLocal logEJbLocal;

    /**
     * Day window passed to countActivedUser; only users active within the last 90 days are
     * counted.
     */
    public static final int DIAS_DATA_RECENTE = 90;

    /**
     * Configuration variable names; their values are always stored as strings, and the date value
     * is stored encoded with R1.
     */
    public static final String DATA_ATUALIZACAO_USR_ATIVO = "net.torrerex.educ.gmoodle.usuario.x.d.a";
    public static final String QUANT_USR_ATIVO = "net.torrerex.educ.gmoodle.usuario.x.w";
    public static final String DIFERECA_USR_ATIVO_USER_EDIT_LICENCA = "net.torrerex.educ.gmoodle.usuario.f.x.z.q";

    /**
     * variavel de configuração cuja existencia indica que o serviço esta instalado
     */
    public static final String ENTITIY_INSTALL = "net.torrerex.educ.gmoodle.install.entity.LICENCE_TYPE_ENTITY";    

    /**
     * Running init here makes a new instance usable immediately.
     */
    public LicenceCheckByActivedUser() {
        this.init();
    }

    /**
     * Exceptions are printed and swallowed, so a failed lookup leaves the corresponding facade
     * null and later calls on it throw.
     */
    public void init() {

        try {
            this.setApplicationName(TorrerexUtil.getApplicationName());

            FabricaConexao factoryConnection = new FabricaConexao();
            factoryConnection.getConexao();

            moduleConfEjbLocal = (ModuloConfFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "ModuloConfFacade", "net.torrerex.modulo.ejb3.beans.local.ModuloConfFacadeLocal");
            moduleConfTextEjbLocal = (ModuloConfTextFacadeLocal) factoryConnection.lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "ModuloConfTextFacade", "net.torrerex.modulo.ejb3.beans.local.ModuloConfTextFacadeLocal");

            importErrorEJbLocal = (GmoodleImportErrorFacadeLocal) this.getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleImportErrorFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleImportErrorFacadeLocal");
            logEJbLocal = (GmoodleMdlLogFacadeLocal) this.getFactoryConnection().lookupJndi(TorrerexUtil.getServerVersion(), applicationName, "torrerex-gmoodle-ejb/", "GmoodleMdlLogFacade", "net.torrerex.educ.gmoodle.ejb3.beans.local.GmoodleMdlLogFacadeLocal");

        } catch (Exception e) {
            System.err.println("--------------ERRO APAGAR LOG DO CRON---------------");
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored licence code, builds a Licenca from it and 10001L, and returns its
     * getQusrEdit value; process handles a null result.
     */
    public Long getLicenceUserActived() {
        String codigo = moduleConfTextEjbLocal.get(CONSTANTES.ENTIDADE_PADRAO, "net.torrerex.sistema.licenca.CODIGO");
        Licenca licencaCodigo = new Licenca(codigo, 10001L);

        return licencaCodigo.getQusrEdit();
    }

    public void aupateLicenceRestrinction() {
    }

    /**
     * Fazer contagem de usuario ativo no moodle nos ultimos DIAS_DATA_RECENTE dias
     */
    public Long getMdlUserActived() {
        // Delegates the counting to the log facade, passing the default entity and the 90-day
        // window.
        Long userActived = logEJbLocal.countActivedUser(CONSTANTES.ENTIDADE_PADRAO, DIAS_DATA_RECENTE);
        return userActived;
    }

    /**
     * The value is written as mdlUserActived + "", so 42 is stored as "42", and a null count is
     * stored as the text "null".
     */
    public void updateUserActived(Long mdlUserActived) {
        if (moduleConfEjbLocal.exist(CONSTANTES.ENTIDADE_PADRAO, QUANT_USR_ATIVO)) {
            ModuloConf moduloConf = moduleConfEjbLocal.get(CONSTANTES.ENTIDADE_PADRAO, Long.valueOf(100011116L), QUANT_USR_ATIVO);
            moduloConf.setValor(mdlUserActived + "");
            moduleConfEjbLocal.edit(moduloConf);
        } else {
            ModuloConf moduloConf = new ModuloConf();
            moduloConf.setEntity(CONSTANTES.ENTIDADE_PADRAO);
            moduloConf.setVariavel(QUANT_USR_ATIVO);
            moduloConf.setValor(mdlUserActived + "");
            Modulo modulo = new Modulo();
            modulo.setId(100011116L);
            moduloConf.setIdModulo(modulo);
            moduleConfEjbLocal.create(moduloConf);
        }
    }

    /**
     * The difference is stored the same way, as a decimal string; when process could not compute
     * it, the text "null" is written.
     */
    public void updateUserActivedDifferenceOfLicence(Long mdlUserActivedDifference) {
        if (moduleConfEjbLocal.exist(CONSTANTES.ENTIDADE_PADRAO, DIFERECA_USR_ATIVO_USER_EDIT_LICENCA)) {
            ModuloConf moduloConf = moduleConfEjbLocal.get(CONSTANTES.ENTIDADE_PADRAO, Long.valueOf(100011116L), DIFERECA_USR_ATIVO_USER_EDIT_LICENCA);
            moduloConf.setValor(mdlUserActivedDifference + "");
            moduleConfEjbLocal.edit(moduloConf);
        } else {
            ModuloConf moduloConf = new ModuloConf();
            moduloConf.setEntity(CONSTANTES.ENTIDADE_PADRAO);
            moduloConf.setVariavel(DIFERECA_USR_ATIVO_USER_EDIT_LICENCA);
            moduloConf.setValor(mdlUserActivedDifference + "");
            Modulo modulo = new Modulo();
            modulo.setId(100011116L);
            moduloConf.setIdModulo(modulo);
            moduleConfEjbLocal.create(moduloConf);
        }
    }

    public void updateDate() {
        // The date is formatted as day/month/year and then encoded; process decodes the stored
        // value with R1.decodificar before comparing, so both sides must use the same R1 pair and
        // the same format.
        String today = Data.converter("dd/MM/yyyy", new Date());
        today = R1.codificar(today);
        if (moduleConfEjbLocal.exist(CONSTANTES.ENTIDADE_PADRAO, DATA_ATUALIZACAO_USR_ATIVO)) {
            ModuloConf moduloConf = moduleConfEjbLocal.get(CONSTANTES.ENTIDADE_PADRAO, Long.valueOf(100011116L), DATA_ATUALIZACAO_USR_ATIVO);
            moduloConf.setValor(today);
            moduleConfEjbLocal.edit(moduloConf);

        } else {
            ModuloConf moduloConf = new ModuloConf();
            moduloConf.setEntity(CONSTANTES.ENTIDADE_PADRAO);
            moduloConf.setVariavel(DATA_ATUALIZACAO_USR_ATIVO);
            moduloConf.setValor(today);
            Modulo modulo = new Modulo();
            modulo.setId(100011116L);
            moduloConf.setIdModulo(modulo);
            moduleConfEjbLocal.create(moduloConf);
        }
    }
    
        /**
     * retorna true se esta instalado
     */
    public boolean isServiceOnline() {
        // Only the existence of the variable is checked; its value is never read.
        return moduleConfEjbLocal.exist(CONSTANTES.ENTIDADE_PADRAO, ENTITIY_INSTALL);
    }    

    /**
     *
     * @param daily se true, a atualização é feita no maximo uma vez por dia
     */
    public String process(boolean daily) {
        
         // When the install variable is present, nothing is counted or written and
         // "INSTALL_ENTITY" is returned.
         if(this.isServiceOnline()){
             return "INSTALL_ENTITY";
         }
        
        if (daily) {
            String dateUpdateActivedUser = null;
            // A missing value comes back as null and is left undecoded; Param.temValor then
            // rejects null or empty values, so the count runs.
            dateUpdateActivedUser = moduleConfEjbLocal.get(CONSTANTES.ENTIDADE_PADRAO, DATA_ATUALIZACAO_USR_ATIVO);
            if (dateUpdateActivedUser != null) {
                dateUpdateActivedUser = R1.decodificar(dateUpdateActivedUser);
            }
            String today = Data.converter("dd/MM/yyyy", new Date());
            // Plain string equality on the same dd/MM/yyyy format, so a second call on the same
            // day returns "JUST_UPDATE_TODAY".
            if (Param.temValor(dateUpdateActivedUser) && dateUpdateActivedUser.equals(today)) {
                return "JUST_UPDATE_TODAY";
            }
        }

        Long userActived = this.getMdlUserActived();
        this.updateUserActived(userActived);
        Long diference = null;
        Long userLicence = this.getLicenceUserActived();
        // Example: a licence limit of 500 and 320 active users give 180; with 520 active users the
        // difference is -20. If either value is null, the difference stays null.
        if (userLicence != null && userActived != null) {
            diference = userLicence - userActived;
        }
        this.updateUserActivedDifferenceOfLicence(diference);

        // The date is written last, so an exception in an earlier step leaves the old date in
        // place and the next daily call tries again.
        this.updateDate();
        // A null return means the count and all three updates ran.
        return null;

    }

}
