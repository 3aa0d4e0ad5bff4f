/*
 * Serializable holder of search criteria for index records: an id, a tabela and a tblIndex, plus
 * the paginarX and paginarY values. SistemaDbIndexFacade passes it unchanged to the DAO's search
 * and searchCount. Being Serializable lets it travel through that facade's remote interface.
 */
package net.torrerex.sistema.dto;

import java.io.Serializable;

public class SistemaDbIndexDTOP implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer paginarX;
    private Integer paginarY;
    private Long id;
    private String tabela;
    private String tblIndex;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTabela() {
        return tabela;
    }

    public void setTabela(String tabela) {
        this.tabela = tabela;
    }

    public String getTblIndex() {
        return tblIndex;
    }

    public void setTblIndex(String tblIndex) {
        this.tblIndex = tblIndex;
    }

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
}
