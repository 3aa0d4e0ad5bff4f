/*
 * Serializable bean of plain properties: paging values, a quick-sample search flag with its query
 * text, a marked-for-deletion flag, a single id and an id list for the record and for a portal,
 * name, description and an entity id. Every accessor only reads or writes its field with no checks
 * or defaults, so reference fields start null and both flags start false.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.List;

public class GmoodlePortalCategoriaDTOP implements Serializable{
    /**
     * Boxed, so null (not set) stays distinct from zero; nothing here checks the two paging values
     * against each other.
     */
    private Integer paginarX;
    private Integer paginarY;
    private boolean sampleSearch;//ao fazer uma pesquisa rapida ou amostra considerar apenas determinados campos
    private String sampleSearchQuery;
    private boolean lixo;//marcado para deletar
     
    /**
     * The record id is a String here, while the portal id below is a Long.
     */
    private String id;    
    /**
     * Raw List, so element type is not enforced; the getter returns the same reference that was
     * set.
     */
    private List ids;   
     
    private Long idPortal;   
    private List idsPortal;   
    
    private String nome;
    private String descricao;
 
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List getIds() {
        return ids;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }

    public Long getIdPortal() {
        return idPortal;
    }

    public void setIdPortal(Long idPortal) {
        this.idPortal = idPortal;
    }

    public List getIdsPortal() {
        return idsPortal;
    }

    public void setIdsPortal(List idsPortal) {
        this.idsPortal = idsPortal;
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
    /**
     * Declared after the other accessors but is an ordinary field; null until setEntity is called.
     */
    private Long entity;
       public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }
}
