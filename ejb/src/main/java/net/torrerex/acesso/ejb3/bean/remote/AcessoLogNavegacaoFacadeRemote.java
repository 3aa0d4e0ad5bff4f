/*
 * Offers only basic remote CRUD for AcessoLogNavegacao; find takes an Object key, so a key of the
 * wrong type compiles and can only fail at run time.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoLogNavegacao;

@Remote
public interface AcessoLogNavegacaoFacadeRemote {

    public void create(AcessoLogNavegacao acessoLogNavegacao);
    public void edit(AcessoLogNavegacao acessoLogNavegacao);
    public void remove(AcessoLogNavegacao acessoLogNavegacao);
    public AcessoLogNavegacao find(Object id);
    public List<AcessoLogNavegacao> findAll();

    
    
    
    
}
