/*
 * Reads the site root for the agenda's entity from module configuration once, in the constructor.
 * Each exec call then builds a path from the agenda id and passes root plus path to
 * TorrerexUtil.executeRemoteFile.
 */
package net.torrerex.educ.gmoodle.jsf.agenda;

import net.torrerex.educ.gmoodle.entity.GmoodleAgenda;
import net.torrerex.educ.gmoodle.jsf.lib.LocalEjb;
import net.torrerex.educ.gmoodle.jsf.util.TorrerexUtil;

/**
 * Calls an agenda URL on the site root configured for the agenda's entity.
 */
public class AgendaUrlExec {
	private LocalEjb localEjb=new LocalEjb();
	private GmoodleAgenda agendaDto;
	private String url;
	private String uri;
	private String param;
    
    public AgendaUrlExec(GmoodleAgenda agendaDto){
    	this.agendaDto=agendaDto;
    	// Read only here, so a later setAgendaDto changes the id in the path but not the root.
    	// Only setUrl changes the root.
    	this.url=localEjb.getModuloConf().get(agendaDto.getEntity(), "net.torrerex.educ.gmoodle.install.cliente.URL_WWW_ROOT");  
    }
    
    /**
     * Each call appends uri to the current url without changing url.
     */
    public void execNotaHPerfil(){
        // For agenda id 5, uri becomes "/educ/gmoodle/teste/agenda/5".
        this.uri="/educ/gmoodle/teste/agenda/"+getAgendaDto().getId(); 
        TorrerexUtil.executeRemoteFile(this.url+uri);
    }

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public GmoodleAgenda getAgendaDto() {
		return agendaDto;
	}

	public void setAgendaDto(GmoodleAgenda agendaDto) {
		this.agendaDto = agendaDto;
	}
}
