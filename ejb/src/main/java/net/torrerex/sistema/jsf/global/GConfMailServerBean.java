/*
 * Holds the outgoing mail settings (SMTP host, user, password, port, sender fields and on/off
 * flags) and moves them to and from a string map under fixed property keys. Both constructors load
 * at once by calling a find variant, which asks a GConfBean for the stored map of
 * ApplicationBean.modulo and hands it to setConf. salvar goes the other way: getConf flattens the
 * fields into strings, GConfBean.create stores them, and find reloads them. Booleans travel as "1"
 * or "0", the port as decimal text, and the password passes through R1 in both directions.
 */
package net.torrerex.sistema.jsf.global;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.sistema.jsf.ApplicationBean;
import net.torrerex.seguranca.encript.R1;
import net.torrerex.util.Param;

public class GConfMailServerBean {
  
    
    /**
     * Each field is paired with the ...Chave constant after it, which is its key in the
     * configuration map. getConf and setConf are where fields and keys meet, so changing a
     * constant changes which stored entry the field reads and writes.
     */
    private String smptpHost;
    private final static  String smptpHostChave="net.torrerex.sistema.mail.server.SMTP_HOST";
    
    private String smptpUser;
    private final static  String smptpUserChave="net.torrerex.sistema.mail.server.SMTP_USER";
    
    private String smptpPwd;
    private final static  String smptpPwdChave="net.torrerex.sistema.mail.server.SMTP_PWD";
    
    /**
     * Null when no port was stored or when the stored text did not pass castToInteger's checks;
     * getConf then writes an empty string for it.
     */
    private Integer smptpPort;
    private final static  String smptpPortChave="net.torrerex.sistema.mail.server.SMTP_PORT";

    private String from;
    private final static  String fromChave="net.torrerex.sistema.mail.FROM";
 
    private String dispositionNotificationTo;
    private final static  String dispositionNotificationToChave="net.torrerex.sistema.mail.DISPOSITION_NOTIFICATION_TO";
    
    private String replayTo;
    private final static  String replayToChave="net.torrerex.sistema.mail.REPLAY_TO";
    
    private String fromName;
    private final static  String fromNameChave="net.torrerex.sistema.mail.FROM_NAME";
    
    /**
     * Stored as "1" for true and "0" for false through the cast overloads; on load only the exact
     * text "1" makes it true.
     */
    private boolean useFromOperatorName;
    private final static  String useFromOperatorNameChave="net.torrerex.sistema.mail.USE_FROM_OPERATOR_NAME";
    
    private boolean useFromOperatorEmail;
    private final static  String useFromOperatorEmailChave="net.torrerex.sistema.mail.USE_FROM_OPERATOR_EMAIL";
    
        //net.torrerex.sistema.mail.server.SMTP_CONNECTION_SSL=0//1
    private boolean smtpConnectionSSL;
    private final static  String smtpConnectionSSLChave="net.torrerex.sistema.mail.server.SMTP_CONNECTION_SSL";

        //net.torrerex.sistema.mail.server.SMTP_CONNECTION_TLS=0//1
    private boolean smtpConnectionTLS;
    private final static  String smtpConnectionTLSChave="net.torrerex.sistema.mail.server.SMTP_CONNECTION_TLS";
    
    
    /**
     * Loading happens in the constructor, so building the bean already reads the stored
     * configuration, and any exception from GConfBean reaches the caller.
     */
    public GConfMailServerBean()throws  Exception{
        find();
    }
    
    /**
     * Same as the no-argument constructor, except that the GConfBean used for loading is built
     * from the given request.
     */
    public GConfMailServerBean(HttpServletRequest request)throws  Exception{
        find(request);
    } 
    
    
    
    /**
     * Builds a fresh map on each call with one entry per key constant, so every key is present
     * even when its field is null; null strings stay null and a null port becomes an empty string.
     */
    public Map<String, String> getConf(){
        Map<String, String>  conf=new HashMap<String, String>();
        
        conf.put(smptpHostChave, smptpHost);
        conf.put(smptpUserChave, smptpUser);
        // The password is stored as the output of R1.codificar, and setConf reads the same key
        // back through R1.decodificar, so the two calls have to be kept in step.
        conf.put(smptpPwdChave, R1.codificar(smptpPwd));
        conf.put(smptpPortChave, cast(smptpPort));
        
        conf.put(fromChave, from);
        conf.put(replayToChave, replayTo);
        conf.put(dispositionNotificationToChave, dispositionNotificationTo);
        conf.put(fromNameChave, fromName);
        
        conf.put(useFromOperatorNameChave, cast(useFromOperatorName));
        conf.put(useFromOperatorEmailChave, cast(useFromOperatorEmail));
        
        
        conf.put(smtpConnectionSSLChave, cast(smtpConnectionSSL));
        conf.put(smtpConnectionTLSChave, cast(smtpConnectionTLS));
        
        return conf;
    }
    
