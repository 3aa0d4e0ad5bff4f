package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleMencaoDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;

/**
 * remove and editLixo are overloaded on Long and a raw List, and remove also on GmoodleMencao. A
 * bare null argument therefore matches more than one overload and needs a cast to compile.
 */
@Remote
public interface GmoodleMencaoFacadeRemote {

    public void create(GmoodleMencao entity);

    public void edit(GmoodleMencao entity);

    public void remove(GmoodleMencao entity);

    public GmoodleMencao find(Object id);

    public List<GmoodleMencao> findAll();

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public int remove(Long id);
    public int remove(List idList);

    public boolean exist(Long id);
    public boolean existCreate(Long id, String name);
    public boolean existEdit(Long id, Long id2, String name);

    public int editLixo(Long id, boolean lixo);
    public int editLixo(List idList, boolean lixo);

    public Long searchCount(GmoodleMencaoDTOP parameterDto);
    public List<GmoodleMencao> search(GmoodleMencaoDTOP parameterDto);
    
    public List getName(List ids);
    
}
