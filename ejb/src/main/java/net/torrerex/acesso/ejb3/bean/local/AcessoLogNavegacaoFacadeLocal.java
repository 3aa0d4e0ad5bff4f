/*
 * Local EJB view that declares only the five CRUD operations over AcessoLogNavegacao, with find
 * taking an untyped Object id.
 */
package net.torrerex.acesso.ejb3.bean.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.entity.AcessoLogNavegacao;

@Local
public interface AcessoLogNavegacaoFacadeLocal {

    public void create(AcessoLogNavegacao acessoLogNavegacao);

    
    public void edit(AcessoLogNavegacao acessoLogNavegacao);

    
    public void remove(AcessoLogNavegacao acessoLogNavegacao);

    
    public AcessoLogNavegacao find(Object id);

    public List<AcessoLogNavegacao> findAll();
}
