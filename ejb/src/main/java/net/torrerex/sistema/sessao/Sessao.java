/*
 * Holds per-session data that callers set and read back: identifiers, the operator, menus,
 * permission maps, the licence, connection settings, and formatting and pagination preferences.
 * Apart from the accessors, only two methods compute anything. getConexao picks the connection for
 * the current module from conexaoModulo and falls back to conexaoPadrao. getQRegistro reads a
 * quota from the licence's qregistro string. No setter validates or copies its argument, and no
 * getter copies its result, so collections passed in or out are the same objects the session
 * keeps.
 */
package net.torrerex.sistema.sessao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.torrerex.acesso.entity.AcessoInfoPriv;
import net.torrerex.registro.chave.Licenca;
import net.torrerex.sistema.seguranca.PermissaoDTO;
import net.torrerex.util.Param;

public class Sessao {
	private  String id;
	private  EntityDTO entity;
	private UsuarioDTO operador;
	private  Date ultimoAcesso;
	private  List<MenuDTO> menus;
	private  Long idLog;
	private  Date data;
	private  Long modulo;
	private  String prefixoModulo;
	/**
	 * Fallback connection that getConexao returns whenever no module-specific entry applies.
	 */
	private ConexaoDTO  conexaoPadrao;
	/**
	 * Per-module connections keyed by the same Long as modulo; getConexao only consults them when
	 * prefixoModulo has a value.
	 */
	private  Map<Long,ConexaoDTO> conexaoModulo;
	private List privilegios;
	private Map<Integer,PermissaoDTO> permissao;
	private Map<Long,PermissaoDTO> permissaoRegistro;
	private Map<String,PermissaoDTO> permissaoRegistroChaveTree;
	private Map<String,AcessoInfoPriv> mcessoInfoPriv;
	private Licenca licenca;
	private int restricaoLicenca=0;
	private boolean restricaoDaLicenca;
	private boolean multiplasEntidade;
	private Integer paginarMemoriaMaxPages;
	private Integer paginarMemoriaRows;
	private Integer paginarBDRows;
	private Integer paginarBDRowsMax;
	/**
	 * Display defaults: the pt-BR locale and day-first date patterns stay in force until the
	 * matching setters replace them.
	 */
	private Locale local=new Locale("pt","BR");
	private String formatoData="dd/MM/yyyy";
	private String formatoDataHora="dd/MM/yyyy HH:mm:ss";
	private String formatoHora="HH:mm:ss";
	private String layout="default";
	private String richFacesSkin = "DEFAULT";
	/**
	 * Starts as an empty HashMap, so getMregistro returns a usable map until setMregistro replaces
	 * it.
	 */
	private Map mregistro=new HashMap();
	private int nivelAcesso;
	private String urlInstallCliente; 
	private boolean existExternalCliente;
	private Long idOperadorPadrao;

	public void setIdOperadorPadrao(Long idOperadorPadrao) {
		this.idOperadorPadrao = idOperadorPadrao;
	}

	/**
	 * Returns conexaoModulo's entry for modulo only when prefixoModulo has a value, the map is set
	 * and it contains that key; every other path returns conexaoPadrao. Example: with modulo 5 and
	 * map {5=A}, A comes back; with map {3=B}, or with no prefix, conexaoPadrao does. containsKey
	 * decides, so a key mapped to null yields null rather than the default.
	 */
	public ConexaoDTO getConexao(){
		if(Param.temValor(prefixoModulo)){
			if(conexaoModulo != null){
				if(conexaoModulo.containsKey(modulo))
					return conexaoModulo.get(modulo);
				else
					return conexaoPadrao;
			}else{
				return conexaoPadrao;
			}
		}else{
			   return conexaoPadrao;
		}
	}

	public Long getQRegistro(String chaveModulo){// Verifica se existe uma quantidade e se o módulo é o correto (formato "modulo/quantidade")
		// No licence yields 0, which callers can tell apart from the null returned when a licence
		// exists but its quota string is absent or does not match.
		if(licenca == null){
			return new Long(0);
		}
		if(!Param.temValor(licenca.getQregistro())){//Validando a Chave String
			return null;
		}
		String v=licenca.getQregistro();
		// Any semicolon in the value makes the method return null before splitting.
		if(v.indexOf(";")>=0){
			return null;
		}
		// Example: "vendas/50" with chaveModulo "vendas" gives 50; with "compras" it gives null;
		// "vendas/50/7" still gives 50, because only the first two parts are read.
		String[] s=v.split("/");
		if(s.length>1 && Param.temValor(s[0]) && Param.temValor(s[1]) && (s[0].equals(chaveModulo))){
			// new Long throws NumberFormatException when the second part is not a decimal number,
			// as in "vendas/abc".
			return new Long(s[1]);
		}else{
			return null;
		}
	}

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public EntityDTO getEntity() {
		return entity;
	}


	public void setEntity(EntityDTO entity) {
		this.entity = entity;
	}


	public UsuarioDTO getOperador() {
		return operador;
	}


	public void setOperador(UsuarioDTO operador) {
		this.operador = operador;
	}




	public List<MenuDTO> getMenus() {
		return menus;
	}


	public void setMenus(List<MenuDTO> menus) {
		this.menus = menus;
	}


	public Long getIdLog() {
		return idLog;
	}


	public void setIdLog(Long idLog) {
		this.idLog = idLog;
	}


	public Date getData() {
		return data;
	}


	public void setData(Date data) {
		this.data = data;
	}





	public Long getModulo() {
		return modulo;
	}


	public void setModulo(Long modulo) {
		this.modulo = modulo;
	}


	public String getPrefixoModulo() {
		return prefixoModulo;
	}


