/*
 * Holds the filter and paging values for a search over UsuarioSistema records.
 * UsuarioSistemaFacade.search and searchCount pass an instance unchanged to UsuarioSistemaDAO. It
 * has the same paging and simple-search fields as UsuarioDocumentoDTOP, plus a pesquisaParamTodo
 * flag, user fields such as sobreNome and email, a document filter and two registration dates.
 * Each member is a plain field with a getter and setter, and nothing checks the values.
 */
package net.torrerex.usuario.dto;

public class UsuarioSistemaDTOP implements java.io.Serializable {
    
    private Integer paginarX;       //LIMITE DE EXIBIÇÃO DE PAGINAR
    private Integer paginarY;       //Y EXIBIÇÃO = Y FINAL INÍCIO DO INTERVALO DE PAGINAÇÃO
    private java.lang.Long entity;  
    
    private boolean pesquisaSimples;  
    private String pesquisaSimplesParam;
    /**
     * Starts false like the other primitive flags. UsuarioDocumentoDTOP has no field to match it.
     */
    private boolean pesquisaParamTodo;    
    
    private java.lang.Long id;
    private java.util.List ids;
    private java.lang.String nome;
    private java.lang.String sobreNome;
    /**
     * idDocumento and numeroDocumento mirror the pair that UsuarioSistemaFacade.findByInscricao
     * and existCreateDoc take. idsDocumento is a raw List kept beside the single id.
     */
    private java.lang.Long idDocumento;
    private java.util.List idsDocumento;
    private java.lang.String numeroDocumento; 
    /**
     * A boxed Integer, so it is null when unset. UsuarioInstallDTO puts the values 1 and 2 in the
     * field of the same name on its documents.
     */
    private java.lang.Integer pessoaTipo;
    private java.lang.String email;
    /**
     * dataRegistro1 and dataRegistro2 are two separate Date values set against the single
     * dataRegistro that UsuarioSistemaFacade.create stamps with the current time. This class does
     * not compare them, and either one may be null.
     */
    private java.util.Date dataRegistro1;
    private java.util.Date dataRegistro2;
    private java.lang.String descricao;
    private boolean lixo;      

    public java.lang.Long getEntity() {
        return entity;
    }

    public void setEntity(java.lang.Long entity) {
        this.entity = entity;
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

    public java.lang.String getSobreNome() {
        return sobreNome;
    }

    public void setSobreNome(java.lang.String sobreNome) {
        this.sobreNome = sobreNome;
    }

    public java.lang.Long getIdDocumento() {
        return idDocumento;
    }

    public void setIdDocumento(java.lang.Long idDocumento) {
        this.idDocumento = idDocumento;
    }

    public java.util.List getIdsDocumento() {
        return idsDocumento;
    }

    public void setIdsDocumento(java.util.List idsDocumento) {
        this.idsDocumento = idsDocumento;
    }

    public java.lang.String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(java.lang.String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public java.lang.Integer getPessoaTipo() {
        return pessoaTipo;
    }

    public void setPessoaTipo(java.lang.Integer pessoaTipo) {
        this.pessoaTipo = pessoaTipo;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public void setEmail(java.lang.String email) {
        this.email = email;
    }

    public java.util.Date getDataRegistro1() {
        return dataRegistro1;
    }

    public void setDataRegistro1(java.util.Date dataRegistro1) {
        this.dataRegistro1 = dataRegistro1;
    }

    public java.util.Date getDataRegistro2() {
        return dataRegistro2;
    }

    public void setDataRegistro2(java.util.Date dataRegistro2) {
        this.dataRegistro2 = dataRegistro2;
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

    public boolean isPesquisaParamTodo() {
        return pesquisaParamTodo;
    }

    public void setPesquisaParamTodo(boolean pesquisaParamTodo) {
        this.pesquisaParamTodo = pesquisaParamTodo;
    }
    
}
