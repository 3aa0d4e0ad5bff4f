/*
 * Maps one row of registro_licenca_conf: a database-generated id, a required module number,
 * optional dominio, tipo, qusr, qusrEdit and qregistro values, and three timestamps (dataInicio,
 * dataFim and dataRegistro). The module is held as a plain long column, and no join to Modulo is
 * mapped. equals and hashCode use only the id.
 */
package net.torrerex.registro.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "registro_licenca_conf")
@NamedQueries({})
public class RegistroLicencaConf implements Serializable {

	private static final long serialVersionUID = 1L;
	// IDENTITY makes the database choose the id at insert time.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", nullable = false)
	private Long id;
	// idModulo is a primitive long, so an unset value is written as 0 rather than null.
	@Column(name = "id_modulo", nullable = false)
	private long idModulo;
	@Column(name = "dominio")
	private String dominio;
	// 10 = gratuita, 20 = comercial (REGISTRO_TABELA_DOMINIO).
	@Column(name = "tipo")
	private Integer tipo;
	// These are wrapper types, unlike idModulo, so an unset qusr or qusrEdit stays null in the
	// column.
	@Column(name = "qusr")
	private Long qusr;
	@Column(name = "qusr_edit")
	private Long qusrEdit;
	@Column(name = "qregistro")
	private String qregistro;
	// TIMESTAMP keeps both the date and the time of day. java.util.Date is mutable, and the
	// getters hand out the stored object itself.
	@Column(name = "data_inicio")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataInicio;
	@Column(name = "data_fim")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataFim;
	@Column(name = "data_registro")
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataRegistro;

	public RegistroLicencaConf() {
	}

	public RegistroLicencaConf(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getIdModulo() {
		return idModulo;
	}

	public void setIdModulo(long idModulo) {
		this.idModulo = idModulo;
	}

	public String getDominio() {
		return dominio;
	}

	public void setDominio(String dominio) {
		this.dominio = dominio;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Long getQusr() {
		return qusr;
	}

	public void setQusr(Long qusr) {
		this.qusr = qusr;
	}

	public Long getQusrEdit() {
		return qusrEdit;
	}

	public void setQusrEdit(Long qusrEdit) {
		this.qusrEdit = qusrEdit;
	}

	public String getQregistro() {
		return qregistro;
	}

	public void setQregistro(String qregistro) {
		this.qregistro = qregistro;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}

	@Override
	public int hashCode() {
		// Id 5 hashes to 5. An unsaved instance, whose IDENTITY id stays null until insert, hashes
		// to 0.
		int hash = 0;
		hash += (id != null ? id.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// Rejects null and other types; two unsaved instances with null ids compare equal.
		if (!(object instanceof RegistroLicencaConf)) {
			return false;
		}
		RegistroLicencaConf other = (RegistroLicencaConf) object;
		if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "net.torrerex.registro.entity.RegistroLicencaConf[id=" + id + "]";
	}

}
