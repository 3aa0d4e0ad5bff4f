/*
 * Holds a default list of ContatoTipo objects built in memory, each with the entity
 * CONSTANTES.ENTIDADE_PADRAO, a fixed id and a name.
 */
package net.torrerex.contato.dto;

import java.util.ArrayList;
import java.util.List;

import net.torrerex.contato.entity.ContatoTipo;
import net.torrerex.sistema.CONSTANTES;

public class ContatoInstallDTO {
    private List<ContatoTipo> listTipo;

    public ContatoInstallDTO() {
        initListTipo();
    }     
    
    /**
     * Replaces listTipo with a new list of three entries, Residencial, Profissional and Outros. A
     * second call therefore drops anything added to the list since the first. The ids are fixed
     * literals and do not come from FabricaID.
     */
    public void initListTipo() {
        setListTipo(new ArrayList<ContatoTipo>());

        ContatoTipo residencial=new ContatoTipo();
        residencial.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        residencial.setId(10025187l);
        residencial.setNome("Residencial");
        getListTipo().add(residencial);
        
        ContatoTipo profissional=new ContatoTipo();
        profissional.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        profissional.setId(10025217l);
        profissional.setNome("Profissional");
        getListTipo().add(profissional);  
        
        ContatoTipo outros=new ContatoTipo();
        outros.setEntity(CONSTANTES.ENTIDADE_PADRAO);
        outros.setId(10025333l);
        outros.setNome("Outros");
        getListTipo().add(outros);  
    }
    
    public List<ContatoTipo> getListTipo() {
        return listTipo;
    }

    public void setListTipo(List<ContatoTipo> listTipo) {
        this.listTipo = listTipo;
    }
    
}
