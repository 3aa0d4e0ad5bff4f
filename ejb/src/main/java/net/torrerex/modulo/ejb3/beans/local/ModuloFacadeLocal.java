/*
 * Local view of the Modulo facade: entity CRUD, removal by id or id list, existence checks on nome
 * and prefixo for create and edit, editLixo overloads taking a boolean emLixeira, and search by a
 * ModuloDTOP.
 */
package net.torrerex.modulo.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.modulo.dto.ModuloDTOP;
import net.torrerex.modulo.entity.Modulo;

@Local
public interface ModuloFacadeLocal {

    void create(Modulo modulo);

    void edit(Modulo modulo);

    void remove(Modulo modulo);

    Modulo find(Object id);

    List<Modulo> findAll();

    int remove(List ids);

    int remove(Long id);

    boolean exist(Long id);

    boolean existCreateNome(String nome);

    boolean existCreatePrefixo(String prefixo);

    boolean existEditNome(Long id, String nome);

    boolean existEditPrefixo(Long id, String prefixo);

    int editLixo(Long id, boolean emLixeira);

    int editLixo(List ids, boolean emLixeira);

    List<Modulo> search(ModuloDTOP pesq);

}
