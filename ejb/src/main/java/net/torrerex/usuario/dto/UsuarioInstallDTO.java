/*
 * Builds the starting data for a fresh install: three inscription documents for the default entity
 * and one administrator user linked to the first of those documents. Callers run intDocsInscricao
 * and intAdmin to fill the objects and then read them through the getters. Each init method writes
 * fixed values, including fixed ids.
 */
package net.torrerex.usuario.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.torrerex.sistema.CONSTANTES;
import net.torrerex.usuario.entity.UsuarioDocumento;
import net.torrerex.usuario.entity.UsuarioSistema;

public class UsuarioInstallDTO {
    
    private List<UsuarioDocumento> docsInscricao = new ArrayList<UsuarioDocumento>();
    private UsuarioSistema admin = new UsuarioSistema();
    
    /**
     * Swaps in a new list before adding, so a second call yields the same three documents rather
     * than six, and a list handed in earlier through setDocsInscricao is left untouched.
     */
    public void intDocsInscricao(){
        setDocsInscricao(new ArrayList<UsuarioDocumento>());
        UsuarioDocumento d;
        
        d = new UsuarioDocumento();
        d.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        d.setId(10011191L);
        d.setAbrev("ID");
        d.setNome("ID");
        d.setInscricao(true);
        d.setSeqAutoSis(true);
        getDocsInscricao().add(d);           
        
        d = new UsuarioDocumento();
        d.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        d.setId(10011218L);
        d.setAbrev("CPF");
        d.setNome("Cadastro de Pessoa F\u00edsica");
        d.setPessoaTipo(1);
        d.setInscricao(true);
        d.setRegraValidar("br.cpf");
        getDocsInscricao().add(d);
        
        d = new UsuarioDocumento();
        d.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        d.setId(10011346L);
        d.setAbrev("CNPJ");
        d.setNome("Cadastro de Pessoa Jur\u00eddica");
        d.setPessoaTipo(2);
        d.setInscricao(true);
        d.setRegraValidar("br.cnpj");
        getDocsInscricao().add(d);            
    }
    
    /**
     * Changes the existing admin object in place instead of making a new one, so an object given
     * to setAdmin earlier is the one modified.
     */
    public void intAdmin(){       
        getAdmin().setEntity(CONSTANTES.ENTIDADE_PADRAO);
        getAdmin().setId(10012121L);
        // Points the admin at 10011191, the id of the first document from intDocsInscricao. The
        // number on the next line is the admin's own id as text, the same value
        // UsuarioSistemaFacade.create would fill in when none is given.
        getAdmin().setIdDocumento(10011191L);
        getAdmin().setNumeroDocumento("10012121");
        getAdmin().setNome("Administrador do Sistema");
        getAdmin().setDataRegistro(new Date());
    }
    
    public UsuarioSistema getAdmin() {
        return admin;
    }

    public void setAdmin(UsuarioSistema admin) {
        this.admin = admin;
    }    

    public List<UsuarioDocumento> getDocsInscricao() {
        return docsInscricao;
    }

    public void setDocsInscricao(List<UsuarioDocumento> docsInscricao) {
        this.docsInscricao = docsInscricao;
    }    
    
}
