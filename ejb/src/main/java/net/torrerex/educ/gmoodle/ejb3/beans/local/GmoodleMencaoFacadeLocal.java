/*
 * Declares the local EJB business view for GmoodleMencao records: CRUD, removal and lixo flagging
 * by one Long id or a raw List, name uniqueness checks, a search pair and name lookups.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMencaoDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMencao;

@Local
public interface GmoodleMencaoFacadeLocal {
    public void create(GmoodleMencao gmoodleMencao);

    public void edit(GmoodleMencao gmoodleMencao);

    public void remove(GmoodleMencao gmoodleMencao);

    public GmoodleMencao find(Object id);

    public List<GmoodleMencao> findAll();

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    /**
     * remove(null) does not compile, because the entity, Long and List overloads all apply and
     * none is more specific; remove(5) fails too, since an int boxes to Integer, not Long.
     */
    public int remove(Long id);

    public int remove(List ids);

    public boolean exist(Long id);

    public boolean existCreate(Long entity, String nome);

    public boolean existEdit(Long entity, Long id, String nome);

    public int editLixo(Long id, boolean lixo);

    public int editLixo(List ids, boolean lixo);
    
    public Long searchCount(GmoodleMencaoDTOP pesq);

    public List<GmoodleMencao> search(GmoodleMencaoDTOP pesq);
    
    public List getName(List ids);
    
    public String getName(Long id);

}
