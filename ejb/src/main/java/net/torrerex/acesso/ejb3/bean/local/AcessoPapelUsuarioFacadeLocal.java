package net.torrerex.acesso.ejb3.bean.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.acesso.entity.AcessoPapelUsuario;

@Local
public interface AcessoPapelUsuarioFacadeLocal {

    public void create(AcessoPapelUsuario acessoPapelUsuario);

    
    public void edit(AcessoPapelUsuario acessoPapelUsuario);

    
    public void remove(AcessoPapelUsuario acessoPapelUsuario);

    
    public AcessoPapelUsuario find(Object id);

    public List<AcessoPapelUsuario> findAll();

    
/**
 * update and create take the same arguments, a user id and a raw list idPapel, and both return
 * an int.
 */
public int update(Long idUsuario, List idPapel);

public int create(Long idUsuario, List idPapel);

public int remove(List ids);

public int remove(Long id);

public int removeByPapel(Long idPapel);

public int removeByPapel(List idsPapel);

/**
 * Checks the user and role pair, not a link id.
 */
public boolean exist(Long idUsuario, Long idPapel);

public List<AcessoPapelUsuario> findPapelByUsuario(Long idUsuario);
}
