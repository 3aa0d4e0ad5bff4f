/*
 * Declares the remote EJB business view for GmoodleCourseStatus records: CRUD, a
 * generateIdManually property pair, removal and lixo flagging by one Long id or a raw List,
 * per-entity name uniqueness checks, a search pair and a list-based getName.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.remote;

import java.util.List;

import javax.ejb.Remote;

import net.torrerex.educ.gmoodle.dto.GmoodleCourseStatusDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleCourseStatus;

@Remote
public interface GmoodleCourseStatusFacadeRemote {

    public void create(GmoodleCourseStatus gmoodleCourseStatus);

    public void edit(GmoodleCourseStatus gmoodleCourseStatus);

    public void remove(GmoodleCourseStatus gmoodleCourseStatus);

    public GmoodleCourseStatus find(Object id);

    public List<GmoodleCourseStatus> findAll();

    public boolean isGenerateIdManually();

    public void setGenerateIdManually(boolean generateIdManually);

    public int remove(Long id);

    public int remove(List ids);

    public boolean exist(Long id);

    public boolean existCreate(Long entity, String nome);

    public boolean existEdit(Long entity, Long id, String nome);

    public int editLixo(Long id, boolean lixo);

    public int editLixo(List ids, boolean lixo);

    public Long searchCount(GmoodleCourseStatusDTOP pesq);

    public List<GmoodleCourseStatus> search(GmoodleCourseStatusDTOP pesq);

    /**
     * Only a List form of getName exists here, and it returns a raw List.
     */
    public List getName(List ids);
}
