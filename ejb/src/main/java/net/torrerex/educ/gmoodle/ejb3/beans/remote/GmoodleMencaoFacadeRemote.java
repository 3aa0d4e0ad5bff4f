/*
 * Declares the remote EJB business interface for GmoodleMencao records. It offers entity-based
 * create, edit and remove, and Long- and raw-List-based remove and editLixo that return int
 * counts. It also has boolean existence checks, and a DTOP search with its count.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMencaoDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;

@Remote
public interface GmoodleMencaoFacadeRemote {

    public void create(GmoodleMencao gmoodleMencao);

    public void edit(GmoodleMencao gmoodleMencao);

    public void remove(GmoodleMencao gmoodleMencao);

    public GmoodleMencao find(Object id);

    public List<GmoodleMencao> findAll();

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    /**
     * With remove(GmoodleMencao), remove(Long) and remove(List) all present, a bare remove(null)
     * matches none more specifically than the others and fails to compile.
     */
    public int remove(Long id);
    public int remove(List ids);

    public boolean exist(Long id);
    public boolean existCreate(Long entity, String nome);
    /**
     * existEdit adds a Long id between entity and nome; existCreate lacks it.
     */
    public boolean existEdit(Long entity, Long id, String nome);

    public int editLixo(Long id, boolean lixo);
    public int editLixo(List ids, boolean lixo);

    public Long searchCount(GmoodleMencaoDTOP pesq);
    public List<GmoodleMencao> search(GmoodleMencaoDTOP pesq);
    
    public List getName(List ids);
    
}