	public void setPrefixoModulo(String prefixoModulo) {
		this.prefixoModulo = prefixoModulo;
	}




	public ConexaoDTO getConexaoPadrao() {
		return conexaoPadrao;
	}


	public void setConexaoPadrao(ConexaoDTO conexaoPadrao) {
		this.conexaoPadrao = conexaoPadrao;
	}


	/**
	 * Returns the stored map itself, so entries added or removed through it change what getConexao
	 * returns.
	 */
	public Map<Long, ConexaoDTO> getConexaoModulo() {
		return conexaoModulo;
	}


	public void setConexaoModulo(Map<Long, ConexaoDTO> conexaoModulo) {
		this.conexaoModulo = conexaoModulo;
	}


	public List getPrivilegios() {
		return privilegios;
	}


	public void setPrivilegios(List privilegios) {
		this.privilegios = privilegios;
	}


	public Date getUltimoAcesso() {
		return ultimoAcesso;
	}


	public void setUltimoAcesso(Date ultimoAcesso) {
		this.ultimoAcesso = ultimoAcesso;
	}


	public Licenca getLicenca() {
		return licenca;
	}


	public void setLicenca(Licenca licenca) {
		this.licenca = licenca;
	}


	public int getRestricaoLicenca() {
		return restricaoLicenca;
	}


	public void setRestricaoLicenca(int restricaoLicenca) {
		this.restricaoLicenca = restricaoLicenca;
	}


	public Locale getLocal() {
		return local;
	}


	public void setLocal(Locale local) {
		this.local = local;
	}


	public String getFormatoData() {
		return formatoData;
	}


	public void setFormatoData(String formatoData) {
		this.formatoData = formatoData;
	}


	public String getFormatoDataHora() {
		return formatoDataHora;
	}


	public void setFormatoDataHora(String formatoDataHora) {
		this.formatoDataHora = formatoDataHora;
	}


	public String getFormatoHora() {
		return formatoHora;
	}


	public void setFormatoHora(String formatoHora) {
		this.formatoHora = formatoHora;
	}


	public Long getIdOperadorPadrao() {
		return idOperadorPadrao;
	}


	public Integer getPaginarMemoriaMaxPages() {
		return paginarMemoriaMaxPages;
	}


	public void setPaginarMemoriaMaxPages(Integer paginarMemoriaMaxPages) {
		this.paginarMemoriaMaxPages = paginarMemoriaMaxPages;
	}


	public Integer getPaginarMemoriaRows() {
		return paginarMemoriaRows;
	}


	public void setPaginarMemoriaRows(Integer paginarMemoriaRows) {
		this.paginarMemoriaRows = paginarMemoriaRows;
	}


	public Integer getPaginarBDRows() {
		return paginarBDRows;
	}


	public void setPaginarBDRows(Integer paginarBDRows) {
		this.paginarBDRows = paginarBDRows;
	}


	public Map<Integer, PermissaoDTO> getPermissao() {
		return permissao;
	}


	public void setPermissao(Map<Integer, PermissaoDTO> permissao) {
		this.permissao = permissao;
	}


	public Map<Long, PermissaoDTO> getPermissaoRegistro() {
		return permissaoRegistro;
	}


	public void setPermissaoRegistro(Map<Long, PermissaoDTO> permissaoRegistro) {
		this.permissaoRegistro = permissaoRegistro;
	}


	public Map<String, PermissaoDTO> getPermissaoRegistroChaveTree() {
		return permissaoRegistroChaveTree;
	}


	public void setPermissaoRegistroChaveTree(Map<String, PermissaoDTO> permissaoRegistroChaveTree) {
		this.permissaoRegistroChaveTree = permissaoRegistroChaveTree;
	}


	public Map<String, AcessoInfoPriv> getMcessoInfoPriv() {
		return mcessoInfoPriv;
	}


	public void setMcessoInfoPriv(Map<String, AcessoInfoPriv> mcessoInfoPriv) {
		this.mcessoInfoPriv = mcessoInfoPriv;
	}


	public Map getMregistro() {
		return mregistro;
	}

	public String getLayout() {
		return layout;
	}


	public void setLayout(String layout) {
		this.layout = layout;
	}


	public void setMregistro(Map mregistro) {
		this.mregistro = mregistro;
	}


	public int getNivelAcesso() {
		return nivelAcesso;
	}


	public void setNivelAcesso(int nivelAcesso) {
		this.nivelAcesso = nivelAcesso;
	}


	public String getRichFacesSkin() {
		return richFacesSkin;
	}


	public void setRichFacesSkin(String richFacesSkin) {
		this.richFacesSkin = richFacesSkin;
	}


	public Integer getPaginarBDRowsMax() {
		return paginarBDRowsMax;
	}


	public void setPaginarBDRowsMax(Integer paginarBDRowsMax) {
		this.paginarBDRowsMax = paginarBDRowsMax;
	}


	public boolean isRestricaoDaLicenca() {
		return restricaoDaLicenca;
	}


	public void setRestricaoDaLicenca(boolean restricaoDaLicenca) {
		this.restricaoDaLicenca = restricaoDaLicenca;
	}


	public boolean isMultiplasEntidade() {
		return multiplasEntidade;
	}


	public void setMultiplasEntidade(boolean multiplasEntidade) {
		this.multiplasEntidade = multiplasEntidade;
	}


	public String getUrlInstallCliente() {
		return urlInstallCliente;
	}


	public void setUrlInstallCliente(String urlInstallCliente) {
		this.urlInstallCliente = urlInstallCliente;
	}


	public boolean isExistExternalCliente() {
		return existExternalCliente;
	}


	public void setExistExternalCliente(boolean existExternalCliente) {
		this.existExternalCliente = existExternalCliente;
	}

}
