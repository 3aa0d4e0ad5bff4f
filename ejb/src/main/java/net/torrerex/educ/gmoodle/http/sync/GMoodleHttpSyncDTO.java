/*
 * Carries the fields that GMoodleHttpSync writes and reads. The portal constructor copies entity,
 * id, URL and database type from a GmoodlePortal, and passes the portal's stored HTTP password
 * through R1.decodificar. It then sets the general, info and CSV codes and the token from separate
 * R2.gererateCode calls. The no-argument constructor leaves every field unset except version, and
 * decodeCodeAuth fills such an instance.
 */
package net.torrerex.educ.gmoodle.http.sync;

import java.util.Date;

import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.seguranca.encript.R1;
import net.torrerex.seguranca.encript.R2;
import net.torrerex.util.Param;

public class GMoodleHttpSyncDTO {

	/**
	 * Set only by setPortal; the portal constructor reads from a portal but does not store it
	 * here.
	 */
	private GmoodlePortal portal;
	
	public GMoodleHttpSyncDTO() {
		
	}
	
	/**
	 * With a null portal, only the three codes, the token and urlGMoodle are set; entity,
	 * idPortalMoodle, urlMoodle and pwd stay null and typeDb stays 0.
	 */
	public GMoodleHttpSyncDTO(GmoodlePortal portal , String urlGMoodle) {
		if(portal!=null){
			this.entity = portal.getEntity();
			this.idPortalMoodle = portal.getId();
			this.urlMoodle = portal.getUrl();
			if(Param.temValor(portal.getPwdAuthHttp())){
				this.pwd = R1.decodificar(portal.getPwdAuthHttp());
			}else{
				// A single space is used instead of leaving pwd null, so the password tag written
				// by generateMessageRequest never holds the text "null" for a portal without a
				// password.
				this.pwd = " ";
			}
			this.typeDb = portal.getSisBd();
			
		}
		setCodeCryptGeneral( R2.gererateCode(true, 32, 255));
		setCodeCryptInfo( R2.gererateCode(true, 32, 255));
		setCodeCryptCsv( R2.gererateCode(true, 32, 255));
		// Unlike the three code calls above, the token call passes a fourth argument to
		// R2.gererateCode.
		setToken( R2.gererateCode(false, 32, 255 , 256));
		setUrlGMoodle(urlGMoodle);
	}
	
	/**
	 * decodeCodeAuth overwrites this from tag 001, and the value becomes null when that tag is
	 * absent.
	 */
	private String version = "1.0";
	private String csvSplit;
	private String token;
	private String tokenControl;
	private Long entity;
	private Long idPortalMoodle;
	private String urlMoodle;
	private String urlGMoodle;
	private Date dateGenerated;
	private String codeCryptGeneral;
	private String codeCryptInfo;
	private String codeCryptCsv;
	
	private String sql;
	private String sqlType;
	
	private String pwd;
	/**
	 * Defaults to 0 when no portal is given; decodeCodeAuth fills it from tag 013.
	 */
	private int typeDb;
	
	public String getCsvSplit() {
		return csvSplit;
	}
	public void setCsvSplit(String csvSplit) {
		this.csvSplit = csvSplit;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getTokenControl() {
		return tokenControl;
	}
	public void setTokenControl(String tokenControl) {
		this.tokenControl = tokenControl;
	}
	
	public Long getIdPortalMoodle() {
		return idPortalMoodle;
	}
	public void setIdPortalMoodle(Long idPortalMoodle) {
		this.idPortalMoodle = idPortalMoodle;
	}
	public String getUrlMoodle() {
		return urlMoodle;
	}
	public void setUrlMoodle(String urlMoodle) {
		this.urlMoodle = urlMoodle;
	}
	public String getUrlGMoodle() {
		return urlGMoodle;
	}
	public void setUrlGMoodle(String urlGMoodle) {
		this.urlGMoodle = urlGMoodle;
	}
	public Date getDateGenerated() {
		return dateGenerated;
	}
	public void setDateGenerated(Date dateGenerated) {
		this.dateGenerated = dateGenerated;
	}
	public String getCodeCryptInfo() {
		return codeCryptInfo;
	}
	public void setCodeCryptInfo(String codeCryptInfo) {
		this.codeCryptInfo = codeCryptInfo;
	}
	public String getCodeCryptCsv() {
		return codeCryptCsv;
	}
	public void setCodeCryptCsv(String codeCryptCsv) {
		this.codeCryptCsv = codeCryptCsv;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Long getEntity() {
		return entity;
	}
	public void setEntity(Long entity) {
		this.entity = entity;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	public String getSqlType() {
		return sqlType;
	}
	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}
	public String getCodeCryptGeneral() {
		return codeCryptGeneral;
	}
	public void setCodeCryptGeneral(String codeCryptGeneral) {
		this.codeCryptGeneral = codeCryptGeneral;
	}
	public GmoodlePortal getPortal() {
		return portal;
	}
	/**
	 * Also copies the portal's database type into typeDb, replacing any earlier value, so portal
	 * must not be null.
	 */
	public void setPortal(GmoodlePortal portal) {
		this.portal = portal;
		this.typeDb = portal.getSisBd();
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public int getTypeDb() {
		return typeDb;
	}
	public void setTypeDb(int typeDb) {
		this.typeDb = typeDb;
	}
	
	
	
}
