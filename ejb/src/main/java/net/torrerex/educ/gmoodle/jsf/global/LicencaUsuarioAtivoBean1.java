/*
 * Computes how many users count as active for licence control and stores the result, in encoded
 * form, both in global configuration and in the session, at most once per day unless refresh is
 * set. atualizar() gathers user and portal counts from GMdlUserBean and GIPortalBean and derives
 * one active-user figure. It then compares that figure with the licence limit held in the session
 * to set the restriction flag. atualizar(GmoodlePortal) refreshes a single portal's remote active
 * count on the same once-per-day basis, and getRestricaoByDiferenca reads the stored difference
 * back.
 */
package net.torrerex.educ.gmoodle.jsf.global;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.util.FabricaConexaoSQL;
import net.torrerex.jsf.HttpRequest;
import net.torrerex.modulo.jsf.global.GConfBean;
import net.torrerex.registro.chave.Licenca;
import net.torrerex.seguranca.encript.R1;
import net.torrerex.sistema.sessao.Sessao;
import net.torrerex.util.Param;
import net.torrerex.util.data.Data;

public class LicencaUsuarioAtivoBean1 {	
	/**
	 * Offset in days given to Data.atualizar with the current date; the resulting cut-off date is
	 * passed to every active-user count.
	 */
	public static final int DIAS_DATA_RECENTE = -90;
	/**
	 * These are the global configuration keys written by the atualizar methods, with values passed
	 * through R1.codificar; the portal key gets "." plus the portal id appended.
	 */
	public static final String DATA_ATUALIZACAO_USR_ATIVO_PORTAL = "net.torrerex.educ.gmoodle.usuario.x.d.a.p";	
	public static final String DATA_ATUALIZACAO_USR_ATIVO = "net.torrerex.educ.gmoodle.usuario.x.d.a";
	public static final String QUANT_USR_ATIVO = "net.torrerex.educ.gmoodle.usuario.x.w";
	//LICENCA EDIT - USER ATIVO
	public static final String DIFERECA_USR_ATIVO_USER_EDIT_LICENCA = "net.torrerex.educ.gmoodle.usuario.f.x.z.q";
	/**
	 * Session attribute holding the LicencaUsuarioAtivoDTO that both atualizar methods read and
	 * replace.
	 */
	public static final String SESSION_LICENCA = "glicenca";
	private HttpServletRequest request; 
	private UsuarioInfoDTO dto = new UsuarioInfoDTO();
	/**
	 * When true, atualizar() recomputes even if it already ran today.
	 */
	private boolean refresh;
	public void atualizar()throws Exception {		
		GConfBean gconf = new GConfBean();
		boolean houveAtualizacao = false;
		String dataAtuliazacao = null;
		Long diferencaUserAtivoUserEditLicenca = new Long(0);
		LicencaUsuarioAtivoDTO licenca = (LicencaUsuarioAtivoDTO)HttpRequest.getSession(SESSION_LICENCA);		
		// The date held in the session is stored encoded, so it is decoded before being compared
		// with today.
		if(licenca != null && Param.temValor(licenca.getDataAtualizacao())){
			dataAtuliazacao = R1.decodificar(licenca.getDataAtualizacao());
		} 
		// With no session object, the last update date comes from global configuration instead,
		// and a new DTO is created to be stored later.
		if(licenca == null){
			licenca = new LicencaUsuarioAtivoDTO();
			dataAtuliazacao = gconf.get(LicencaUsuarioAtivoBean1.DATA_ATUALIZACAO_USR_ATIVO);
			if(Param.temValor(dataAtuliazacao))dataAtuliazacao = R1.decodificar(dataAtuliazacao);		
		}
		String dataAtual = Data.converter("dd/MM/yyyy", new Date());
		if(Param.temValor(dataAtuliazacao)){			
			// Both dates are dd/MM/yyyy strings, so equality means the counts were already
			// computed today.
			if(dataAtuliazacao.equals(dataAtual)) houveAtualizacao = true;			
		}
				
		if(!houveAtualizacao || this.isRefresh()){		
			GMdlUserBean gusr = new GMdlUserBean();
			GIPortalBean giportal = new GIPortalBean();	
			long USRS = 0,USRL = 0,USRA = 0,USRAS=0,USRAL=0,USRAR=0,NPORTAL=0;
			Date dataRecente = Data.atualizar(new Date(), DIAS_DATA_RECENTE);
			/**
			 *  NPORTAL
			 */		
			Long nportal = giportal.count();
			if(nportal != null)NPORTAL = nportal;
						/**
			 *  USRS
			 */
			Long usrSincronizado = gusr.countSyncronized();
			/**
			 *  USRAS
			 */
			Long usrAtivoSincronizado = null;			
			// Active synchronized users are counted only when at least one synchronized user
			// exists.
			if(usrSincronizado != null && usrSincronizado > 0){
				usrAtivoSincronizado = gusr.countSyncronizedHasUpadate(dataRecente);			
			}			
			if(usrAtivoSincronizado != null)USRAS = usrAtivoSincronizado;
			/**
			 *  USRAL
			 */		
			int controleDuplicacao = 10;
			// Falls back to 10 when the setting is missing or is not a number, because the parse
			// failure is caught.
			try{ controleDuplicacao = new Integer(gconf.get("net.torrerex.educ.gmoodle.moodle.database.usuario.CONTROLE_DUPLICACAO_LICENCA"));}catch(Exception e){controleDuplicacao= 10;}
			Long usrAtivoLocal = gusr.countHasUpadate(dataRecente, controleDuplicacao);
			if(usrAtivoLocal != null)USRAL = usrAtivoLocal;
			
			/**
			 *  USRAR
			 */					
			Long usrAtivoRemote = giportal.countUsereditcount(dataRecente);
			if(usrAtivoRemote != null)USRAR = usrAtivoRemote;
			// With exactly one portal, the local and remote active counts are reconciled. Both
			// zero gives 0, and only remote gives the remote count. If local is positive and
			// remote is 0, no branch matches and USRA stays 0.
			if(NPORTAL == 1){
				if(USRAL == 0 && USRAR == 0){
					USRA = 0;
				}else if(USRAL == 0 && USRAR > 0){
					USRA = USRAR;
				}else if(USRAL > 0 && USRAR >0){
					// Local wins only when remote lies strictly within 10% of it. For local 100,
					// remote 95 gives 100 because 90 < 95 < 110; remote 80 gives 80.
					if(USRAL - (USRAL * 0.10)<USRAR && USRAL + (USRAL * 0.10)>USRAR) USRA =USRAL;
					else  USRA = USRAR;			
				}
			}else{
				/**
				 *  USRS
				 */	
				if(usrSincronizado != null)USRS = usrSincronizado;
				/**
				 *  USRL
				 */					
				Long usrLocal = gusr.count();
				if(usrLocal != null)USRL = usrLocal;
				
				/**
				 * USRA
				 */			
					long ativoAlternativo = 0;
					if(USRAL == 0 && USRAR == 0){
						ativoAlternativo = 0;
					}else if(USRAL == 0 && USRAR > 0){
						ativoAlternativo = USRAR;
					}else if(USRAL > 0 && USRAR >0){
						if(USRAL - (USRAL * 0.10)<USRAR && USRAL + (USRAL * 0.10)>USRAR) ativoAlternativo =USRAL;
						else  ativoAlternativo = USRAR;			
					}
				// The synchronized active count is used only when at least 70% of local users are
				// synchronized. For local 1000, synchronized 600 is below 700, so the reconciled
				// figure is used; synchronized 800 uses USRAS.
				if(USRL == 0 || USRS < (USRL * 0.70)) {
					USRA = ativoAlternativo;
				}else{
					USRA = USRAS;
				}
			}
			// In the single-portal case, USRS and USRL are never filled, so the DTO reports them
			// as 0.
			this.getDto().setSincronizado(USRS);
			this.getDto().setSincronizadoAtivo(USRAS);
			this.getDto().setBdLocal(USRL);
			this.getDto().setBdLocalAtivo(USRAL);
			this.getDto().setBdRemotoAtivo(USRAR);			
			this.getDto().setAtivoComputado(USRA);
			this.getDto().setQuantPortal(NPORTAL);
					
			Sessao sessao = (Sessao)HttpRequest.getSession("_TORREREX_SESSAO");
			/**
			 * LICENCA
			 */
			Licenca licencaCodigo = null;
			// Restriction is lifted only if there is a session licence, its code is valid, it has
			// a user limit, USRA is within that limit, and the session's restriction value is
			// exactly 10. Every other path sets restriction to true.
			if(sessao != null && sessao.getLicenca() != null){
				licencaCodigo = sessao.getLicenca();
				System.err.println("licencaCodigo.isValidadeCodigo() "+licencaCodigo.isValidadeCodigo());
				if(licencaCodigo.isValidadeCodigo()){
					if(licencaCodigo.getQusrEdit()!= null){
						this.getDto().setLicencaLimite(licencaCodigo.getQusrEdit());
						if(USRA <= licencaCodigo.getQusrEdit() && sessao.getRestricaoLicenca() == 10){
							licenca.setRestricao(false);	
							// For a limit of 500 and USRA 420, the difference stored is 80; on any
							// restricted path it stays 0.
							diferencaUserAtivoUserEditLicenca = licencaCodigo.getQusrEdit() - USRA;							
						}else{
							licenca.setRestricao(true);
						}						
					}else{
						licenca.setRestricao(true);
					}
				}else{
					licenca.setRestricao(true);	
				}
			}else{
				licenca.setRestricao(true);	
			}
				
			/**
			 * SALVAR NA CONFIG GLOBAL			
			 */
			Map<String,String>conf = new HashMap<String, String>();
			String codDadataAtual = R1.codificar(dataAtual);
			String codQusr = R1.codificar(USRA+"");	
			String codDif = R1.codificar(diferencaUserAtivoUserEditLicenca+"");

			conf.put(DATA_ATUALIZACAO_USR_ATIVO, codDadataAtual);
			conf.put(QUANT_USR_ATIVO, codQusr);	
			conf.put(DIFERECA_USR_ATIVO_USER_EDIT_LICENCA, codDif);	
			// All three encoded values are saved in one call, using the same first argument as
			// atualizar(GmoodlePortal).
			gconf.create(100011116L,null,null,conf);
			
			/**
			 * SALVAR NA SESSAO
			 */
			licenca.setDataAtualizacao(codDadataAtual);
			licenca.setQuantidade(codQusr);
			// Storing the encoded date in the session lets later calls today skip the
			// recomputation without reading configuration.
			HttpRequest.setSession(SESSION_LICENCA, licenca);			

		}
	}
	
	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}
	
	/**
	 * Refreshes one portal's remote active-user count, at most once per day per portal, tracked
	 * separately from atualizar().
	 */
	public void atualizar(GmoodlePortal portal)throws Exception {
		GConfBean gconf = new GConfBean();
		boolean houveAtualizacao = false;
		// For portal id 7, the key is DATA_ATUALIZACAO_USR_ATIVO_PORTAL followed by ".7".
		String chavePortal = DATA_ATUALIZACAO_USR_ATIVO_PORTAL+"."+portal.getId().toString();
		LicencaUsuarioAtivoDTO licencaUASession = (LicencaUsuarioAtivoDTO)HttpRequest.getSession(SESSION_LICENCA);		
		String dataAtuliazacao = null;
		String dataAtual = Data.converter("dd/MM/yyyy", new Date());
		if(licencaUASession != null){
			// The session map, keyed by portal id, is checked first; configuration is read only
			// when the map has no date for this portal.
			dataAtuliazacao = (String)licencaUASession.getMportalDataAtualizacao().get(portal.getId());
			if(!Param.temValor(dataAtuliazacao)){
				dataAtuliazacao = gconf.get(chavePortal);
			}
		}else{
			dataAtuliazacao= gconf.get(chavePortal);
			licencaUASession = new LicencaUsuarioAtivoDTO();
		}	
	
		if(Param.temValor(dataAtuliazacao)){
			// Both sources hold the date encoded, so it is decoded once here regardless of where
			// it came from.
			dataAtuliazacao = R1.decodificar(dataAtuliazacao);
			if(dataAtuliazacao.equals(dataAtual)) houveAtualizacao = true;			
		}		
		
		if(!houveAtualizacao){
			Date dataRecente = Data.atualizar(new Date(), DIAS_DATA_RECENTE);
			Long usrAtivoRemote = null;
			GMdlUserBean gusr = new GMdlUserBean();
			GIPortalBean giportal = new GIPortalBean();
			Connection con =null;
			Statement stm = null;
			try {
				con = FabricaConexaoSQL.getConexao(portal);
				stm = con.createStatement();
				 // If connecting or counting fails, the stack trace is printed and usrAtivoRemote
				 // stays null, yet it is still passed to updateUsereditcount below.
				 usrAtivoRemote = gusr.countHasUpadateRemote(stm,portal, dataRecente);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// The statement is closed before the connection, and both are closed whether or
				// not the count succeeded.
				if(stm != null)stm.close();
				if(con != null)con.close();
			}
			giportal.updateUsereditcount(portal.getId(), usrAtivoRemote);		
			
			
			/**
			 * salvar GLOBAL "PLUGIN"
			 */
			
			Map<String, String> conf = new HashMap<String, String>();
			String codDadataAtual = R1.codificar(dataAtual);
			conf.put(chavePortal, codDadataAtual);	
			gconf.create(100011116L,null,null,conf);
			
			/**
			 * salvar na sessao
			 */
			if(licencaUASession != null && licencaUASession.getMportalDataAtualizacao() != null){
				licencaUASession.getMportalDataAtualizacao().put(portal.getId(), codDadataAtual);
			}
			HttpRequest.setSession(SESSION_LICENCA, licencaUASession);
		}
	}
	
	
	
		
	/**
	 * Returns true only when the stored difference decodes to a negative long. A missing,
	 * non-numeric, zero or positive value gives false.
	 */
	public boolean getRestricaoByDiferenca(HttpServletRequest request)throws Exception {
			boolean r = false;
			GConfBean gconf = new GConfBean(request);	
			String codDif = gconf.get(DIFERECA_USR_ATIVO_USER_EDIT_LICENCA);
			if(Param.temValor(codDif)){
				codDif = R1.decodificar(codDif);
				if(Param.isNumeroLong(codDif)){
					Long dif = new Long(codDif);
					if(dif < 0){
						r = true;
					}
				}
				
			}
			return r;
		}	
	
	public void checkRestricao(LicencaUsuarioAtivoDTO licencaUASession){
	}
	
	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public UsuarioInfoDTO getDto() {
		return dto;
	}

	public void setDto(UsuarioInfoDTO dto) {
		this.dto = dto;
	}
	
}
