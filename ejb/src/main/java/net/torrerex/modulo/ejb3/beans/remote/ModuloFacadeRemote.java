package net.torrerex.modulo.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.modulo.dto.ModuloDTOP;
import net.torrerex.modulo.entity.Modulo;

/**
 * Armazena informações dos Modulo.
 */
@Remote
public interface ModuloFacadeRemote {

    /**
     * Persist uma entidade no banco de dados.
     *
     * @param modulo
     */
    public void create(Modulo modulo);

    /**
     * Update a entity no banco de dados.
     *
     * @param modulo
     */
    public void edit(Modulo modulo);

    /**
     * Remove a entity do banco de dados.
     *
     * @param modulo
     */
    public void remove(Modulo modulo);

    /**
     * Busca a entity de acordo com a sua primarykey
     *
     * @param id
     * @return Modulo
     */
    public Modulo find(Object id);

    /**
     * Busca todas entitys no banco de dados
     *
     * @return List<Modulo>
     */
    public List<Modulo> findAll();

    /**
     * Remove entitys no banco de dados de acordo com uma lista de primarykey.
     *
     * @param ids
     * @return int
     */
    public int remove(List ids);

    /**
     * Remove entity no banco de dados de acordo com a sua primarykey.
     *
     * @param id
     * @return int
     */
    public int remove(Long id);

    /**
     * Verifica se a entity existe no banco de dados de acordo com a sua primarykey (ID)
     *
     * @param id
     * @return boolean
     */
    public boolean exist(Long id);

    /**
     * Verifica se já existe uma entity com o nome informado.
     *
     * @param nome
     * @return boolean
     */
    public boolean existCreateNome(String nome);

    /**
     * Verifica se já existe uma entity com o prefixo informado.
     *
     * @param prefixo
     * @return boolean
     */
    public boolean existCreatePrefixo(String prefixo);

    /**
     * Verifica se a entity existe no banco de dados
     *
     * @param id
     * @param nome
     * @return boolean
     */
    public boolean existEditNome(Long id, String nome);

    /**
     * Edit-time counterpart of existCreatePrefixo; like existEditNome, it takes the record's id.
     * Name and prefix, the two text columns Modulo declares non-null, each have a create-time and
     * an edit-time check. Note that remove and editLixo are overloaded on Long versus List, so a
     * raw List of ids selects the batch form.
     */
    public boolean existEditPrefixo(Long id, String prefixo);

    /**
     * Altera a lixeira para um item.
     *
     * @param id
     * @param emLixeira
     * @return
     */
    public int editLixo(Long id, boolean emLixeira);

    /**
     * Altera a lixeira para mais de um item.
     *
     * @param ids
     * @param emLixeira
     * @return
     */
    public int editLixo(List ids, boolean emLixeira);

    /**
     * Método realiza busca de acordo com alguns parâmetros fixos.
     *
     * @param pesq
     * @return
     */
    public List<Modulo> search(ModuloDTOP pesq);
}
