/*
 * Holds the filter and paging values for a search over UsuarioDocumento records.
 * UsuarioDocumentoFacade.search and searchCount pass an instance unchanged to UsuarioDocumentoDAO.
 * Each member is a plain field with a getter and setter and no checks, so any range or consistency
 * rule for paging or filters has to be kept by the code that fills or reads it.
 */
package net.torrerex.usuario.dto;

public class UsuarioDocumentoDTOP implements java.io.Serializable {
    
    private Integer paginarX;       //LIMITE DE EXIBIÇÃO DE PAGINAR
    private Integer paginarY;       //Y EXIBIÇÃO = Y FINAL INÍCIO DO INTERVALO DE PAGINAÇÃO
    /**
     * A boxed Long, so it stays null until set; it matches the Long entity argument that the
     * facades' lookup methods take next to ids and names.
     */
    private java.lang.Long entity; 
    
    /**
     * Primitive, so it starts false on a new instance, as lixo does; only the boxed fields start
     * out null.
     */
    private boolean pesquisaSimples;  
    private String pesquisaSimplesParam;    
    
    private java.lang.Long id;
    /**
     * A raw List, so the compiler does not fix its element type and callers and readers must agree
     * on it; the facade's remove(List) and editLixo(List) take lists of the same raw kind.
     */
    private java.util.List ids;
    private java.lang.String nome;
    private java.lang.String abrev;
    /**
     * inscricao and seqAutoSis are Integer here, while UsuarioInstallDTO sets them on
     * UsuarioDocumento with booleans, so in this search form they can also be left null.
     */
    private java.lang.Integer inscricao;
    private java.lang.Integer pessoaTipo;
    private java.lang.Integer seqAutoSis;
    private java.lang.String regraValidar; 
    private java.lang.String descricao;
    /**
     * Starts false, so a new instance always carries lixo as false instead of leaving it unset.
     */
    private boolean lixo;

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

    public java.lang.Long getId() {
        return id;
    }

    public void setId(java.lang.Long id) {
        this.id = id;
    }

    public java.util.List getIds() {
        return ids;
    }

    public void setIds(java.util.List ids) {
        this.ids = ids;
    }

    public java.lang.String getNome() {
        return nome;
    }

    public void setNome(java.lang.String nome) {
        this.nome = nome;
    }

    public java.lang.String getAbrev() {
        return abrev;
    }

    public void setAbrev(java.lang.String abrev) {
        this.abrev = abrev;
    }

    public java.lang.Integer getInscricao() {
        return inscricao;
    }

    public void setInscricao(java.lang.Integer inscricao) {
        this.inscricao = inscricao;
    }

    public java.lang.Integer getPessoaTipo() {
        return pessoaTipo;
    }

    public void setPessoaTipo(java.lang.Integer pessoaTipo) {
        this.pessoaTipo = pessoaTipo;
    }

    public java.lang.Integer getSeqAutoSis() {
        return seqAutoSis;
    }

    public void setSeqAutoSis(java.lang.Integer seqAutoSis) {
        this.seqAutoSis = seqAutoSis;
    }

    public java.lang.String getRegraValidar() {
        return regraValidar;
    }

    public void setRegraValidar(java.lang.String regraValidar) {
        this.regraValidar = regraValidar;
    }

    public java.lang.String getDescricao() {
        return descricao;
    }

    public void setDescricao(java.lang.String descricao) {
        this.descricao = descricao;
    }

    public boolean isLixo() {
        return lixo;
    }

    public void setLixo(boolean lixo) {
        this.lixo = lixo;
    }

    public java.lang.Long getEntity() {
        return entity;
    }

    public void setEntity(java.lang.Long entity) {
        this.entity = entity;
    }    
    
}
