/*
 * Same shape as AcessoPapelDTOP with three extra values: sobreNome, and an idPapel/idsPapel pair
 * that mirrors id/ids. Every property is a plain Serializable getter/setter pair, and none is
 * checked, copied or derived from another.
 */
package net.torrerex.acesso.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AcessoUsuarioDTOP implements Serializable {
	
	private Integer paginarX;
	private Integer paginarY;
    
    private Long entity;
    /**
     * These two primitive booleans default to false, so only they can be read without a null
     * check. Every other field, including the Integer paginar values and the Long ids, is null
     * until set.
     */
    private boolean pesquisaSimples=false;
    private String pesquisaSimplesParam;
    private Long id;
    private List ids;
    private String nome;
    private String sobreNome;
    private String descricao;
    /**
     * idPapel and idsPapel are independent: setting one leaves the other as it was. A DTO can
     * therefore carry a single value and a list at once, and a reader must decide which one to
     * consult.
     */
    private Long idPapel;
    private List idsPapel;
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
	public String getSobreNome() {
		return sobreNome;
	}
	public void setSobreNome(String sobreNome) {
		this.sobreNome = sobreNome;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public Long getIdPapel() {
		return idPapel;
	}
	public void setIdPapel(Long idPapel) {
		this.idPapel = idPapel;
	}
	public List getIdsPapel() {
		return idsPapel;
	}
	public void setIdsPapel(List idsPapel) {
		this.idsPapel = idsPapel;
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
