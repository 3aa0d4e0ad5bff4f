/*
 * Serializable bean of plain properties: paging and quick-sample search settings, a deletion-mark
 * flag, the record id with lists of ids to include and to exclude, name and url, database
 * connection settings, FTP settings, two root directories, version, description, a cron flag,
 * category ids and an entity id. Each getter and setter only reads or writes its field, with no
 * validation, trimming or defaults. Boxed fields therefore start null and the two primitive flags
 * start false. Several of these fields are credentials, which are held and returned as plain
 * Strings like the rest.
 */
package net.torrerex.educ.gmoodle.dto;

import java.io.Serializable;
import java.util.List;

public class GmoodlePortalDTOP implements Serializable{
    /**
     * Integer rather than int, so an unset paging value is null, not 0.
     */
    private Integer paginarX;
    private Integer paginarY;
    /**
     * Primitive flag, so it can only be true or false; false until set.
     */
    private boolean sampleSearch;//ao fazer uma pesquisa rapida ou amostra considerar apenas determinados campos
    private String sampleSearchQuery;
    private boolean lixo;//marcado para deletar
 
    /**
     * Long id, while the category id further down is a String; the two are not interchangeable.
     */
    private Long id;
    /**
     * Raw list; element type is whatever the caller put in, since nothing here checks it.
     */
    private List ids;
    /**
     * Second raw list kept separate from ids; the getter and setter touch only this field.
     */
    private List idsNot;
    private String nome;
    private String url;
  
    /**
     * Integer code with no range enforced here; null until set.
     */
    private Integer sisBd;   
    private String hostBd;
    private String nomeBd;
    /**
     * Held as a plain String and returned unchanged by its getter.
     */
    private String senhaBd;
    private String usrBd;
    /**
     * Stored as given; no separator or case rule is applied by this class.
     */
    private String prefixoTabela;
    
    private String hostFtp;
    private String usrFtp;
    private String senhaFtp;
    /**
     * Both directory values are plain Strings; no path normalisation happens here.
     */
    private String dirroot;
    private String dataroot;    
    private String versao;
    private String descricao;
    
    /**
     * Boxed Boolean, so it has three states (null, true, false); that is why its getter is
     * getExecCron, not isExecCron, and callers must handle null before unboxing.
     */
    private Boolean execCron;
     
    
    /**
     * String id for the category, matching the String id type used in GmoodlePortalCategoriaDTOP.
     */
    private String idCategoria;       
    private List idCategorias;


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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

   

    public Integer getSisBd() {
        return sisBd;
    }

    public void setSisBd(Integer sisBd) {
        this.sisBd = sisBd;
    }

    public String getHostBd() {
        return hostBd;
    }

    public void setHostBd(String hostBd) {
        this.hostBd = hostBd;
    }

    public String getNomeBd() {
        return nomeBd;
    }

    public void setNomeBd(String nomeBd) {
        this.nomeBd = nomeBd;
    }

    public String getSenhaBd() {
        return senhaBd;
    }

    public void setSenhaBd(String senhaBd) {
        this.senhaBd = senhaBd;
    }

    public String getUsrBd() {
        return usrBd;
    }

    public void setUsrBd(String usrBd) {
        this.usrBd = usrBd;
    }

    public String getPrefixoTabela() {
        return prefixoTabela;
    }

    public void setPrefixoTabela(String prefixoTabela) {
        this.prefixoTabela = prefixoTabela;
    }

    public String getHostFtp() {
        return hostFtp;
    }

    public void setHostFtp(String hostFtp) {
        this.hostFtp = hostFtp;
    }

    public String getUsrFtp() {
        return usrFtp;
    }

    public void setUsrFtp(String usrFtp) {
        this.usrFtp = usrFtp;
    }

    public String getSenhaFtp() {
        return senhaFtp;
    }

    public void setSenhaFtp(String senhaFtp) {
        this.senhaFtp = senhaFtp;
    }

   

    public String getDirroot() {
        return dirroot;
    }

    public void setDirroot(String dirroot) {
        this.dirroot = dirroot;
    }

    public String getDataroot() {
        return dataroot;
    }

    public void setDataroot(String dataroot) {
        this.dataroot = dataroot;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

 

   

    public String getIdCategoria() {
        return idCategoria;
    }

    public void setIdCategoria(String idCategoria) {
        this.idCategoria = idCategoria;
    }

    public boolean isLixo() {
        return lixo;
    }

    public void setLixo(boolean lixo) {
        this.lixo = lixo;
    }

    public List getIdCategorias() {
        return idCategorias;
    }

    public void setIdCategorias(List idCategorias) {
        this.idCategorias = idCategorias;
    }

  

   

    public List getIdsNot() {
        return idsNot;
    }

    public void setIdsNot(List idsNot) {
        this.idsNot = idsNot;
    }

    public Boolean getExecCron() {
        return execCron;
    }

    public void setExecCron(Boolean execCron) {
        this.execCron = execCron;
    }


   /**
    * Declared last but behaves like the other fields; null until set.
    */
   private Long entity;

    public Long getEntity() {
        return entity;
    }

    public void setEntity(Long entity) {
        this.entity = entity;
    }
   

}
