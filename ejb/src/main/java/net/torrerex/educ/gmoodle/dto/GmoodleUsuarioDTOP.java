/*
 * Serializable bean of plain properties: paging values, a quick-sample search flag and query text,
 * a whole-word flag for that query, a deletion-mark flag, an id and id list, first name, surname,
 * and two values prefixed mdl, plus an entity id. Accessors only read or write their fields, so
 * boxed and String fields start null and the three booleans start false. Unlike the portal
 * category DTOP the id here is a Long.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.List;

public class GmoodleUsuarioDTOP implements Serializable{
    /**
     * Boxed paging values; null means not set, distinct from 0.
     */
    private Integer paginarX;
    private Integer paginarY;
    private boolean sampleSearch;//ao fazer uma pesquisa rapida ou amostra considerar apenas determinados campos
    private String sampleSearchQuery;
    /**
     * Extra flag the other DTOPs here lack; false until set, and nothing in this class reads it.
     */
    private boolean searchQueryWholeWord;
    private boolean lixo;//marcado para deletar
 
    private Long id;
    /**
     * Raw list; the setter stores the caller's list and the getter returns that same reference.
     */
    private List ids;       
    private String nome;
    private String sobreNome;    
    /**
     * Stored exactly as given; no format or case check is made on either mdl field.
     */
    private String mdlUsername;  
    private String mdlEmail;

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

    public boolean isSampleSearch() {
        return sampleSearch;
    }

    public void setSampleSearch(boolean sampleSearch) {
        this.sampleSearch = sampleSearch;
    }

    public String getSampleSearchQuery() {
        return sampleSearchQuery;
    }

    public void setSampleSearchQuery(String sampleSearchQuery) {
        this.sampleSearchQuery = sampleSearchQuery;
    }

    public boolean isLixo() {
        return lixo;
    }

    public void setLixo(boolean lixo) {
        this.lixo = lixo;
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

    public String getMdlUsername() {
        return mdlUsername;
    }

    public void setMdlUsername(String mdlUsername) {
        this.mdlUsername = mdlUsername;
    }

    public String getMdlEmail() {
        return mdlEmail;
    }

    public void setMdlEmail(String mdlEmail) {
        this.mdlEmail = mdlEmail;
    }

    public boolean isSearchQueryWholeWord() {
        return searchQueryWholeWord;
    }

    public void setSearchQueryWholeWord(boolean searchQueryWholeWord) {
        this.searchQueryWholeWord = searchQueryWholeWord;
    }
    /**
     * Ordinary Long field; null until setEntity is called.
     */
    private Long entity;

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }
    
}
