/*
 * Holds criteria for mencao records: a name and description, a lower and upper numeric boundary,
 * an integer type, the lixo and sampleSearch flags, and single and list id forms. Accessors store
 * and return values unchanged, and the two boundaries are not checked against each other.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class structure. Adding or
 * removing members changes that value and makes earlier serialized instances unreadable.
 */
public class GmoodleMencaoDTOP implements Serializable
{

    private Integer paginarX;
    private Integer paginarY;
     private boolean sampleSearch;
    private String sampleSearchQuery;
    
    /**
     * A primitive, so it reads false unless set, and unlike the boxed fields it cannot be null.
     */
    private boolean lixo;
    private Long entity;
    
    private Long id;
    private List ids;
    private String nome;
    private String descricao;
    
    /**
     * Both boundaries are nullable Doubles with no ordering rule; for example, lowerboundary 7.5
     * with upperboundary 5.0 is stored as given.
     */
    private Double lowerboundary;
    private Double upperboundary;
    
    /**
     * A nullable Integer with no range check here.
     */
    private Integer type;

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

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }

    public Double getLowerboundary() {
        return lowerboundary;
    }

    public void setLowerboundary(Double lowerboundary) {
        this.lowerboundary = lowerboundary;
    }

    public Double getUpperboundary() {
        return upperboundary;
    }

    public void setUpperboundary(Double upperboundary) {
        this.upperboundary = upperboundary;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
    
    

   
    
    
}
