/*
 * Computes a count of active users for a license check and caches the result per day in the HTTP
 * session and in GConfBean settings. atualizar() reads the last update date from the session DTO
 * or from settings, and when it is not today (or refresh is set) it gathers counts from
 * GMdlUserBean and GIPortalBean, picks one active count, compares it with the license limit in the
 * Sessao, then writes date, count and difference back to settings and session.
 * atualizar(GmoodlePortal) does a similar daily check for one portal, counting its users over a
 * direct SQL connection. getRestricaoByDiferenca reads the stored difference back.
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

public class LicencaUsuarioAtivoBean2 {
	
	/**
	 * Day offset handed to Data.atualizar to build the cutoff date passed to every active-user
	 * count below.
	 */
	public static final int DIAS_DATA_RECENTE=-90; //Data com menos de x dia será consideware recente.
	
	/**
	 * Settings key prefix; the per-portal key appends "." and the portal id, e.g. prefix + ".42".
	 */
	public static final String DATA_ATUALIZACAO_USR_ATIVO_PORTAL ="net.torrerex.educ.gmoodle.usuario.x.d.a.p"; //Data que foi feita a atulização ativos usr computados (ativo sincronizado), para licensa e dashboard
	/**
	 * Setting keys written together by atualizar(); all three values are stored as R1.codificar
	 * output.
	 */
	public static final String DATA_ATUALIZACAO_USR_ATIVO ="net.torrerex.educ.gmoodle.usuario.x.d.a"; //Data que foi feita a atulização ativos usr computados (ativo sincronizado), para licensa e dashboard
	public static final String QUANT_USR_ATIVO="net.torrerex.educ.gmoodle.usuario.x.w"; 
	public static final String DIFERECA_USR_ATIVO_USER_EDIT_LICENCA="net.torrerex.educ.gmoodle.usuario.f.x.z.q";
	
	/**
	 * Session attribute holding the LicencaUsuarioAtivoDTO shared by both atualizar methods.
	 */
	public static final String SESSION_LICENCA="glicenca";
	
	private HttpServletRequest request;
	private UsuarioInfoDTO dto = new  UsuarioInfoDTO();
	
	/**
	 * When true, atualizar() recomputes even if today's update already happened.
	 */
	private boolean refresh;
	/**
	 * Salva na sessao o atributo glicenca
	 */
	public void atualizar()throws Exception {
		// The session DTO wins over settings: settings are read only when no DTO is in the
		// session, and a DTO without a date leaves dataAtuliazacao null, which forces
		// recomputation.
		GConfBean gconf = new GConfBean();
		       
		boolean houveAtualizacao=false;
		String dataAtuliazacao = null;
		Long diferencaUserAtivoUserEditLicenca = new Long(0);
		LicencaUsuarioAtivoDTO licenca = (LicencaUsuarioAtivoDTO)HttpRequest.getSession(SESSION_LICENCA);
		if(licenca!=null && Param.temValor(licenca.getDataAtualizacao())) {
			dataAtuliazacao =R1.decodificar(licenca.getDataAtualizacao());
		}
		if(licenca == null) {
			licenca = new LicencaUsuarioAtivoDTO();
			dataAtuliazacao = gconf.get(DATA_ATUALIZACAO_USR_ATIVO);
			if(Param.temValor(dataAtuliazacao)) {
				dataAtuliazacao =R1.decodificar(dataAtuliazacao);
			}
		}
		// Dates are compared as dd/MM/yyyy strings, so a stored date equal to today skips the
		// computation unless refresh is set.
		String dataAtual = Data.converter("dd/MM/yyyy",new Date());
		if(Param.temValor(dataAtuliazacao) && dataAtuliazacao.equals(dataAtual)) {
			houveAtualizacao=true;
		}
				
		if(!houveAtualizacao || isRefresh()) {
			GMdlUserBean gusr = new GMdlUserBean();
			GIPortalBean giportal = new GIPortalBean();
					
			// USRS/USRL are synced and local totals, USRA the chosen active count,
			// USRAS/USRAL/USRAR the synced, local and remote active counts, NPORTAL the portal
			// count; a null query result leaves 0.
			long USRS=0, USRL=0, USRA=0, USRAS=0, USRAL=0, USRAR=0, NPORTAL=0;
			Date dataRecente = Data.atualizar(new Date(), DIAS_DATA_RECENTE);
			
			Long nportal  = giportal.count();
			if(nportal!= null) {NPORTAL = nportal;}
			
			Long usrSincronizado = gusr.countSyncronized();
			Long usrAtivoSincronizado = null;
			// The synced active count is queried only when some synced users exist; otherwise
			// USRAS stays 0.
			if(usrSincronizado!= null && usrSincronizado > 0) {
				usrAtivoSincronizado = gusr.countSyncronizedHasUpadate(dataRecente);
			}
			
			if(usrAtivoSincronizado!= null) {USRAS = usrAtivoSincronizado;}
			
			// Falls back to 10 when the setting is missing or not an integer; the value is passed
			// to countHasUpadate.
			int controleDuplicacao = 10;
			try {
				controleDuplicacao = new Integer(gconf.get("net.torrerex.educ.gmoodle.moodle.database.usuario.CONTROLE_DUPLICACAO_LICENCA"));
			}catch(Exception e) {
				controleDuplicacao = 10;
			}
		
			
			
			Long usrAtivoLocal = gusr.countHasUpadate(dataRecente, controleDuplicacao);
			if(usrAtivoLocal!= null) {USRAL = usrAtivoLocal;}
			
			Long usrAtivoRemote = giportal.countUsereditcount(dataRecente);
			if(usrAtivoRemote!= null) {USRAR = usrAtivoRemote;}
			
			// With one portal, local and remote active counts are reconciled directly and the
			// synced counts are not used.
			if(NPORTAL == 1) {
				if(USRAL==0 && USRAR==0) {
					USRA = 0;
				}else if(USRAL==0 && USRAR > 0) {
					USRA = USRAR;
				}else if(USRAL > 0 && USRAR > 0) {
					// Local is kept when remote lies strictly within 10% of it: USRAL=100 accepts
					// USRAR 91 to 109 and keeps 100, while USRAR=120 gives 120. USRAL>0 with
					// USRAR=0 matches no branch and leaves 0.
					if(((USRAL - (USRAL * 0.10)) < USRAR) && ((USRAL + (USRAL * 0.10) > USRAR))) {
						USRA = USRAL;
					}else {
						USRA = USRAR;
					}
				}
				
			}else {
				if(usrSincronizado!= null) {USRS = usrSincronizado;}
				
					
				
				Long usrLocal =gusr.count();
				if(usrLocal!= null) {USRL = usrLocal;}
				
				
	
				long usrAtivoEstimado = 0;
				
				if(USRAL==0 && USRAR==0) {
					usrAtivoEstimado = 0;
				}else if(USRAL==0 && USRAR > 0) {
					usrAtivoEstimado = USRAR;
				}else if(USRAL > 0 && USRAR > 0) {
					if(((USRAL - (USRAL * 0.10)) < USRAR) && ((USRAL + (USRAL * 0.10) > USRAR))) {
						usrAtivoEstimado = USRAL;
					}else {
						usrAtivoEstimado = USRAR;
					}
				}			
				
				// The synced active count is used when at least 70% of local users are synced,
				// e.g. USRL=1000 needs USRS>=700; otherwise the reconciled estimate is used.
				if(USRL!=0 && USRS >= (USRL*0.7)) {
					USRA = USRAS;
				}else {
					USRA =usrAtivoEstimado;
				}
			}
			
			// The dto is filled before the license check, so it holds the counts whether or not
			// the result is restricted.
			getDto().setSincronizado(USRS);
			getDto().setSincronizadoAtivo(USRAS);
			getDto().setBdLocal(USRL);
			getDto().setBdLocalAtivo(USRAL);
			getDto().setBdRemotoAtivo(USRAR);
			getDto().setAtivoComputado(USRA);
			getDto().setQuantPortal(NPORTAL);
			
			// Restriction is lifted only when the license code is valid, has a user limit, USRA is
			// within it and the session restriction value is 10; every other path sets restricao
			// true.
			Sessao sessao =(Sessao)HttpRequest.getSession("_TORREREX_SESSAO");
			Licenca licencaCodigo = null;
			if(sessao != null && sessao.getLicenca()!=null) {
				licencaCodigo = sessao.getLicenca();	
				
				System.err.println("licencaCodigo.isValidadeCodigo() "+licencaCodigo.isValidadeCodigo());
				if(licencaCodigo.isValidadeCodigo()) {
					if(licencaCodigo.getQusrEdit()!= null) {
						getDto().setLicencaLimite(licencaCodigo.getQusrEdit());

						if(USRA <= licencaCodigo.getQusrEdit() && sessao.getRestricaoLicenca()==10) {
							licenca.setRestricao(false);
							// The difference stays 0 on every restricted path; e.g. limit 500 with
							// USRA 420 stores 80.
							diferencaUserAtivoUserEditLicenca = licencaCodigo.getQusrEdit() - USRA;
						}else {
							licenca.setRestricao(true);
						}
					}else {
						licenca.setRestricao(true);
					}
				}else {
					licenca.setRestricao(true);
				}	
				
			}else {
				licenca.setRestricao(true);	
			}
				
			Map<String,String> conf= new HashMap<String,String>();		
			String codDadataAtual=R1.codificar(dataAtual);
			String codQusr = R1.codificar(USRA+"");
			String codDif = R1.codificar(diferencaUserAtivoUserEditLicenca+"");
			
			conf.put(DATA_ATUALIZACAO_USR_ATIVO, codDadataAtual);
			conf.put(QUANT_USR_ATIVO, codQusr);
			conf.put(DIFERECA_USR_ATIVO_USER_EDIT_LICENCA, codDif);
			// Settings are written before the session, so a later session without the DTO still
			// finds today's date in settings.
			gconf.create(100011116L, null, null, conf);
			
			
			//Salvar na seção
			licenca.setDataAtualizacao(codDadataAtual);
			licenca.setQuantidade(codQusr);
			HttpRequest.setSession(SESSION_LICENCA,licenca);
		}
	}
	
	public boolean isRefresh() {
		return refresh;
	}



	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}



	
	/**
	 * Per-portal variant: once per day it counts the portal's recent active users over its own SQL
	 * connection, saves the count through GIPortalBean and records the portal's date in settings
	 * and in the session map. Unlike atualizar(), it has no refresh override.
	 */
	public void atualizar(GmoodlePortal portal)throws Exception {
		GConfBean gconf = new GConfBean();
		String chavePortal =DATA_ATUALIZACAO_USR_ATIVO_PORTAL+"."+portal.getId().toString();
		boolean houveAtualizacao=false;
		
		LicencaUsuarioAtivoDTO licencaUASession = (LicencaUsuarioAtivoDTO)HttpRequest.getSession(SESSION_LICENCA);
		String dataAtuliazacao = null;
		String dataAtual = Data.converter("dd/MM/yyyy",new Date());
		
		// A session DTO whose map lacks this portal falls back to settings; with no DTO a new one
		// is created and stored at the end.
		if(licencaUASession!= null) {
			dataAtuliazacao = licencaUASession.getMportalDataAtualizacao().get(portal.getId());
			if(!Param.temValor(dataAtuliazacao)) {
				dataAtuliazacao = gconf.get(chavePortal);
			}
		}else {
			dataAtuliazacao = gconf.get(chavePortal);
			licencaUASession = new LicencaUsuarioAtivoDTO();
		}
		
		if(Param.temValor(dataAtuliazacao)) {
			dataAtuliazacao = R1.decodificar(dataAtuliazacao);
			if(dataAtuliazacao.equals(dataAtual)) {
				houveAtualizacao=true;
			}
		}
		
		if(!houveAtualizacao) {
			Date dataRecente = Data.atualizar(new Date(), DIAS_DATA_RECENTE);
			
			Long usrAtivoRemote = null;
			GMdlUserBean gusr = new GMdlUserBean();
			GIPortalBean giportal =new GIPortalBean();
			
			Connection con =null;
			Statement stm=null;
			// A failure here is only printed; usrAtivoRemote then stays null and the save and date
			// update below still run.
			try {
				con=FabricaConexaoSQL.getConexao(portal);
				stm= con.createStatement();
				usrAtivoRemote = gusr.countHasUpadateRemote(stm, portal, dataRecente);
				
			}catch(Exception e) {
				e.printStackTrace();
			}finally {
				// The statement is closed before its connection.
				if(stm!=null) {stm.close();}
				if(con!= null) {con.close();}
			}
			
			giportal.updateUsereditcount(portal.getId(), usrAtivoRemote);
			
			Map<String,String> conf= new HashMap<String,String>();		
			String codDadataAtual=R1.codificar(dataAtual);
			conf.put(chavePortal, codDadataAtual);
			gconf.create(100011116L, null, null, conf);
			
			if(licencaUASession!= null && licencaUASession.getMportalDataAtualizacao()!=null) {
				licencaUASession.getMportalDataAtualizacao().put(portal.getId(), codDadataAtual);
			}
			HttpRequest.setSession(SESSION_LICENCA,licencaUASession);
		}
	}
	
	/**
	 * Returns true only when the stored difference decodes to a negative long; a missing or
	 * non-numeric value gives false.
	 */
	public  boolean getRestricaoByDiferenca(HttpServletRequest request)throws Exception {
		boolean r= false;
		GConfBean gconf = new GConfBean(request);
		String codDif = gconf.get(DIFERECA_USR_ATIVO_USER_EDIT_LICENCA);
		if(Param.temValor(codDif)) {
			codDif =R1.decodificar(codDif);
			if(Param.isNumeroLong(codDif)) {
				Long dif = new Long(codDif);
				if(dif<0) {
					r=true;
				}
			}						
		}
		return r;
	}
	
	public void checkRestricao(LicencaUsuarioAtivoDTO licencaUASession) {
		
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
