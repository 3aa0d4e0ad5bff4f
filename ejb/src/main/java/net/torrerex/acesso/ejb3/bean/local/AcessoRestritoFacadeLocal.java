/*
 * Local EJB view that declares only CRUD over AcessoRestrito, with find taking an untyped Object
 * id.
 */
package net.torrerex.acesso.ejb3.bean.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.entity.AcessoRestrito;

@Local
public interface AcessoRestritoFacadeLocal {

    public void create(AcessoRestrito acessoRestrito);

    
    public void edit(AcessoRestrito acessoRestrito);

    
    public void remove(AcessoRestrito acessoRestrito);

    
    public AcessoRestrito find(Object id);

    public List<AcessoRestrito> findAll();
}
