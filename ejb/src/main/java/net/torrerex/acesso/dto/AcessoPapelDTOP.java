/*
 * Carries the paginarX and paginarY integers, entity, a simple-search switch with its text
 * parameter, id or ids, nome, descricao, and the lixo flag with its dataLixo date. All of them are
 * plain Serializable bean properties, with no checks or coupling between them.
 */
package net.torrerex.acesso.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AcessoPapelDTOP implements Serializable {
	
	private Integer paginarX;
	private Integer paginarY;
    
    private Long entity;
    /**
     * pesquisaSimples and lixo are primitive booleans initialised to false. Unlike the wrapper
     * fields they can never be null, and an untouched DTO reads false for both.
     */
    private boolean pesquisaSimples=false;
    private String pesquisaSimplesParam;
    private Long id;
    /**
     * Raw List stored by reference: getIds hands back the same instance the setter received, so
     * edits through either reference are shared.
     */
    private List ids;
    private String nome;
    private String descricao;
    private boolean lixo=false;
    private Date dataLixo;
    
	public Integer getPaginarX() {
		return paginarX;
	}
	public void setPaginarX(Integer paginarX) {
		this.paginarX = paginarX;
	}
	public Integer getPaginarY() {
		return paginarY;
	}
	public void setPaginarY(Integer paginarY) {
		this.paginarY = paginarY;
	}
	public Long getEntity() {
		return entity;
	}
	public void setEntity(Long entity) {
		this.entity = entity;
	}
	public boolean isPesquisaSimples() {
		return pesquisaSimples;
	}
	public void setPesquisaSimples(boolean pesquisaSimples) {
		this.pesquisaSimples = pesquisaSimples;
	}
	public String getPesquisaSimplesParam() {
		return pesquisaSimplesParam;
	}
	public void setPesquisaSimplesParam(String pesquisaSimplesParam) {
		this.pesquisaSimplesParam = pesquisaSimplesParam;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public List getIds() {
		return ids;
	}
	public void setIds(List ids) {
		this.ids = ids;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public boolean isLixo() {
		return lixo;
	}
	public void setLixo(boolean lixo) {
		this.lixo = lixo;
	}
	public Date getDataLixo() {
		return dataLixo;
	}
	public void setDataLixo(Date dataLixo) {
		this.dataLixo = dataLixo;
	}

}
