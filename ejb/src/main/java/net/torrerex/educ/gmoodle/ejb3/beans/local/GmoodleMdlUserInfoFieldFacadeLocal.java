/*
 * Declares the local EJB business view for user info field records, with mostly the same shape as
 * the user info data view. It has CRUD and a count-and-list import pair overloaded on either a
 * JDBC Statement with a GmoodlePortal or a GMoodleHttpSyncDTO. Portal-scoped delete, exist and
 * max-id helpers sit beside a search pair that shares one GmoodleMdlUserInfoFieldDTOP.
 */
package net.torrerex.educ.gmoodle.ejb3.beans.local;

import java.sql.Statement;
import java.util.List;

import javax.ejb.Local;

import net.torrerex.educ.gmoodle.dto.GmoodleMdlUserInfoFieldDTOP;
import net.torrerex.educ.gmoodle.entity.GmoodleMdlUserInfoField;
import net.torrerex.educ.gmoodle.entity.GmoodlePortal;
import net.torrerex.educ.gmoodle.http.sync.GMoodleHttpSyncDTO;

@Local
public interface GmoodleMdlUserInfoFieldFacadeLocal {

    public void create(GmoodleMdlUserInfoField gmoodleMdlUserInfoField);

    public void edit(GmoodleMdlUserInfoField gmoodleMdlUserInfoField);

    public void remove(GmoodleMdlUserInfoField gmoodleMdlUserInfoField);

    public GmoodleMdlUserInfoField find(Object id);

    public List<GmoodleMdlUserInfoField> findAll();

    public Long findCountRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao) throws Exception;

    public List<GmoodleMdlUserInfoField> findRemoteForImport(Statement stm, GmoodlePortal portal, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    public int deleteByIdPortal(Long idPortal);

    public boolean existByPortal(Long idPortal);

    public Long getMaxMdlId(Long idPortal);

    public void updateForImport(GmoodleMdlUserInfoField o);
    
    public void createForImport(GmoodleMdlUserInfoField o);

    public Long findCountRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao) throws Exception;

    /**
     * paginarX and paginarY are boxed Integer values rather than int, so callers can hold them
     * as null.
     */
    public List<GmoodleMdlUserInfoField> findRemoteForImport(GMoodleHttpSyncDTO syncDto, int operacao, Long filtroOperacao, Integer paginarX, Integer paginarY) throws Exception;

    public Long searchCount(GmoodleMdlUserInfoFieldDTOP pesq);

    public List<GmoodleMdlUserInfoField> search(GmoodleMdlUserInfoFieldDTOP pesq);
    
    /**
     * This is the only portal-narrowed method here that returns a list of entities;
     * deleteByIdPortal, existByPortal and getMaxMdlId return a count, a flag and a Long.
     */
    public List<GmoodleMdlUserInfoField> getListIdName(Long idPortal);
}
