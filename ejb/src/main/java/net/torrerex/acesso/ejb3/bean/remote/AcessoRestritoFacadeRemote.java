/*
 * Offers only basic remote CRUD for AcessoRestrito rows, with find taking an untyped Object key
 * and findAll returning entity copies.
 */
package net.torrerex.acesso.ejb3.bean.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.acesso.entity.AcessoRestrito;

@Remote
public interface AcessoRestritoFacadeRemote {

    public void create(AcessoRestrito acessoRestrito);

    public void edit(AcessoRestrito acessoRestrito);

    public void remove(AcessoRestrito acessoRestrito);

    public AcessoRestrito find(Object id);

    public List<AcessoRestrito> findAll();

    
}
