/*
 * Local EJB view of AcessoPapelPrivilegio storage. Besides CRUD it declares bulk create and edit
 * that take a papel id with a raw list of privilege ids, privilege lookups by user or by papel,
 * and removal by one or many papel ids.
 */
package net.torrerex.acesso.ejb3.bean.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.entity.AcessoPapelPrivilegio;

@Local
public interface AcessoPapelPrivilegioFacadeLocal {

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public void create(AcessoPapelPrivilegio acessoPapelPrivilegio);

    
    public void edit(AcessoPapelPrivilegio acessoPapelPrivilegio);

    
    public void remove(AcessoPapelPrivilegio acessoPapelPrivilegio);

    
    public AcessoPapelPrivilegio find(Object id);

    public List<AcessoPapelPrivilegio> findAll();

    /**
     * This create overload returns void, while the removals by papel return an int.
     */
    public void create(Long idPapel, List idPrivilegio);

public List getPrivilegioByUsuario(Long idUsuario);

public List getPrivilegioByPapel(Long idPapel);

public int removeByPapel(Long idPapel);

public int removeByPapel(List idPapels);

/**
 * This edit overload takes the same papel id and raw list as the bulk create.
 */
public void edit(Long idPapel, List idPrivilegio);
}
