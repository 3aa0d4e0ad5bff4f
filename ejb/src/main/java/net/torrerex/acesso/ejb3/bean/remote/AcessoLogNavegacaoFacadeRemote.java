package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoLogNavegacao;

/**
 * Remote EJB view offering only the basic create, edit, remove and find operations for
 * AcessoLogNavegacao.
 */
@Remote
public interface AcessoLogNavegacaoFacadeRemote {

    public void create(AcessoLogNavegacao entity);
    public void edit(AcessoLogNavegacao entity);
    public void remove(AcessoLogNavegacao entity);
    public AcessoLogNavegacao find(Object id);
    public List<AcessoLogNavegacao> findAll();

    
    
    
    
}