    /**
     * Only keys present in the map overwrite fields and missing keys keep the current values, so a
     * map holding just the host key changes the host alone.
     */
    public void setConf(Map<String, String> conf){
        
        if (conf.containsKey(smptpHostChave)) {  setSmptpHost(conf.get(smptpHostChave));  }
        if (conf.containsKey(smptpUserChave)) {  setSmptpUser(conf.get(smptpUserChave));  }
        if (conf.containsKey(smptpPwdChave)) {  setSmptpPwd(R1.decodificar(conf.get(smptpPwdChave)));  }
        // Port text that either Param check rejects sets the port to null instead of throwing.
        if (conf.containsKey(smptpPortChave)) {  setSmptpPort(castToInteger(conf.get(smptpPortChave)));  }
        
        if (conf.containsKey(fromChave)) {  setFrom(conf.get(fromChave));  }
        
        if (conf.containsKey(replayToChave)) {  setReplayTo(conf.get(replayToChave));  }
        if (conf.containsKey(dispositionNotificationToChave)) {  setDispositionNotificationTo(conf.get(dispositionNotificationToChave));  }
       
        
        if (conf.containsKey(fromNameChave)) {  setFromName(conf.get(fromNameChave));  }
        
        // Flag text counts as true only when it equals "1"; "0", "true" or any other text gives
        // false.
        if (conf.containsKey(useFromOperatorNameChave)) {  setUseFromOperatorName(cast(conf.get(useFromOperatorNameChave)));  }
        if (conf.containsKey(useFromOperatorEmailChave)) {  setUseFromOperatorEmail(cast(conf.get(useFromOperatorEmailChave)));  }
                
        
        if (conf.containsKey(smtpConnectionSSLChave)) {  setSmtpConnectionSSL(cast(conf.get(smtpConnectionSSLChave)));  }
        if (conf.containsKey(smtpConnectionTLSChave)) {  setSmtpConnectionTLS(cast(conf.get(smtpConnectionTLSChave)));  }
    }
    
    /**
     * Saves under ApplicationBean.modulo with the other two arguments null, then reloads through
     * find so the fields show the stored state. This reload builds its GConfBean without a
     * request, even when the bean itself was built with one.
     */
    public void salvar() throws  Exception{
       GConfBean gconf=new GConfBean();
       gconf.create(ApplicationBean.modulo, null,null, getConf());
       find();
    }
    
    /**
     * Fields whose keys are absent from the loaded map keep their current values, because setConf
     * only writes the keys it finds.
     */
    public void find() throws  Exception{
       GConfBean gconf=new GConfBean();
       setConf(gconf.find(ApplicationBean.modulo, null,null));
    }
    
    public void find(HttpServletRequest request) throws  Exception{
       GConfBean gconf=new GConfBean(request);
       setConf(gconf.find(ApplicationBean.modulo, null,null));
    }
    
    
    //#####################################################################CAST
        //PRIVATE CAST CONF ------------------------------------------------------
   
    private String cast(boolean valor) {
        // Encodes a flag as "1" or "0", the form that cast(String) reads back.
        if (valor) {
            return "1";
        }

        return "0";
    }
    
    private boolean cast(String valor) {
        
        // Calling equals on the stored text makes only the exact string "1" true, with no trimming
        // or case folding.
        return valor.equals("1");
    }
    private Long castToLong(String valor) {
        // Returns null instead of throwing when either Param check rejects the text, the same
        // pattern castToInteger follows for the port.
        if (!Param.temValor(valor)) {
            return null;
        }

        if (Param.isNumeroLong(valor)) {
            return new Long(valor);
        }

        return null;
    }
    
    private String cast(Integer valor) {
        // A null Integer becomes an empty string, so the map never receives the text "null" for
        // the port.
        if (valor == null) {
            return "";
        }

        return valor.toString();
    }
    
     private Integer castToInteger(String valor) {
        // The numeric check runs before new Integer, so the constructor only sees text that Param
        // accepted.
        if (!Param.temValor(valor)) {
            return null;
        }

        if (Param.isNumeroInt(valor)) {
            return new Integer(valor);
        }

        return null;
    }
    
    private String cast(Long valor) {
        if (valor == null) {
            return "";
        }

        return valor.toString();
    }
    //#####################################################################FIM CAST
    
    public String getSmptpHost() {
        return smptpHost;
    }

    public void setSmptpHost(String smptpHost) {
        this.smptpHost = smptpHost;
    }

    public String getSmptpUser() {
        return smptpUser;
    }

    public void setSmptpUser(String smptpUser) {
        this.smptpUser = smptpUser;
    }

    public String getSmptpPwd() {
        return smptpPwd;
    }

    public void setSmptpPwd(String smptpPwd) {
        this.smptpPwd = smptpPwd;
    }

    public Integer getSmptpPort() {
        return smptpPort;
    }

    public void setSmptpPort(Integer smptpPort) {
        this.smptpPort = smptpPort;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public boolean isUseFromOperatorName() {
        return useFromOperatorName;
    }

    public void setUseFromOperatorName(boolean useFromOperatorName) {
        this.useFromOperatorName = useFromOperatorName;
    }

    public boolean isUseFromOperatorEmail() {
        return useFromOperatorEmail;
    }

    public void setUseFromOperatorEmail(boolean useFromOperatorEmail) {
        this.useFromOperatorEmail = useFromOperatorEmail;
    }

    public boolean isSmtpConnectionSSL() {
        return smtpConnectionSSL;
    }

    public void setSmtpConnectionSSL(boolean smtpConnectionSSL) {
        this.smtpConnectionSSL = smtpConnectionSSL;
    }

    public String getReplayTo() {
        return replayTo;
    }

    public void setReplayTo(String replayTo) {
        this.replayTo = replayTo;
    }

    public String getDispositionNotificationTo() {
        return dispositionNotificationTo;
    }

    public void setDispositionNotificationTo(String dispositionNotificationTo) {
        this.dispositionNotificationTo = dispositionNotificationTo;
    }

    public boolean isSmtpConnectionTLS() {
        return smtpConnectionTLS;
    }

    public void setSmtpConnectionTLS(boolean smtpConnectionTLS) {
        this.smtpConnectionTLS = smtpConnectionTLS;
    }
}
